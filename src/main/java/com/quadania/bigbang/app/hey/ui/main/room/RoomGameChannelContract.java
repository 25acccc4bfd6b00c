package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;

import java.util.List;

/**
 * Contract of a game channel page: the presenter reloads the channel with its sub-channels and the
 * ids of the sub-channels that hold rooms.
 */
public interface RoomGameChannelContract {

    interface View extends LoadingView {
        void onChannelInfoLoaded(RoomChannelInfo info, List<Integer> roomInfo);

        void onError(String error);
    }

    interface Presenter extends Releasable {
        void refreshChannelInfo(int channelId);
    }
}
