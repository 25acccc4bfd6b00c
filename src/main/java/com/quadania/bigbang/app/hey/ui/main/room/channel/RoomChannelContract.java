/*
 * Pairs the battle royale member screen with its presenter. The presenter takes kill and score
 * bounds, and the view gets either the member list with a count or an error message.
 */
package com.quadania.bigbang.app.hey.ui.main.room.channel;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface RoomChannelContract {

    interface View2 extends LoadingView {

        void showMembers(List list, long count);

        void showError(String msg);
    }

    interface Presenter extends Releasable {

        void loadFilteredMembers(int killTop, int killBottom, int scoreTop, int scoreBottom);

    }


}
