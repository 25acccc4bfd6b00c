/*
 * A process-wide singleton that keeps the auth listener, app id and toast setting, and starts
 * authorization through the installed game client by a custom-scheme URI or through the SDK's web
 * activity. Both start methods need a listener first and take a QiuQiuSDKSendAuth.Req.
 * AuthActivity later reads the listener and toast setting from this same instance to deliver the
 * response.
 */
package com.obbevel.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obbevel.sdk.VersionInfo;
import com.obbevel.sdk.modelbase.QiuQiuSDKBaseReq;
import com.obbevel.sdk.modelbase.QiuQiuSDKSendAuth;
import com.obbevel.sdk.net.UrlParams;
import com.obbevel.sdk.util.DisplayUtil;
import com.obbevel.sdk.util.LogUtil;
import com.obbevel.sdk.util.NetworkUtil;
import com.obbevel.sdk.util.UrlUtil;
import com.obbevel.sdk.web.QIUQIUSdkWebActivity;
import com.obbevel.sdk.web.WebMode;
import com.obbevel.sdk.web.request.WebRequest;

public class AuthManager {
	
    private static AuthManager instance = null;
    private AuthListener listener;
    private String appId;
    private boolean toastOnError = false;

    private AuthManager() {
        
    }

    /**
     * Lazily creates the shared instance on first call; after reset, a fresh one with default
     * settings is made.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToastOnError(boolean toastOnError) {
        this.toastOnError = toastOnError;
    }

    public boolean isToastOnError() {
        return toastOnError;
    }

    /**
     * Returns true once an intent has been started, either to the client or through the web
     * fallback. Returns false on any exception in the try, or when the web fallback refuses. A
     * missing listener throws before the try, and so does an authReq that is not a
     * QiuQiuSDKSendAuth.Req.
     */
    public boolean authByClient(QiuQiuSDKBaseReq authReq, Activity activity) {
		
        if (listener == null) {
            throw new RuntimeException("please set auth listener");
        }

        boolean result = false;

        QiuQiuSDKSendAuth.Req req = (QiuQiuSDKSendAuth.Req) authReq;

        try {
            
            UrlParams params = new UrlParams(appId);
            params.put("appid", appId);
            params.put("state", req.state);
           	params.put("openid", authReq.openId);
           	params.put("packagename", activity.getPackageName());
        	
            String uri = "qiuqiudazuozhan://oauth?" + params.toQueryString();

            // hand the request to the installed game client if it can handle it, else fall back to the web flow
            if (UrlUtil.canHandleUri(activity, uri)
                    && VersionInfo.getVersionCode(activity, "com.quadania.bob") >= 700) {

                Intent intent = new Intent();
                // setPackage limits delivery to the client package checked for version 700 or
                // later, even if other apps resolve the scheme.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setPackage("com.quadania.bob");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));

                activity.startActivity(intent);
                
                result = true;

            } else {
                LogUtil.logError("QIUQIUSDK","qiuqiu app client not support");
                result = authByWeb(authReq, activity);
            }
        } catch (Exception e) {
            LogUtil.logError("QIUQIUSDK","startClientAuth intent fail");
            result = false;
        }

        return result;
    }

    public AuthListener getListener() {
        return listener;
    }

    /**
     * Builds the URL first, then checks the network; with no network it shows an alert and returns
     * false without starting anything. Otherwise it packs a WebRequest into the extras of an
     * intent for QIUQIUSdkWebActivity and returns true. The request is in AUTH mode, with a
     * WebAuthCallback built from the same redirect URI and the request scope.
     */
    public boolean authByWeb(QiuQiuSDKBaseReq authReq, Activity context) {
        
    	boolean result = false; 
    	
    	if (listener == null) {
            throw new RuntimeException("please set auth listener");
        }

        QiuQiuSDKSendAuth.Req req = (QiuQiuSDKSendAuth.Req) authReq;
        
        UrlParams params = new UrlParams(appId);
        params.put("client_id", appId);
    	params.put("redirect_uri", "qiuqiusdk://local?method=authorize_code");

    	params.put("state", req.state);
    	params.put("src", "1");
    	
    	params.put("openid", authReq.openId);
    	
    	String uri = "https://api.ball-game.example/authorized?" + params.toQueryString();
        
        if (!NetworkUtil.isNetworkAvailable(context)) {
			
			DisplayUtil.showAlert(context, "Error", "Application requires permission to access the Internet");
			
			return false;
		}
        
        WebAuthCallback callback = new WebAuthCallback(context, appId, "qiuqiusdk://local?method=authorize_code", req.scope);

		WebRequest webRequest = new WebRequest(
				callback,
				WebMode.AUTH,
				null,
				"\u7403\u7403\u767b\u5f55",
				uri,
				context);
		
		Intent intent = new Intent(context, QIUQIUSdkWebActivity.class);
		Bundle bundle = new Bundle();
		webRequest.writeToBundle(bundle);
		intent.putExtras(bundle);
		context.startActivity(intent);
		result = true;
        
        return result;
    }
    
    /**
     * Clears the listener and drops the shared instance, so the next getInstance builds one whose
     * app id is null and whose toast setting is false.
     */
    public void reset() {

    	this.listener = null;
    	instance = null;
    	
    }

}
