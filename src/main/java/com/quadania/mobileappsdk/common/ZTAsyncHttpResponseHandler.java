/*
 * Wraps an asynchronous HTTP callback so that each response first closes any loading indicator,
 * either a progress dialog or a WebView spinner via JavaScript, then routes the body. Successful
 * 200 responses with text are parsed as JSON and handed to the subclass's handleHttpResponse,
 * while failures, empty bodies, bad JSON and other status codes show a long toast instead. The
 * static dialog field is shared by every instance and exposed through getProgressDialog.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZTAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    private Activity mActivity;
    /**
     * Static, so one value serves all instances: the dialog from the most recently built
     * dialog-taking handler, until that handler finishes.
     */
    private static ProgressDialog mDialog = null;
    private ProgressDialog mOwnDialog = null;
    private WebView mWebview= null;


	public ZTAsyncHttpResponseHandler(Activity activity) {
		super();
		mActivity = activity;
	}
    
	public ZTAsyncHttpResponseHandler(Activity activity, ProgressDialog dialog) {
		super();
		mActivity = activity;
		mDialog = dialog;
		mOwnDialog = dialog;
	}

	public ZTAsyncHttpResponseHandler(Activity activity, WebView view) {
		super();
		mActivity = activity;
		mWebview = view;
	}
	public static ProgressDialog getProgressDialog(){
		return ZTAsyncHttpResponseHandler.mDialog;
	}
	
	public abstract void handleHttpResponse(JSONObject response);

	public void onFailure(Throwable error, String content) {
		if (mOwnDialog != null) {
			// Clear the shared reference only if no later handler has replaced it, so another
			// request's dialog stays reachable through getProgressDialog.
			if (mDialog == mOwnDialog) {
				mDialog = null;
			}
			try {
				// Dismissal is skipped once the activity is finishing or the dialog is hidden; any
				// exception from dismiss is printed, not rethrown.
				if ( mActivity != null && !mActivity.isFinishing() && mOwnDialog.isShowing() ) {
					mOwnDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		if (mWebview != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mWebview.loadUrl("javascript:loading('close');");
				}
			});
		}
        super.onFailure(error, content);
		// Shows the server content when it has text; null, empty or the literal string "null" fall
		// back to a fixed message.
		if (content != null && !"null".equals(content) && content.length() > 0) {
			ZTGiantCommonUtils.ZTToast.showLong(mActivity, "" + content);
		} else {
			ZTGiantCommonUtils.ZTToast.showLong(mActivity, "连接异常");
		}
	}

	public void onSuccess(int statusCode, String content) {
		if (mOwnDialog != null) {
			if (mDialog == mOwnDialog) {
				mDialog = null;
			}
			// Unlike onFailure, dismissal here is posted to the UI thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if ( mActivity != null && !mActivity.isFinishing() && mOwnDialog.isShowing() ) {
							mOwnDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		if (mWebview != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mWebview.loadUrl("javascript:loading('close');");
	            }
			});
		}

		ZTGiantCommonUtils.ZTLog.d("onSuccess", "status code:" + statusCode + "\ncontent:" + content);
		// statusCode 标准请求200

		if (statusCode == 200) {
			if (content != null && content.length() >= 0 && !content.equals("")) {
				try {
					handleHttpResponse(new JSONObject(content));
				} catch (JSONException e) {
					e.printStackTrace();
					ZTGiantCommonUtils.ZTToast.showLong(mActivity, "JSON解析错误");
				}
			} else {
				ZTGiantCommonUtils.ZTToast.showLong(mActivity, "response内容为空");
			}
		} else {
			ZTGiantCommonUtils.ZTToast.showLong(mActivity, "服务器错误-code:" + statusCode);
		}
	}
}
