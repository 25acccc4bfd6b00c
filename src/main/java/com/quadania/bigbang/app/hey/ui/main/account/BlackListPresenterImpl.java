/*
 * Loads the blacklist from the api and hands blacklist removal to a RelationPresenter built on the
 * same view. loadBlackList shows loading and subscribes through createCallback. On success it
 * converts each entry's user with ProtoConverter and passes the whole list to showBlackList; on
 * error it calls showMessage with the listener's message. The subscription is tracked in
 * disposables. dispose runs the base dispose and then disposes the delegate. attend, cancelAttend,
 * cancelFans and addBlacklist are empty.
 */
package com.quadania.bigbang.app.hey.ui.main.account;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.ui.main.account.BlackListContract.BlackListPresenter;
import com.quadania.bigbang.app.hey.ui.main.account.BlackListContract.BlackListView;
import com.quadania.bigbang.app.hey.ui.relation.RelationPresenter;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class BlackListPresenterImpl extends BasePresenter<BlackListView> implements BlackListPresenter {

    private RelationPresenter relationModel = null;

    public BlackListPresenterImpl(BlackListView blackListView) {
        super(blackListView);

        // The delegate gets the same view, so it works against the same screen as this presenter.
        relationModel = new RelationPresenter(blackListView);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The delegate was created in the constructor and has its own dispose, so it is released
        // here alongside this presenter.
        relationModel.dispose();
    }

    @Override
    public void attend(long uid) {
    }

    @Override
    public void loadBlackList(long uid, int page, int rows) {
        view.showLoading();
        Subscription subscription = api.getBlackList(uid, page, rows)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetBlackList>() {
                    @Override
                    public void onError(ProgressListener listener) {
                        // The base error handling runs first, then the listener's message is shown
                        // as a toast by the activity.
                        super.onError(listener);
                        view.showMessage(listener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetBlackList retBlackList) {
                        List<BaseInfo> list = new ArrayList<BaseInfo>();
                        // Each entry is unwrapped to its user before conversion. An empty response
                        // still reaches showBlackList, as an empty list.
                        int size = retBlackList.getListCount();
                        for (int i = 0; i < size; i++) {
                            list.add(ProtoConverter.toBaseInfo(retBlackList.getList(i).getUser()));
                        }
                        view.showBlackList(list);
                    }
                }));
        // The subscription is kept with this presenter's others.
        disposables.add(subscription);
    }

    @Override
    public void cancelAttend(long uid) {
    }

    @Override
    public void cancelFans(long uid) {
    }

    @Override
    public void addBlacklist(long uid) {
    }

    @Override
    public void removeBlacklist(long uid) {
        // Removal goes through the shared relation logic rather than a blacklist-specific call.
        relationModel.removeBlacklist(uid);
    }
}
