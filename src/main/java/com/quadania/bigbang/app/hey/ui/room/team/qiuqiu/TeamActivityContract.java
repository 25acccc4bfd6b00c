/*
 * Defines the team events a team screen receives: the team loaded, the team changed, the match
 * ended, the team closed, and a user leaving it.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;

import java.util.List;

public class TeamActivityContract {

    public interface TeamActivityView extends LoadingView {

        /**
         * Delivers fresh team data together with its full member list.
         */
        void onTeamLoaded(TeamInfo teamInfo, List<TeamMember> members);

        void onTeamChanged(boolean first, TeamInfo teamInfo);

        void onTeamEnded(TeamInfo teamInfo);

        void onTeamClosed();

        void onExit(long teamId, long invitor);
    }
}
