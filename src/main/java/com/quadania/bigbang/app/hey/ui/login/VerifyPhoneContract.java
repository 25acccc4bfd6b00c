/*
 * Contracts for the code screen of VerifyPhoneActivity: the presenter sends a code to a number and
 * checks the code that was typed; the view hears of each outcome and moves on through goNext.
 */
package com.quadania.bigbang.app.hey.ui.login;

import com.quadania.bigbang.app.hey.app.Releasable;
import com.quadania.bigbang.app.hey.model.BaseInfo;

public interface VerifyPhoneContract {

    interface VerifyPhoneView {
        void showLoading();

        /**
         * Ends the loading state.
         */
        void onCancel();

        void onVerifySuccess(long phone, BaseInfo baseInfo);

        /**
         * The code was accepted and the login state stored.
         */
        void goNext();

        void showMessage(String message);

        void showErrorMessage(String errorMessage);

        void openPhoneError();
    }

    interface VerifyPhonePresenter extends Releasable {
        void requestCode(long phone);

        void verifyCode(long phone, String code, boolean bind, boolean useAccountPass);
    }
}
