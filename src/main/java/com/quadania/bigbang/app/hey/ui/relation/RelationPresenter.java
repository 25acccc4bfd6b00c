/*
 * Turns the five relation actions of RelationContract2 into calls to api.changeRelation with a
 * matching RelationAction, and routes each result back to the view. The view, api and disposables
 * fields come from BasePresenter, and each request's Subscription is added to disposables.
 * Successful follow, unfollow and fan removal also send component signal 10; blacklist changes
 * send no signal.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;

/**
 * Every action shows loading and sends one changeRelation request. A failure goes to the matching
 * failed callback, with the listener's message as the reason. A success goes to the matching succeeded
 * callback, with the returned type.
 */
public class RelationPresenter extends BasePresenter<RelationContract2.RelationView> implements RelationContract2.RelationPresenterContract {

    /**
     * The view is handed to BasePresenter, and the actions read it back through the inherited view
     * field.
     */
    public RelationPresenter(RelationContract2.RelationView view) {
        super(view);
    }

    @Override
    public void attend(long uid) {
        view.showLoading();
        // createCallback adapts the BaseCallback for subscribe; the returned Subscription is kept
        // in disposables alongside the presenter's other requests.
        Subscription subscription = api.changeRelation(uid, HttpRelation.RelationAction.DoAttention)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        // The failure reason passed to the view is the progress listener's message.
                        view.onAttendFailed(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        // The view receives only the RetRelation type, not the whole response;
                        // signal 10 is sent after the view callback has run.
                        view.onAttendSucceeded(retRelation.getType());
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(10);
                    }
                }));
        disposables.add(subscription);

    }

    @Override
    public void cancelAttend(long uid) {
        view.showLoading();
        Subscription observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelAttention)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onCancelAttendFailed(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onCancelAttendSucceeded(retRelation.getType());
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(10);
                    }
                }));
        disposables.add(observer);

    }

    @Override
    public void cancelFans(long uid) {
        view.showLoading();
        // Same flow as attend with CancelFans; success also sends signal 10.
        Subscription observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelFans)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onCancelFansFailed(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onCancelFansSucceeded(retRelation.getType());
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(10);
                    }
                }));
        disposables.add(observer);

    }

    @Override
    public void addBlacklist(long uid) {
        view.showLoading();
        // Same flow with DoBlackList, but success sends no component signal, so listeners of
        // signal 10 hear nothing about blacklist changes.
        Subscription observer = api.changeRelation(uid, HttpRelation.RelationAction.DoBlackList)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onAddBlacklistFailed(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onAddBlacklistSucceeded(retRelation.getType());
                    }
                }));
        disposables.add(observer);

    }

    @Override
    public void removeBlacklist(long uid) {
        view.showLoading();
        // CancelBlackList reverses DoBlackList; like addBlacklist, it sends no signal on success.
        Subscription observer = api.changeRelation(uid, HttpRelation.RelationAction.CancelBlackList)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetRelation>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onRemoveBlacklistFailed(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetRelation retRelation) {
                        view.onRemoveBlacklistSucceeded(retRelation.getType());
                    }
                }));
        disposables.add(observer);

    }
}
