/*
 * Reads telephony and Wi-Fi identifiers from system services. Missing values become empty strings
 * and exceptions become a fixed fallback, so callers always get a non-null string.
 */
package com.quadania.websdk.payment.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 
 * 获取设备的相关信息
 */
public class DeviceInfo {
	
	/**
	 * 获取IMSI
	 * 
	 * @param context
	 */
	public static String getIMSI(Context context) {
		// The result has the form "subscriberId,lineNumber", for example "123," when there is no
		// line number. If reading fails entirely, only the initial "," is returned.
		String deviceid = ",";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String subscriberid = telephonyManager.getSubscriberId();
			String linenumber = telephonyManager.getLine1Number();
			if (TextUtils.isEmpty(subscriberid))
				subscriberid = "";
			if (TextUtils.isEmpty(linenumber))
				linenumber = "";
			deviceid = subscriberid + "," + linenumber;
		} catch (Exception e) {
		}
		return deviceid;
	}

	//获取网卡地址
	public static String getMac(Context context){
		// Empty when the Wi-Fi address is null or empty, or when any exception occurs.
		String macAddress = "";  
		try{
	      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE );  
	      WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
	      macAddress = wifiInfo.getMacAddress();  
	      if(!TextUtils.isEmpty(macAddress )){
	    	  return macAddress;
	      }else
	    	  macAddress = "";
		}catch(Exception e){
			return "";
		}
	      return macAddress;  
	}
	

}
