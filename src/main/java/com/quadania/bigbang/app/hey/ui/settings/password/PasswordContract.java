/*
 * Pairs the password presenter, which sets a password with a verified session or changes it from
 * the old one, with the view callbacks it reports to. Both password screens implement View2.
 */
package com.quadania.bigbang.app.hey.ui.settings.password;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface PasswordContract {

    interface Presenter extends Releasable {
        void setPassword(String session, long uid, String password);

        void changePassword(String oldPassword, String newPassword);
    }

    interface View2 extends LoadingView {
        void showError(String message);

        void onChangePasswordFailed(String tag);

        void onSetPasswordSuccess();

        void onChangePasswordSuccess();
    }
}
