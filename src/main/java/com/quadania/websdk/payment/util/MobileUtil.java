/*
 * Returns the device's Android release string and numeric SDK level directly from Build.VERSION.
 */
package com.quadania.websdk.payment.util;

import android.os.Build;

/**
 * 
 * @Title: MobileUtil.java
 * @Description: 获取移动设备相关信息
 *
 */
public class MobileUtil {

	/**
	 * 获取手机系统版本
	 */
	public static String getMobileAndroidVersion(){
		String androidVersion = Build.VERSION.RELEASE;
		return androidVersion;
	}
	
	/**
	 * 获取手机SDK版本
	 */
	public static int getMobileVersion(){
		int sdkVersion = Build.VERSION.SDK_INT;
		return sdkVersion;
	}
}
