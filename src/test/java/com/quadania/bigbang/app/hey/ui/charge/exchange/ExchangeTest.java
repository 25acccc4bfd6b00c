package com.quadania.bigbang.app.hey.ui.charge.exchange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.api.HeyApiClient;
import com.quadania.bigbang.app.hey.model.BankInfo;
import com.quadania.bigbang.app.hey.proto.HttpUser;
import com.quadania.bigbang.app.hey.ui.verify.PhoneVerifyActivity;
import com.quadania.bigbang.standin.State;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Diamonds (黑钻) from the exchange screen: turned into coins, or withdrawn to a bank card bound
 * with the holder's real name.
 */
public class ExchangeTest extends StandInTest {
    /**
     * The signed-in account. signInWithDiamonds sets it, and every later wallet assertion reads
     * its uid.
     */
    private State.Account me;

    /** Signs in an account that holds the given tenths of diamonds. */
    private void signInWithDiamonds(long tenths) {
        me = account(13800000002L, "小红");
        // The diamonds are credited before sign-in, so the balance is already there when a screen
        // first loads it. The value is in tenths, so 1500 is 150.0 diamonds.
        server.wallet().creditDiamonds(me.uid, tenths);
        signIn(me);
    }

    /**
     * Only sets the text of a field on a screen that is already set up; no typing, focus change or
     * click is simulated.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Opens the withdraw screen directly with a bound card in its "extra" extra, which skips the
     * real-name and card steps. The card ends in 5678 and its holder is 张三.
     */
    private static ActivityController<ExchangeActivity> withdrawScreen() {
        Intent intent = new Intent().putExtra("extra", new BankInfo("6225880112345678", "张三", 11));
        return Robolectric.buildActivity(ExchangeActivity.class, intent).setup();
    }

    /**
     * 125 tenths show as 12.5. The 10 goods cost 100 tenths and give 100 coins, which leaves 25
     * tenths, shown as 2.5.
     */
    @Test
    public void exchangeMovesBothBalances() {
        signInWithDiamonds(125);
        ExchangePreActivity pre = Robolectric.buildActivity(ExchangePreActivity.class).setup().get();
        waitFor("balance and goods", () -> shows(pre, "12.5") && shows(pre, "10"));
        ((View) viewWithText(pre, "10").getParent()).performClick();
        dialogView("确定").performClick();
        waitFor("exchange", () -> shows(pre, "2.5"));
        assertEquals(25, server.wallet().diamonds(me.uid));
        assertEquals(100, server.wallet().coins(me.uid));

        // too few diamonds left: refused, nothing moves
        ((View) viewWithText(pre, "10").getParent()).performClick();
        dialogView("确定").performClick();
        // With 25 tenths against a cost of 100, the server refuses and the screen shows the
        // default error text as a toast. Both balances must stay as they were.
        waitFor("refusal", () -> pre.getString(R.string.error_code_default).equals(lastToast()));
        assertEquals(25, server.wallet().diamonds(me.uid));
        assertEquals(100, server.wallet().coins(me.uid));
    }

    @Test
    public void withdrawalWithBoundCardIsKeptAndListed() {
        // 1500 tenths are the 150.0 that the balance wait below looks for.
        signInWithDiamonds(1500);
        ExchangePreActivity pre = Robolectric.buildActivity(ExchangePreActivity.class).setup().get();
        // The test also waits until the withdraw button is enabled, because it is clicked straight
        // after.
        waitFor("balance", () -> shows(pre, "150.0") && pre.findViewById(R.id.withdraw).isEnabled());
        pre.findViewById(R.id.withdraw).performClick();

        // No real name is kept yet, so the withdraw button leads to the real-name screen first.
        UserIdEditActivity id = next(pre, UserIdEditActivity.class);
        type(id, R.id.name, "张三");
        type(id, R.id.id, "11010519491231002X");
        id.findViewById(R.id.next).performClick();
        dialogView("确定").performClick();
        waitFor("real name kept", id::isFinishing);

        UserBankEditActivity bank = next(id, UserBankEditActivity.class);
        bank.findViewById(R.id.bank).performClick();
        // The selector is built from the same intent the bank screen started, so its result can be
        // handed back against that request.
        Intent pick = shadowOf(bank).getNextStartedActivity();
        BankSelectorActivity selector = Robolectric.buildActivity(BankSelectorActivity.class, pick).setup().get();
        waitFor("banks", () -> shows(selector, "中国工商银行"));
        ((View) viewWithText(selector, "中国工商银行").getParent()).performClick();
        // The selector was built apart from the bank screen, so its result code and intent are
        // passed back by hand.
        shadowOf(bank).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        type(bank, R.id.card, "6225880112345678");
        bank.findViewById(R.id.next).performClick();
        waitFor("card kept", bank::isFinishing);

        ExchangeActivity withdraw = next(bank, ExchangeActivity.class);
        waitFor("balance", () -> shows(withdraw, "可提现金额150.00元"));
        // 120 yuan of the 150 available. Afterwards 1500 − 1200 = 300 tenths remain.
        type(withdraw, R.id.money, "120");
        withdraw.findViewById(R.id.exchange).performClick();
        waitFor("withdrawn", withdraw::isFinishing);
        next(withdraw, ExchangeApplicationResultActivity.class);
        assertEquals(300, server.wallet().diamonds(me.uid));

        // A one-slot array, because the anonymous view can only write to an effectively final
        // local.
        List<?>[] listed = {null};
        // The history presenter is driven without its screen. Only onHistoryLoaded records
        // anything; the other callbacks stay empty.
        new ExchangeHistoryPresenter(new ExchangeHistoryContract.View2() {
            @Override
            public void onLoadError(String error) {
            }

            @Override
            public void onHistoryLoaded(List result, boolean load) {
                listed[0] = result;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        }).loadHistory(0, 0);
        waitFor("withdrawals", () -> listed[0] != null);
        // The withdrawal of this test must be listed first, with its amount of 120.
        assertEquals(120f, ((HttpUser.WithDrawInfo) listed[0].get(0)).getMoney(), 0);
    }

    @Test
    public void withdrawalUnder100OrOverBalanceIsRefused() {
        // Both amounts are refused before anything moves: 50 is under the 100 yuan minimum, and
        // 200 is over the 150 held. The 1500 tenths stay untouched.
        signInWithDiamonds(1500);
        ExchangeActivity withdraw = withdrawScreen().get();
        type(withdraw, R.id.money, "50");
        withdraw.findViewById(R.id.exchange).performClick();
        waitFor("minimum", () -> dialogView("提现金额最少100元") != null);
        type(withdraw, R.id.money, "200");
        withdraw.findViewById(R.id.exchange).performClick();
        waitFor("balance", () -> dialogView("黑钻余额不足") != null);
        assertEquals(1500, server.wallet().diamonds(me.uid));
    }

    @Test
    public void theAmountStaysANumberWhenPastedOrTypedOverASelection() {
        signInWithDiamonds(1500);
        EditText money = withdrawScreen().get().findViewById(R.id.money);
        money.setText("12.5");
        // Appending 1.2 to 12.5 would give 12.51.2, which is not a number, so the field keeps
        // 12.5. Replacing the 2 of 123 with 5 gives 153, which is kept.
        money.getText().append("1.2");
        assertEquals("12.5", money.getText().toString());
        money.setText("123");
        money.getText().replace(1, 2, "5");
        assertEquals("153", money.getText().toString());
    }

    @Test
    public void wrongIdNumberIsRefused() {
        // The real-name screen is opened directly, so no diamonds are needed.
        signInWithDiamonds(0);
        UserIdEditActivity id = Robolectric.buildActivity(UserIdEditActivity.class).setup().get();
        type(id, R.id.name, "张三");
        // A five-digit ID number. After the confirm dialog, the screen refuses it with the check
        // message.
        type(id, R.id.id, "12345");
        id.findViewById(R.id.next).performClick();
        dialogView("确定").performClick();
        waitFor("refusal", () -> dialogView("姓名或身份证号填写不正确，请核对后重新填写") != null);
    }

    @Test
    public void changingCardNeedsTheCodeSentToThePhoneAndWithdrawsToTheNewCard() {
        signInWithDiamonds(1500);
        boolean[] named = {false};
        // The real name is kept through the API client rather than the screen, so only the change
        // of card is left to drive through screens. The flag array is set when the reply arrives.
        HeyApiClient.getInstance().setUserCardId("张三", "11010519491231002X").subscribe(r -> named[0] = true);
        waitFor("real name kept", () -> named[0]);
        ActivityController<ExchangeActivity> screen = withdrawScreen();
        ExchangeActivity withdraw = screen.get();
        viewWithText(withdraw, withdraw.getString(R.string.change_card)).performClick();
        Intent started = shadowOf(withdraw).getNextStartedActivity();
        // The withdraw screen is paused and stopped, as it would be behind the verify screen, so
        // that restart and resume can bring it back later.
        screen.pause().stop();
        PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, started).setup().get();
        verify.findViewById(R.id.count_down_timer_text_view).performClick();
        waitFor("code sent", () -> server.getState().lastCode(me.phone) != null);

        // A wrong code is refused with the default error toast, and the verify screen must stay
        // open.
        type(verify, R.id.code, "1");
        verify.findViewById(R.id.next).performClick();
        waitFor("wrong code refused", () -> verify.getString(R.string.error_code_default).equals(lastToast()));
        assertEquals(false, verify.isFinishing());

        type(verify, R.id.code, String.valueOf(server.getState().lastCode(me.phone)));
        verify.findViewById(R.id.next).performClick();
        waitFor("code accepted", verify::isFinishing);
        // The verify screen's result goes back to the withdraw screen, which then opens the bank
        // screen.
        shadowOf(withdraw).receiveResult(started, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        UserBankEditActivity bank = next(withdraw, UserBankEditActivity.class);
        bank.findViewById(R.id.bank).performClick();
        // The bank selector is not built here. Its result is faked with 3 in "extra", which the
        // withdraw screen later shows as 中国建设银行.
        shadowOf(bank).receiveResult(shadowOf(bank).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("extra", 3));
        type(bank, R.id.card, "6217000011112222");
        bank.findViewById(R.id.next).performClick();
        waitFor("new card kept", bank::isFinishing);

        // back on the withdraw screen: the new card shows, and the result names it
        screen.restart().resume();
        // The new card shows with the holder's name masked down to its last character, and with
        // the card's last four digits, 2222. No dialog may be left showing.
        waitFor("new card", () -> shows(withdraw, "中国建设银行") && shows(withdraw, "*三|尾号2222"));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        type(withdraw, R.id.money, "120");
        withdraw.findViewById(R.id.exchange).performClick();
        waitFor("withdrawn", withdraw::isFinishing);
        // The result screen names the new card, not the 5678 card the screen was opened with.
        assertEquals(true, shows(next(withdraw, ExchangeApplicationResultActivity.class), "中国建设银行 尾号2222"));
    }
}
