/*
 * Collects string parameters in insertion order and joins them into a UTF-8 URL-encoded query
 * string, with no leading question mark.
 */
package com.obbevel.sdk.net;

import android.text.TextUtils;

import com.obbevel.sdk.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class UrlParams {
	
	private String 		 baseUrl;
	
	private LinkedHashMap<String, Object> 								params;
	
	public UrlParams(String baseUrl) {
		
		params 			= new LinkedHashMap<String, Object>();
		this.baseUrl	= baseUrl;
	}

	/**
	 * Each key and value is encoded on its own, so "a b" becomes "a+b" and "&" becomes "%26". A
	 * pair whose value is null or empty is left out, and the text built so far is logged after
	 * each key.
	 */
	public String toQueryString() {
		
		final StringBuilder buf = new StringBuilder();
		boolean first 			= true;
		
		for (String key : params.keySet()) {
			if (first) {
				first = false;
			} else {
				buf.append("&");
			}
			
			Object valueObject = params.get(key);
			
			if (valueObject instanceof String) {
				
				String value = (String) valueObject;
	            
	            if (!TextUtils.isEmpty(value)) {
	            	try {
	            		buf.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
	            }
	            
				LogUtil.logInfo("encodeUrl",buf.toString());
				
			}
			
		}
		
		return buf.toString();
	}
	
	/**
	 * A repeated key replaces the earlier value but keeps its first position.
	 */
	public void put(String key, String value) {
		params.put(key, value);
	}

}
