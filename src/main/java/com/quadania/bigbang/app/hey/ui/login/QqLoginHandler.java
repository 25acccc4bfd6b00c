/*
 * QQ sign-in through the QQ open SDK. The SDK's login page answers through onActivityResult; its
 * reply carries the openid, access token and expiry that go to the callback as credentials.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 */

public class QqLoginHandler extends LoginHandler {

    public static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Created on the first login from the application context and reused afterwards.
     */
    private Tencent tencent = null;
    /**
     * Set on each login and cleared by release. Every listener callback checks it first, so
     * answers that arrive after release are dropped.
     */
    private LoginCallback callback = null;

    private final IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (null == callback) {
                return;
            }
            try {
                JSONObject json = (JSONObject) response;
                // openid and access_token are required, so a missing one throws and becomes
                // onError. expires_in is optional, and optInt turns an absent value into 0.
                callback.onCredentials(json.getString("openid"), json.getString("access_token"), "", json.optInt("expires_in"), "");
            } catch (Exception e) {
                callback.onError("QQ登录失败");
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (null != callback) {
                callback.onError(uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (null != callback) {
                callback.onError("已取消QQ登录");
            }
        }
    };

    @Override
    public void login(Activity context, LoginCallback callback, int requestCode) {
        this.callback = callback;
        if (null == tencent) {
            tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        }
        tencent.login(context, "all", listener);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be forwarded from the host activity's onActivityResult, because the SDK delivers
        // its login reply to the listener from here.
        return Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @Override
    public void release() {
        // Only drops the callback; the Tencent instance is kept for the next login.
        callback = null;
    }
}
