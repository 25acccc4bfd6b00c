/*
 * Contracts for the login page. They extend the third-party contracts with user check, code
 * sending, cancel and submit on the presenter, and with user-id, timestamp, countdown and finish
 * callbacks on the view.
 */
package com.quadania.bigbang.app.hey.ui.login;

/**
 * 登录界面契约
 */

public interface LoginPageContract {


    interface View2 extends ThirdPartyContracts.ThirdPartyViewContract {

        void onUserId(long userId);

        void onUserId(long userId, boolean byPassword);

        void showError(String error);

        void onTimeStamp(long countdown);

        void onCountdown(int countdown);

        void onFinish();
    }


    interface Presenter extends ThirdPartyContracts.ThirdPartyPresenterContract {

        void checkUser(long phone);

        void sendCode(String phone);

        void cancel();

        void submit();
    }

}
