package com.quadania.bigbang.app.hey.ui.online;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.OnLineInfo;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.proto.HttpRoom;
import com.quadania.bigbang.standin.State;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The online event 1: its rankings and its gift history count the gifts sent. */
public class OnLineTest extends StandInTest {

    @Test
    public void theRankingsAndTheHistoryCountTwoGifts() throws Exception {
        State.Account star = account(13900000001L, "阿甲");
        State.Account fan = account(13900000002L, "阿乙");
        State.Account bigFan = account(13900000003L, "阿丙");
        // The fan and the big fan spend 10 and 100, so the star's 人气值 is their sum, 110, and the
        // 贡献值 rows rank the big fan first at 100 and the fan second at 10.
        server.wallet().creditCoins(fan.uid, 10);
        server.wallet().creditCoins(bigFan.uid, 100);
        send(Device.login(server, fan), star, 1);
        send(Device.login(server, bigFan), star, 2);
        signIn(star);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis();
        // The screen is opened through its start method from a bare activity with an event info
        // whose id is 1.
        OnLineActivity.start(caller, new OnLineInfo(1, "礼物人气榜", "", "", "", now - 60000, now + 3600000, now, now,
                false, 2f, new ArrayList<>()));
        OnLineActivity screen = next(caller, OnLineActivity.class);
        waitFor("the rankings", () -> shows(screen, "人气值 110") && shows(screen, "贡献值 10"));
        assertEquals("阿甲", rowText(screen, "人气值 110", R.id.name));
        assertEquals("1", rowText(screen, "贡献值 100", R.id.order));
        assertEquals("2", rowText(screen, "贡献值 10", R.id.order));

        // The gift history of the same event must list both gifts; the cake row names 阿丙, who sent
        // gift 2.
        OnLineGiftHistoryActivity.start(screen, 1);
        OnLineGiftHistoryActivity history = next(screen, OnLineGiftHistoryActivity.class);
        waitFor("the gifts", () -> shows(history, "玫瑰") && shows(history, "蛋糕"));
        assertEquals("阿丙", rowText(history, "蛋糕", R.id.name));
    }

    /** One gift's ranking counts that gift alone; an event the server doesn't run is refused. */
    @Test
    public void aGiftsRankingAndAnUnknownEvent() throws Exception {
        State.Account star = account(13900000001L, "阿甲");
        State.Account fan = account(13900000002L, "阿乙");
        server.wallet().creditCoins(fan.uid, 120);
        Device phone = Device.login(server, fan);
        // Two gifts of id 1 and one of id 2 are sent, and the ranking filtered to gift id 1 counts
        // only the first two, so its single entry holds 20 rather than 120.
        send(phone, star, 1);
        send(phone, star, 1);
        send(phone, star, 2);
        HttpActive.RetGetOnLineRank roses = phone.call("active/online/rank/", HttpActive.ReqGetOnLineRank.newBuilder()
                .setActiveId(1).setType(1).setGiftId(1).build(), HttpActive.RetGetOnLineRank.parser());
        assertEquals(1, roses.getListCount());
        assertEquals(20, roses.getList(0).getValue());
        // The ranked user's phone number field carries the uid, as the account helpers set it.
        assertEquals(fan.uid, roses.getList(0).getUser().getPhoneNumber());
        // Event id 9 is refused, read as code 21400 through code instead of call.
        assertEquals(21400, phone.code("active/online/rank/", HttpActive.ReqGetOnLineRank.newBuilder().setActiveId(9).build()));
    }

    private static void send(Device from, State.Account to, int giftId) throws Exception {
        from.call("gift/user/send/", HttpRoom.ReqHttpSendGift.newBuilder().setToUid(to.uid).setGiftId(giftId).setCount(1).build(),
                HttpRoom.RetHttpSendGift.parser());
    }

    /** The text of a view in the row that shows the given text. */
    private static String rowText(Activity screen, String text, int id) {
        View view = viewWithText(screen, text);
        // Climbs from the matched text toward the root until an ancestor contains the wanted id;
        // the first such ancestor is taken as the row.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
