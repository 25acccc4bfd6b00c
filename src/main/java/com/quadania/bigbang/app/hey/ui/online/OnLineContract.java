/*
 * Contract of one ranking page of an online event: the presenter loads the ranking of a type
 * (2 popularity, 1 contribution) for a gift (0 for all gifts), and the view shows the entries.
 */
package com.quadania.bigbang.app.hey.ui.online;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

import java.util.List;

public interface OnLineContract {
    interface OnLineView {
        void showRank(List<RankEntry> entries);

        void showError(String error);
    }

    interface OnLinePresenter extends Releasable {
        void loadRank(long activeId, int type, int giftId);
    }

    class RankEntry {
        BaseInfo user;
        long value;
        int rank;

        public RankEntry(BaseInfo user, long value, int rank) {
            this.user = user;
            this.value = value;
            this.rank = rank;
        }
    }
}
