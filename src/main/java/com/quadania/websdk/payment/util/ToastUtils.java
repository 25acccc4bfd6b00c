/*
 * Keeps one shared Toast and one shared ProgressDialog in static fields, so repeated calls reuse
 * them instead of stacking new ones.
 */
package com.quadania.websdk.payment.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	private static Toast mToast;
	
	private static ProgressDialog mProgressDialog;

	private static Context mProgressDialogContext;
	
	public static void showProgressDialog(Context context, String message, String title) {
		// A new dialog is built only when none exists or the caller passes a different context,
		// because a dialog is tied to the context that created it.
		if (mProgressDialog == null || mProgressDialogContext != context) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialogContext = context;
			mProgressDialog.setMessage(message);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	
	public static void cancelProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			// Clearing both fields makes the next show call build a fresh dialog.
			mProgressDialog = null;
			mProgressDialogContext = null;
		}
	}
	
	public static void showTextToast(Context context, String msg) {
		// The toast is created once with the first caller's context. Later calls only replace its
		// text and show it again.
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setText(msg);
		mToast.show();
	}
	
	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}
}
