/*
 * Pairs the presenter that pages team players with the view that shows them or reports an error.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.team.TeamMember;

import java.util.List;

public class TeamMemberContract {

    public interface TeamMemberPresenter extends Releasable {

        /**
         * Offset is the number of players already shown and limit is the page size.
         */
        void loadMembers(long teamId, int offset, int limit);
    }

    public interface TeamMemberView extends TeamActivityContract.TeamActivityView {

        void showMembers(List<TeamMember> members, int total, boolean hasMore);

        void onError(String message);
    }
}
