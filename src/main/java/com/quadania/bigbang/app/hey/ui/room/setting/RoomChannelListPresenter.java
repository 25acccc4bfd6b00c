/*
 * Loads the room channel list for a RoomChannelView. It shows loading, then asks the room service
 * for the list through a callback wrapped by the base presenter. On success it converts the proto
 * reply into RoomChannelGroup objects for the view. On failure it runs the base error handling and
 * then forwards the error message.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.model.room.RoomChannelGroup;
import com.quadania.bigbang.app.hey.proto.HttpRoom;

import rx.Subscription;

import java.util.List;

public class RoomChannelListPresenter extends BasePresenter<RoomChannelContract.RoomChannelView> implements RoomChannelContract.RoomChannelPresenterApi
{
    public RoomChannelListPresenter(RoomChannelContract.RoomChannelView view)
    {
        super(view);
    }

    public void loadChannelList()
    {
        view.showLoading();
        Subscription s = api.getRoomService().getChannelList(createCallback(new BaseCallback<HttpRoom.RetRoomChannelList>()
        {
            @Override
            public void onError(ProgressListener progressListener)
            {
                super.onError(progressListener);
                view.showError(progressListener.getMessage());
            }

            @Override
            public void onSuccess(HttpRoom.RetRoomChannelList data)
            {
                List<RoomChannelGroup> list = ProtoConverter.toRoomChannelGroupList(data);
                view.showChannelGroups(list);
            }
        }));
        // The returned Subscription is kept in the inherited disposables, so the pending request
        // is tracked with the presenter's other subscriptions.
        disposables.add(s);
    }
}
