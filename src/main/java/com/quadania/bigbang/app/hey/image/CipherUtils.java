/*
 * Encrypts and decrypts with DES, using a key built from the bytes of a password string. The
 * byte-array methods throw the checked JCA exceptions. The string wrappers add Base64 without line
 * breaks. encryptString wraps any failure in an IllegalStateException, while decryptString returns
 * an empty string on failure. Cipher.getInstance("DES") takes the provider's default mode and
 * padding, so both sides must use the same password and provider defaults.
 */
package com.quadania.bigbang.app.hey.image;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtils {

	/**
	 * des加密
	 *
	 * @param datasource 需要加密的数据
	 * @param password   密码
	 * @return 加密后数据
	 */
	public static byte[] encrypt(byte[] datasource, String password) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// DESKeySpec takes the first 8 bytes of the password and throws InvalidKeyException if
		// there are fewer, so passwords that share their first 8 bytes give the same key.
		SecureRandom random = new SecureRandom();
		// 创建一个DESKeySpec对象
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// 创建一个密匙工厂
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转换成SecretKey对象
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
		// 正式执行加密操作
		return cipher.doFinal(datasource);
	}

	/**
	 * des加密后base64
	 */
	public static String encryptString(String data, String key) {
		String result = "";
		try {
			// data.getBytes() uses the platform default charset, while decryptString decodes as
			// UTF-8. A round trip matches only where the default is UTF-8, as on Android.
			byte[] byte1 = encrypt(data.getBytes(), key);
			byte[] byte2 = Base64.encode(byte1, Base64.NO_WRAP);
			result = new String(byte2, "utf-8");
		} catch (Throwable e) {
			// Any failure, including a password shorter than 8 bytes, reaches callers as this
			// unchecked exception.
			throw new IllegalStateException("des encrypt failed", e);
		}
		return result;
	}

	/**
	 * des解密
	 *
	 * @param src      数据源
	 * @param password 密码
	 * @return 解密后的数据
	 */
	public static byte[] decrypt(byte[] src, String password) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The password must match the one used to encrypt; a wrong key usually shows up as
		// BadPaddingException from doFinal.
		SecureRandom random = new SecureRandom();
		// 创建一个DESKeySpec对象
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// 创建一个密匙工厂
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// 将DESKeySpec对象转换成SecretKey对象
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		// 真正开始解密操作
		return cipher.doFinal(src);
	}

	/**
	 * base64解码后des解密
	 */
	public static String decryptString(String data, String key) {
		// Stays empty if decoding or decrypting throws, so callers cannot tell a failure from an
		// empty plaintext.
		String result = "";
		try {
			byte[] byte1 = Base64.decode(data.getBytes(), Base64.NO_WRAP);
			byte[] byte2 = decrypt(byte1, key);
			result = new String(byte2, "UTF-8");
		} catch (Exception e) {

		}
		return result;
	}
}
