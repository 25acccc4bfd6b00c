/*
 * Loads one page of gift bills for GiftBillView. loadBills shows loading, requests getUserGiftBill
 * with the count, starting id and direction, converts each returned node into a GiftBillItem and
 * calls showBills. The subscription is added to the disposables shared with BasePresenter.
 */
package com.quadania.bigbang.app.hey.ui.charge.gift;

import android.text.TextUtils;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpGift;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class GiftBillPresenterImpl extends BasePresenter<GiftBillContract.GiftBillView>
        implements GiftBillContract.GiftBillPresenter {
    public GiftBillPresenterImpl(GiftBillContract.GiftBillView view) {
        super(view);
    }

    @Override
    public void loadBills(final String gbId, int count, boolean send) {
        view.showLoading();
        Subscription subscription = api.getUserGiftBill(count, gbId, send)
                .subscribe(createCallback(new BaseCallback<HttpGift.RetUserGiftBill>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // The listener's message is the text passed to showError.
                        view.showError(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpGift.RetUserGiftBill retUserGiftBill) {
                        List<GiftBillContract.GiftBillItem> bills = new ArrayList<>();
                        for (int i = 0; i < retUserGiftBill.getListCount(); i++) {
                            HttpGift.RetUserGiftBill.UGBNode node
                                    = retUserGiftBill.getListList().get(i);
                            GiftBillContract.GiftBillItem item
                                    = new GiftBillContract.GiftBillItem(node);
                            // Flag bills newer than the time reported by the server
                            if (retUserGiftBill.hasTime() && retUserGiftBill.getTime() > 0) {
                                item.setSelected(retUserGiftBill.getTime() < node.getTime());
                            } else {
                                item.setSelected(false);
                            }
                            bills.add(item);
                        }
                        // loadMore is true exactly when a non-empty gbId was passed, as the
                        // fragments' loadMore does; the empty id from refresh gives false.
                        view.showBills(bills, TextUtils.isEmpty(gbId) ? false : true);
                    }
                }));
        disposables.add(subscription);
    }
}
