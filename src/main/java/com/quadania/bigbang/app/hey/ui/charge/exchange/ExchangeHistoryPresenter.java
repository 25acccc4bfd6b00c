/*
 * Requests one page of withdrawal records by page index and type, and passes the returned list to
 * the view. Like the other presenters, it shows loading, subscribes via createCallback and keeps
 * the subscription in disposables.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class ExchangeHistoryPresenter extends BasePresenter<ExchangeHistoryContract.View2>
implements ExchangeHistoryContract.Presenter{
    public ExchangeHistoryPresenter(ExchangeHistoryContract.View2 view) {
        super(view);
    }

    @Override
    public void loadHistory(final int page, int type) {
        view.showLoading();
        Subscription s = api.getWithdrawList(page, type)
                .subscribe(createCallback(new BaseCallback<HttpUser.RetUserWithDrawList>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.onLoadError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpUser.RetUserWithDrawList result) {
                        // any page after the first is appended
                        view.onHistoryLoaded(result.getListList(), page != 0);
                    }

                }));

        disposables.add(s);
    }
}
