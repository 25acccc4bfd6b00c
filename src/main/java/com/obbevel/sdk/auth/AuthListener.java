/*
 * Callback that receives the auth response once AuthActivity has parsed it.
 */
package com.obbevel.sdk.auth;

import com.obbevel.sdk.modelbase.QiuQiuSDKBaseResp;

public interface AuthListener {

    void onAuthResult(QiuQiuSDKBaseResp resp);
    
}
