package com.fenralia.app.cloud.ijkplayersdk.auth;

import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Alibaba Cloud CDN URL signing. The expiry passed in is an epoch time in milliseconds; the signatures use it in
 * seconds (type A decimal, type C hex) or as yyyyMMddHHmm in UTC+8 (type B).
 * A: url?auth_key=timestamp-rand-uid-md5("/path-timestamp-rand-uid-key")
 * B: scheme://host/yyyyMMddHHmm/md5(key + yyyyMMddHHmm + "/path")/path
 * C: md5(key + "/path" + hexTimestamp); format 1: scheme://host/md5hash/hexTimestamp/path,
 *    format 2: url?KEY1=md5hash&KEY2=hexTimestamp
 */
public class AliURLAuth {

    public static String encodeModeA(String url, String expireMs, String rand, String uid, String key) throws Exception {
        URI uri = new URI(url);
        long timestamp = Long.parseLong(expireMs) / 1000;
        String path = uri.getRawPath();
        String hash = md5(path + "-" + timestamp + "-" + rand + "-" + uid + "-" + key);
        return url + (uri.getRawQuery() == null ? "?" : "&") + "auth_key=" + timestamp + "-" + rand + "-" + uid + "-" + hash;
    }

    public static String encodeModeB(String url, String expireMs, String key) throws Exception {
        URI uri = new URI(url);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timestamp = format.format(new Date(Long.parseLong(expireMs)));
        String path = uri.getRawPath();
        String hash = md5(key + timestamp + path);
        return base(uri) + "/" + timestamp + "/" + hash + path + query(uri);
    }

    public static String encodeModeC(String url, String expireMs, String key, int format) throws Exception {
        URI uri = new URI(url);
        String timestamp = Long.toHexString(Long.parseLong(expireMs) / 1000);
        String path = uri.getRawPath();
        String hash = md5(key + path + timestamp);
        if (format == 2) {
            return url + (uri.getRawQuery() == null ? "?" : "&") + "KEY1=" + hash + "&KEY2=" + timestamp;
        }
        return base(uri) + "/" + hash + "/" + timestamp + path + query(uri);
    }

    static String base(URI uri) {
        return uri.getScheme() + "://" + uri.getRawAuthority();
    }

    static String query(URI uri) {
        return uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
