/*
 * Runs the two password requests through the inherited api. Each request is wrapped by
 * createCallback around a BaseCallback, whose onSuccess and onError overrides forward
 * results to the view. Every subscription is added to the inherited disposables so it is tracked
 * together with the presenter's other subscriptions.
 */
package com.quadania.bigbang.app.hey.ui.settings.password;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

public class PasswordPresenter extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {

    public PasswordPresenter(PasswordContract.View2 view) {
        super(view);
    }

    @Override
    public void setPassword(String session, long uid, String password) {
        view.showLoading();
        Subscription s = api.setPassword(session, uid, password)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetSetLoginPwd>() {
                    @Override
                    public void onError(ProgressListener error) {
                        // super runs first so the base callback keeps its own handling before the
                        // message is forwarded to showError.
                        super.onError(error);
                        view.showError(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetSetLoginPwd retSetLoginPwd) {
                        // Status 1 is stored in AppContext before the view is told, so it is
                        // already set when the screen closes.
                        AppContext.getInstance().setStatus(1);
                        view.onSetPasswordSuccess();
                    }
                }));

        disposables.add(s);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        view.showLoading();
        // The uid comes from the current AppContext user rather than from the view, so a logged-in
        // user is required.
        long uid = AppContext.getInstance().getUser().getUid();
        Subscription s = api.changePassword(uid, oldPassword, newPassword)
                .subscribe(createCallback(new BaseCallback<HttpLogin.RetChangeLoginPwd>() {
                    @Override
                    public void onError(ProgressListener error) {
                        super.onError(error);
                        // In the change screen this tag is toasted and the screen closes.
                        view.onChangePasswordFailed(error.getMessage());
                    }

                    @Override
                    public void onSuccess(HttpLogin.RetChangeLoginPwd retChangeLoginPwd) {
                        // A successful change is reported through onChangePasswordSuccess, which both password
                        // screens treat as change success.
                        view.onChangePasswordSuccess();
                    }
                }));

        disposables.add(s);
    }

}
