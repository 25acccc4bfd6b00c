/*
 * Base of the SDK request models: fromBundle and toBundle move the transaction and open id under
 * the keys "transaction" and "openid", and subclasses supply the argument check and the type.
 */
package com.obbevel.sdk.modelbase;

import android.os.Bundle;

public abstract class QiuQiuSDKBaseReq {

	public String transaction;
	public String openId;

	public QiuQiuSDKBaseReq() {}

	public void fromBundle(Bundle paramBundle) {
		this.transaction = paramBundle.getString("transaction");
		this.openId = paramBundle.getString("openid");
	}

	public void toBundle(Bundle paramBundle) {
		paramBundle.putString("transaction", transaction);
		paramBundle.putString("openid", openId);
	}

	abstract public boolean checkArgs();
	/**
	 * @hide
	 */
	abstract public int getType();
}
