/*
 * Contracts for the naming step of registration: the presenter registers the account and the view
 * hears back through onLoginSuccess or showError.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

/**
 * 注册契约
 */

public interface LoginContract {

    interface View2 extends LoadingView {
        void onLoginSuccess();

        void showError(String error);
    }

    interface Presenter extends Releasable {
        void register(long userId, String password, String name);
    }
}
