/*
 * Presenter of the login page. The phone check looks the number up and routes the view to the
 * password screen, the code screen or the unsafe-number screen. Third-party logins go through a
 * ThirdPartyLoginHelper on the same view; the code that WeChat hands back is sent to the server as
 * the credential of a type 3 login.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

import rx.Subscription;

/**
 * 登录页
 */

public class LoginPresenter extends BasePresenter<LoginPageContract.View2> implements LoginPageContract.Presenter {

    /**
     * Request code of the QiuQiu login, handed back to the view through onOtherLogin.
     */
    public static final int REQUEST_QIUQIU = 2;

    private final ThirdPartyLoginHelper thirdPartyLoginHelper;

    public LoginPresenter(LoginPageContract.View2 view) {
        super(view);
        thirdPartyLoginHelper = new ThirdPartyLoginHelper(view);
    }

    @Override
    public void dispose() {
        super.dispose();
        thirdPartyLoginHelper.dispose();
    }

    @Override
    public void checkPhoneNumber(final long phone) {
        view.showLoading();
        Subscription subscribe = api.login(0, phone).subscribe(createCallback(new BaseCallback<HttpLogin.RetGetUserInfoByPhone>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                // 20109 is a number with no account yet: it signs up with a code.
                if (progressListener.getCode() == 20109) {
                    view.onPhoneVerifyRequired(phone);
                } else if (progressListener.getCode() == 20606) {
                    view.onPhoneNumberError();
                } else {
                    view.onLoginError(progressListener.getMessage());
                }
            }

            @Override
            public void onSuccess(HttpLogin.RetGetUserInfoByPhone data) {
                view.hideLoading();
                view.onPasswordCheck(phone, data.getPwdSet() == 1);
            }
        }));
        disposables.add(subscribe);
    }

    @Override
    public void login(int type, Activity context, int requestCode) {
        thirdPartyLoginHelper.login(type, context, requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return thirdPartyLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginWithWechatCode(String code) {
        thirdPartyLoginHelper.loginThirdParty(3, "", code, "", "");
    }

    @Override
    public void autoLoginWechat() {
        // WeChat needs no activity to start its sign-in page.
        thirdPartyLoginHelper.login(3, null, 0);
    }

    @Override
    public void loginQiuqiu() {
        view.onOtherLogin(REQUEST_QIUQIU);
    }
}
