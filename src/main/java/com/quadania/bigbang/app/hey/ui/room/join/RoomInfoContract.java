/*
 * Pairs the view RoomInfoActivity implements with the presenter RoomInfoPresenter implements;
 * loadRoomInfo(uid) is answered through showRoomInfo or showError.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomInfo;

public class RoomInfoContract {
    interface View2 extends LoadingView {
        void showRoomInfo(RoomInfo roomInfo);

        void showError(String error);
    }

    interface Presenter extends Releasable {
        void loadRoomInfo(long uid);
    }
}
