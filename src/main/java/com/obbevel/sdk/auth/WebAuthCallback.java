package com.obbevel.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.obbevel.sdk.modelbase.QiuQiuSDKSendAuth;
import com.obbevel.sdk.util.UrlUtil;

import java.io.Serializable;

/**
 * What the web sign-in needs to finish: the app id, the redirect uri that ends the page flow and
 * the requested scope. A page load of the redirect uri hands its parameters to the auth listener.
 */
public class WebAuthCallback implements Parcelable, Serializable {

	private String packageName;
	private String appId;
	private String redirectUri;
	private String scope;

	public WebAuthCallback(Context context, String appId, String redirectUri, String scope) {
		this.packageName = context.getPackageName();
		this.appId = appId;
		this.redirectUri = redirectUri;
		this.scope = scope;
	}

	public String getAppId() {
		return appId;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getScope() {
		return scope;
	}

	/**
	 * True when url is the redirect uri; its parameters then go to the auth listener.
	 */
	public boolean handleRedirect(String url) {
		if (url == null || redirectUri == null || !url.startsWith(redirectUri)) {
			return false;
		}
		Bundle bundle = UrlUtil.parseUrlParams(url);
		QiuQiuSDKSendAuth.Resp resp = new QiuQiuSDKSendAuth.Resp();
		resp.fromBundle(bundle);
		if (AuthManager.getInstance().getListener() != null) {
			AuthManager.getInstance().getListener().onAuthResult(resp);
		}
		return true;
	}

	protected WebAuthCallback(Parcel in) {
		packageName = in.readString();
		appId = in.readString();
		redirectUri = in.readString();
		scope = in.readString();
	}

	public static final Creator<WebAuthCallback> CREATOR = new Creator<WebAuthCallback>() {
		@Override
		public WebAuthCallback createFromParcel(Parcel in) {
			return new WebAuthCallback(in);
		}

		@Override
		public WebAuthCallback[] newArray(int size) {
			return new WebAuthCallback[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(appId);
		dest.writeString(redirectUri);
		dest.writeString(scope);
	}
}
