/*
 * Contracts for the login page. They extend the third-party contracts with the phone check, the
 * WeChat code, the automatic WeChat attempt and the QiuQiu login on the presenter, and with the
 * routing callbacks on the view.
 */
package com.quadania.bigbang.app.hey.ui.login;

/**
 * 登录界面契约
 */

public interface LoginPageContract {


    interface View2 extends ThirdPartyContracts.ThirdPartyViewContract {

        void onPhoneVerifyRequired(long userId);

        void onPasswordCheck(long userId, boolean hasPassword);

        void onUserIdReceived(long userId);

        void onOtherLogin(int platform);

        void onPhoneNumberError();

        void showMessage(String msg);
    }


    interface Presenter extends ThirdPartyContracts.ThirdPartyPresenterContract {

        void checkPhoneNumber(long phone);

        void loginWithWechatCode(String code);

        void autoLoginWechat();

        void loginQiuqiu();
    }

}
