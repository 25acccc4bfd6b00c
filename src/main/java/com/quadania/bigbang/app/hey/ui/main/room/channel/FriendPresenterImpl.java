/*
 * Loads the users the current user follows and keeps those who are in a room, as
 * RelationMemberInfo entries carrying the room id.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRelation;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.relation.RelationMemberInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that turns the follow list into the members now in a room.
 */
public class FriendPresenterImpl extends BasePresenter<FriendContract.FriendView> implements FriendContract.FriendPresenter {

    public FriendPresenterImpl(FriendContract.FriendView view) {
        super(view);
    }

    /**
     * The channel does not narrow the list: the follow list tells the room of each user, not its
     * channel.
     */
    @Override
    public void loadFriends(int channel) {
        // The uid is read on the calling thread before the work moves to io, and it needs a
        // logged-in user.
        final long uid = AppContext.getInstance().getUser().getUid();
        view.onLoadStart();
        // The request and its parsing run on an io thread, and any exception they throw ends in
        // onError on the main thread.
        Subscription subscription = Observable.fromCallable(new Callable<List<RelationMemberInfo>>() {
            @Override
            public List<RelationMemberInfo> call() throws Exception {
                HttpRelation.RetAttentionList list = HttpRelation.RetAttentionList.parseFrom(api.getAttentionListBytes(uid));
                List<RelationMemberInfo> users = new ArrayList<>();
                for (HttpRelation.AttentionData data : list.getUserListList()) {
                    // A room id of 0 marks a user in no room, and such users are skipped. Example:
                    // follows in rooms 0, 12 and 0 yield one entry with room 12.
                    if (data.getUserInRoom() != 0) {
                        users.add(new RelationMemberInfo(ProtoConverter.toBaseInfo(data.getUser()), data.getUserInRoom(), data.getRType()));
                    }
                }
                return users;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback(new BaseCallback<List<RelationMemberInfo>>() {
            @Override
            public void onSuccess(List<RelationMemberInfo> data) {
                // onLoadEnd comes first in both outcomes, so the loading state ends whether the
                // load succeeds or fails.
                view.onLoadEnd();
                view.onFriendsLoaded(data);
            }

            @Override
            public void onError(ProgressListener progressListener) {
                view.onLoadEnd();
                view.showError(progressListener.getMessage());
            }
        }));
        disposables.add(subscription);
    }
}
