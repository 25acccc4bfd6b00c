package com.obbevel.sdk.util;

import java.security.MessageDigest;

/**
 * Hex MD5 of a byte array, such as an app's signing certificate.
 */
public class Digest {

	public static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
