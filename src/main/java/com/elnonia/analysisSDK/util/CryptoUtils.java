/*
 * Formats floats and AES-encrypts text for the SDK. encrypt derives its key from
 * ApiHeaders.getCode: it takes the MD5 hex of that value, keeps the middle 16 characters as a
 * 128-bit AES key, and uses the same fixed IV as ApiHeaders.decryptAes, so text it produces can be
 * read back there with that derived key. The ciphertext is returned as Base64 text. getMd5Value
 * repeats the helper found in ApiHeaders.
 */
package com.elnonia.analysisSDK.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @brief 加解密封装类
 */
public final class CryptoUtils {
    /*
     * Formats a number with the given DecimalFormat pattern,
     * falling back to String.valueOf on an invalid pattern
     */
    public static String formatFloat(float value, String formatPattern) {
        // formatFloat(3.14159f, "0.00") gives "3.14"; a malformed pattern makes the constructor
        // throw and triggers the fallback.
        try {
            DecimalFormat df = new DecimalFormat(formatPattern);
            return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(value);
    }


    /**
     * 加密
     *
     * @param content 需要加密的内容
     * @return Base64 encoded cipher text
     */
    public static String encrypt(String content) {
        String key = ApiHeaders.getCode();
        String md5Key = getMd5Value(key);
        // A successful MD5 hex is 32 characters, so substring(8, 24) keeps characters 8 to 23,
        // sixteen bytes for AES-128. If the digest failed and returned "", this step is skipped
        // and SecretKeySpec rejects the empty key with an exception none of the catches below
        // handle.
        if (md5Key.length() >= 16) {
            md5Key = md5Key.substring(8, 24);
            md5Key = md5Key.toLowerCase();
        }


        // When a caught exception occurs this array stays empty, and the method returns the Base64
        // form of zero bytes instead of throwing.
        byte[] encryptDatas = new byte[0];
        try {
            IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(md5Key.getBytes("utf-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
            encryptDatas = cipher.doFinal(content.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline; the DEFAULT decode
        // in decryptAes accepts this.
        String encryptedData = Base64.encodeToString(encryptDatas, Base64.DEFAULT);
        return encryptedData;
    }


    /**
     * 根据输入的字符串通过MD5算法返回加密字符串
     *
     */
    private static String getMd5Value(String sSecret) {
        // Returns 32 lowercase hex digits, two per byte and zero-padded, or "" if MD5 is
        // unavailable.
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
