/*
 * Checks rooms from the point of view of a second user. inRoom logs a Device in, enters its own
 * room and moves the room to a channel, then waits for the server's reply so the room is in place
 * before the app looks. Three tests look through MainActivity, RoomChannelActivity, the game
 * member screen and RoomSearchActivity for texts such as the room name. The last test works only
 * at the protocol level, with channel queries, member pushes and a random draw.
 */
package com.quadania.bigbang.app.hey.ui.main.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.room.channel.RoomChannelWangzheMemberActivity;
import com.quadania.bigbang.standin.State;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Browsing and searching rooms: another user's room shows in the room list, in its channel and in
 * the search, as that user does by name; a game channel's members, filtered, with their game.
 */
public class RoomsTest extends StandInTest {

    /** A user, in their own room, the room in the channel. */
    private Device inRoom(State.Account account, int channel) throws IOException {
        Device other = Device.login(server, account);
        long roomId = other.ownRoom();
        // The room is entered before its channel is set, with "" passed as the password.
        other.join(roomId, "");
        other.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(roomId)
                .setChannel(channel).build());
        // Waits for the reply to the same pair that send used, so the channel change is done
        // before the caller continues.
        other.await(20, 1);
        return other;
    }

    @Test
    public void anotherUsersRoomShowsInTheListAndInItsChannel() throws Exception {
        // A room in channel 4 must show up behind the 交友 entry.
        inRoom(account(13900000002L, "阿宝"), 4);
        signIn(account(13900000001L, "小明"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "交友"));
        RoomChannelActivity channel = next(main, RoomChannelActivity.class);
        waitFor("the room in its channel", () -> shows(channel, "阿宝的房间"));
    }

    /** 找队友 in 王者荣耀: 女 keeps 小红 and drops 阿宝, and her row shows her rank and position. */
    @Test
    public void aGameChannelsMemberFilterKeepsWhoMatchesAndRowsShowTheirGame() throws Exception {
        String[] names = {"阿宝", "小红"};
        for (int i = 0; i < 2; i++) {
            State.Account user = account(13900000002L + i, names[i]);
            // 1 - i gives 阿宝 a sex value of 1 and 小红 a value of 0, which the comment below reads
            // as 男 and 女.
            user.sex = 1 - i;
            // 阿宝: 男, 荣耀王者 (6); 小红: 女, 最强王者 (7); both 辅助 (5)
            inRoom(user, 2).call("game/set/kings/", HttpGame.ReqSetStrikeOfKingsInfo.newBuilder().setName(user.name)
                    .setZone(1).setLevel(6 + i).setPosition(5).build(), HttpGame.RetSetSrikeofKings.parser());
        }
        signIn(account(13900000001L, "小明"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for 小红's room, the second one set up, so both rooms are listed.
        waitFor("the rooms in the list", () -> shows(main, "小红的房间"));
        tap(viewWithText(main, "王者荣耀"));
        RoomChannelActivity channel = next(main, RoomChannelActivity.class);
        waitFor("the channel", () -> shows(channel, "找队友"));
        tap(viewWithText(channel, "找队友"));
        RoomChannelWangzheMemberActivity members = next(channel, RoomChannelWangzheMemberActivity.class);
        waitFor("both members", () -> shows(members, "阿宝") && shows(members, "小红"));
        tap(viewWithText(members, "性别"));
        waitFor("the options", () -> shows(members, "女"));
        tap(viewWithText(members, "女"));
        // The filtered list must drop 阿宝 and show 小红's rank followed by her position label.
        waitFor("the filtered list", () -> !shows(members, "阿宝") && shows(members, "最强王者   擅长位置：辅助"));
    }

    @Test
    public void searchFindsRoomsAndUsersByKeywordAndAnEmptyOneShowsTheHistory() throws Exception {
        inRoom(account(13900000002L, "阿宝"), 4);
        signIn(account(13900000001L, "小明"));
        RoomSearchActivity search = Robolectric.buildActivity(RoomSearchActivity.class).setup().get();
        // Rooms and users share this one results list, switched by the two search tabs.
        View results = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.search)).setText("阿宝");
        tap(search.findViewById(R.id.search_layout_room));
        waitFor("the room found", () -> shows(results, "阿宝的房间"));
        tap(search.findViewById(R.id.search_layout_user));
        // On the user tab the list shows 阿宝 but no longer the room name.
        waitFor("the user found", () -> shows(results, "阿宝") && !shows(results, "阿宝的房间"));

        // Closing hides the search layout. The history then shows the keyword that was used, and
        // the results never list the searcher 小明.
        tap(search.findViewById(R.id.close));
        assertEquals(View.GONE, search.findViewById(R.id.search_layout).getVisibility());
        waitFor("the history", () -> shows(search.findViewById(R.id.history_layout), "阿宝"));
        assertFalse(shows(results, "小明"));
    }

    @Test
    public void listsHoldRoomsWithPeopleAndMembersAreToldWhoComesAndGoes() throws Exception {
        Device other = inRoom(account(13900000002L, "阿宝"), 4);
        Device me = Device.login(server, account(13900000001L, "小明"));
        // 小明 has a room but is not in it yet, and channel 4 reports exactly one room, both as
        // listed and in its total.
        long mine = me.ownRoom();
        HttpRoom.RetRoomChan channel = me.call("room/chan/room/", HttpRoom.ReqGetRoomChan.newBuilder().setChanId(4).build(),
                HttpRoom.RetRoomChan.parser());
        assertEquals(1, channel.getRoomListCount());
        assertEquals(1, channel.getTotal());

        me.join(other.ownRoom(), "");
        // Entering 阿宝's room pushes a member change to 阿宝 with a total of two users, and getT is 1
        // for this arrival.
        SocketPush.PushRoomMemChange came = other.await(22, 134, SocketPush.PushRoomMemChange.parser());
        assertEquals(2, came.getUserTotal());
        assertEquals(1, came.getT());
        // entering another room leaves this one
        me.join(mine, "");
        // Entering his own room takes 小明 out, so 阿宝 is pushed a total of 1.
        assertEquals(1, other.await(22, 134, SocketPush.PushRoomMemChange.parser()).getUserTotal());

        other.send(20, 1, SocketChatRoom.ReqRoomSet.newBuilder().setMessageId(Device.messageId()).setRoomId(other.ownRoom())
                .setPassword("123456").build());
        other.await(20, 1);
        // After 阿宝's room gets a password, the random draw for channel 4 must return 11.
        long drawn = me.call("room/chan/random/", HttpRoom.ReqGetRoomChanRandom.newBuilder().setChanId(4).build(),
                HttpRoom.RetRoomChanRandom.parser()).getRoomID();
        assertEquals("a locked room", 11, drawn);
    }
}
