/*
 * Binds game accounts through the settings screens and checks where the app shows them, on a
 * screen of fixed size set by the Config qualifiers. The first test fills in both bind forms and
 * then opens the profile's game card. The second prepares another user's character, room and seat
 * through a Device client before the signed-in app joins that room and opens the seated user's
 * game page. Both wait on toasts, dialog texts or visibility, since every result comes back
 * asynchronously from the server.
 */
package com.quadania.bigbang.app.hey.ui.settings.gamebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpGame;
import com.quadania.bigbang.app.hey.proto.SocketChatRoom;
import com.quadania.bigbang.app.hey.ui.main.MainActivity;
import com.quadania.bigbang.app.hey.ui.main.account.AccountActivity;
import com.quadania.bigbang.app.hey.ui.settings.SettingActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Game accounts: bound through the settings' game rows, shown on the profile's game card and on
 * the seat dialog's game page.
 */
@Config(qualifiers = "w360dp-h780dp")
public class GameAccountsTest extends StandInTest {

    /** A battle-royale character and a Strike of Kings profile bound, both on the profile's card. */
    @Test
    public void bindTwoGameAccountsAndSeeTheCard() {
        State.Account me = account(13900003333L, "小明");
        signIn(me);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waiting for the unbound label makes sure the bindings have loaded before the row is
        // tapped.
        waitFor("the game accounts", () -> shows(settings.findViewById(R.id.bind_battle_royale), "未绑定"));

        settings.findViewById(R.id.bind_battle_royale).performClick();
        SettingsBindBattleRoyaleActivity battleRoyale = next(settings, SettingsBindBattleRoyaleActivity.class);
        typeIn(battleRoyale, R.id.edit, "跳伞王");
        // The first confirm looks the character up; the button's text turns to the bind label only
        // once it is found.
        battleRoyale.findViewById(R.id.confirm).performClick();
        waitFor("the character found", () -> "绑定".contentEquals(((TextView) battleRoyale.findViewById(R.id.confirm)).getText()));
        // The second tap on the same button binds the character that was found.
        battleRoyale.findViewById(R.id.confirm).performClick();
        waitFor("the character bound", () -> "绑定吃鸡资料成功".equals(lastToast()));

        settings.findViewById(R.id.bind_strike_of_king).performClick();
        SettingsBindStrikeOfKingsActivity kings = next(settings, SettingsBindStrikeOfKingsActivity.class);
        typeIn(kings, R.id.edit_name, "王者小明");
        // Each picker row opens a dialog, and confirming takes whatever choice it shows.
        for (int row : new int[]{R.id.zone, R.id.level, R.id.position}) {
            kings.findViewById(row).performClick();
            waitFor("the choices", () -> dialogView("确定") != null);
            dialogView("确定").performClick();
        }
        kings.findViewById(R.id.confirm).performClick();
        waitFor("the profile bound", () -> "绑定王者资料成功".equals(lastToast()));
        // Back on the settings screen both game rows must now read as bound.
        assertEquals(true, shows(settings.findViewById(R.id.bind_battle_royale), "已绑定")
                && shows(settings.findViewById(R.id.bind_strike_of_king), "已绑定"));

        // the profile, from the side menu's avatar
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.icon_layout).performClick();
        AccountActivity profile = next(main, AccountActivity.class);
        View card = profile.findViewById(R.id.game_detail);
        // The card stays hidden until the profile's game data has loaded.
        waitFor("the game card", () -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        // The card opens a dialog with one tab per game, showing the bound character's name.
        waitFor("the card's tabs", () -> dialogView("王者") != null && dialogView("吃鸡") != null);
        assertNotNull(dialogView("跳伞王"));
    }

    /** A seated user's bound character shows on the game page of the seat dialog. */
    @Test
    public void theSeatDialogShowsTheGameCard() throws Exception {
        Device other = Device.login(server, account(13900004444L, "阿宝"));
        // The other user binds a character directly over HTTP instead of through the screens.
        other.call("game/set/kill/", HttpGame.ReqSetBattleRoyale.newBuilder().setNickName("吃鸡达人")
                .setScores(2600).setFirst(35).setKill(3.2f).build(), HttpGame.RetSetBattleRoyale.parser());
        long roomId = other.ownRoom();
        other.join(roomId, "");
        // Sends request 20/110 for seat position 0 with op 1, after which the user is expected on
        // a seat.
        other.send(20, 110, SocketChatRoom.ReqMPhoneOperate.newBuilder().setMessageId(Device.messageId())
                .setRoomId(roomId).setPostion(0).setOp(1).build());
        signIn(account(13900005555L, "小明"));
        allowRoomPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the room in the list", () -> shows(main, "阿宝的房间"));
        tap(viewWithText(main, "阿宝的房间"));
        ViewGroup seats = joinFrom(main).findViewById(R.id.visitor_list);
        waitFor("the other on a seat", () -> shows(seats, "阿宝"));
        // Taps the status of whichever seat shows the other user.
        for (int i = 0; i < seats.getChildCount(); i++) {
            if (shows(seats.getChildAt(i), "阿宝")) {
                tap(seats.getChildAt(i).findViewById(R.id.seat_status));
            }
        }
        // The seat dialog's game button shows only once that user's data has loaded.
        waitFor("the game button", () -> ShadowDialog.getLatestDialog().findViewById(R.id.game_btn).isShown());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.game_btn));
        waitFor("the game page", () -> dialogView("吃鸡达人") != null);
    }

    /** Focuses a field and types into it. */
    private static void typeIn(android.app.Activity screen, int id, String text) {
        // The same focus-then-type steps as the settings tests, so that focus-dependent code sees
        // the field.
        EditText field = screen.findViewById(id);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }
}
