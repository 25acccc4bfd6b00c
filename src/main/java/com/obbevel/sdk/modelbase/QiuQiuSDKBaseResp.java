/*
 * Base for responses read back from an Android Bundle: fromBundle fills the error code, error text
 * and openid, while subclasses add their own fields and supply checkArgs and getType.
 */
package com.obbevel.sdk.modelbase;

import android.os.Bundle;

public abstract class QiuQiuSDKBaseResp {
	
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public QiuQiuSDKBaseResp() {}

    public void fromBundle(Bundle paramBundle) {
       
    	try {
    		// The code arrives as text; a missing key gives "-1", and text that does not parse
    		// also ends up as -1.
    		this.errCode= Integer.valueOf( paramBundle.getString("error_code","-1"));
		}catch (Exception e) {
        	this.errCode=-1;
		}
    	this.openId = paramBundle.getString("openid","");
        this.errStr = paramBundle.getString("error_desc","");
       
    }

    public void toBundle(Bundle paramBundle) {
       
    }

    abstract public boolean checkArgs();
    /**
     * @hide
     */
    abstract public int  getType();
}
