/*
 * Asks the API for the active level of one user and hands the reply to the view. Loading is shown
 * before the request. Failure and success both end in showActiveLevel. The subscription is kept in
 * the presenter's disposables with its other work.
 */
package com.quadania.bigbang.app.hey.ui.main.account.level;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class MyLevelPresenter extends BasePresenter<MyLevelContract.View2> implements MyLevelContract.Presenter {

    public MyLevelPresenter(MyLevelContract.View2 view) {
        super(view);
    }

    @Override
    public void loadActiveLevel(long uid) {
        view.showLoading();
        Subscription subscription = api.getActiveLevel(uid)
                .subscribe(createCallback(new BaseCallback<HttpUser.RetActiveLevel>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // On error the view gets only the null argument and no error message, so
                        // it must tell failure apart by that null.
                        view.showActiveLevel(null);
                    }

                    @Override
                    public void onSuccess(HttpUser.RetActiveLevel retActiveLevel) {
                        view.showActiveLevel(retActiveLevel);
                    }
                }));
        // The subscription is added here so that it is released together with the presenter.
        disposables.add(subscription);
    }
}
