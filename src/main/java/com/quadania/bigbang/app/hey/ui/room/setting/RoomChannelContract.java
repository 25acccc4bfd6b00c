/*
 * Pairs a releasable channel presenter with a loading view that receives either an error message
 * or the list of room channel groups.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomChannelGroup;

import java.util.List;

public interface RoomChannelContract
{
    interface RoomChannelPresenterApi extends Releasable
    {

    }

    interface RoomChannelView extends LoadingView
    {
        void showError(String s);

        void showChannelGroups(List<RoomChannelGroup> data);
    }
}
