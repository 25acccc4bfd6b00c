/*
 * Loads the room of the logged-in user for a RoomContract.ViewCallback screen.
 */
package com.quadania.bigbang.app.hey.ui.room;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

public class RoomPresenter extends BasePresenter<RoomContract.ViewCallback> implements RoomContract.Presenter {

    public RoomPresenter(RoomContract.ViewCallback view) {
        super(view);
    }

    @Override
    public void loadRoomInfo() {
        view.showLoading();
        // The uid is read from AppContext when this is called, so the request is for whichever
        // user is current at that moment.
        Subscription subscription = api.getRoomInfo(AppContext.getInstance().getUser().getUid())
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetGetRoomInfo>() {
                    @Override
                    public void onSuccess(HttpRoom.RetGetRoomInfo data) {
                        // Loading is hidden on both the success and the error path, so each
                        // showLoading above is matched once the request ends.
                        view.hideLoading();
                        // Without a room the screen keeps asking on its next use.
                        if (data.hasRoom()) {
                            // The proto room is converted before the view sees it.
                            view.setRoomInfo(ProtoConverter.toRoomInfo(data.getRoom()));
                        }
                    }

                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.hideLoading();
                        // The failure's code and message go on to the view inside a ResponseResult
                        // whose flag is set to false.
                        view.onRequestFailed(new com.quadania.bigbang.app.hey.net.ResponseResult(progressListener.getCode(), progressListener.getMessage(), false));
                    }
                }));
        // The subscription joins the inherited disposables collection with the presenter's other
        // subscriptions.
        disposables.add(subscription);
    }
}
