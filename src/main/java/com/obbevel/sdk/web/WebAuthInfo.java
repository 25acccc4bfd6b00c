/*
 * Bundles what a web auth page needs (URL, app id, callback, mode, session id and flags) so it can
 * be sent through an Intent as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel is read back by position and not by name.
 */
package com.obbevel.sdk.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbevel.sdk.auth.WebAuthCallback;

import java.io.Serializable;

public class WebAuthInfo implements Parcelable, Serializable{
	private String url;
	private String appId; 
	private WebAuthCallback authInfo;
	private WebMode mode;
	private String sessionId;
	private int flags = 0;
	public String getUrl() {
		return url;
	}

	public WebAuthCallback getAuthInfo() {
		return authInfo;
	}

	public WebMode getMode() {
		return mode;
	}
	
	public WebAuthInfo(WebAuthCallback session, WebMode mode, String appId,int flags, String sessionId,String url) {
		this.appId = appId;
		this.authInfo =session;
		this.mode = mode;
		this.sessionId = sessionId;
		this.url = url;
		this.flags =flags;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeParcelable(authInfo, flags);
		// The enum goes in as its ordinal, with -1 for null; reordering WebMode would change what
		// is read back.
		dest.writeInt(mode == null ? -1 : mode.ordinal());
		dest.writeString(appId);
        dest.writeString(sessionId);
		dest.writeInt(this.flags);
	}

	protected WebAuthInfo(Parcel in) {
		url = in.readString();
		// Reads in the same order writeToParcel wrote. Loading authInfo with WebAuthCallback's
		// class loader lets its class be found when it is rebuilt.
		authInfo = in.readParcelable(WebAuthCallback.class.getClassLoader());
		int tmpMode = in.readInt();
		mode = tmpMode == -1 ? null : WebMode.values()[tmpMode];
		appId = in.readString();
        sessionId = in.readString();
        this.flags =in.readInt();
	}

	public static final Creator<WebAuthInfo> CREATOR = new Creator<WebAuthInfo>() {
		@Override
		public WebAuthInfo createFromParcel(Parcel in) {
			return new WebAuthInfo(in);
		}

		@Override
		public WebAuthInfo[] newArray(int size) {
			return new WebAuthInfo[size];
		}
	};
}
