/*
 * Loads the free numbers through api.getNumberList and takes one through api.selectNumber. A
 * failure hands its code to the view, which tells the cases apart.
 */
package com.quadania.bigbang.app.hey.ui.bonus.number;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpActive;

import rx.Subscription;

/**
 * The view, api, createCallback and disposables used below are inherited from BasePresenter rather
 * than declared here.
 */
public class FetchNumberPresenterImpl extends BasePresenter<FetchNumberContract.View2> implements FetchNumberContract.Presenter {

    public FetchNumberPresenterImpl(FetchNumberContract.View2 view) {
        super(view);
    }

    @Override
    public void loadNumbers(long activeId, long idx, long topId) {
        // activeId, idx and topId are passed through unchanged. On success the reply's list goes
        // straight to showNumbers, so an empty list still reaches the grid.
        Subscription subscription = api.getNumberList(activeId, idx, topId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetGetNumberList>() {
                    @Override
                    public void onSuccess(HttpActive.RetGetNumberList data) {
                        view.showNumbers(data.getNumbersList());
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.showError(progressListener.getCode());
                    }
                }));
        disposables.add(subscription);
    }

    @Override
    public void selectNumber(final int number, long activeId, long idx, long topId) {
        // Called before the request is subscribed, so the view hears that the request has started
        // before any callback arrives.
        view.clearInput();
        Subscription subscription = api.selectNumber(number, activeId, idx, topId).subscribe(
                createCallback(new BaseCallback<HttpActive.RetSelectNumber>() {
                    @Override
                    public void onSuccess(HttpActive.RetSelectNumber data) {
                        view.onRetry();
                        // The number in the reply wins, and the requested one is used only when
                        // the reply carries none. A request for 7 whose reply holds 9 shows 9, and
                        // one whose reply has no number shows 7.
                        view.showNumberSuccess(data.hasNumber() ? data.getNumber() : number);
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        // onRetry runs before the failure is shown. The code goes to
                        // showModifyError, kept apart from showError on the loading path, so the
                        // view can tell a failed pick from a failed load.
                        view.onRetry();
                        view.showModifyError(progressListener.getCode());
                    }
                }));
        disposables.add(subscription);
    }
}
