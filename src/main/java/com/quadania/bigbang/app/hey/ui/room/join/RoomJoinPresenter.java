/*
 * Backs RoomJoinActivity: loadRoomInfo looks a user's room up over the api and reports onRoomFound
 * or showError, while joinRoom sends the join through the RoomRequests singleton and relays its
 * JoinCallback result to the view.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.reminder.RoomRequests;

import rx.Subscription;

import java.util.List;

public class RoomJoinPresenter extends BasePresenter<RoomJoinContract.View2>
        implements RoomJoinContract.Presenter {
    public RoomJoinPresenter(RoomJoinContract.View2 view2) {
        super(view2);
    }

    @Override
    public void loadRoomInfo(long uid) {
        // Same lookup as RoomInfoPresenter's, except a found room goes to onRoomFound so the view
        // can decide whether a password is needed.
        Subscription subscription = api.getRoomInfo(uid)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetGetRoomInfo>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);

                        // The ProgressListener's message goes to showError, which RoomJoinActivity
                        // answers with its own fixed message and a close.
                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetGetRoomInfo httpData) {
                        if (httpData.hasRoom()) {
                            RoomInfo roomInfo = ProtoConverter.toRoomInfo(httpData.getRoom());

                            view.onRoomFound(roomInfo);
                        } else {
                            view.showError("TA暂时不在房间中");
                        }

                    }
                }));

        disposables.add(subscription);
    }

    @Override
    public void joinRoom(final long roomId, final String password) {
        // roomId and password are final so the callback can hand them back: onSuccess appends the
        // password sent after maxSeatSize, and onError passes both along with the error code.
        RoomRequests.getInstance().joinRoom(roomId, password, new RoomCallbacks.JoinCallback() {
            @Override
            public void onSuccess(RoomInfo roomInfo, List<RoomSeatInfo> list, String mcSetting, String tmp, int maxSeatSize) {
                view.onJoinSuccess(roomInfo, list, mcSetting, tmp, maxSeatSize,password);
            }

            @Override
            public void onError(int error) {
                view.onJoinError(roomId, error, password);
            }
        });
    }
}
