/*
 * Pairs a channel view, which shows a channel's rooms, a randomly picked room id or an error for
 * either, with a presenter that loads both by channel id.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public class RoomChanContract {
    interface View2 extends LoadingView {
        void showError(String msg);

        void showRooms(List rooms);

        void showRandomError(String tag);

        void showRandomRoom(long roomId);
    }

    interface Presenter extends Releasable {
        void loadChan(int chanID);

        void loadChanRandom(int chanID);
    }
}
