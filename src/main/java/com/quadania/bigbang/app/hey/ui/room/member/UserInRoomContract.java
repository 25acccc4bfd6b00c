/*
 * Declares the view and presenter roles for looking up a target user's room id, given a uid and a
 * target id.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface UserInRoomContract {
    interface View2 extends LoadingView {
        void showRelationError(String hint);
        void showRoomId(long roomId);
    }

    interface Presenter extends Releasable {
        void loadUserInRoom(long uid, long targetId);
    }
}
