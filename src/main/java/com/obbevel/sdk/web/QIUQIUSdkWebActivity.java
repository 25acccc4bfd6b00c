package com.obbevel.sdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbevel.sdk.auth.WebAuthCallback;
import com.obbevel.sdk.web.request.WebRequest;

/**
 * Shows the web sign-in page of a WebRequest; when the page redirects to the auth callback's
 * redirect uri, its parameters go to the auth listener and the screen closes.
 */
public class QIUQIUSdkWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		WebRequest request = WebRequest.fromBundle(extras);
		final WebAuthInfo info = request.getAuthInfo();
		if (info == null) {
			finish();
			return;
		}
		setTitle(request.getTitle());
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebAuthCallback callback = info.getAuthInfo();
				if (info.getMode() == WebMode.AUTH && callback != null && callback.handleRedirect(url)) {
					finish();
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(info.getUrl());
	}
}
