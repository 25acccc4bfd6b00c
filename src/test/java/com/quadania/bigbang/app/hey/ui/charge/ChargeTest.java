package com.quadania.bigbang.app.hey.ui.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.StandInTest;
import com.quadania.bigbang.app.hey.ui.charge.bill.BillActivity;
import com.quadania.bigbang.standin.State;
import com.quadania.websdk.payment.ui.WebPayActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Buying coins: the charge screen's goods, an order, the payment page of the billing stand-in,
 * and the result the app shows; the bill lists a paid top-up.
 */
public class ChargeTest extends StandInTest {
    private State.Account me;
    private ChargeAccountActivity charge;
    private WebView web;
    private HttpUrl page;

    /** Signs in and opens the charge screen with its goods. */
    private void openCharge() {
        me = account(13800000001L, "小明");
        signIn(me);
        charge = Robolectric.buildActivity(ChargeAccountActivity.class).setup().get();
        waitFor("goods", () -> shows(charge, "￥6"));
    }

    /** Opens the charge screen, taps the 6 yuan goods and waits for the payment page. */
    private void buy() {
        openCharge();
        ((View) viewWithText(charge, "￥6").getParent()).performClick();
        waitFor("payment page", () -> shadowOf(charge).peekNextStartedActivity() != null);
        WebPayActivity pay = next(charge, WebPayActivity.class);
        web = pay.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(pay.getString(R.string.base_url) + "?"));
        // the stand-in listens on a port of its own in a test
        page = HttpUrl.parse(url).newBuilder().port(server.getHttpPort()).build();
    }

    /** Shows the page as the web view would, and follows its link back to the app. */
    private String followPage() throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            String html = response.body().string();
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
            assertTrue(html, link.find());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
            return html;
        }
    }

    @Test
    public void buyingEndsUnpaid() throws IOException {
        buy();
        assertTrue(followPage().contains("未支付"));
        waitFor("failure shown", () -> dialogView("充值失败") != null);
        assertEquals(0, server.wallet().coins(me.uid));
    }

    @Test
    public void paidOrderCreditsCoinsAndIsBilled() throws IOException {
        buy();
        server.pay().markPaid(page.queryParameter("order3rd"));
        assertTrue(followPage().contains("已支付"));
        waitFor("success shown", () -> dialogView("充值成功") != null);
        assertEquals(60, server.wallet().coins(me.uid));
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        waitFor("bill", () -> shows(bill, "充值6元"));
    }

    /** An order that can't be made, the network being down, ends as a failure too. */
    @Test
    public void anOrderThatCannotBeMadeIsAFailure() {
        openCharge();
        server.stop();
        ((View) viewWithText(charge, "￥6").getParent()).performClick();
        waitFor("failure shown", () -> dialogView("充值失败") != null);
    }

    /** The app believes the server, not the page: an unpaid order stays a failure. */
    @Test
    public void successClaimedByPageIsCheckedWithServer() {
        buy();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "pay://exit.pay-sdk.example/?result=success");
        waitFor("failure shown", () -> dialogView("充值失败") != null);
        assertEquals(0, server.wallet().coins(me.uid));
    }
}
