/*
 * Contract between the quiz room list and its presenter: the presenter loads the header card and
 * the rooms, and redeems an invite code; the view shows the items or a message.
 */
package com.quadania.bigbang.app.hey.ui.exam;

import com.quadania.bigbang.app.hey.app.Releasable;

import java.util.List;

public interface AnswerContract {
    interface View2 {
        void showError(String errorMsg);

        void showRooms(List roomInfos);

        void showMessage(String message);

        void onEmpty();

        void onRefreshStart();

        void onRefreshEnd();

        void onLoadDone(int num);

        boolean hasMore();
    }

    interface Presenter extends Releasable {
        void loadRooms();

        void inviteByCode(int code);
    }
}
