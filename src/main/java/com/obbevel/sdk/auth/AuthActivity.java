/*
 * Receives an auth result as a URL in the launching intent, turns its query and fragment
 * parameters into a response, optionally toasts its error text, and passes the response to the
 * listener held by AuthManager. The activity closes itself at once: in onStart, after onNewIntent
 * and after any activity result.
 */
package com.obbevel.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbevel.sdk.modelbase.QiuQiuSDKSendAuth;
import com.obbevel.sdk.util.LogUtil;
import com.obbevel.sdk.util.UrlUtil;
import com.obbevel.sdk.widget.CustomToast;

public class AuthActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		LogUtil.logInfoTransition("QIUQIUSDK","AuthActivity", getIntent().getDataString());
		
		// Failures while handling are only logged, and only when debug logging is on.
		try {
			handleIntent(getIntent());
		} catch (Exception e) {
			LogUtil.logErrorTransition("QIUQIUSDK","AuthActivity", getIntent().getDataString());
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		LogUtil.logInfoTransition("QIUQIUSDK","AuthActivity", "onActivityResult---->" + data.getDataString());
		
		finish();
	}
	

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		
		// A new intent reaching a running instance is logged but not handled.
		LogUtil.logInfoTransition("QIUQIUSDK","AuthActivity", "onNewIntent---->" + intent.getDataString());
		
		finish();
	}


	@Override
	protected void onStart() {

		super.onStart();
		
        // onStart follows onCreate, so the activity finishes right after handleIntent has run.
        finish();
	}
	
	public void handleIntent(Intent intent)
    {
		if (intent != null) {
			
			String url = intent.getDataString();
			
			if (!TextUtils.isEmpty(url)) {
				Bundle bundle = UrlUtil.parseUrlParams(url);
				
				if (AuthManager.getInstance().getListener() != null) {
					QiuQiuSDKSendAuth.Resp resp = new QiuQiuSDKSendAuth.Resp();
					
					resp.fromBundle(bundle);
					
					switch (resp.errCode) {
					// Code 0 counts as success and shows no toast; any other code may show errStr
					// if it is non-empty.
					case 0:
						break;
					default:
						if (AuthManager.getInstance().isToastOnError()) {
							
							CustomToast toast = new CustomToast(this);
							
							if (!TextUtils.isEmpty(resp.errStr)) {
								toast.showMessage(resp.errStr);
							}
							
						}
					}
					
					AuthManager.getInstance().getListener().onAuthResult(resp);
					
				}
				
			}
		}
    }

	

}
