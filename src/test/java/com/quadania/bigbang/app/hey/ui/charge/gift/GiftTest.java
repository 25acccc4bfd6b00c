package com.quadania.bigbang.app.hey.ui.charge.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.standin.State;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Gifts: the catalogue as the side menu's level icon opens it, the count screen's check of the
 * balance, and the records of gifts received and sent.
 */
public class GiftTest extends StandInTest {

    private static HttpRoom.ReqHttpSendGift gift(long to, int giftId, int count) {
        return HttpRoom.ReqHttpSendGift.newBuilder().setToUid(to).setGiftId(giftId).setCount(count).build();
    }

    @Test
    public void theCatalogueShowsGiftsAndCoinsAndTooFewCoinsOpenTheChargePrompt() {
        State.Account me = account(13800000161L, "小明");
        server.wallet().creditCoins(me.uid, 50);
        UserInfo user = signIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("extra_base_info", user);
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        waitFor("the gifts", () -> shows(gifts, "跑车"));
        assertTrue(shows(gifts, "1000"));
        assertEquals("50", ((TextView) gifts.findViewById(R.id.coin)).getText().toString());

        ((android.view.View) viewWithText(gifts, "跑车").getParent()).performClick();
        GiftCountActivity count = next(gifts, GiftCountActivity.class);
        pass(400);
        assertEquals("1000", ((TextView) count.findViewById(R.id.money)).getText().toString());
        count.findViewById(R.id.send).performClick();
        assertNotNull(dialogView("余额不足，是否前往充值？"));
    }

    @Test
    public void recordsListTheGiftsReceivedAndSent() throws IOException {
        State.Account me = account(13800000162L, "小明");
        State.Account friend = account(13800000163L, "小刚");
        server.wallet().creditCoins(friend.uid, 100);
        try (Device device = Device.login(server, friend)) {
            device.call("gift/user/send/", gift(me.uid, 1, 2), HttpRoom.RetHttpSendGift.parser());
            signIn(me);
            GiftDetailOwnerActivity records = Robolectric.buildActivity(GiftDetailOwnerActivity.class).setup().get();
            waitFor("the gift received", () -> shows(records, "礼物：玫瑰×2"));
            assertTrue(shows(records, "小刚"));
            assertTrue(shows(records, "价格：20钻石"));
            HttpGift.RetUserGiftBill sent = device.call("gift/usergiftbill/", HttpGift.ReqGetUserGiftBill.newBuilder()
                    .setCount(20).setSend(true).build(), HttpGift.RetUserGiftBill.parser());
            assertEquals(me.uid, sent.getList(0).getReceiver().getPhoneNumber());
        }
    }

    /** The profile's presenter: a gift moves its price to the receiver's diamonds; one beyond the balance moves nothing. */
    @Test
    public void aGiftMovesItsPriceAndOneBeyondTheBalanceIsRefused() {
        State.Account me = account(13800000166L, "小明");
        State.Account friend = account(13800000167L, "小刚");
        server.wallet().creditCoins(me.uid, 100);
        signIn(me);
        final String[] result = {null};
        GiftSendPresenterImpl presenter = new GiftSendPresenterImpl(new GiftSendContract.GiftSendView() {
            public void showTotal(HttpGift.RetUserGiftTotal total) {
            }

            public void showTotalError(String message) {
            }

            public void showSendError(String message) {
                result[0] = message;
            }

            public void onGiftSent() {
                result[0] = "sent";
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }
        });
        GiftCache.GiftItem cake = new GiftCache.GiftItem();
        cake.setGiftId(2);
        presenter.sendGift(friend.uid, 1, cake);
        waitFor("the gift sent", () -> result[0] != null);
        assertEquals("sent", result[0]);
        assertEquals(0, server.wallet().coins(me.uid));
        assertEquals(1000, server.wallet().diamonds(friend.uid));
        assertEquals(100, me.score);

        result[0] = null;
        presenter.sendGift(friend.uid, 1, cake);
        waitFor("the refusal", () -> result[0] != null);
        assertEquals("余额不足，请先充值", result[0]);
        assertEquals(1000, server.wallet().diamonds(friend.uid));
    }
}
