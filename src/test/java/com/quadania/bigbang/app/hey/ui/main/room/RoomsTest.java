package com.quadania.bigbang.app.hey.ui.main.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Browsing and searching rooms: another user's room shows in the room list, in its channel and in
 * the search, as that user does by name.
 */
public class RoomsTest extends StandInTest {

    /** A second user, in their own room, the room in the channel. */
    private Device otherInRoom(int channel) throws IOException {
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        long roomId = other.ownRoom();
        other.join(roomId, "");
        other.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setChannel(channel).build());
        other.await(20, 1);
        return other;
    }

    @Test
    public void anotherUsersRoomShowsInTheListAndInItsChannel() throws Exception {
        otherInRoom(4);
        signIn(account(13900000001L, "小明"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "交友"));
        RoomChannelActivity channel = next(main, RoomChannelActivity.class);
        waitFor("the room in its channel", () -> shows(channel, "阿宝的房间"));
    }

    @Test
    public void searchFindsRoomsAndUsersByKeywordAndAnEmptyOneShowsTheHistory() throws Exception {
        otherInRoom(4);
        signIn(account(13900000001L, "小明"));
        RoomSearchActivity search = Robolectric.buildActivity(RoomSearchActivity.class).setup().get();
        View results = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.search)).setText("阿宝");
        tap(search.findViewById(R.id.search_layout_room));
        waitFor("the room found", () -> shows(results, "阿宝的房间"));
        tap(search.findViewById(R.id.search_layout_user));
        waitFor("the user found", () -> shows(results, "阿宝") && !shows(results, "阿宝的房间"));

        tap(search.findViewById(R.id.close));
        assertEquals(View.GONE, search.findViewById(R.id.search_layout).getVisibility());
        waitFor("the history", () -> shows(search.findViewById(R.id.history_layout), "阿宝"));
        assertFalse(shows(results, "小明"));
    }

    @Test
    public void listsHoldRoomsWithPeopleAndMembersAreToldWhoComesAndGoes() throws Exception {
        Device other = otherInRoom(4);
        Device me = Device.login(server, account(13900000001L, "小明"));
        long mine = me.ownRoom();
        HttpRoom.RetRoomChan channel = me.call("room/chan/room/", HttpRoom.ReqGetRoomChan.newBuilder().setChanId(4).build(),
                HttpRoom.RetRoomChan.parser());
        assertEquals(1, channel.getRoomListCount());
        assertEquals(1, channel.getTotal());

        me.join(other.ownRoom(), "");
        SocketPush.PushRoomMemChange came = other.await(22, 134, SocketPush.PushRoomMemChange.parser());
        assertEquals(2, came.getUserTotal());
        assertEquals(1, came.getT());
        // entering another room leaves this one
        me.join(mine, "");
        assertEquals(1, other.await(22, 134, SocketPush.PushRoomMemChange.parser()).getUserTotal());

        other.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(other.ownRoom())
                .setPassword("123456").build());
        other.await(20, 1);
        long drawn = me.call("room/chan/random/", HttpRoom.ReqGetRoomChanRandom.newBuilder().setChanId(4).build(),
                HttpRoom.RetRoomChanRandom.parser()).getRoomID();
        assertEquals("a locked room", 11, drawn);
    }
}
