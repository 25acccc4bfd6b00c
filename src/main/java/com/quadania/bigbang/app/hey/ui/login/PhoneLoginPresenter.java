/*
 * Runs the phone lookup request and turns its outcome into LoginView calls. A normal reply gives
 * onLoginSuccess with the converted user, or null when the reply has none. On a failure, the
 * listener's status chooses among success without user data, account not found, and an error
 * carrying the listener's message. The subscription is kept in disposables.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.errors.ProtoConverter;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

import rx.Subscription;

/**
 * 手机登录
 */

public class PhoneLoginPresenter extends BasePresenter<LoginContract2.LoginView> implements LoginContract2.PhoneLoginPresenterContract {


    public PhoneLoginPresenter(LoginContract2.LoginView view) {
        super(view);
    }


    @Override
    public void login(final int type, final long userId) {

        view.showLoading();
        Subscription subscribe = api.login(type, userId).subscribe(createCallback(new BaseCallback<HttpLogin.RetGetUserInfoByPhone>() {
            @Override
            public void onError(ProgressListener progressListener) {
                view.hideLoading();
                // Status 20109 is treated as success with a null user, so onLoginSuccess must
                // accept null.
                if (progressListener.getCode() == 20109) {
                    view.onLoginSuccess(userId, null);
                } else if (progressListener.getCode() == 20606) {
                    view.onAccountNotFound();
                } else {
                    view.onLoginError(progressListener.getMessage());
                }
            }

            @Override
            public void onSuccess(HttpLogin.RetGetUserInfoByPhone data) {
                view.hideLoading();
                view.onLoginSuccess(userId, data.getUser() == null ? null : ProtoConverter.toBaseInfo(data.getUser()));
            }
        }));
        disposables.add(subscribe);
    }

}
