/*
 * Runs the app as a room owner with two Devices in the room and goes through the owner's admin
 * screens. The owner picks a member in the admin picker, and that Device gets an admin push while
 * the admin list shows the member. The owner then sends the other member out through the member
 * list's popup option, and that Device gets a kicked push. The server's member set is checked to
 * confirm the member has left.
 */
package com.quadania.bigbang.app.hey.ui.room.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.room.member.RoomMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The owner makes a member an admin (the admin screen and its member picker) and sends another
 * out of the room (the member list's option); each is told.
 */
@Config(qualifiers = "w360dp-h780dp")
public class RoomAdminTest extends StandInTest {

    @Test
    public void theOwnerMakesAnAdminAndSendsAUserOut() throws Exception {
        UserInfo me = signIn(account(13900000001L, "小明"));
        Device bao = Device.login(server, account(13900000002L, "阿宝"));
        Device qiang = Device.login(server, account(13900000003L, "阿强"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the user's own room from the toolbar; me.getRoomId() names that room below.
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        RoomActivity room = joinFrom(main);
        // The Devices join only after the app is in its room, so they are present when the picker
        // lists members.
        bao.join(me.getRoomId(), "");
        qiang.join(me.getRoomId(), "");

        tap(room.findViewById(R.id.menu_button));
        tap(room.findViewById(R.id.room_setting_admin));
        AdminSettingActivity admins = next(room, AdminSettingActivity.class);
        tap(admins.findViewById(R.id.admin_add));
        AdminPickerActivity picker = next(admins, AdminPickerActivity.class);
        waitFor("the members to pick from", () -> shows(picker, "阿宝"));
        tap(viewWithText(picker, "阿宝"));
        // returnResult passes the picker's result back into the admin screen, which sends the
        // admin request.
        returnResult(admins, picker);
        // The chosen member's Device is told through a 22/131 push whose state is
        // USERCHANGEOP_ADMIN.
        assertEquals(SocketPush.UserChangeOp.USERCHANGEOP_ADMIN, bao.await(22, 131, SocketPush.PushUserChange.parser()).getState());
        waitFor("the admin listed", () -> shows(admins, "阿宝"));

        tap(room.findViewById(R.id.members_layout));
        RoomMemberActivity members = next(room, RoomMemberActivity.class);
        waitFor("the members", () -> shows(members, "阿强"));
        View row = viewWithText(members, "阿强");
        // Climbs from the name's text view up to the first ancestor that holds the row's option
        // button.
        while (row.findViewById(R.id.option_more) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.option_more));
        // The option opens a popup window, and its entry "请出房间" is tapped.
        tap(viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "请出房间"));
        returnResult(room, members);
        assertEquals(SocketPush.UserChangeOp.USERCHANGEOP_KICKED, qiang.await(22, 131, SocketPush.PushUserChange.parser()).getState());
        // Checks the server's own member set, since the push alone doesn't show the removal there.
        waitFor("the user out of the room", () -> !server.rooms().members(server.rooms().room(me.getRoomId())).contains(qiang.uid));
    }
}
