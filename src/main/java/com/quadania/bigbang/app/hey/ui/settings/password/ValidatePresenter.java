/*
 * Sends and checks verification codes through the inherited api. Each callback's outcome goes to
 * the validate screen, and each subscription is tracked in disposables. Unlike PasswordPresenter,
 * these overrides do not call super.onError, and neither method calls showLoading.
 */
package com.quadania.bigbang.app.hey.ui.settings.password;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpLogin;

import rx.Subscription;

public class ValidatePresenter extends BasePresenter<ValidateContract.View2> implements ValidateContract.Presenter {

    public ValidatePresenter(ValidateContract.View2 view) {
        super(view);
    }

    @Override
    public void sendVerifyCode(long uid) {
        Subscription s = api.sendVerifyCode(uid)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetLoginVerify>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // Ignores error and signals onSendCodeFailed, which the validate screen shows as a
                        // failed send.
                        view.onSendCodeFailed();
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetLoginVerify retLoginVerify) {
                        view.onSendCodeSuccess();
                    }
                }));

        disposables.add(s);

    }

    @Override
    public void verifyCode(long uid, int verifyCode) {
        Subscription s = api.verifyCode(uid, verifyCode)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetLoginCheck>() {

                    @Override
                    public void onError(ProgressListener error) {
                        // The listener's message goes to showError, which the validate screen toasts.
                        view.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetLoginCheck retLoginCheck) {
                        // The view uses the session and user id to start the set-password screen;
                        // the token is passed through as well.
                        view.onValidateSuccess(retLoginCheck.getSessionId(), retLoginCheck.getToken(), retLoginCheck.getUserId());
                    }
                }));

        disposables.add(s);
    }
}
