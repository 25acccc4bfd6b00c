/*
 * Sends a friend-accept request for a user id and reports the result to a FriendRequestView: the
 * friend type returned on success, or the error message on failure.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;

public class AcceptFriendPresenter extends BasePresenter<FriendRequestContract.FriendRequestView> implements FriendRequestContract.FriendRequestPresenter {
    public AcceptFriendPresenter(FriendRequestContract.FriendRequestView view) {
        super(view);
    }

    @Override
    public void acceptFriend(long uid) {
        view.showLoading();
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever thread
        // api.acceptFriend emits on.
        Subscription subscription = api.acceptFriend(uid)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetAcceptFriend>() {
                    @Override
                    public void onError(ProgressListener error) {
                        view.showAcceptError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetAcceptFriend retAcceptFriend) {
                        view.showFriendType(retAcceptFriend.getType());

                        // Signal 2 is sent only after a successful accept, and only after the view
                        // has received the new type.
                        com.app.lib.life.signal.ComponentSignalManager.sendSignal(2);
                    }
                }));
        disposables.add(subscription);
    }
}
