/*
 * Contract for registering an auth listener and app id, sending authorization requests through an
 * installed client app or the web, checking for that app, and clearing the registration.
 */
package com.obbevel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.obbevel.sdk.auth.AuthListener;
import com.obbevel.sdk.modelbase.QiuQiuSDKBaseReq;

public interface  QiuQiuSDKApi {
	
	public void isEnableDebug(boolean isEnable);
	
	public void isShowToastView(boolean isShow);
	
	public boolean registerApp(String signatureInfo, AuthListener listener);
	
	public boolean sendAuthReq(QiuQiuSDKBaseReq req, Activity activity);
	
	public boolean sendWebAuthReq(QiuQiuSDKBaseReq req, Activity activity);
	
	@Deprecated
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data);
	
	
	public boolean isQiuQiuAppInstalled(); //是否已经安装球球

	public void unRegisterApp();
}
