/*
 * Turns send and verify requests into API calls and routes each result back to the view. Every
 * subscription is added to the inherited disposables collection.
 */
package com.quadania.bigbang.app.hey.ui.verify;

import com.quadania.bigbang.app.hey.api.BaseCallback;
import com.quadania.bigbang.app.hey.app.BasePresenter;
import com.quadania.bigbang.app.hey.errors.ProgressListener;
import com.quadania.bigbang.app.hey.proto.HttpLogin;
import com.quadania.bigbang.app.hey.proto.HttpUser;

import rx.Subscription;

public class PhoneVerifyPresenter extends BasePresenter<PhoneVerifyContract.PhoneVerifyViewContract> implements PhoneVerifyContract
		.PhoneVerifyPresenterContract {

	public PhoneVerifyPresenter(PhoneVerifyContract.PhoneVerifyViewContract view) {
		super(view);
	}

	@Override
	public void sendCode(final long to) {
		view.showLoading();
		final Subscription subscription = api.loginVerify(to)
				.subscribe(createCallback(new BaseCallback<HttpLogin.RetLoginVerify>() {

					@Override
					public void onError(ProgressListener error) {
						// Failures arrive through the error listener. Here the message is shown
						// through showError.
						view.showError(error.getMessage());
					}

					@Override
					public void onSuccess(HttpLogin.RetLoginVerify loginVerify) {
						// The number passed in is echoed back so the view knows which phone the
						// code went to.
						view.onCodeSent(to);
					}
				}));
		disposables.add(subscription);
	}

	@Override
	public void verifyCode(final long to, int code) {
		view.showLoading();
		// Failures here go to showToast rather than showError; in PhoneVerifyActivity both end as
		// the same toast.
		final Subscription subscription = api.checkVerifyCode(to, code)
				.subscribe(createCallback(new BaseCallback<HttpUser.RetCheckVerifyCode>() {
					@Override
					public void onError(ProgressListener error) {
						view.showToast(error.getMessage());
					}

					@Override
					public void onSuccess(HttpUser.RetCheckVerifyCode retCheckVerifyCode) {
						view.onVerifySuccess();
					}
				}));
		disposables.add(subscription);
	}
}
