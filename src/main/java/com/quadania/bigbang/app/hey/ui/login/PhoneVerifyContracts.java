/*
 * Contracts for verifying a login. loginByUserId and verifyLogin report through onVerifySuccess,
 * onVerifyError, onVerifyFailed or onAccountNotFound. onLoginComplete is the view hook that
 * VerifyLoginPresenter calls after storing the login state.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

public interface PhoneVerifyContracts {
    interface PhoneVerifyViewContract extends LoadingView {
        void onVerifySuccess(long userId, BaseInfo user);

        void onVerifyError(String error);

        void onVerifyFailed(String error);

        void onAccountNotFound();

        void onLoginComplete();
    }


    interface PhoneVerifyPresenterContract extends Releasable {
        void loginByUserId(long userId);

        void verifyLogin(long userId, String password, boolean bind, boolean useAccountPass);
    }
}
