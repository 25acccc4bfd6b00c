/*
 * Runs the app's join flow for a room that has a password. A Device makes and enters a room and
 * sets a password on it before the app signs in. Tapping the room in the list opens
 * RoomJoinActivity, and a password prompt comes up there. A wrong password brings up a toast, and
 * the right one finishes the join screen and opens the room screen. RoomService then reports the
 * room, and the server has the user as a member.
 */
package com.quadania.bigbang.app.hey.ui.room.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomService;
import com.quadania.bigbang.app.hey.ui.room.seatdialog.PasswordInputDialog;
import com.quadania.bigbang.standin.Rooms;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Joining a voice room from the room list: a room with a password refuses a wrong one and admits
 * the right one, and the room screen comes up with RoomService holding the room.
 */
public class RoomJoinTest extends StandInTest {

    @Test
    public void aPasswordRoomRefusesAWrongPasswordAndAdmitsTheRightOne() throws Exception {
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        // The server's Room record supplies the id and is used later for the membership check.
        Rooms.Room room = server.rooms().room(other.ownRoom());
        other.join(room.id, "");
        other.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(room.id)
                .setPassword("123456").build());
        // The password is confirmed set before the app signs in, so the room it lists already has
        // a password.
        other.await(20, 1);
        UserInfo me = signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        // Tapping a room with a password opens the join screen rather than the room screen.
        RoomJoinActivity join = next(main, RoomJoinActivity.class);

        enterPassword("000000");
        waitFor("the wrong password refused", () -> "房间密码错误".equals(lastToast()));
        enterPassword("123456");
        // The join screen finishes only once the right password is accepted.
        waitFor("the room joined", join::isFinishing);
        RoomActivity screen = roomScreen(join);
        waitFor("the room shown", () -> shows(screen, "阿宝的房间"));
        // RoomService's static room info names the joined room.
        assertEquals(room.id, RoomService.getRoomInfo().getRoomId());
        assertTrue(server.rooms().members(room).contains(me.getUid()));
    }

    private static void enterPassword(String password) {
        // Waits for a showing PasswordInputDialog on each call, so the second entry goes into the
        // prompt shown after the refusal.
        waitFor("the password prompt", () -> ShadowDialog.getLatestDialog() instanceof PasswordInputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editor)).setText(password);
        dialog.findViewById(R.id.confirm).performClick();
        // pass lets 200 ms go by for the server's answer before the caller's checks.
        pass(200);
    }
}
