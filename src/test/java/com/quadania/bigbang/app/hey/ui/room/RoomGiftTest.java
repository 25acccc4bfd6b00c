package com.quadania.bigbang.app.hey.ui.room;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HeyBase;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftCountActivity;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.gift.RoomGiftListActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A gift in a voice room: from the owner's card through the catalogue and the count to the room's
 * gift line; the owner and the other member get it, an expression costs nothing, and a gift beyond
 * the coins left is refused.
 */
public class RoomGiftTest extends StandInTest {

    /** Opens the owner's card, taps its gift entry, picks the cake and sends one. */
    private void sendCake(RoomActivity room) {
        GiftCountActivity count = pickCake(room);
        count.findViewById(R.id.send).performClick();
        returnResult(lastGifts, count);
        returnResult(room, lastGifts);
    }

    private GiftActivity lastGifts;

    /** Opens the owner's card, taps its gift entry and picks the cake. */
    private GiftCountActivity pickCake(RoomActivity room) {
        room.findViewById(R.id.square_seat_layout).performClick();
        pass(200);
        // the card shows its gift entry once user/list answers with the owner's profile
        ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_layout).performClick();
        GiftActivity gifts = next(room, GiftActivity.class);
        waitFor("the gifts", () -> shows(gifts, "蛋糕"));
        tap(viewWithText(gifts, "蛋糕"));
        GiftCountActivity count = next(gifts, GiftCountActivity.class);
        lastGifts = gifts;
        pass(400);
        return count;
    }

    /** The first emoticon of the panel. */
    private static View firstEmoticon(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEmoticon(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
            RoomActivity room = joinFrom(main);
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
            tap(viewWithText(room, "小明 送给 小刚 蛋糕 ×1"));
            RoomGiftListActivity list = next(room, RoomGiftListActivity.class);
            waitFor("the room's gift list", () -> shows(list, "小明 送给 小刚 蛋糕 ×1"));

            // an expression, from a seat's emoticon panel, is free
            tap(((ViewGroup) room.findViewById(R.id.visitor_list)).getChildAt(1).findViewById(R.id.seat_status));
            waitFor("seated", () -> room.findViewById(R.id.room_emoticon).isShown());
            tap(room.findViewById(R.id.room_emoticon));
            tap(firstEmoticon(room.findViewById(R.id.view_epv)));
            SocketChatBase.GiftMessage expression = guest.await(22, 133, SocketPush.PushGift.parser()).getGift();
            assertEquals(HeyBase.GiftType.TT_Sticker, expression.getType());
            assertEquals(1, expression.getGiftID());
            assertEquals(50, server.wallet().coins(me.uid));

            // the app has read its own profile again (user/list): it knows the 50 coins left
            // and offers to charge instead of sending
            pickCake(room).findViewById(R.id.send).performClick();
            assertEquals("余额不足，是否前往充值？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
            assertEquals(50, server.wallet().coins(me.uid));
        }
    }
}
