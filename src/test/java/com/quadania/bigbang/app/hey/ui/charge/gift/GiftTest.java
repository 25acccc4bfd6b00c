package com.quadania.bigbang.app.hey.ui.charge.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpGift;
import com.quadania.bigbang.app.hey.model.BaseInfo;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.resource2.GiftCache;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Gifts: the catalogue as the side menu's level icon opens it, the count screen's check of the
 * balance, and the records of gifts received and sent.
 */
public class GiftTest extends StandInTest {

    @Test
    public void theCatalogueShowsGiftsAndCoinsAndTooFewCoinsOpenTheChargePrompt() {
        State.Account me = account(13800000161L, "小明");
        // 50 coins is fewer than the 1000 that 跑车 costs, so sending one must be refused.
        server.wallet().creditCoins(me.uid, 50);
        UserInfo user = signIn(me);
        // The catalogue is given the signed-in user under extra_base_info, the way the side menu
        // passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class).putExtra("extra_base_info", user);
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        waitFor("the gifts", () -> shows(gifts, "跑车"));
        assertTrue(shows(gifts, "1000"));
        assertEquals("50", ((TextView) gifts.findViewById(R.id.coin)).getText().toString());

        tap(viewWithText(gifts, "跑车"));
        GiftCountActivity count = next(gifts, GiftCountActivity.class);
        // Time passes before the count screen's price field is read; for a single 跑车 the field
        // must show 1000.
        pass(400);
        assertEquals("1000", ((TextView) count.findViewById(R.id.money)).getText().toString());
        count.findViewById(R.id.send).performClick();
        // The shortfall is caught on the screen itself: the prompt to charge is looked up at once,
        // with no wait on the server.
        assertNotNull(dialogView("余额不足，是否前往充值？"));
    }

    /** From another user's profile: the gift tab's picker, the catalogue, the count, then both users' records. */
    @Test
    public void aGiftSentFromAProfileShowsOnItsWallAndInBothUsersRecords() {
        State.Account me = account(13800000162L, "小明");
        State.Account friend = account(13800000163L, "小刚");
        server.wallet().creditCoins(me.uid, 100);
        signIn(me);
        // as AccountActivity.startWithUid opens it
        Intent toProfile = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("extras", BaseInfo.createEmpty(friend.uid));
        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class, toProfile).setup().get();
        // This is the tag FragmentPagerAdapter gives the page at position 1 of the view pager,
        // here the gift wall.
        View wall = profile.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        waitFor("the gift picker", () -> shows(wall, "送礼物"));
        tap(viewWithText(profile, "送礼物"));
        GiftActivity gifts = next(profile, GiftActivity.class);
        waitFor("the gifts", () -> shows(gifts, "玫瑰"));
        tap(viewWithText(gifts, "玫瑰"));
        GiftCountActivity count = next(gifts, GiftCountActivity.class);
        pass(400);
        count.findViewById(R.id.send).performClick();
        // The results go back from the count screen to the catalogue, then from the catalogue to
        // the profile, in the order of a real return from both screens.
        returnResult(gifts, count);
        returnResult(profile, gifts);
        waitFor("the gift sent", () -> "赠送礼物成功!".equals(lastToast()));
        waitFor("the gift on the wall", () -> shows(wall, "1"));
        // 100 − 10 = 90, so one 玫瑰 costs 10 coins.
        assertEquals(90, server.wallet().coins(me.uid));

        GiftDetailOwnerActivity mine = Robolectric.buildActivity(GiftDetailOwnerActivity.class).setup().get();
        waitFor("my sent tab", () -> shows(mine, "礼物：玫瑰×1") && shows(mine, "小刚"));
        // Signed in as the friend on the same app, the same gift shows on the received side and
        // names the sender.
        signIn(friend);
        GiftDetailOwnerActivity theirs = Robolectric.buildActivity(GiftDetailOwnerActivity.class).setup().get();
        waitFor("their received tab", () -> shows(theirs, "礼物：玫瑰×1") && shows(theirs, "小明"));
    }

    /** The profile's presenter: a gift moves its price to the receiver's diamonds; one beyond the balance moves nothing. */
    @Test
    public void aGiftMovesItsPriceAndOneBeyondTheBalanceIsRefused() {
        State.Account me = account(13800000166L, "小明");
        State.Account friend = account(13800000167L, "小刚");
        server.wallet().creditCoins(me.uid, 100);
        signIn(me);
        final String[] result = {null};
        // The presenter is tested without a screen. Its view stores the outcome in a one-slot
        // array: "sent", or the error text.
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
        // Gift 2 costs all 100 coins held, so the first send empties the wallet and the second has
        // nothing to pay with.
        cake.setGiftId(2);
        presenter.sendGift(friend.uid, 1, cake);
        waitFor("the gift sent", () -> result[0] != null);
        assertEquals("sent", result[0]);
        assertEquals(0, server.wallet().coins(me.uid));
        // The receiver's diamonds rise to 1000, ten times the 100 coins, and the sender's score
        // stands at 100.
        assertEquals(1000, server.wallet().diamonds(friend.uid));
        assertEquals(100, me.score);

        result[0] = null;
        presenter.sendGift(friend.uid, 1, cake);
        waitFor("the refusal", () -> result[0] != null);
        assertEquals("余额不足，请先充值", result[0]);
        // The refused send leaves the receiver's diamonds at 1000.
        assertEquals(1000, server.wallet().diamonds(friend.uid));
    }
}
