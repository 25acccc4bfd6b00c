/*
 * Requests one room channel by id. On success it converts the reply's channel list to
 * RoomChannelInfo and passes it to the view with the reply's number list as it stands. On failure
 * only the error message reaches the view.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

public class RoomGameChannelPresenter extends BasePresenter<RoomGameChannelContract.View> implements RoomGameChannelContract.Presenter {

    public RoomGameChannelPresenter(RoomGameChannelContract.View view) {
        super(view);
    }

    @Override
    public void refreshChannelInfo(int channelId) {
        view.showLoading();
        Subscription subscription = api.roomChannel(channelId)
                .subscribe(createCallback(new BaseCallback<HttpRoom.RetRoomChannel>() {
                    @Override
                    public void onError(ProgressListener progressListener) {
                        view.onError(progressListener.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpRoom.RetRoomChannel data) {
                        // getNumVectorList is passed through unchanged as the list of sub-channel
                        // ids that hold rooms.
                        view.onChannelInfoLoaded(ProtoConverter.toRoomChannelInfo(data.getChannelList()), data.getNumVectorList());
                    }
                }));
        // Kept with the presenter's other subscriptions so it is released with the presenter.
        disposables.add(subscription);
    }
}
