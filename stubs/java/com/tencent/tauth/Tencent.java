package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.bigbang.app.hey.R;

/**
 * Stand-in for the QQ open SDK's Tencent entry point (not served; a sign-in and share service is
 * not rebuilt): QQ is never installed here, so every call answers with that error and nothing is
 * signed in or shared.
 */
public class Tencent {

    /** The error code this stand-in answers with: QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    private UiError notInstalled() {
        return new UiError(ERROR_QQ_NOT_INSTALLED, context.getString(R.string.tauth_qq_not_installed), null);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** QQ sign-in: answered at once with the not-installed error. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
        return ERROR_QQ_NOT_INSTALLED;
    }

    /** No QQ screen is ever started, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
    }
}
