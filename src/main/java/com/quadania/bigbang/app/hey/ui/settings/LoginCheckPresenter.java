/*
 * Sends a login verification request for a user id and token and reports the outcome to its view.
 */
package com.quadania.bigbang.app.hey.ui.settings;

import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.errors.ProgressListener;

import rx.Subscription;

class LoginCheckPresenter
    extends BasePresenter<LoginCheckContracts.LoginCheckViewContract>
    implements LoginCheckContracts.LoginCheckPresenterContract {
    public LoginCheckPresenter(LoginCheckContracts.LoginCheckViewContract view) {
        super(view);
    }

    @Override
    public void verifyLogin(long user, String token) {
        // Loading is shown before the request starts, and neither callback below hides it.
        view.showLoading();
        Subscription r = api.verifyLogin(user, token)
            .subscribe(createCallback(new BaseCallback<HttpLogin.RetLoginCheck>() {
            @Override
            public void onError(ProgressListener listener) {
                // The base error handling runs first, then the view gets the failure message.
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(HttpLogin.RetLoginCheck res) {
                // The response body is not read, so any successful reply counts as a verified
                // login.
                view.onLoginVerified();
            }
        }));
        // The subscription is kept in the inherited disposables collection along with any earlier
        // ones.
        disposables.add(r);
    }
}
