/*
 * Facade presenter that builds a PhoneLoginPresenter and a VerifyLoginPresenter on the same view
 * and forwards each contract call to the matching one.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.BasePresenter;

/**
 * 登录器
 */

public class LoginPresenter2 extends BasePresenter<LoginPresenterContracts.LoginViewContract> implements LoginPresenterContracts.LoginPresenterContract {

    public LoginPresenter2(LoginPresenterContracts.LoginViewContract view) {
        super(view);
        phoneLoginPresenter = new PhoneLoginPresenter(view);
        verifyLoginPresenter = new VerifyLoginPresenter(view);
    }

    /**
     * Assigned in the constructor. Field initializers run before the constructor body, so these
     * null defaults do not overwrite the delegates.
     */
    private PhoneLoginPresenter phoneLoginPresenter = null;
    private VerifyLoginPresenter verifyLoginPresenter = null;

    /**
     * Also disposes both delegates, because each keeps its requests in its own disposables.
     */
    @Override
    public void dispose() {
        super.dispose();
        phoneLoginPresenter.dispose();
        verifyLoginPresenter.dispose();
    }

    @Override
    public void login(int type, long phone) {
        phoneLoginPresenter.login(type, phone);
    }

    @Override
    public void loginByUserId(long userId) {
        verifyLoginPresenter.loginByUserId(userId);
    }

    @Override
    public void verifyLogin(final long userId, final String password, final boolean bind, final boolean useAccountPass) {
        verifyLoginPresenter.verifyLogin(userId, password, bind, useAccountPass);
    }


}
