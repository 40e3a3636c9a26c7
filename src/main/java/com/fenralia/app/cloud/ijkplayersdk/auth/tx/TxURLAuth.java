package com.fenralia.app.cloud.ijkplayersdk.auth.tx;

import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tencent Cloud CDN / live URL signing. The expiry passed in is an epoch time in milliseconds; the signatures use it
 * in seconds (type A decimal, types C/D and live hex) or as yyyyMMddHHmm in UTC+8 (type B).
 * A: url?sign=timestamp-rand-uid-md5("/path-timestamp-rand-uid-key")
 * B: scheme://host/yyyyMMddHHmm/md5(key + yyyyMMddHHmm + "/path")/path
 * C: scheme://host/md5(key + "/path" + hexTimestamp)/hexTimestamp/path
 * D: url?sign=md5(key + "/path" + hexTimestamp)&t=hexTimestamp
 * live: url?txSecret=md5(key + streamName + txTime)&txTime=TXTIME (upper-case hex seconds; stream name = last path
 * segment without extension)
 */
public class TxURLAuth {

    public static String encodeModeA(String url, String expireMs, String rand, String uid, String key) throws Exception {
        URI uri = new URI(url);
        long timestamp = Long.parseLong(expireMs) / 1000;
        String hash = md5(uri.getRawPath() + "-" + timestamp + "-" + rand + "-" + uid + "-" + key);
        return url + sep(uri) + "sign=" + timestamp + "-" + rand + "-" + uid + "-" + hash;
    }

    public static String encodeModeB(String url, String expireMs, String key) throws Exception {
        URI uri = new URI(url);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timestamp = format.format(new Date(Long.parseLong(expireMs)));
        String path = uri.getRawPath();
        return base(uri) + "/" + timestamp + "/" + md5(key + timestamp + path) + path + query(uri);
    }

    public static String encodeModeC(String url, String expireMs, String key) throws Exception {
        URI uri = new URI(url);
        String timestamp = Long.toHexString(Long.parseLong(expireMs) / 1000);
        String path = uri.getRawPath();
        return base(uri) + "/" + md5(key + path + timestamp) + "/" + timestamp + path + query(uri);
    }

    public static String encodeModeD(String url, String expireMs, String key) throws Exception {
        URI uri = new URI(url);
        String timestamp = Long.toHexString(Long.parseLong(expireMs) / 1000);
        return url + sep(uri) + "sign=" + md5(key + uri.getRawPath() + timestamp) + "&t=" + timestamp;
    }

    public static String liveUrlParse(String url, String expireMs, String key) throws Exception {
        URI uri = new URI(url);
        String txTime = Long.toHexString(Long.parseLong(expireMs) / 1000).toUpperCase(Locale.US);
        String path = uri.getRawPath();
        String streamName = path.substring(path.lastIndexOf('/') + 1);
        int dot = streamName.indexOf('.');
        if (dot >= 0) {
            streamName = streamName.substring(0, dot);
        }
        return url + sep(uri) + "txSecret=" + md5(key + streamName + txTime) + "&txTime=" + txTime;
    }

    private static String sep(URI uri) {
        return uri.getRawQuery() == null ? "?" : "&";
    }

    private static String base(URI uri) {
        return uri.getScheme() + "://" + uri.getRawAuthority();
    }

    private static String query(URI uri) {
        return uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
