/*
 * Wraps AES with the "AES/ECB/PKCS5Padding" transformation. padKey fits a string key to 16
 * characters. encrypt and decrypt build a SecretKeySpec straight from the raw key bytes and return
 * null when anything in the cipher throws. The private string helpers chain padKey, UTF-8 bytes
 * and Base64 around those calls, and the hex helpers convert between bytes and uppercase hex.
 */
package com.lorvatec.monitor.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述：AES加密解密算法
 * <p>
 */
public final class AesUtil {

	static final String ALGORITHM = "AES";
	static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * 将key截断或以"0"补齐到16位
	 */
	public static String padKey(String keyString) {
		String newKeyString;
		// A null keyString throws NullPointerException here; for example, "abc" becomes "abc"
		// followed by thirteen "0"s, and a 20-character key keeps only its first 16 characters.
		int len = keyString.length();
		if (len > 16) {
			newKeyString = keyString.substring(0, 16);
		} else {
			newKeyString = keyString;
			for (int i = len; i < 16; i++) {
				newKeyString += "0";
			}
		}
		return newKeyString;
	}

	/**
	 * 字符串加密
	 * 
	 * @param value
	 *            待加密的字符串
	 * @param key
	 *            加密秘钥
	 * @return 加密后的Base64字符串
	 */
	private static String encryptString(String value, String key) {
		byte[] encryptedBytes = null;
		try {
			String encryptKey = padKey(key);
			// AES accepts only 16-, 24- or 32-byte keys, so the padded key gives a valid 16-byte
			// key only when every character encodes to one UTF-8 byte; otherwise encrypt returns
			// null.
			encryptedBytes = encrypt(value.getBytes("utf-8"), encryptKey.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Flag 0 is Base64.DEFAULT, which wraps output lines with newlines.
		String encrypteValue = new String(Base64.encode(encryptedBytes, 0));
		return encrypteValue;
	}

	/**
	 * 将字节数组转成Hex编码的字符串.
	 * 
	 * @param input
	 *            待转的字节数组.
	 * @return Hex编码的字符串.
	 */
	private static String bytesToHex(byte[] input) {
		if (input == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer(input.length * 2);

		for (int i = 0; i < input.length; i++) {
			// Shifting right by 4 and masking with 0x0f takes the high nibble without sign
			// extension, so byte -1 (0xFF) gives "FF" and 0x3A gives "3A".
			sb.append("0123456789ABCDEF".charAt((input[i] >> 4) & 0x0f));
			sb.append("0123456789ABCDEF".charAt(input[i] & 0x0f));
		}

		return sb.toString();
	}

	/**
	 * AES加密
	 * 
	 * @param rawKey
	 *            加密key
	 * @param clearContent
	 *            待加密内容字节数组
	 * @return 加密后的字节数组（失败时为null）
	 */
	public static byte[] encrypt(byte[] clearContent, byte[] rawKey) {
		try {
			// 生成的密钥未被使用，实际以rawKey作为密钥
			generateKey(rawKey);
			// The key bytes are used as they are, so their length must be a valid AES key size or
			// init throws and null is returned.
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// PKCS5 padding always adds 1 to 16 bytes, rounding up to a multiple of 16: 5 input
			// bytes give 16 output bytes and 16 give 32.
			byte[] encryptedBytes = cipher.doFinal(clearContent);
			return encryptedBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every exception ends here with null, so callers must check the result before using it.
		return null;
	}

	/**
	 * 字符串解密
	 * 
	 * @param encrypted
	 *            待解密的字符串
	 * @param key
	 *            解密秘钥
	 * @return 解密后的字符串
	 */
	private static String decryptString(String encrypted, String key) {
		String decyptedValue = null;
		byte[] decryptedBytes = null;
		byte[] encryptedBytes = null;

		try {
			encryptedBytes = encrypted.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		// Decodes with flag 0, Base64.DEFAULT, the same flag encryptString uses.
		byte[] decrypteddata = Base64.decode(encryptedBytes, 0);

		try {

			String dcryptKey = padKey(key);
			decryptedBytes = decrypt(decrypteddata, dcryptKey.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// new String without a charset decodes with the platform default charset.
		decyptedValue = new String(decryptedBytes);
		return decyptedValue;
	}

	/**
	 * 将Hex编码的字符串转成字节数组.
	 * 
	 * @param hexString
	 *            待转的Hex字符串.
	 * @return 字节数组.
	 */
	private static byte[] hexToBytes(String hexString) {
		if (TextUtils.isEmpty(hexString)) {
			return null;
		}

		// An odd-length string drops its last character, so "0A1" yields one byte; a non-hex pair
		// throws NumberFormatException.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int index = 2 * i;
			// Parsing in radix 16 gives 0 to 255, and byteValue wraps values above 127, so "FF"
			// becomes -1.
			Integer integer = Integer.valueOf(hexString.substring(index, index + 2), 16);
			bytes[i] = integer.byteValue();
		}
		return bytes;
	}

	/**
	 * 生成128位的密码
	 * 
	 * @param seed
	 *            加密秘钥
	 */
	private static byte[] generateKey(byte[] seed) {
		try {
			// Seeding SHA1PRNG with the given bytes drives KeyGenerator to a 128-bit key; any
			// failure prints the trace and returns null.
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(seed);
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			return skey.getEncoded();
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}



	/**
	 * AES解密
	 * 
	 * @param encrypted
	 *            待解密的字节数组
	 * @param rawKey
	 *            解密key
	 */
	public static byte[] decrypt(byte[] encrypted, byte[] rawKey) {
		try {
			// 生成的密钥未被使用，实际以rawKey作为密钥
			generateKey(rawKey);
			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, ALGORITHM);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			// doFinal throws on input whose length is not a multiple of 16 or whose padding is
			// wrong under this key; both cases end in null.
			byte[] decrypted = cipher.doFinal(encrypted);
			return decrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
