/*
 * Builds two users' gift history through two extra device sessions, then opens the rankings
 * screen. It reads the top two places and the line giving my own place on both tabs. Gift 2 costs
 * 100 coins and gift 1 costs 10. So in charm 小刚 receives 100 and 小明 10, while in fortune 小明 spends
 * 100 and 小刚 10.
 */
package com.quadania.bigbang.app.hey.ui.charge.order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.standin.State;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rankings (OrderActivity, as the side menu opens it): charm counts the coins of gifts
 * received, fortune the coins spent, highest first, with my own place below.
 */
public class RankTest extends StandInTest {

    /**
     * Reads the name shown in one ranking place: the place's group view, such as order_group_1,
     * holds a name field.
     */
    private static String text(View page, int group) {
        return ((TextView) page.findViewById(group).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void charmAndFortuneRankBothUsersAfterTwoGifts() throws IOException {
        State.Account me = account(13800000164L, "小明");
        State.Account friend = account(13800000165L, "小刚");
        server.wallet().creditCoins(me.uid, 100);
        server.wallet().creditCoins(friend.uid, 100);
        // Both gifts are sent through separate device sessions, which the try block closes before
        // the app signs in.
        try (Device mine = Device.login(server, me); Device theirs = Device.login(server, friend)) {
            mine.call("gift/user/send/", HttpRoom.ReqHttpSendGift.newBuilder().setToUid(friend.uid)
                    .setGiftId(2).setCount(1).build(), HttpRoom.RetHttpSendGift.parser());
            theirs.call("gift/user/send/", HttpRoom.ReqHttpSendGift.newBuilder().setToUid(me.uid)
                    .setGiftId(1).setCount(1).build(), HttpRoom.RetHttpSendGift.parser());
        }
        signIn(me);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The weekly list is the one shown first.
        assertEquals("周榜", ((TextView) order.findViewById(R.id.menu_layout_text)).getText().toString());
        // These are the tags FragmentPagerAdapter gives its pages: position 0 is charm, position 1
        // is fortune.
        View charm = order.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        View fortune = order.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1").getView();
        // Both pages must have their first place before any name is read.
        waitFor("the rankings", () -> charm.findViewById(R.id.order_group_1) != null && fortune.findViewById(R.id.order_group_1) != null);
        assertEquals("小刚", text(charm, R.id.order_group_1));
        assertEquals("小明", text(charm, R.id.order_group_2));
        // 小明's charm is 10, the price of the gift 1 received, which places him second behind 小刚's
        // 100.
        assertEquals("我的魅力值为10，目前排名2", ((TextView) charm.findViewById(R.id.my_order)).getText().toString());
        assertEquals("小明", text(fortune, R.id.order_group_1));
        assertEquals("小刚", text(fortune, R.id.order_group_2));
        // 小明 spent 100 and 小刚 spent 10, so 小明 leads fortune.
        assertEquals("我的财富值为100，目前排名1", ((TextView) fortune.findViewById(R.id.my_order)).getText().toString());
    }
}
