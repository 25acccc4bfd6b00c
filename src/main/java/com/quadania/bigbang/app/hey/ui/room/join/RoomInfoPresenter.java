/*
 * Looks up the room a user is in for RoomInfoActivity and passes the result to its view.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

public class RoomInfoPresenter extends BasePresenter<RoomInfoContract.View2>
        implements RoomInfoContract.Presenter {
    public RoomInfoPresenter(RoomInfoContract.View2 view2) {
        super(view2);
    }

    @Override
    public void loadRoomInfo(long uid) {
        // The callback's onError sends the given ProgressListener's message to
        // view.showError, and a converts a RetGetRoomInfo that has a room into a RoomInfo through
        // ProtoConverter for showRoomInfo; without a room the view gets a fixed message through
        // showError.
        Subscription subscription = api.getRoomInfo(uid)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetGetRoomInfo>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        super.onError(progressListener);

                        view.showError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetGetRoomInfo httpData) {
                        if (httpData.hasRoom()) {
                            RoomInfo roomInfo = ProtoConverter.toRoomInfo(httpData.getRoom());

                            view.showRoomInfo(roomInfo);
                        } else {
                            view.showError("TA暂时不在房间中");
                        }


                    }
                }));

        // The Subscription returned by b is handed to disposables.a.
        disposables.add(subscription);
    }
}
