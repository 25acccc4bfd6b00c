/*
 * Combines the phone-verify and phone-login contracts so that one presenter and one view can serve
 * both flows, as LoginPresenter2 does.
 */
package com.quadania.bigbang.app.hey.ui.login;

/**
 * 组合契约
 */

public interface LoginPresenterContracts {
    interface LoginPresenterContract extends PhoneVerifyContracts.PhoneVerifyPresenterContract, LoginContract2.PhoneLoginPresenterContract {
    }

    interface LoginViewContract extends PhoneVerifyContracts.PhoneVerifyViewContract, LoginContract2.LoginView {
    }
}
