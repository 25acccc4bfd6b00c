package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import f.h_2;

/**
 * Every action shows loading and sends one changeRelation request. A failure goes to the matching
 * failed callback, with the listener's tag as the reason. A success goes to the matching succeeded
 * callback, with the returned type.
 */
public class RelationPresenter extends BasePresenter<RelationContract2.RelationView> implements RelationContract2.RelationPresenterContract {

    public RelationPresenter(RelationContract2.RelationView view) {
        super(view);
    }

    @Override
    public void attend(long uid) {
        view.showLoading();
        h_2 subscription = api.changeRelation(uid, HttpRelation.RelationAction.DoAttention)
                .b(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void setProgressListener(ProgressListener progressListener) {
                        // The failure reason passed to the view is the progress listener's tag.
                        view.onAttendFailed(progressListener.getTag());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onAttendSucceeded(retRelation.getType());
                        // Follow, unfollow and remove-fan all make this call after success. The
                        // two blacklist actions do not.
                        com.c.a.a.a.a_2.a(10);
                    }
                }));
        // Stored in disposables so this request is tracked with the presenter's other
        // subscriptions.
        disposables.a(subscription);

    }

    @Override
    public void cancelAttend(long uid) {
        view.showLoading();
        h_2 observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelAttention)
                .b(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void setProgressListener(ProgressListener progressListener) {
                        view.onCancelAttendFailed(progressListener.getTag());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onCancelAttendSucceeded(retRelation.getType());
                        com.c.a.a.a.a_2.a(10);
                    }
                }));
        disposables.a(observer);

    }

    @Override
    public void cancelFans(long uid) {
        view.showLoading();
        h_2 observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelFans)
                .b(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void setProgressListener(ProgressListener progressListener) {
                        view.onCancelFansFailed(progressListener.getTag());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onCancelFansSucceeded(retRelation.getType());
                        com.c.a.a.a.a_2.a(10);
                    }
                }));
        disposables.a(observer);

    }

    @Override
    public void addBlacklist(long uid) {
        view.showLoading();
        h_2 observer = api.changeRelation(uid, HttpRelation.RelationAction.DoBlackList)
                .b(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void setProgressListener(ProgressListener progressListener) {
                        view.onAddBlacklistFailed(progressListener.getTag());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        // Unlike the follow and fans actions, this success path only notifies the
                        // view.
                        view.onAddBlacklistSucceeded(retRelation.getType());
                    }
                }));
        disposables.a(observer);

    }

    @Override
    public void removeBlacklist(long uid) {
        view.showLoading();
        h_2 observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelBlackList)
                .b(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void setProgressListener(ProgressListener progressListener) {
                        view.onRemoveBlacklistFailed(progressListener.getTag());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onRemoveBlacklistSucceeded(retRelation.getType());
                    }
                }));
        disposables.a(observer);

    }
}
