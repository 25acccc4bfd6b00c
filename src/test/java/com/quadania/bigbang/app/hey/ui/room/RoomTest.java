/*
 * Runs the app under Robolectric against `server`, with the other user played by a Device that
 * sends socket requests and awaits replies and pushes directly. The first test goes from the room
 * list into the other user's room. It checks that the Device's seat and talk show on screen, that
 * the app's seat and typed line reach the Device, and that the member list holds both users. The
 * second test uses two Devices and no screens, and checks the refusal codes that come back on
 * 20/9. takeSeat and awaitSeated wrap the seat request and the wait for a mic push naming a user.
 */
package com.quadania.bigbang.app.hey.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.member.RoomMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Two users in one voice room: each sees the other take a seat and talk, and the member list
 * holds both; then the rules of seats, talk and rights that the room rests on.
 */
@Config(qualifiers = "w360dp-h780dp")
public class RoomTest extends StandInTest {

    @Test
    public void twoUsersSeeEachOthersSeatsAndLinesAndBothAreMembers() throws Exception {
        // The other user owns and enters the room before the app signs in, so the room list has it
        // to show.
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        long roomId = other.ownRoom();
        other.join(roomId, "");
        // The returned uid is what awaitSeated later looks for among the seats.
        UserInfo me = signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor polls until the condition holds, because the list fills in after MainActivity is
        // set up.
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        RoomActivity room = joinFrom(main);
        ViewGroup seats = room.findViewById(R.id.visitor_list);

        // The same seat request that takeSeat sends, here for position 0.
        other.send(20, 110, SocketChatRoom.ReqMPhoneOperate.newBuilder().setMessageId(Device.messageId())
                .setRoomId(roomId).setPostion(0).setOp(1).build());
        waitFor("the other on a seat", () -> shows(seats, "阿宝"));
        other.send(20, 130, SocketChatRoom.ReqRoomTalk.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setMsg(SocketChatBase.TalkMessage.newBuilder().setType(SocketChatBase.TalkType.TT_Text).setText("大家好")).build());
        // The exact line format is asserted: a leading space, then the nickname, a spaced colon
        // and the text.
        waitFor("the other's line", () -> shows(room.findViewById(R.id.message_list), " 阿宝 : 大家好"));

        // The app's seat request is checked from the other Device's side, through the mic pushes,
        // and not from the screen.
        tap(seats.getChildAt(1).findViewById(R.id.seat_status));
        // Returns only once a 22/135 push lists this user on a seat.
        awaitSeated(other, me.getUid());
        View mic = room.findViewById(R.id.room_audio_record);
        // All three must hold: the mic view is visible, it is enabled, and the service state has
        // the mic flag set.
        assertTrue("the mic on", mic.isShown() && mic.isEnabled() && roomService.getState().micEnabled);
        tap(room.findViewById(R.id.room_keyboard));
        // The keyboard button opens a dialog, and the latest dialog is the input box it opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.text_message)).setText("你好");
        tap(input.findViewById(R.id.btn_send));
        // The typed text reaches the other Device as a 22/132 push, parsed as PushChatPrivate.
        assertEquals("你好", other.await(22, 132, SocketPush.PushChatPrivate.parser()).getMsg().getText());

        tap(room.findViewById(R.id.members_layout));
        // next returns the activity that `room` started, built and shown.
        RoomMemberActivity members = next(room, RoomMemberActivity.class);
        waitFor("both in the member list", () -> shows(members, "阿宝") && shows(members, "小明"));
    }

    @Test
    public void seatsTalkAndRightsFollowTheRoomsRules() throws Exception {
        Device owner = Device.login(server, account(13900000002L, "阿宝"));
        Device member = Device.login(server, account(13900000001L, "小明"));
        long roomId = owner.ownRoom();
        owner.join(roomId, "");
        member.join(roomId, "");
        // a taken seat, and a sealed one, can't be taken
        owner.send(20, 110, SocketChatRoom.ReqMPhoneOperate.newBuilder().setMessageId(Device.messageId())
                .setRoomId(roomId).setPostion(0).setOp(1).build());
        // The owner's own reply is awaited so that seat 0 is taken before the member asks for it.
        owner.await(20, 110);
        assertEquals(20813, takeSeat(member, roomId, 0));
        // ReqMPhoneManager with MPS_Close seals seat 1, which nobody holds.
        owner.send(20, 20, SocketChatRoom.ReqMPhoneManager.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setPostion(1).setStateSet(SocketChatBase.MPhoneState.MPS_Close).build());
        owner.await(20, 20);
        // A sealed seat gives the same 20813 as a taken one.
        assertEquals(20813, takeSeat(member, roomId, 1));
        // only the owner sets the room; a closed screen takes no lines
        member.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setRoomName("我的").build());
        // The member's room setting is refused with 20812, which arrives on 20/9 and not on a 20/1
        // reply.
        assertEquals(20812, SocketChatPrivate.RetChatError.parseFrom(member.await(20, 9)).getRetCode());
        // After setSet(0), the member's 22/130 push reports a screen state of 0.
        owner.send(20, 21, SocketChatRoom.ReqScreenManager.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId).setSet(0).build());
        assertEquals(0, member.await(22, 130, SocketPush.PushRoomChange.parser()).getRoom().getScreenState());
        member.send(20, 130, SocketChatRoom.ReqRoomTalk.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setMsg(SocketChatBase.TalkMessage.newBuilder().setText("喂")).build());
        // The talk refused on the closed screen gives 20815.
        assertEquals(20815, SocketChatPrivate.RetChatError.parseFrom(member.await(20, 9)).getRetCode());
    }

    /** The code of 20/9 that a refused seat gives. */
    private static int takeSeat(Device device, long roomId, int position) throws Exception {
        // Op 1 on the given position asks for that seat.
        device.send(20, 110, SocketChatRoom.ReqMPhoneOperate.newBuilder().setMessageId(Device.messageId())
                .setRoomId(roomId).setPostion(position).setOp(1).build());
        // The caller must expect a refusal: the method waits for a 20/9 reply and nothing else.
        return SocketChatPrivate.RetChatError.parseFrom(device.await(20, 9)).getRetCode();
    }

    /** Waits until the device is told of the seats with the user on one. */
    private static void awaitSeated(Device device, long uid) throws Exception {
        // Each pass takes the next 22/135 push, so earlier seat changes without the user are
        // skipped and don't end the wait.
        while (true) {
            for (SocketChatBase.MicrophoneInfo seat : device.await(22, 135, SocketPush.PushMicChange.parser()).getMPhoneList()) {
                if (seat.getUser().getPhoneNumber() == uid) {
                    return;
                }
            }
        }
    }
}
