package com.quadania.bigbang.app.hey.ui.room.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A user whom the owner sends out of the room (20/11) leaves it and is told. A class of its own,
 * so that the app's singletons start anew, as each test class runs in a new JVM.
 */
public class RoomKickTest extends StandInTest {

    @Test
    public void aUserSentOutLeavesTheRoom() throws Exception {
        UserInfo me = signIn(account(13900000001L, "小明"));
        Device bao = Device.login(server, account(13900000002L, "阿宝"));
        long roomId = bao.ownRoom();
        bao.join(roomId, "");
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        joinFrom(main);

        bao.send(20, 11, SocketChatRoom.ReqUserKick.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setUser(me.getUid()).build());
        waitFor("the room left", () -> shadowOf(roomService).isStoppedBySelf());
        assertEquals("你已被请出房间", lastToast());
    }
}
