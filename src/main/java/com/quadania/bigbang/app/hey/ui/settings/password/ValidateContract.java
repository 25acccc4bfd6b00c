/*
 * Declares the code-verification presenter, keyed by a numeric uid, and the view callbacks it
 * reports to. SettingValidatePasswordActivity implements View2 and receives the session that
 * setPassword later needs.
 */
package com.quadania.bigbang.app.hey.ui.settings.password;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface ValidateContract {

    interface Presenter extends Releasable {
        void sendVerifyCode(long uid);

        void verifyCode(long uid, int verifyCode);
    }

    interface View2 extends LoadingView {

        void showError(String message);

        void onValidateSuccess(String session, String token, long uid);

        void onSendCodeSuccess();

        void onSendCodeFailed();
    }

}
