/*
 * Carries an order number and an exception message to a CommonCallback along with the integer
 * state; both stay null until set.
 */
package com.quadania.websdk.payment.common;

public class PayCallbackInfo {
	private String exceptionMsg;

	private String order3rd;

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public String getOrder3rd() {
		return order3rd;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public void setOrder3rd(String order3rd) {
		this.order3rd = order3rd;
	}
}
