/*
 * Defines the two sides of phone verification: the view takes loading, message, code-sent and
 * success callbacks, and the presenter takes send and verify requests.
 */
package com.quadania.bigbang.app.hey.ui.verify;

import com.quadania.bigbang.app.hey.app.LoadingView;
import com.quadania.bigbang.app.hey.app.Releasable;

public interface PhoneVerifyContract {

	interface PhoneVerifyViewContract extends LoadingView {
		void showError(String errorStr);

		void showToast(String msg);

		void onCodeSent(long to);

		void onVerifySuccess();
	}

	interface PhoneVerifyPresenterContract extends Releasable {
		void verifyCode(long phone, int code);

		void sendCode(long phone);
	}
}
