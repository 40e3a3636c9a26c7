/*
 * Builds the HTTP request headers the SDK sends: device and app descriptors, two timestamps, an
 * HMAC-SHA256 signature over method, path, timestamp and a content digest, and a separate MD5 log
 * signature over package name, configured app secret and timestamp. Device ID, OS version, model
 * and screen size are read once and cached in static fields, with the string "null" marking a
 * field not yet filled. Values come from DeviceInfo2 and from the ElnoniaAnalytics context and
 * config, so these must be available before buildHeaders runs. The class also exposes AES/CBC
 * decryption and a lazily set key.
 */
package com.elnonia.analysisSDK.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.elnonia.analysisSDK.ElnoniaAnalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @brief 请求头封装
 */
public final class ApiHeaders {


    private static String sdkTag = "null";

    /**
     * "null" is the not-yet-read marker; a value that resolves to "" is still cached, because ""
     * differs from "null".
     */
    private static String  osVersion         = "null";
    private static String  terminalModel     = "null";
    private static String  deviceId          = "null";
    /**
     * Stays null until the first buildHeaders call, then holds {width, height}.
     */
    private static int[] resolution;


    /**
     * Stays empty until getKey fills it; a value assigned here from outside wins over the default.
     */
    public static String key = "";

    /**
     * Decodes the embedded Base64 text on each call; the result is sent as the Ca-Key header and
     * seeds the AES key in CryptoUtils.encrypt.
     */
    public static String getCode() {
        byte[] decode = Base64.decode("MjgwNzMyNjM5MTczNjQxMDAwNzY1Mjk0OTQzMjE1NTM=".getBytes(), Base64.DEFAULT);
        return new String(decode);
    }

    /**
     * Returns null instead of a partial map if anything throws, including a null path or a missing
     * config. Content-Type is added only when path does not start with "https", so a relative path
     * gets it and a full https URL does not. Method is copied verbatim into the signed string.
     */
    public static Map<String, String> buildHeaders(String path, String content, String Method) {
        try {
            Map<String, String> headers = new HashMap<String, String>();

            if (!path.startsWith("https")) {
                headers.put("Content-Type", "application/json");
            }

            // Looked up once per process; later calls reuse the cached value.
            if ("null".equals(deviceId)) {
                deviceId = DeviceInfo2.getDeviceId(ElnoniaAnalytics.getContext());
            }
            headers.put("X-ITOUCHTV-DEVICE-ID", "IMEI_" + deviceId);
            headers.put("X-ITOUCHTV-APP-VERSION", DeviceInfo2.getAppVersion(ElnoniaAnalytics.getContext()));
            headers.put("X-ITOUCHTV-CLIENT", "NEWS_APP");
            headers.put("X-ITOUCHTV-MAC", DeviceInfo2.getMacAddress(ElnoniaAnalytics.getContext()));
            headers.put("X-ITOUCHTV-ANDROIDID", DeviceInfo2.getAndroidId(ElnoniaAnalytics.getContext()));
            // This value and Ca-Timestamp below come from separate clock reads and may differ
            // slightly; only Ca-Timestamp is signed.
            headers.put("X-ITOUCHTV-TS", System.currentTimeMillis() + "");
            if ("null".equals(osVersion)) {
                String osv = "";
                // With no context yet, osVersion is stored as "" and never read again.
                if (ElnoniaAnalytics.getContext() != null && !TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)){
                    osv = Build.VERSION.RELEASE;
                }
                osVersion = osv;
            }
            headers.put("X-ITOUCHTV-OSVS", osVersion);
            if ("null".equals(terminalModel)) {
                terminalModel = android.os.Build.MODEL;
            }
            headers.put("X-ITOUCHTV-TERM", terminalModel);
            headers.put("X-ITOUCHTV-IDFA", "");
            headers.put("X-ITOUCHTV-WEBVIEW-UA", "");
            // Written height first: a screen 1080 wide and 2340 high gives "2340,1080". The header
            // is left out when either size is not positive.
            if (resolution == null) {
                resolution = new int[]{DeviceInfo2.getScreenWidth(ElnoniaAnalytics.getContext()), DeviceInfo2.getScreenHeight(ElnoniaAnalytics.getContext())};
            }
            if (resolution != null && resolution.length == 2) {
                if (resolution[0] > 0 && resolution[1] > 0) {
                    headers.put("X-ITOUCHTV-RESOLUTION", resolution[1] + "," + resolution[0]);
                }
            }
            String Key = getCode() ;
            headers.put("X-ITOUCHTV-Ca-Key", Key);
            long timestamp = System.currentTimeMillis();
            headers.put("X-ITOUCHTV-Ca-Timestamp", String.valueOf(timestamp));
            // The signed text is Method, path and timestamp, each followed by a newline, plus
            // Base64 of the MD5 of the body when the body is non-empty. A null or empty body signs
            // the same text, for example "GET\n/api/x\n1000\n".
            String stringToSign = null;
            if (content != null) {
                if (!"".equals(content)) {
                    MessageDigest digest = MessageDigest.getInstance("MD5");

                    stringToSign = Method + "\n" + path + "\n" + timestamp + "\n"
                            + new String(org.apache.commons.codec.binary.Base64.encodeBase64(digest.digest(content
                            .getBytes())));
                } else {
                    stringToSign = Method + "\n" + path + "\n" + timestamp + "\n";
                }
            } else {
                stringToSign = Method + "\n" + path + "\n" + timestamp + "\n";
            }
            // signHmacSha256 returns null on failure, and HashMap stores that null as the header
            // value.
            String signature = signHmacSha256(stringToSign);
            headers.put("X-ITOUCHTV-Ca-Signature", signature);

            headers.put("X-ITOUCHTV-INSTALL-CHANNEL", ElnoniaAnalytics.getInstance().getConfig().channel);
            headers.put("X-ITOUCHTV-LOGSDK-APPID", ElnoniaAnalytics.getInstance().getConfig().appId);
            // The log signature has its own timestamp, sent in LOGSDK-TS so the receiver can
            // rebuild "package-secret-ts" and compare digests.
            long logTimestamp = System.currentTimeMillis();
            String signature2 = buildLogSignature(ElnoniaAnalytics.getContext(), logTimestamp, ElnoniaAnalytics.getInstance().getConfig().appSecret);
            headers.put("X-ITOUCHTV-LOGSDK-SIGNATURE", signature2);
            headers.put("X-ITOUCHTV-LOGSDK-TS", String.valueOf(logTimestamp));
            if (headers.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    sb.append(entry.getKey())
                            .append(":")
                            .append(entry.getValue())
                            .append("\n");
                }
                // Logs every header, both signatures included, under tag "volley" whenever the
                // Logger debug bit is set.
                Logger.debug("volley", "headers=" + sb.toString());
            }

            return headers;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 通过HmacSHA256进行加密
     *
     * @param stringToSigned String
     * @return String
     */
    private static String signHmacSha256(String stringToSigned) {
        Logger.debug("volley", "stringToSigned=" + stringToSigned);
        try {

            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            // Key bytes are the decoded embedded Base64 text, converted to a String and back to
            // bytes with the default charset.
            byte[] keyByte = new String(Base64.decode("dHNzblkwWjRWN3BNUFNuSDhKVUlBU2RYbW1US3hzb2tlekxYYXJwaW84MnJST2d6akRXQkhlQ0ppbTRVVzdtNQ==", Base64.DEFAULT)).getBytes();
            hmacSha256.init(new SecretKeySpec(keyByte, 0, keyByte.length, "HmacSHA256"));
            // Returns Base64 of the 32-byte MAC, or null if any step throws.
            return new String(org.apache.commons.codec.binary.Base64.encodeBase64(hmacSha256.doFinal(stringToSigned.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * MD5 of "packageName-secret-timestamp"
     */
    private static String buildLogSignature(Context context, long ts, String secret) {
        String signature = "";
        try {
            // For package "com.example", secret "s" and ts 1000 this hashes "com.example-s-1000".
            // A null context or a failing digest leaves the result as "".
            signature = getMd5Value(context.getPackageName() + "-" + secret + "-" + ts);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signature;
    }

    /**
     * Synchronized so concurrent first calls fill the field once.
     */
    public static synchronized String getKey() {
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        key = "7a58ed3b3bd1fd0f";
        return key;
    }

    /**
     * 解密
     *
     * @param encryptedData Base64 encoded cipher text
     * @param key           AES key
     * @return decrypted text, or "" on failure
     */
    public static String decryptAes(String encryptedData, String key) {
        // Returns "" on any failure, such as bad Base64, a key that is not 16, 24 or 32 bytes, or
        // padding that does not check out.
        String decryptedData = "";

        try {
            byte[] encryptData = Base64.decode(encryptedData, Base64.DEFAULT);
            // The IV is the ASCII bytes of this 16-character text, the same on every call, and
            // matches the IV in CryptoUtils.encrypt.
            IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
            byte[] decryptedDatas = cipher.doFinal(encryptData);
            decryptedData = new String(decryptedDatas, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }


    /**
     * 根据输入的字符串通过MD5算法返回加密字符串
     *
     */
    private static String getMd5Value(String sSecret) {
        // Produces 32 lowercase hex digits. Negative bytes are shifted into 0..255 and small ones
        // zero-padded, so -1 becomes "ff" and 10 becomes "0a".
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
