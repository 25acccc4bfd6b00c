/*
 * Splits a string of key="value" items joined by & into a map, cutting each item's closing quote
 * and splitting it at the =" marker.
 */
package com.quadania.websdk.payment.util;

import java.util.HashMap;
import java.util.Map;

public class ParseOrderUtils {

	public static Map<String, String> parse(String jsonValue) {
		Logger.getLogger().i(
				"----------ParseOrderUtils-----------> "
						+ jsonValue);
		Map<String, String> paramMap = new HashMap<String, String>();
		if (jsonValue != null) {
			String[] itemArr = jsonValue.split("&");
			if (itemArr != null) {
				for (String item : itemArr) {
					if (item.length() == 0) {
						continue;
					}
					// For the item a="1", cutting the last character gives a="1, which splits into
					// a and 1.
					String[] kv = item.substring(0, item.length() - 1).split(
							"=\"", -1);
					paramMap.put(kv[0], kv[1]);
				}
			}
		}
		return paramMap;
	}
}
