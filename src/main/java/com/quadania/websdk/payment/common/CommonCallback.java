package com.quadania.websdk.payment.common;

public interface CommonCallback {

	int SUCCESS = 10;

	int FAILE = 20;

	int EXCEPTION = 30;

	int EXIT = 50;

	int NETWORK = 40;
	
	int REPLACE_RECHARGE = 70;
	
	int WEIXIN_CALLBACK = 80;
	/**
	 * Gamm支付回调方法
	 * @param state 支付结果code
	 * @param msg 回调信息
	 */
	void callback(int state, PayCallbackInfo msg);
}
