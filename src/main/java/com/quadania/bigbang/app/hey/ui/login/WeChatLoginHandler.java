/*
 * WeChat sign-in through the WeChat SDK. It sends the authorisation request; WeChat answers in
 * wxapi.WXEntryActivity, which hands the code to LoginActivity.startWithWechatCode. Only a missing
 * WeChat app or a request that can't be sent reaches the callback here.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Context;

import com.quadania.bigbang.app.hey.share.WeixinConfig;
import com.quadania.bigbang.lib.base.app.AppContextHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */

public class WeChatLoginHandler extends LoginHandler {

    private IWXAPI wxApi = null;

    @Override
    public void login(Activity context, LoginCallback callback, int requestCode) {
        if (null == wxApi) {
            // The automatic attempt on the first launch comes without an activity.
            Context appContext = null == context ? AppContextHolder.context : context.getApplicationContext();
            wxApi = WXAPIFactory.createWXAPI(appContext, WeixinConfig.appId, true);
            wxApi.registerApp(WeixinConfig.appId);
        }
        if (!wxApi.isWXAppInstalled()) {
            callback.onError("未安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        if (!wxApi.sendReq(req)) {
            callback.onError("微信登录失败");
        }
    }

    @Override
    public void release() {
        if (null != wxApi) {
            wxApi.detach();
            wxApi = null;
        }
    }
}
