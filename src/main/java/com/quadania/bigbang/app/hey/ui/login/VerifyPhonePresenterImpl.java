/*
 * Serves VerifyPhoneActivity with a VerifyLoginPresenter: a code request is a lookup by the
 * number, which sends the code, and a typed code is checked as in the login flow. Each outcome is
 * passed on to the screen's own callbacks.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * 验证码校验
 */

public class VerifyPhonePresenterImpl implements VerifyPhoneContract.VerifyPhonePresenter {

    private final VerifyLoginPresenter verifyLoginPresenter;

    public VerifyPhonePresenterImpl(final VerifyPhoneContract.VerifyPhoneView view) {
        verifyLoginPresenter = new VerifyLoginPresenter(new PhoneVerifyContracts.PhoneVerifyViewContract() {
            @Override
            public void onVerifySuccess(long userId, BaseInfo user) {
                view.onCancel();
                view.onVerifySuccess(userId, user);
            }

            @Override
            public void onVerifyError(String error) {
                view.onCancel();
                view.showErrorMessage(error);
            }

            @Override
            public void onVerifyFailed(String error) {
                view.onCancel();
                view.showMessage(error);
            }

            @Override
            public void onAccountNotFound() {
                view.onCancel();
                view.openPhoneError();
            }

            @Override
            public void onLoginComplete() {
                view.onCancel();
                view.goNext();
            }

            @Override
            public void showLoading() {
                view.showLoading();
            }

            @Override
            public void hideLoading() {
                view.onCancel();
            }
        });
    }

    @Override
    public void requestCode(long phone) {
        verifyLoginPresenter.loginByUserId(phone);
    }

    @Override
    public void verifyCode(long phone, String code, boolean bind, boolean useAccountPass) {
        verifyLoginPresenter.verifyLogin(phone, code, bind, useAccountPass);
    }

    @Override
    public void dispose() {
        verifyLoginPresenter.dispose();
    }
}
