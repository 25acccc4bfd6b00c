/*
 * Contract between the SMS verification screen and its presenter: the presenter sends and checks
 * codes and reports back through these view callbacks, loading state included.
 */
package com.quadania.bigbang.app.hey.ui.settings.phone;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface SettingPhoneContract {
    interface View2 extends LoadingView {
        void onExit();
        void showError(String msg);
        void onCodeSent(long id);
        void showMessage(String msg);
    }

    interface Presenter extends Releasable {
        void sendCode(long phoneNumber);
        void verifyCode(long phoneNumber, int code);
    }
}
