/*
 * Pairs a member-list view, which receives a page with the room total and an append flag or an
 * error hint, with a presenter that loads pages by offset and limit.
 */
package com.quadania.bigbang.app.hey.ui.room.member;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomMemberInfo;

import java.util.List;

public interface RoomMemberContract {
    interface View2 extends LoadingView {
        void showLoadError(String hint);
        void showMembers(List<RoomMemberInfo> list, int roomUserSum, boolean isAppend);
    }

    interface Presenter extends Releasable {
        void loadMembers(long roomId, int offset, int limit);
    }
}
