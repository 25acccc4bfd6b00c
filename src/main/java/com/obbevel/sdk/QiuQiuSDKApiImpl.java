/*
 * Implements the SDK contract by passing settings and auth flows to the AuthManager singleton, so
 * registration, toast and reset state are shared by every instance. The stored context is used
 * only to look up the client package.
 */
package com.obbevel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.obbevel.sdk.auth.AuthListener;
import com.obbevel.sdk.auth.AuthManager;
import com.obbevel.sdk.util.LogUtil;
import com.obbevel.sdk.modelbase.QiuQiuSDKBaseReq;

public final class QiuQiuSDKApiImpl implements QiuQiuSDKApi {
    
	private Context context = null;
    
    public  QiuQiuSDKApiImpl(Context context) {
    	this.context = context;
    }
    
    @Override
	public void isEnableDebug(boolean isEnable) {
		if (isEnable) {
			LogUtil.enableDebug();
		}else {
			LogUtil.disableDebug();
		}
	}
    
    @Override
	public boolean isQiuQiuAppInstalled(){
    	
    	boolean result = false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that is
			// how false is returned.
			PackageInfo pkg =  context.getPackageManager().getPackageInfo("com.quadania.bob", PackageManager.GET_SIGNATURES);
			if(pkg != null ){
				result = true;
			}
		} catch (NameNotFoundException e) {
			result = false;
		}
		
    	return result;
	}
    
    @Override
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data){
    	// Ignores its arguments and returns true in every case.
    	return true;
	}
    
    @Override
	public void isShowToastView(boolean isShow) {
		AuthManager.getInstance().setToastOnError(isShow);
	}

	@Override
	public boolean registerApp(String signatureInfo, AuthListener listener) {
		// The listener is set before the app id, and the call returns true whatever the arguments
		// are.
		AuthManager.getInstance().setListener(listener);
		AuthManager.getInstance().setAppId(signatureInfo);
		return true;
	}

	@Override
	public boolean sendAuthReq(QiuQiuSDKBaseReq req, Activity activity) {
		boolean result = false;
        // Requests that fail checkArgs return false without reaching AuthManager.
        if (!req.checkArgs()) {
        	LogUtil.logError("QIUQIUSDK", "sendAuthReq checkArgs fail");
            result = false;
        }else {
        	// Client auth is used when the package is installed; otherwise the same request goes
        	// to the web flow.
        	if (isQiuQiuAppInstalled()) {
        		result = AuthManager.getInstance().authByClient(req, activity);
			}else {
				result = AuthManager.getInstance().authByWeb(req, activity);
			}
        	
		}
        
        return result;
	}
	
	@Override
	public boolean sendWebAuthReq(QiuQiuSDKBaseReq req, Activity activity) {
		boolean result = false;
        if (!req.checkArgs()) {
        	LogUtil.logError("QIUQIUSDK", "sendAuthReq checkArgs fail");
            result = false;
        }else {
        	// Unlike sendAuthReq, this skips the install check and sends every valid request to
        	// the web flow.
        	result = AuthManager.getInstance().authByWeb(req, activity);
		}
        
        return result;
	}

	@Override
	public void unRegisterApp() {
		AuthManager.getInstance().reset();
	}
}
