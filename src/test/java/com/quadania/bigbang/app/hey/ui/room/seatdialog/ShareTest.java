/*
 * Runs the room drawer's invite dialog twice. The WeChat button has to hand a send request to the
 * WeChat SDK, which is seen in Robolectric's captured log. The QQ button has to show the
 * not-installed toast. The dialog is looked up anew for each tap.
 */
package com.quadania.bigbang.app.hey.ui.room.seatdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Sharing a room from the room's drawer: the link goes to the WeChat SDK, and QQ's answer (the QQ
 * stand-in: not installed) is shown.
 */
@Config(qualifiers = "w360dp-h780dp")
public class ShareTest extends StandInTest {

    @Test
    public void sharingTheRoomReachesWeChatAndQq() throws Exception {
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        other.join(other.ownRoom(), "");
        signIn(account(13900000001L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        RoomActivity room = joinFrom(main);
        // Opens the drawer that holds the invite entry.
        tap(room.findViewById(R.id.menu_button));

        tap(room.findViewById(R.id.room_setting_invite));
        // The share buttons are found in the latest dialog's window and not in the activity.
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Old log entries are cleared so only those from this tap are scanned.
        ShadowLog.clear();
        tap(share.findViewById(R.id.share_weixin));
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // the real SDK, with no WeChat installed here, reports the send it was asked for
            sent |= item.tag.startsWith("MicroMsg.SDK") && item.msg.startsWith("sendReq");
        }
        assertTrue("the WeChat SDK's send", sent);

        // The invite dialog is opened and fetched again before the QQ tap.
        tap(room.findViewById(R.id.room_setting_invite));
        share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(share.findViewById(R.id.share_qq));
        // The toast is the only sign checked for the QQ path.
        assertEquals("未安装QQ", lastToast());
    }
}
