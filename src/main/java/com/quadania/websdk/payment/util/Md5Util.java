package com.quadania.websdk.payment.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 *          
 */
public class Md5Util {
	/**
	 * 加密算法
	 * @param value     加密数据
	 * @return String   返回字符串
	 */
	public static String encode(String value){
		//加密对象
		MessageDigest digest;
		try {
			//参数        加密方式   (MD5加密)
			digest = MessageDigest.getInstance("MD5");//选择MD5加密算法
			//进行加密
			byte[] result = digest.digest(value.getBytes());
			//得到一个加密后的字符串
			StringBuffer buffer = new StringBuffer();//对加密的字符进行处理
			for (int i = 0; i < result.length; i++) {//遍历
				//将数值转换成字符串
				String str = Integer.toHexString(0xff&result[i]);
				if(str.length()==1){
					//凑够两位
					buffer.append("0"+str);
				}else{
					buffer.append(str);
				}
			}
			//得到加密后的信息
			return buffer.toString();//返回
		} catch (NoSuchAlgorithmException e) {
			//没有加密算法,打印异常
			e.printStackTrace();
			//throw新建一个异常，代表不会发生
			throw new RuntimeException("buhuifasheng");
		}
	}
}
