/*
 * Tests QiuQiu teams in a voice room, both from the owner's app and from Devices alone. The first
 * test makes a team from the room's settings, is refused an invite to someone who has left the
 * room, and invites a member who joins. It then opens the game, sees the server's game room reach
 * the member, and kicks the member. The second test checks the server's team rules through Devices
 * only, by refusal codes on 20/9 and an HTTP code. The third test sends a mini game from the
 * emoticon panel and checks the other Device's push. makeTeam and installGame are shared with
 * QiuQiuTeamMemberTest.
 */
package com.quadania.bigbang.app.hey.ui.room.team.qiuqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A QiuQiu team in a voice room: the owner makes it from the room's settings, invites people in
 * the room, who join, starts the game and kicks a member; the team's rules; the room's mini games.
 */
@Config(qualifiers = "w360dp-h800dp")
public class QiuQiuTeamTest extends StandInTest {

    @Test
    public void theOwnerMakesATeamInvitesAMemberWhoJoinsStartsTheGameAndKicksHim() throws Exception {
        State.Account owner = account(13900000001L, "小明");
        // The owner's QiuQiu card is set before sign-in; its open id "qq-a" is the leader id given
        // to gameRoomMade below.
        server.relations().qiuqiu(owner.uid).card = HeyBase.QiuqiuInfo.newBuilder().setOpenId("qq-a").setNickName("球甲").build();
        signIn(owner);
        allowRoomPermissions();
        installGame();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enters the owner's own room, whose id the Devices get from roomOf(owner).
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        RoomActivity room = joinFrom(main);
        Device member = Device.login(server, account(13900000002L, "阿宝"));
        member.join(server.rooms().roomOf(owner).id, "");
        Device gone = Device.login(server, account(13900000003L, "阿珍"));
        gone.join(server.rooms().roomOf(owner).id, "");

        // The QiuQiu entry shows a bottom dialog fragment, found by its tag.
        tap(room.findViewById(R.id.room_setting_qiuqiu));
        Fragment modes = room.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        tap(modes.getView().findViewById(R.id.team_qiuqiu_game_mode_group));
        // Picking the team mode makes the team on the server, and only then does the room screen
        // start the team screen.
        waitFor("the team made", () -> shadowOf(room).peekNextStartedActivity() != null);
        QiuQiuTeamActivity team = next(room, QiuQiuTeamActivity.class);
        // The invite list shows the people in the room, here both Devices.
        waitFor("the people in the room", () -> shows(team, "阿宝") && shows(team, "阿珍"));
        assertTrue(shows(team, "团队模式1/5人"));

        // Moving 阿珍 into her own room while the team screen still lists her makes her invite the
        // refused case.
        gone.join(gone.ownRoom(), "");
        // The invite button sits two levels above the name's text view.
        tap(((View) viewWithText(team, "阿珍").getParent().getParent()).findViewById(R.id.btn));
        waitFor("the invite refused", () -> "对方不在房间内".equals(lastToast()));
        tap(((View) viewWithText(team, "阿宝").getParent().getParent()).findViewById(R.id.btn));
        // The invitee's 22/151 push names the inviter and carries the team id used for the join.
        SocketPush.PushTeamInvite invite = member.await(22, 151, SocketPush.PushTeamInvite.parser());
        assertEquals("小明", invite.getAtack().getUb().getNickName());
        long teamId = invite.getTeam().getTeamId();
        member.send(20, 160, SocketChatRoom.ReqRoomTeamJoin.newBuilder().setMessageId(Device.messageId()).setTeamId(teamId).build());
        // The join reply counts 2 members: the owner and the member.
        assertEquals(2, member.await(20, 160, SocketChatRoom.RetRoomTeamJoin.parser()).getMemberCount());
        waitFor("the member in the team", () -> shows(team, "团队模式2/5人"));

        tap(team.findViewById(R.id.open_game));
        Intent game = shadowOf(team).getNextStartedActivity();
        // startsWith lets the link carry more after the team id.
        assertTrue(game.getDataString(), game.getDataString().startsWith("qiuqiudazuozhan://createTeam?type=1&param={\"teamid\":" + teamId + "}"));
        server.teams().gameRoomMade(teamId, "qq-a", "Q-77");
        // The member is told the game room's code through a 22/153 push.
        assertEquals("Q-77", member.await(22, 153, SocketPush.PushTeamBbRoomCreate.parser()).getTeam().getBBQCode());
        waitFor("the team screen closed as the game opens", team::isFinishing);

        tap(room.findViewById(R.id.team_qiuqiu_widget_icon_layout));
        QiuQiuTeamActivity again = next(room, QiuQiuTeamActivity.class);
        View slot = (View) viewWithText(again, "阿宝").getParent();
        // The close button in the member's slot kicks that member, who gets a 22/154 push with the
        // team id.
        tap(slot.findViewById(R.id.close));
        assertEquals(teamId, member.await(22, 154, SocketPush.PushTeamKick.parser()).getTeamId());
        waitFor("the member out of the team", () -> shows(again, "团队模式1/5人") && "移除成功".equals(lastToast()));
    }

    @Test
    public void onlyInvitedUsersOutOfATeamComeInAndTheOwnersLeavingBreaksTheTeamUp() throws Exception {
        Device owner = Device.login(server, account(13900000001L, "小明"));
        Device member = Device.login(server, account(13900000002L, "阿宝"));
        Device other = Device.login(server, account(13900000003L, "阿珍"));
        long roomId = owner.ownRoom();
        // All three Devices enter the owner's room before any team is made.
        for (Device d : new Device[]{owner, member, other}) {
            d.join(roomId, "");
        }
        long teamId = makeTeam(owner, roomId).getTeam().getTeamId();
        // 阿珍's own team puts her in a team, which makes her the refused invite below.
        makeTeam(other, roomId);

        member.send(20, 160, SocketChatRoom.ReqRoomTeamJoin.newBuilder().setMessageId(Device.messageId()).setTeamId(teamId).build());
        // A join without an invite is refused with 20853.
        assertEquals("not invited", 20853, member.await(20, 9, SocketChatPrivate.RetChatError.parser()).getRetCode());
        owner.send(20, 151, SocketChatRoom.ReqRoomTeamInvite.newBuilder().setMessageId(Device.messageId())
                .setTeamId(teamId).setWho(other.uid).build());
        // Inviting someone already in a team is refused with 20852.
        assertEquals("in a team", 20852, owner.await(20, 9, SocketChatPrivate.RetChatError.parser()).getRetCode());
        owner.send(20, 151, SocketChatRoom.ReqRoomTeamInvite.newBuilder().setMessageId(Device.messageId())
                .setTeamId(teamId).setWho(member.uid).build());
        // The invite push is awaited so the join that follows counts as invited.
        member.await(22, 151);
        member.send(20, 160, SocketChatRoom.ReqRoomTeamJoin.newBuilder().setMessageId(Device.messageId()).setTeamId(teamId).build());
        member.await(20, 160);

        owner.send(20, 161, SocketChatRoom.ReqRoomTeamLeave.newBuilder().setMessageId(Device.messageId()).setTeamId(teamId).build());
        // The owner's leave breaks the team up, and the member gets a 22/152 push for it.
        assertEquals(teamId, member.await(22, 152, SocketPush.PushTeamDestory.parser()).getTeam().getTeamId());
        HttpRoom.ReqGetRoomTeamPlayers list = HttpRoom.ReqGetRoomTeamPlayers.newBuilder().setTeamId(teamId).setLimit(20).build();
        // The HTTP invite list for the broken team returns 20850.
        assertEquals("the team is gone", 20850, member.code("qiuqiu/team/invitelist/", list));
    }

    @Test
    public void aMiniGameTappedInTheRoomIsDrawnByTheServerAndShownToTheRoom() throws Exception {
        State.Account player = account(13900000001L, "小明");
        signIn(player);
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        RoomActivity room = joinFrom(main);
        Device watcher = Device.login(server, account(13900000002L, "阿宝"));
        watcher.join(server.rooms().roomOf(player).id, "");

        // The emoticon button is awaited until it is shown before it is tapped.
        waitFor("the owner's emoticon button", () -> room.findViewById(R.id.room_emoticon).isShown());
        tap(room.findViewById(R.id.room_emoticon));
        // the panel's last entry: the slot machine, the last game of the bundled pack
        tap(lastEmoticon(room.findViewById(R.id.view_epv)));
        // The watcher sees the game through a 22/136 push that names the sender.
        SocketPush.PushGame shown = watcher.await(22, 136, SocketPush.PushGame.parser());
        assertEquals("小明", shown.getSender().getNickName());
        assertEquals(SocketChatBase.GameType.GT_Laohuji2, shown.getMsg().getType());
        // one of three results for each of its reels, as the room screen plays them
        assertTrue(shown.getMsg().getText(), shown.getMsg().getText().matches("[0-2],[0-2],[0-2]"));
        // out of the room, which the app keeps from one test to the next
        tap(room.findViewById(R.id.room_setting_exit));
    }

    private static View lastEmoticon(View view) {
        // A view counts only if it is an ImageView with a click listener.
        View last = view instanceof ImageView && view.hasOnClickListeners() ? view : null;
        // Walks the children in order, and any match found later replaces an earlier one, so the
        // result is the last match in depth-first order. For a group holding clickable images A
        // then B, the result is B. It is null if nothing matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = lastEmoticon(((ViewGroup) view).getChildAt(i));
            last = found == null ? last : found;
        }
        return last;
    }

    static SocketChatRoom.RetRoomTeamCreate makeTeam(Device device, long roomId) throws Exception {
        // The team is named "团队模式", the name that the team screens show before the count, such as
        // "团队模式1/5人".
        device.send(20, 150, SocketChatRoom.ReqRoomTeamCreate.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setModel(SocketChatBase.GameModel.GM_Qiuqiu_Group).setName("团队模式").build());
        // Waits for the 20/150 reply, whose team id the callers use.
        return device.await(20, 150, SocketChatRoom.RetRoomTeamCreate.parser());
    }

    /** Makes the QiuQiu game look installed: something opens its links. */
    static void installGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package and class are only names given to the package manager's record.
        ComponentName game = new ComponentName("com.example.qiuqiu", "com.example.qiuqiu.GameActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit VIEW intent resolves to an activity only if its filter has CATEGORY_DEFAULT,
        // so the category is added along with the scheme.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("qiuqiudazuozhan");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
    }
}
