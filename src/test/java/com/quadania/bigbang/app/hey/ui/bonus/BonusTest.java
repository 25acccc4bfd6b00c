/*
 * Runs event 1's bonus features against a StandInServer: naming a gift through
 * GiftNamingSubmitActivity and picking a Hey id through FetchNumberActivity. A second Device shows
 * what other users see. The screens are started from a bare Activity and followed with next.
 * Device's HTTP calls check the server's codes for valid and invalid requests directly. Each test
 * starts from fresh accounts on the server that StandInTest starts.
 */
package com.quadania.bigbang.app.hey.ui.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.quadania.bigbang.app.hey.Device;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.proto.HttpActive;
import com.quadania.bigbang.app.hey.service.AppContext;
import com.quadania.bigbang.app.hey.ui.bonus.giftnaming.GiftNamingSubmitActivity;
import com.quadania.bigbang.app.hey.ui.bonus.giftnaming.GiftNamingSuccessActivity;
import com.quadania.bigbang.app.hey.ui.bonus.number.FetchNumberActivity;
import com.quadania.bigbang.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The bonus events of event 1: naming a gift, and picking a number of the event's pool as one's
 * Hey id.
 */
public class BonusTest extends StandInTest {

    @Test
    public void aGiftIsNamedAndAnEmptyNameRefused() {
        signIn(account(13900000001L, "阿甲"));
        // A bare activity serves as the caller, so the intent that the start method sends can be
        // read back from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GiftNamingSubmitActivity.start(caller, 1, 1);
        GiftNamingSubmitActivity form = next(caller, GiftNamingSubmitActivity.class);
        waitFor("the form", () -> form.findViewById(R.id.gift_naming_edittext).isShown());

        // With the field empty, submit only shows a toast and the form stays open.
        form.findViewById(R.id.gift_naming_submit_btn).performClick();
        assertEquals("请输入冠名", lastToast());
        ((EditText) form.findViewById(R.id.gift_naming_edittext)).setText("星光");
        form.findViewById(R.id.gift_naming_submit_btn).performClick();
        // A non-empty name opens a confirm dialog; only its button sends the name, and after that
        // the form finishes.
        dialogView("确定").performClick();
        waitFor("the name taken", form::isFinishing);
        GiftNamingSuccessActivity done = next(form, GiftNamingSuccessActivity.class);
        viewWithText(done, "冠名审核中");

        // opened again, the screen goes straight to the name given
        GiftNamingSubmitActivity.start(caller, 1, 1);
        GiftNamingSubmitActivity again = next(caller, GiftNamingSubmitActivity.class);
        waitFor("the name given", again::isFinishing);
        next(again, GiftNamingSuccessActivity.class);
    }

    @Test
    public void aNumberPickedBecomesTheHeyIdAndIsNotOfferedAgain() throws Exception {
        State.Account me = account(13900000001L, "阿甲");
        // The second user logs in before this app signs in, and keeps its own gateway connection.
        Device other = Device.login(server, account(13900000002L, "阿乙"));
        signIn(me);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FetchNumberActivity.start(caller, 1, 1, 0);
        FetchNumberActivity numbers = next(caller, FetchNumberActivity.class);
        waitFor("the numbers", () -> shows(numbers, "8888"));
        tap(viewWithText(numbers, "8888"));
        dialogView("确定").performClick();
        // After a number is taken the app shows a dialog with it; the id is then checked both in
        // the app's user and on the server's account.
        waitFor("the number taken", () -> dialogView("8888") != null);
        assertEquals(8888, AppContext.getInstance().getUser().getHeyId());
        assertEquals(8888, me.heyId);

        // the second user is not offered it, and can't take it
        HttpActive.RetGetNumberList left = other.call("active/number/list/", HttpActive.ReqGetNumberList.newBuilder()
                .setActiveId(1).setIdx(1).build(), HttpActive.RetGetNumberList.parser());
        // Another user's list no longer offers a number that someone has taken.
        assertFalse(left.getNumbersList().contains(8888));
        assertEquals(21402, other.code("active/number/select/", HttpActive.ReqSelectNumber.newBuilder()
                .setNumber(8888).setActiveId(1).setIdx(1).build()));
    }

    /** A name of 1 to 5 characters for a prize of the event, once; one number a user an event. */
    @Test
    public void namesAndNumbersAreTakenOnce() throws Exception {
        Device a = Device.login(server, account(13900000001L, "阿甲"));
        Device b = Device.login(server, account(13900000002L, "阿乙"));
        // Names of 0 and 6 characters get 21401, and top id 9 gets 21403; the same name for top id
        // 2 is accepted.
        assertEquals(21401, a.code("active/setawordname/", name("", 2)));
        assertEquals(21401, a.code("active/setawordname/", name("六个字的名字", 2)));
        assertEquals(21403, a.code("active/setawordname/", name("星光", 9)));
        a.call("active/setawordname/", name("星光", 2), HttpActive.RetSetAwordName.parser());
        // Once top 2 is named, another user's name for it gets 21402, and getaword still gives
        // that user an empty name.
        assertEquals(21402, b.code("active/setawordname/", name("月光", 2)));
        assertEquals("", b.call("active/getaword/", HttpActive.ReqGetAword.newBuilder().setTopId(2).build(),
                HttpActive.RetGetAword.parser()).getName());

        a.call("active/number/select/", HttpActive.ReqSelectNumber.newBuilder().setNumber(6666).setActiveId(1).setIdx(1).build(),
                HttpActive.RetSelectNumber.parser());
        // After picking 6666, the same user's list call gets 21404; the other user's list call for
        // index 7 gets 21403.
        assertEquals(21404, a.code("active/number/list/", HttpActive.ReqGetNumberList.newBuilder().setActiveId(1).setIdx(1).build()));
        assertEquals(21403, b.code("active/number/list/", HttpActive.ReqGetNumberList.newBuilder().setActiveId(1).setIdx(7).build()));
    }

    private static HttpActive.ReqSetAwordName name(String name, long topId) {
        return HttpActive.ReqSetAwordName.newBuilder().setName(name).setActiveId(1).setTopId(topId).build();
    }
}
