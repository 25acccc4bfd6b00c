/*
 * Pairs the view and presenter interfaces for checking a login: verifyLogin answers on the view
 * with either showError or onLoginVerified.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface LoginCheckContracts {
    interface LoginCheckViewContract extends LoadingView {
        void showError(String message);
        void onLoginVerified();
    }

    interface LoginCheckPresenterContract extends Releasable {
        void verifyLogin(long user, String token);
    }
}
