/*
 * Holds one payment order's parameters as strings for SDKLibPlatform.pay. pay copies them into the
 * request map and, when sign is empty, builds an MD5 signature from them. The three full
 * constructors differ only in whether sign and subject are set. paypeople can be set only through
 * its setter, and any field left unset stays null.
 */
package com.quadania.websdk.payment.common;

/**
 * 充值的参数
 */
public class LibPlatform {
	/**
	 * Leaves every field null; callers fill them in with the setters.
	 */
	public LibPlatform() {
	}
	// 开发者帐号
	private String appid;
	// 支付用户
	private String paypeople;
	// 商品Id
	private String pid;
	// 支付时间
	private String timestamp;
	// 支付签名密钥
	private String key;
	// 签名
	private String sign;
	// 通知链接地址
	private String notify;
	// 充值用户的游戏用户Id
	private String uid;
	// 充值额度
	private String fee;
	// 订单编号
	private String order3rd;
	// 控制界面风格，1: 渲染竖屏 2：渲染横屏
	private String viewtype;
	// 版本信息
	private String version;
	// 充值主题
	private String subject;
	/**
	 * Sets no sign, so pay computes one from these fields and appends key at the end of the
	 * signing string.
	 */
	public LibPlatform(String appid, String pid, String timestamp,
			String key, String notify, String uid, String fee, String order3rd,
			String viewtype, String version) {
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
	}
	/**
	 * ZTLibPayWebSdk uses this constructor with a null key and a ready-made sign, so pay forwards
	 * that sign instead of computing one.
	 */
	public LibPlatform(String appid, String pid, String timestamp,
			String key, String notify, String uid, String fee, String order3rd,
			String viewtype, String version, String sign) {
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
		this.sign = sign;
	}
	public LibPlatform(String appid, String pid, String timestamp,
			String key, String notify, String uid, String fee, String order3rd,
			String viewtype, String version, String sign, String subject) {
		this.appid = appid;
		this.pid = pid;
		this.timestamp = timestamp;
		this.notify = notify;
		this.uid = uid;
		this.fee = fee;
		this.order3rd = order3rd;
		this.viewtype = viewtype;
		this.version = version;
		this.key = key;
		this.sign = sign;
		this.subject = subject;
	}
	public String getAppid() {
		return appid;
	}
	public String getFee() {
		return fee;
	}

	public String getKey() {
		return key;
	}

	public String getNotify() {
		return notify;
	}

	public String getOrder3rd() {
		return order3rd;
	}

	public String getPaypeople() {
		return paypeople;
	}

	public String getPid() {
		return pid;
	}

	public String getSign() {
		return sign;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUid() {
		return uid;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * pay maps only "1" and "2" to vertical and horizontal layout; any other value leaves the
	 * orientation unchanged.
	 */
	public String getViewtype() {
		return viewtype;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public void setOrder3rd(String order3rd) {
		this.order3rd = order3rd;
	}

	public void setPaypeople(String paypeople) {
		this.paypeople = paypeople;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}
}
