/*
 * Fetches a user's bills through api.getBills and passes the outcome to the view:
 * onError shows the error's message, and onNext shows the bill list.
 */
package com.quadania.bigbang.app.hey.ui.charge.bill;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGift;

import rx.Subscription;

public class BillPresenterImpl extends BasePresenter<BillContract.BillView> implements BillContract.BillPresenter {
    public BillPresenterImpl(BillContract.BillView view) {
        super(view);
    }

    @Override
    public void loadBills(long userId) {
        // showLoading is called before the request, and neither callback here calls hideLoading
        // afterwards.
        view.showLoading();
        Subscription subscription = api.getBills(userId).subscribe(createCallback(new BaseCallback<HttpGift.RetBill>() {
            @Override
            public void onError(ProgressListener error) {
                view.showError(error.getMessage());
            }

            @Override
            public void onSuccess(HttpGift.RetBill retBill) {
                view.showBills(retBill.getBillListList());
            }
        }));
        // The subscription returned by b(...) is stored in the inherited disposables field
        // together with the presenter's other subscriptions.
        disposables.add(subscription);
    }
}
