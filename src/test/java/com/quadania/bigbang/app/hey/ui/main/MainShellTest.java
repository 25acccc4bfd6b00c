/*
 * Drives the app's main screen under Robolectric against the test server. Launching goes through
 * SignpostActivity to MainActivity, and from there the tests check tab switches, the side-menu
 * rows and an incoming private message. A second test publishes releases on the server: first an
 * optional update dialog appears, then a later login is refused and leads to ForceUpdateActivity.
 * A third test builds CrashActivity directly with a crash text and checks its dialog. The badge
 * helpers reach into Robolectric's TabHost shadow and read QBadgeView's private count by
 * reflection.
 */
package com.quadania.bigbang.app.hey.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.crash.CrashActivity;
import com.quadania.bigbang.app.hey.proto.SocketChatBase;
import com.quadania.bigbang.app.hey.proto.SocketChatPrivate;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.charge.ChargeAccountActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftActivity;
import com.quadania.bigbang.app.hey.ui.charge.gift.GiftDetailOwnerActivity;
import com.quadania.bigbang.app.hey.ui.charge.order.OrderActivity;
import com.quadania.bigbang.app.hey.ui.main.conversation.ConversationFragment;
import com.quadania.bigbang.app.hey.ui.main.room.RoomFragment;
import com.quadania.bigbang.app.hey.ui.relation.RelationFragment;
import com.quadania.bigbang.app.hey.ui.settings.SettingActivity;
import com.quadania.bigbang.app.hey.ui.signpost.SignpostActivity;
import com.quadania.bigbang.app.hey.ui.update.ForceUpdateActivity;
import com.quadania.bigbang.app.hey.ui.update.UpdateDialog;
import com.quadania.bigbang.standin.State;
import com.quadania.bigbang.standin.Versions;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import q.rorbin.badgeview.QBadgeView;

/**
 * The main shell from the launcher (tabs, side menu), the update check and the crash screen.
 */
public class MainShellTest extends StandInTest {

    /**
     * Starts from SignpostActivity the way the launcher does. pass(1500) runs before next() so
     * that the signpost has already started MainActivity when next() looks for it. The final
     * pass(300) lets the main screen settle before the caller checks it.
     */
    private MainActivity launchMain() {
        SignpostActivity signpost = Robolectric.buildActivity(SignpostActivity.class).setup().get();
        pass(1500);
        MainActivity main = next(signpost, MainActivity.class);
        pass(300);
        return main;
    }

    @Test
    public void tabsSwitchTheSideMenuOpensItsScreensAndAMessageLightsTheBadge() throws Exception {
        signIn(account(13800000021L, "小红"));
        MainActivity main = launchMain();

        // Robolectric's TabHost keeps the indicators out of the TabWidget; a tap on one sets the tab
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        // Indexed by tab number. Each fragment is tagged with its tab's index as a string, so tab
        // 1 is found under the tag "1" and must be a RelationFragment.
        Class<?>[] pages = {RoomFragment.class, RelationFragment.class, ConversationFragment.class};
        // The order 1, 2, 0 selects each of the three tabs once and ends back on tab 0.
        for (int tab : new int[]{1, 2, 0}) {
            tabHost.setCurrentTab(tab);
            pass(100);
            assertEquals(pages[tab], main.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)).getClass());
        }

        main.openDrawer(false);
        // rows[i] must start screens[i]. getNextStartedActivity consumes the intent it returns, so
        // each pass of the loop checks only the start caused by its own click.
        int[] rows = {R.id.charge, R.id.setting, R.id.order, R.id.gift, R.id.level_icon};
        Class<?>[] screens = {ChargeAccountActivity.class, SettingActivity.class, OrderActivity.class,
                GiftDetailOwnerActivity.class, GiftActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(main.findViewById(rows[i]).isShown());
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // a private message from a second user lights the message badge of the conversation tab
        QBadgeView badge = badgeOf(tabHost, "2");
        // The badge count is zero before any message has been sent.
        assertEquals(0, badgeNumber(badge));
        // try-with-resources closes the second device after the wait, even if waitFor fails.
        try (Device other = Device.login(server, account(13800000023L, "小亮"))) {
            // The message gets a fresh id from Device.messageId() and is plain text. It is
            // addressed to the uid that AppContext holds for the signed-in user.
            other.send(2, 21, SocketChatPrivate.ReqChatPrivate.newBuilder().setMessageId(Device.messageId())
                    .setToId(AppContext.getInstance().getUser().getUid()).setMsg(SocketChatBase.TalkMessage.newBuilder()
                            .setType(SocketChatBase.TalkType.TT_Text).setText("在吗")).build());
            // After the message the badge's field reads -1 rather than a count, and the test waits
            // for exactly that value.
            waitFor("the message badge", () -> badgeNumber(badge) == -1);
        }
    }

    /** The badge on a tab's icon (Robolectric keeps the indicator on the tab's spec). */
    private static QBadgeView badgeOf(TabHost tabHost, String tab) {
        // Tab specs are found by tag, the same index string the fragments use, so "2" is the
        // conversation tab.
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(tabHost)).getSpecByTag(tab);
        ViewGroup indicator = (ViewGroup) ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
        // Assumes this structure: the indicator holds a frame at child 0, and the frame holds the
        // badge at child 1. If the indicator layout changes, these casts throw ClassCastException
        // or return the wrong view.
        ViewGroup frame = (ViewGroup) indicator.getChildAt(0);
        return (QBadgeView) frame.getChildAt(1);
    }

    /**
     * Reads QBadgeView's private badgeNumber field. Any reflection failure becomes an
     * AssertionError, so the waitFor lambda can call this without handling checked exceptions.
     */
    private static int badgeNumber(QBadgeView badge) {
        try {
            Field number = QBadgeView.class.getDeclaredField("badgeNumber");
            number.setAccessible(true);
            return number.getInt(badge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneMustBeInstalled() {
        State.Account me = account(13800000022L, "小刚");
        signIn(me);
        // isForce 0 publishes an optional release, which is why the dialog keeps its cancel
        // button.
        server.versions().publish(release("1.14.0", 0));
        launchMain();
        // The latest dialog after launch must be the UpdateDialog, titled with the published
        // version name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("发现新版本:1.14.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(dialog.findViewById(R.id.cancel).isShown());

        // the next login of this version is refused, and the app shows the forced update
        server.versions().publish(release("1.15.0", 1));
        // The login runs after a forced release has been published. The refusal starts
        // SignpostActivity from the application context, and peekNextStartedActivity detects that
        // without consuming the intent.
        logIn(me);
        waitFor("the signpost", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent signpost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The signpost intent must carry 20111 in extra_code. The default of 0 applies when the
        // extra is missing, so a missing extra fails the assertion.
        assertEquals(20111, signpost.getIntExtra("extra_code", 0));
        // Building the signpost with that intent replays its routing, which leads to
        // ForceUpdateActivity.
        SignpostActivity router = Robolectric.buildActivity(SignpostActivity.class, signpost).setup().get();
        pass(1500);
        ForceUpdateActivity force = next(router, ForceUpdateActivity.class);
        // Waits until confirm is shown before reading the title, which names the forced release.
        waitFor("the new version", () -> force.findViewById(R.id.confirm).isShown());
        assertEquals("发现新版本:1.15.0", ((TextView) force.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anUncaughtExceptionIsShownWithItsTrace() {
        // what HeyApplication's handler starts in a debug build
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), CrashActivity.class)
                .putExtra("crash", "java.lang.IllegalStateException: boom");
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        // The crash text becomes the AlertDialog's message unchanged. The dialog must not be
        // cancelable, and the activity must stay open behind it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("java.lang.IllegalStateException: boom", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(activity.isFinishing());
    }

    /**
     * Every release gets the same description. isForce is 1 for a forced release and 0 for an
     * optional one, as the two calls in the update test use it.
     */
    private static Versions.Release release(String name, int isForce) {
        Versions.Release release = new Versions.Release();
        release.verName = name;
        release.isForce = isForce;
        release.verDesc = "新版本";
        return release;
    }
}
