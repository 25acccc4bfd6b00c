/*
 * Opens the page given by the url extra in a web view and puts the title extra on the toolbar.
 * When that title is null or empty, the toolbar follows each title the page reports. Back steps
 * through the page history before leaving the screen, and the web view is destroyed with the
 * activity.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.ui.widget.BToolBar;

/**
 * Shows one web page with a title; an empty title shows the page's own title.
 */
public class WebViewActivity extends BaseActivity<Releasable> {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        final BToolBar toolBar = (BToolBar) findViewById(R.id.toolbar);
        final String title = getIntent().getStringExtra("title");
        // A null title shows as empty text; the captured title still decides below whether page
        // titles replace it.
        toolBar.setTitle(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    toolBar.setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; only at the start of that history does it
        // close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the web view's resources when the screen ends.
            webView.destroy();
        }
        super.onDestroy();
    }
}
