/*
 * WeChat's answer to the sign-in request lands here; a granted code goes on to
 * LoginActivity.startWithWechatCode, and the screen closes in every case.
 */
package com.quadania.bigbang.app.hey.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadania.bigbang.app.hey.share.WeixinConfig;
import com.quadania.bigbang.app.hey.ui.login.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is kept in a field so that onNewIntent can reuse it.
        wxApi = WXAPIFactory.createWXAPI(this, WeixinConfig.appId, false);
        // Passes the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the one that has just
        // arrived.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in response carries a code that is used; cancelled, denied or
        // other response types fall through to finish.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginActivity.startWithWechatCode(this, ((SendAuth.Resp) baseResp).code);
        }
        finish();
    }
}
