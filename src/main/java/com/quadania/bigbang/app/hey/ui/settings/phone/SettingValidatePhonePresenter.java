/*
 * Runs the two network steps of a phone change: sendCode asks the API to send an SMS code to the
 * new number, and verifyCode submits that code. Each call shows loading, subscribes through
 * createCallback, and adds the subscription to disposables held by the base presenter. Send
 * failures reach the view through showMessage and verify failures through showError. On verify
 * success the number, as a decimal string, becomes the AppContext token and the view exits.
 */
package com.quadania.bigbang.app.hey.ui.settings.phone;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.service.AppContext;

import rx.Subscription;

public class SettingValidatePhonePresenter extends BasePresenter<SettingPhoneContract.View2> implements SettingPhoneContract.Presenter {
    public SettingValidatePhonePresenter(SettingPhoneContract.View2 view) {
        super(view);
    }


    @Override
    public void sendCode(@SuppressWarnings("hiding") long phoneNumber) {
        view.showLoading();
        Subscription subscription = api.exchangePhone(phoneNumber).subscribe(createCallback(new BaseCallback<HttpLogin.RetExchangePhone>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showMessage(listener.getMessage());
            }

            @Override
            public void onSuccess(final HttpLogin.RetExchangePhone retExchangePhone) {
                // Passes the number the code was sent to, not a value from the response.
                view.onCodeSent(phoneNumber);
            }
        }));
        disposables.add(subscription);
    }

    @Override
    public void verifyCode(@SuppressWarnings("hiding") long phoneNumber, int code) {
        view.showLoading();
        Subscription subscription = api.exchangePhoneVerify(phoneNumber, code).subscribe(createCallback(new BaseCallback<HttpLogin.RetExchangePhoneVerify>() {
            @Override
            public void onError(ProgressListener listener) {
                super.onError(listener);
                view.showError(listener.getMessage());
            }

            @Override
            public void onSuccess(final HttpLogin.RetExchangePhoneVerify retExchangePhone) {
                retExchangePhone.getUser();
                // The change screen later shows this token as the old number, so the new number
                // appears there next time.
                AppContext.getInstance().setToken("" + phoneNumber);
                view.onExit();
            }
        }));
        disposables.add(subscription);
    }
}
