package com.quadania.bigbang.app.hey.ui.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftCountActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.join.RoomJoinActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A gift in a voice room: from the owner's card through the catalogue and the count to the room's
 * gift line; the owner and the other member get it, and one beyond the coins left is refused.
 */
public class RoomGiftTest extends StandInTest {

    /** Opens the owner's card, taps its gift entry, picks the cake and sends one. */
    private void sendCake(RoomActivity room) {
        room.findViewById(R.id.square_seat_layout).performClick();
        pass(200);
        // the card shows its gift entry once user/list answers with the owner's profile
        ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_layout).performClick();
        Intent toGifts = shadowOf(room).peekNextStartedActivity();
        GiftActivity gifts = next(room, GiftActivity.class);
        waitFor("the gifts", () -> shows(gifts, "蛋糕"));
        tap(viewWithText(gifts, "蛋糕"));
        Intent toCount = shadowOf(gifts).peekNextStartedActivity();
        GiftCountActivity count = next(gifts, GiftCountActivity.class);
        pass(400);
        count.findViewById(R.id.send).performClick();
        shadowOf(gifts).receiveResult(toCount, Activity.RESULT_OK, shadowOf(count).getResultIntent());
        shadowOf(room).receiveResult(toGifts, Activity.RESULT_OK, shadowOf(gifts).getResultIntent());
    }

    @Test
    public void aGiftReachesEveryMemberAndOneBeyondTheCoinsLeftIsRefused() throws Exception {
        State.Account owner = account(13800000171L, "小刚");
        State.Account me = account(13800000173L, "小明");
        server.wallet().creditCoins(me.uid, 150);
        try (Device host = Device.login(server, owner); Device guest = Device.login(server, account(13800000172L, "小红"))) {
            long roomId = host.ownRoom();
            host.join(roomId, "");
            guest.join(roomId, "");
            signIn(me);
            allowRoomPermissions();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("the room in the list", () -> shows(main, "小刚的房间"));
            tap(viewWithText(main, "小刚的房间"));
            RoomJoinActivity join = next(main, RoomJoinActivity.class);
            waitFor("the room joined", join::isFinishing);
            RoomActivity room = roomScreen(join);
            waitFor("the room shown", () -> shows(room, "小刚的房间"));

            sendCake(room);
            waitFor("the gift line", () -> shows(room, "小明 送给 小刚 蛋糕 ×1"));
            for (Device member : new Device[]{host, guest}) {
                SocketPush.PushGift push = member.await(22, 133, SocketPush.PushGift.parser());
                assertEquals("蛋糕", push.getGift().getGiftName());
                assertEquals(me.uid, push.getSender().getPhoneNumber());
                assertEquals(owner.uid, push.getReceiver().getPhoneNumber());
            }
            assertEquals(50, server.wallet().coins(me.uid));
            assertEquals(1000, server.wallet().diamonds(owner.uid));

            // the app still counts the 150 coins it signed in with; the server refuses
            sendCake(room);
            waitFor("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
            assertEquals(50, server.wallet().coins(me.uid));
        }
    }
}
