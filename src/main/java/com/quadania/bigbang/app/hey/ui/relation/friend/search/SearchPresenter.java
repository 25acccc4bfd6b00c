/*
 * Performs the Hey ID lookup for the search screen. It turns the server's user record into a
 * BaseInfo for showResult, or passes the failure message to showError.
 */
package com.quadania.bigbang.app.hey.ui.relation.friend.search;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class SearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {
    public SearchPresenter(SearchContract.View2 view) {
        super(view);
    }

    @Override
    public void searchById(int heyId) {
        // The loading indicator is raised before the request starts.
        view.showLoading();
        Subscription subscription = api.searchByHeyId(heyId).subscribe(createCallback(new BaseCallback<HttpUser.RetSearchUserByHeyId>() {
            @Override
            public void onSuccess(HttpUser.RetSearchUserByHeyId data) {
                BaseInfo ret = ProtoConverter.toBaseInfo(data.getUser());
                view.showResult(ret);
            }

            @Override
            public void onError(ProgressListener progressListener) {
                view.showError(progressListener.getMessage());
            }
        }));
        // The subscription is kept in the disposables collection inherited from BasePresenter
        // instead of being dropped.
        disposables.add(subscription);
    }
}
