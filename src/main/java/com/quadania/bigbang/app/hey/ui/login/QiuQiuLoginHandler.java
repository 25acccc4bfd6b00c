/*
 * QiuQiu sign-in through the QiuQiu OAuth SDK. The SDK opens the game client or its web page; the
 * answer comes back to the registered AuthListener, whose authorisation code goes to the callback
 * as the access token of the openid.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;

import com.obbevel.sdk.QiuQiuSDKAPIFactory;
import com.obbevel.sdk.QiuQiuSDKApi;
import com.obbevel.sdk.auth.AuthListener;
import com.obbevel.sdk.modelbase.QiuQiuSDKBaseResp;
import com.obbevel.sdk.modelbase.QiuQiuSDKSendAuth;

/**
 * 球球登录
 */

public class QiuQiuLoginHandler extends LoginHandler {

    public static final String APP_ID = "YOUR_QIUQIU_APP_ID";

    private QiuQiuSDKApi qiuQiuApi = null;
    private LoginCallback callback = null;

    private final AuthListener listener = new AuthListener() {
        @Override
        public void onAuthResult(QiuQiuSDKBaseResp resp) {
            if (null == callback) {
                return;
            }
            QiuQiuSDKSendAuth.Resp authResp = (QiuQiuSDKSendAuth.Resp) resp;
            if (authResp.errCode == 0) {
                callback.onCredentials(authResp.openId, authResp.code, "", 0, "");
            } else {
                callback.onError(authResp.errStr);
            }
        }
    };

    @Override
    public void login(Activity context, LoginCallback callback, int requestCode) {
        this.callback = callback;
        if (null == qiuQiuApi) {
            qiuQiuApi = QiuQiuSDKAPIFactory.createQiuQiuSDKAPI(context.getApplicationContext());
        }
        qiuQiuApi.registerApp(APP_ID, listener);
        QiuQiuSDKSendAuth.Req req = new QiuQiuSDKSendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        if (!qiuQiuApi.sendAuthReq(req, context)) {
            callback.onError("球球登录失败");
        }
    }

    @Override
    public void release() {
        callback = null;
        if (null != qiuQiuApi) {
            qiuQiuApi.unRegisterApp();
        }
    }
}
