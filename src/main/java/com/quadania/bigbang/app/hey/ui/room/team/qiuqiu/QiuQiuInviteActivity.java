/*
 * Reuses the join prompt with an invite message and its own join path. start adds the inviting
 * member next to the team, and getMessage reads it back. onJoin skips the base class's network
 * check and game launch; it hands the join to the service callback, and every branch of it,
 * success, error or no service yet, ends by closing the prompt.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import android.content.Context;
import android.content.Intent;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.model.team.TeamInfo;
import com.quadania.bigbang.app.hey.model.team.TeamMember;
import com.quadania.bigbang.app.hey.reminder.RoomCallbacks;
import com.quadania.bigbang.app.hey.ui.room.RoomState;

import java.util.List;

/**
 * The prompt of QiuQiuAskJoinGameActivity for an invitation: it names the member who invites the
 * user into the team. Join joins the team through the bound RoomService and opens the team screen.
 */
public class QiuQiuInviteActivity extends QiuQiuAskJoinGameActivity {

    public static void start(Context context, TeamInfo team, TeamMember member) {
        Intent intent = new Intent(context, QiuQiuInviteActivity.class);
        intent.putExtra("extra_team", team);
        intent.putExtra("extra_member", member);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getMessage(TeamInfo team) {
        TeamMember member = getIntent().getParcelableExtra("extra_member");
        // A missing member or missing base info gives an empty name, so the message still builds.
        String name = member == null || member.getHeyBaseInfo() == null ? "" : member.getHeyBaseInfo().getName();
        return getString(R.string.qiuqiu_team_invite, name, team.getTeamName());
    }

    @Override
    protected void onJoin(TeamInfo team) {
        // A tap before the service connects only closes the prompt.
        if (roomService == null) {
            finish();
            return;
        }
        roomService.joinTeam(team.getTeamId(), new RoomCallbacks.TeamCallback() {
            @Override
            public void onSuccess(TeamInfo joinInfo, List<TeamMember> members) {
                RoomState state = roomService.getState();
                // With a QiuQiu account in the room state its open id goes to the team screen too;
                // without one the screen opens with only the joined team and members.
                if (state.qiuqiuAccount != null) {
                    QiuQiuTeamActivity.startTeamActivityWithOpenId(QiuQiuInviteActivity.this, state.qiuqiuAccount.getOpenId(), joinInfo, members);
                } else {
                    QiuQiuTeamActivity.startTeamActivity(QiuQiuInviteActivity.this, joinInfo, members);
                }
                finish();
            }

            @Override
            public void onError(int code) {
                // A failed join closes the prompt with no message; the error code is not used.
                finish();
            }
        });
    }
}
