/*
 * Round-trips the request through a Bundle: writeToBundle stores the auth info as a Parcelable
 * together with the title, and fromBundle reads both back into an instance made by the private
 * constructor.
 */
package com.obbevel.sdk.web.request;

import android.content.Context;
import android.os.Bundle;

import com.obbevel.sdk.auth.WebAuthCallback;
import com.obbevel.sdk.web.WebAuthInfo;
import com.obbevel.sdk.web.WebMode;

/**
 * A page for QIUQIUSdkWebActivity: the auth info with its url, and the title to show; carried in
 * the activity's extras.
 */
public class WebRequest {

	private static final String KEY_AUTH_INFO = "key_auth_info";
	private static final String KEY_TITLE = "key_title";

	private WebAuthInfo authInfo;
	private String title;

	public WebRequest(WebAuthCallback callback, WebMode mode, String sessionId, String title, String url, Context context) {
		// The app id comes from the callback; a null callback gives the auth info a null app id.
		this.authInfo = new WebAuthInfo(callback, mode, callback == null ? null : callback.getAppId(), 0, sessionId, url);
		this.title = title;
	}

	private WebRequest() {
	}

	public WebAuthInfo getAuthInfo() {
		return authInfo;
	}

	public String getTitle() {
		return title;
	}

	public void writeToBundle(Bundle bundle) {
		bundle.putParcelable(KEY_AUTH_INFO, authInfo);
		bundle.putString(KEY_TITLE, title);
	}

	public static WebRequest fromBundle(Bundle bundle) {
		WebRequest request = new WebRequest();
		// The class loader is set before getParcelable so that the WebAuthInfo class can be found
		// when the bundle is unparcelled.
		bundle.setClassLoader(WebAuthInfo.class.getClassLoader());
		request.authInfo = bundle.getParcelable(KEY_AUTH_INFO);
		request.title = bundle.getString(KEY_TITLE);
		return request;
	}
}
