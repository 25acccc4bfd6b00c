/*
 * Contracts for third-party login. The presenter starts a login of a given type from an activity
 * and receives that activity's results through onActivityResult. The view hears back through
 * onLoginResult with a new-user flag, or through onLoginError.
 */
package com.quadania.bigbang.app.hey.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface ThirdPartyContracts {


    interface ThirdPartyViewContract extends LoadingView {
        void onLoginResult(int type, boolean isNewUser);

        void onLoginError(String error);
    }


    interface ThirdPartyPresenterContract extends Releasable {
        void login(int type, Activity context, int mRequestCode);

        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

}
