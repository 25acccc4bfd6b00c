/*
 * Runs a new room owner through the setup guide (name, then channel) and the drawer's topic,
 * password and skin screens. A Device in the room collects 22/130 room-change pushes. The
 * assertions read the push that first carries a skin; skin is the last setting made, so that push
 * must also carry the earlier ones. The owner's own screen must then show the name and topic and
 * the lock icon.
 */
package com.quadania.bigbang.app.hey.ui.room.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.model.UserInfo;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketPush;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.room.RoomActivity;
import com.quadania.bigbang.app.hey.ui.widget.TextCounterEditor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The owner sets the room from its screens (the guide's name and channel, then the drawer's topic,
 * password and skin), and the other member is told each setting.
 */
@Config(qualifiers = "w360dp-h780dp")
public class RoomSettingTest extends StandInTest {

    @Test
    public void theOwnersSettingsReachTheOtherMember() throws Exception {
        UserInfo me = signIn(account(13900000001L, "小明"));
        Device other = Device.login(server, account(13900000002L, "阿宝"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Enters the user's own room, where the setup guide comes up.
        tap(main.findViewById(R.id.toolbar_menu_icon2));
        RoomActivity room = joinFrom(main);
        other.join(me.getRoomId(), "");

        // The guide is a dialog, and its first page is known by the "下一步" button.
        waitFor("the guide", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步"));
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextCounterEditor) guide.findViewById(R.id.edit)).setText("小明的电台");
        tap(viewWithText(guide, "下一步"));
        // Gives the guide 400 ms to move to its channel page.
        pass(400);
        waitFor("the channels", () -> shows(guide, "交友"));
        // The channel picked here is the one asserted as 4 below.
        tap(viewWithText(guide, "交友"));
        tap(viewWithText(guide, "完成"));

        tap(room.findViewById(R.id.menu_button));
        tap(room.findViewById(R.id.room_setting_topic));
        RoomTopicSettingActivity topic = next(room, RoomTopicSettingActivity.class);
        ((TextCounterEditor) topic.findViewById(R.id.edit)).setText("今晚唱歌");
        // Each setting screen saves from its toolbar icon, and returnResult passes its result back
        // to the room screen.
        tap(topic.findViewById(R.id.toolbar_menu_icon));
        returnResult(room, topic);

        tap(room.findViewById(R.id.room_setting_password));
        RoomPasswordSettingActivity password = next(room, RoomPasswordSettingActivity.class);
        ((TextCounterEditor) password.findViewById(R.id.edit)).setText("654321");
        tap(password.findViewById(R.id.toolbar_menu_icon));
        returnResult(room, password);

        tap(room.findViewById(R.id.room_setting_skin));
        RoomSkinSettingActivity skin = next(room, RoomSkinSettingActivity.class);
        ViewGroup skins = skin.findViewById(R.id.recycler_view);
        waitFor("the skins", () -> skins.getChildCount() > 2);
        // The third skin, at child index 2, is the one asserted as background 2.
        tap(skins.getChildAt(2));
        returnResult(room, skin);

        SocketChatBase.RoomInfo seen;
        // Pushes from earlier settings have a background of 0 and are skipped, so the loop stops
        // at the first push that carries the skin.
        do {
            seen = other.await(22, 130, SocketPush.PushRoomChange.parser()).getRoom();
        } while (seen.getBg() == 0);
        assertEquals("小明的电台", seen.getName());
        assertEquals(4, seen.getChannel());
        assertEquals("今晚唱歌", seen.getTopic());
        // Only a flag that a password is set reaches the member, not the password itself.
        assertEquals(1, seen.getPwdSet());
        assertEquals(2, seen.getBg());
        // The lock icon is the owner screen's sign that a password is set.
        waitFor("the owner's screen told", () -> shows(room, "小明的电台") && shows(room, "今晚唱歌")
                && room.findViewById(R.id.room_lock).isShown());
    }
}
