/*
 * Derives a key string once, in the static initializer, from Constants.keySource, and uses it to
 * compress and then encrypt. encryptToHex deflates UTF-8 text, encrypts it with AesUtil under
 * padKey(key) and returns uppercase hex. decryptFromHex reverses the steps: hex to bytes, decrypt,
 * then inflate. Both return "" when the cipher step fails.
 */
package com.lorvatec.monitor.crypto;

import android.text.TextUtils;

import com.lorvatec.monitor.Constants;

import java.io.UnsupportedEncodingException;

/**
 * 获取AES加密的key
 * <p>
 */
public final class KeyCipher {

	public static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

	/**
	 * Public and mutable; both methods read it at call time, so assigning it changes how later
	 * calls encrypt and decrypt.
	 */
	public static String key = "";

	static {

		String tempString = Constants.keySource;
		String in2 = null;
		// The highest index picked is 16, so only a 17-character source is used; null or any other
		// length falls back to DEFAULT_KEY.
		if (tempString != null && tempString.length() == 17) {
			// 取第0、1、7、8、9、10、15、16位字符
			StringBuffer buffer = new StringBuffer();
			buffer.append(tempString.charAt(0)).append(tempString.charAt(1)).append(tempString.charAt(7))
					.append(tempString.charAt(8)).append(tempString.charAt(9)).append(tempString.charAt(10))
					.append(tempString.charAt(15)).append(tempString.charAt(16));
			char[] in1 = buffer.toString().toCharArray();
			// The eight picked characters split into two arrays of four each.
			char[] out1 = new char[in1.length / 2];// 奇偶数
			char[] out2 = new char[in1.length / 2];

			int out1Location = 0;
			int out2Location = 0;
			// For example, picked characters "ABCDEFGH" put "ACEG" in out2 and "BDFH" in out1;
			// reversing out1 gives "HFDB", so key becomes "ACEGHFDB".
			for (int i = 0; i < in1.length; i++) {
				if (i % 2 == 1) {
					out1[out1Location] = in1[i];
					out1Location++;
				} else {
					out2[out2Location] = in1[i];
					out2Location++;
				}
			}
			// 将奇数位字符翻转
			in2 = new String(out1);
			char[] resulet = new char[in2.length()];
			for (int i = 0; i < in2.length(); i++) {
				resulet[in2.length() - i - 1] = in2.charAt(i);
			}
			// 偶数位字符 + 翻转后的奇数位字符
			String resultkey1 = new String(out2) + new String(resulet);
			// The result has 8 characters; padKey later extends it with eight "0"s to reach 16.
			key = resultkey1;
		} else {
			key = DEFAULT_KEY;
		}

	}

	/**
	 * 压缩后AES加密
	 *
	 * @param clearText
	 *            ，待加密的字符串
	 * @return 加密后的字符串的16进制字符串（失败时为空）
	 */
	public static String encryptToHex(String clearText) {
		try {
			byte[] input = clearText.getBytes("utf-8");
			// 压缩
			input = Compressor.deflate(input);

			// 加密
			byte[] result = AesUtil.encrypt(input, AesUtil.padKey(key).getBytes());
			if (result == null) { // 加密失败
				return "";
			}
			// Each byte becomes two characters, so 32 ciphertext bytes give a 64-character string.
			return bytesToHex(result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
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
			sb.append("0123456789ABCDEF".charAt((input[i] >> 4) & 0x0f));
			sb.append("0123456789ABCDEF".charAt(input[i] & 0x0f));
		}

		return sb.toString();
	}

	// 从17位字符串中派生加密key
	private static String deriveKey(String tempString) {
		// 取第0、1、7、8、9、10、15、16位字符
		StringBuffer buffer = new StringBuffer();
		buffer.append(tempString.charAt(0)).append(tempString.charAt(1)).append(tempString.charAt(7))
				.append(tempString.charAt(8)).append(tempString.charAt(9)).append(tempString.charAt(10))
				.append(tempString.charAt(15)).append(tempString.charAt(16));
		char[] in1 = buffer.toString().toCharArray();
		char[] out1 = new char[in1.length / 2];// 奇偶数
		char[] out2 = new char[in1.length / 2];

		int out1Location = 0;
		int out2Location = 0;
		for (int i = 0; i < in1.length; i++) {
			if (i % 2 == 1) {
				out1[out1Location] = in1[i];
				out1Location++;
			} else {
				out2[out2Location] = in1[i];
				out2Location++;
			}
		}
		// 将奇数位字符翻转
		String in2 = new String(out1);
		char[] resulet = new char[in2.length()];
		for (int i = 0; i < in2.length(); i++) {
			resulet[in2.length() - i - 1] = in2.charAt(i);
		}
		// 偶数位字符 + 翻转后的奇数位字符
		String resultkey1 = new String(out2) + new String(resulet);
		return resultkey1;
	}

	/**
	 * AES解密后解压缩
	 *
	 * @param encrypted
	 *            加密后的字符串的16进制字符串
	 * @return 解密后的字符串 (若失败, 为空字符串)
	 */
	private static String decryptFromHex(String encrypted) {
		String clearText = "";
		byte[] input = hexToBytes(encrypted);

		// 解密
		byte[] result = AesUtil.decrypt(input, AesUtil.padKey(key).getBytes());
		if (result == null) { // 解密失败
			return "";
		}

		// 解压缩
		result = Compressor.inflate(result);
		clearText = new String(result);
		return clearText;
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

		// An odd-length string drops its last character; a non-hex pair throws
		// NumberFormatException, which decryptFromHex does not catch.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int index = 2 * i;
			Integer integer = Integer.valueOf(hexString.substring(index, index + 2), 16);
			bytes[i] = integer.byteValue();
		}
		return bytes;
	}

}
