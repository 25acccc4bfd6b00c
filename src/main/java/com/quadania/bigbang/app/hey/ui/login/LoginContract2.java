/*
 * Contracts for looking up an account by phone: the presenter's login reports through
 * onLoginSuccess, onLoginError or onAccountNotFound.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

/**
 * 登录接口
 */

public interface LoginContract2 {

    interface LoginView extends LoadingView {
        /**
         * user can be null, so implementations must handle a missing user.
         */
        void onLoginSuccess(long userId, BaseInfo user);

        void onLoginError(String error);

        void onAccountNotFound();
    }


    interface PhoneLoginPresenterContract extends Releasable {
        void login(int type, long phone);
    }

}
