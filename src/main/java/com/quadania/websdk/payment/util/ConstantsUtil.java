/*
 * Holds string constants in nested classes: parameter keys for the shared GammPayFactory map
 * (KEY), the server base address and its app path (URL), and scheme markers and package names for
 * external payment apps (Data). KEY.ORDER3RD is the key used to read the order number back from
 * that map when a payment is abandoned.
 */
package com.quadania.websdk.payment.util;

/**
 * @Title: ConstantsUtil.java
 * @Description: 常量定义
 */
public class ConstantsUtil {

	public static class KEY {
		//商户名称
      public static final String PAYPEOPLE="paypeople";
		
		//编号
		public static final String ORDER3RD = "order3rd";
		//任务名称
		public static final String SUBJECT = "subject";
		//总金额
		public static final String FEE = "fee";
		
		/**
		 * Unlike the other lowercase keys, the value is the camel-case name "mIsHorizontalScreen",
		 * so senders must match that exact spelling.
		 */
		public static final String MISHORIZONTALSCREEN = "mIsHorizontalScreen";
		
		public static final String NOTIFY = "notify";
		// 用户ID 
		public static final String UID = "uid";
		//商户ID
		public static final String PAYID = "payid";
		//签名
		public static final String SIGN = "sign";
		//appid
		public static final String APPID = "appid";
		//时间戳
		public static final String TIMESTAMP = "timestamp";
		//渠道ID
		public static final String PID = "pid";
	}
	
	public static class URL {
		public static final String BASIC_URL = "http://sdk.pay.example:8000";
		/**
		 * Concatenated at compile time, so it is the base address followed by "/app".
		 */
		public static final String APP_SHIP_URL = BASIC_URL + "/app";
	}
	
	/**
	 * 保存数据
	 */
	public static class Data {
		// 邮乐标示
		public static final String SCHAMENAME = "schemename";
		// 邮乐支付
		public static final String UMPAY_PACKAGE = "com.umspay.nocard.websdk";
		// 邮乐订单号
		public static final String SCHAME_UMPAY_ORDER = "umpaystr";
		// 邮乐支付
		public static final String SCHAME_UMPAY = "umpay";
		// 支付宝标示
		public static final String SCHAME_ALIPAY_DUT = "alipay.dut";
		// 微信标示
		public static final String SCHAME_WEIXINHTMLPAY = "wxh5";
		// 微信支付
		public static final String WEIXIN_PACKAGE = "com.tencent.mm";
		
	}
}
