/*
 * Runs the app as a member, invited by a Device that owns the room and a QiuQiu team in it. Invite
 * and game pushes start activities from RoomService; startedByService takes each such start from
 * the application and builds it. The user accepts the invite and the team screen opens. When the
 * server reports the game room, the team screen closes and an ask screen launches the game link.
 * The user then leaves through the team screen, and the owner's member count falls back to 1.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A member's side of a QiuQiu team: invited by the owner, the user joins from the prompt, is asked
 * into the game room when the owner has opened it, and leaves the team.
 */
public class QiuQiuTeamMemberTest extends StandInTest {

    @Test
    public void anInvitedUserJoinsFromThePromptIsAskedIntoTheGameRoomAndLeaves() throws Exception {
        Device owner = Device.login(server, account(13900000002L, "阿宝"));
        owner.join(owner.ownRoom(), "");
        // makeTeam and installGame are shared with QiuQiuTeamTest in the same package.
        long teamId = QiuQiuTeamTest.makeTeam(owner, owner.ownRoom()).getTeam().getTeamId();
        UserInfo me = signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        // Without a handler for the game's scheme, the game links could not be resolved.
        QiuQiuTeamTest.installGame();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        RoomActivity room = joinFrom(main);

        owner.send(20, 151, SocketChatRoom.ReqRoomTeamInvite.newBuilder().setMessageId(Device.messageId())
                .setTeamId(teamId).setWho(me.getUid()).build());
        owner.await(20, 151);
        // The invite push starts QiuQiuInviteActivity from the service, not from an activity, so
        // it is fetched from the application.
        QiuQiuInviteActivity invite = startedByService(QiuQiuInviteActivity.class);
        assertTrue(shows(invite, "阿宝 邀请你加入球球组队（团队模式）"));
        tap(invite.findViewById(R.id.confirm));
        waitFor("the team joined", invite::isFinishing);
        QiuQiuTeamActivity team = next(invite, QiuQiuTeamActivity.class);
        // The count reads 2 of 5, with the team's name from makeTeam in front.
        assertTrue(shows(team, "团队模式2/5人") && shows(team, "阿宝"));
        // The owner's Device sees the join as a 22/150 push with a member count of 2.
        assertEquals(2, owner.await(22, 150, SocketPush.PushTeamMemberChange.parser()).getMemberCount());

        // The server reports the game room made, with leader id "qq-b" and code "Q-9"; both appear
        // in the link asserted below.
        server.teams().gameRoomMade(teamId, "qq-b", "Q-9");
        // The game room's push closes the team screen before the ask screen appears.
        waitFor("the team screen closed", team::isFinishing);
        QiuQiuAskJoinGameActivity ask = startedByService(QiuQiuAskJoinGameActivity.class);
        tap(ask.findViewById(R.id.confirm));
        assertEquals("qiuqiudazuozhan://JoinTeam?qrparam=Q-9&type=1&leaderid=qq-b",
                shadowOf(ask).getNextStartedActivity().getDataString());

        // The room's team widget opens the team screen again.
        tap(room.findViewById(R.id.team_qiuqiu_widget_icon_layout));
        QiuQiuTeamActivity again = next(room, QiuQiuTeamActivity.class);
        tap(again.findViewById(R.id.toolbar_menu_icon));
        // Leaving needs the confirm dialog's "确定".
        tap(dialogView("确定"));
        // The owner's count drops back to 1 after the leave.
        assertEquals(1, owner.await(22, 150, SocketPush.PushTeamMemberChange.parser()).getMemberCount());
        waitFor("the team left", () -> "您已离开队伍".equals(lastToast()));
    }

    /** The screen that RoomService started for a push, built and shown. */
    private static <T extends Activity> T startedByService(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
