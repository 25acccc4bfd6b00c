/*
 * Pairs a presenter contract of five uid-based relation actions with a view contract that gets,
 * per action, one failed callback carrying a reason string and one succeeded callback carrying an
 * int result; the view also extends LoadingView so the presenter can show loading before each
 * request.
 */
package com.quadania.bigbang.app.hey.ui.relation;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface RelationContract2 {

    interface RelationPresenterContract extends Releasable {
        void attend(long uid);

        void cancelAttend(long uid);

        void cancelFans(long uid);

        void addBlacklist(long uid);

        void removeBlacklist(long uid);
    }

    interface RelationView
            extends LoadingView {

        public void onAttendFailed(String reason);

        public void onCancelAttendFailed(String reason);

        public void onAttendSucceeded(int result);

        public void onCancelFansFailed(String reason);

        public void onCancelAttendSucceeded(int result);

        public void onAddBlacklistFailed(String reason);

        public void onCancelFansSucceeded(int result);

        public void onRemoveBlacklistFailed(String reason);

        public void onAddBlacklistSucceeded(int result);

        public void onRemoveBlacklistSucceeded(int result);
    }
}
