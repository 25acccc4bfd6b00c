/*
 * Requests the room a target user is in and reports the returned room id to the view, or reports
 * an error hint taken from the progress listener's message.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpRelation;

import rx.Subscription;

public class UserInRoomPresenter extends BasePresenter<UserInRoomContract.View2>
        implements UserInRoomContract.Presenter {

    public UserInRoomPresenter(UserInRoomContract.View2 view) {
        super(view);
    }

    @Override
    public void loadUserInRoom(long uid, long targetId) {
        view.showLoading();
        Subscription subscription = api
                .getUserInRoom(uid, targetId)
                .subscribe(createCallback(new BaseCallback<HttpRelation.RetUserInRoom>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);

                        // Each time the callback is given a progress listener, that listener's message
                        // is passed to the view as the error hint.
                        view.showRelationError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRelation.RetUserInRoom retUserInRoom) {
                        view.showRoomId(retUserInRoom.getRoomId());
                    }
                }));
        // The subscription is tracked in the inherited disposables collection, together with this
        // presenter's other requests.
        disposables.add(subscription);
    }
}
