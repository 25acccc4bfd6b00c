/*
 * Contract of the loading screen that resolves one join type into the screen to open: the quiz
 * creation or detail, an account, or the room channel.
 */
package com.quadania.bigbang.app.hey.ui.loading;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.room.RoomChannelInfo;
import com.quadania.bigbang.app.hey.model.room.exam.ActiveInfo;
import com.quadania.bigbang.app.hey.net.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public interface JoinLoadingContract {
    interface IView extends LoadingView {
        void onAccountResult(long meid, ResponseResult exampleData);

        void onAccountChecked(long meid, boolean isMsg, boolean isHearSay);

        void onRoomChannelLoaded(RoomChannelInfo room, List<Integer> numVector);

        void onLoadFailed(String tips);

        void onJoinFailed(String msg);

        /**
         * info is null when the user has no quiz yet; the lists are then the free time slots, the
         * diamond amounts and their labels for creating one.
         */
        void onExamLoaded(ActiveInfo info, List<Long> joinList, List<Integer> invoteList, ArrayList<String> statusList);
    }

    interface IPresenter extends Releasable {
        void loadExam(int activeId);

        void loadAccount(long userId);

        void loadRoomChannel();
    }
}
