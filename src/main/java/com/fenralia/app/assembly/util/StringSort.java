package com.fenralia.app.assembly.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing helpers: parameters sorted by key and joined as "k1=v1&k2=v2".
 */
public class StringSort {

    /** A copy of the map sorted by key. */
    public static Map<String, String> sortMap(Map<String, String> map) {
        return new TreeMap<>(map);
    }

    /** The pairs of the map in its own order, joined as "k1=v1&k2=v2". */
    public static String getMapSortKeyValue(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** The pairs sorted by key, joined as "k1=v1&k2=v2". */
    public static String getMapSortKeyAndValue(Map<String, String> map) {
        return getMapSortKeyValue(sortMap(map));
    }

    /** MD5 of the text as lower-case hex. */
    public static String MD5Convert(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
