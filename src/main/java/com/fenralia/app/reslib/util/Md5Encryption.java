package com.fenralia.app.reslib.util;

import java.security.MessageDigest;

/**
 * MD5 of request signatures.
 */
public class Md5Encryption {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text; "" for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
