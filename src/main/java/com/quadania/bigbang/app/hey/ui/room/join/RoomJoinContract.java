/*
 * Pairs RoomJoinActivity as view with RoomJoinPresenter: loadRoomInfo is answered through
 * onRoomFound or showError, and joinRoom through onJoinSuccess or onJoinError.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;
import com.quadania.bigbang.app.hey.model.room.RoomSeatInfo;

import java.util.List;

public class RoomJoinContract {
    interface View2 extends LoadingView {
        void onRoomFound(RoomInfo roomInfo);

        /**
         * Carries the room id and the password that was sent, so the view can tell an empty
         * attempt from a wrong one.
         */
        void onJoinError(long id, int error, String password);
        /**
         * Here tmp is the string from the join callback and password is the one that was sent with
         * the request.
         */
        void onJoinSuccess(RoomInfo info, List<RoomSeatInfo> list, String mcSetting,String tmp, int maxSeatSize,String password);

        void showError(String error);
    }

    interface Presenter extends Releasable {
        void loadRoomInfo(long uid);

        void joinRoom(long roomId, String password);
    }
}
