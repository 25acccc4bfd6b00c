/*
 * Single shared holder for the payment session: a string parameter map, a type code, display and
 * logging flags, and the activities opened for the session. Activities register with addActivity.
 * exit finishes each registered activity, clears the list and the map, resets type to 0 and drops
 * the platform's common callback, which ends the session.
 */
package com.quadania.websdk.payment.util;

import android.app.Activity;

import com.quadania.websdk.payment.common.SDKLibPlatform;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 负责接收平台调用参数，初始化支付参数
 * @Title: GammPayFactory.java
 */
public class GammPayFactory {

	// 调试日志TAG
	private final static String TAG = "FactoryUtil";

	/**
	 * Created eagerly when the class loads; no method is synchronized.
	 */
	private static GammPayFactory instance = new GammPayFactory(); // 单例

	// 类型：0未初始化
	private int type;
	private boolean isLog;
	/**
	 * Boxed Boolean that stays null until setmIsHorizontalScreen is called; callers that unbox it
	 * then throw.
	 */
	private Boolean mIsHorizontalScreen;
	private boolean isDebug;
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * A HashMap: getMap exposes this live map, and its iteration order is unspecified.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	private String alipay_install_pay;

	private GammPayFactory() {
	}

	public static GammPayFactory getInstance() {
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	
	/**
	 * Clears only the parameters; registered activities, type and flags are kept.
	 */
	public void clear() {
		map.clear();
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
			
		map.clear();
		this.type = 0;
		// Because the callback is dropped here, callers in this code send their final
		// SDKLibPlatform.callback before calling exit.
		SDKLibPlatform.mCommonCallback = null;
	}

	public String get(String key) {
		return map.get(key);
	}

	public String getAlipay_install_pay() {
		return alipay_install_pay;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public int getType() {
		return type;
	}
	
	public Boolean getmIsHorizontalScreen() {
		return mIsHorizontalScreen;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public boolean isLog() {
		return isLog;
	}
	public void put(String key, String value) {
		map.put(key, value);
	}

	public void setAlipay_install_pay(String alipay_install_pay) {
		this.alipay_install_pay = alipay_install_pay;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}
	
	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setmIsHorizontalScreen(Boolean mIsHorizontalScreen) {
		this.mIsHorizontalScreen = mIsHorizontalScreen;
	}
	
}
