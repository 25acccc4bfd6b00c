/*
 * Pairs a room list view, which shows rooms or an error message and is told whether a batch is a
 * further page, with a presenter that loads rooms by user id.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomListItemInfo;

import java.util.List;

public interface RoomListContract {
    interface View2 extends LoadingView {
        void showError(String msg);
        void showRooms(List<RoomListItemInfo> data, boolean loadmore);
    }

    interface Presenter extends Releasable {
        void loadRooms(long uid);
    }
}
