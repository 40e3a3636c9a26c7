package com.xs.utils;

import java.util.regex.Pattern;

/**
 * Tells a literal IPv4 address ("203.0.113.10") from a host name.
 */
public class IpUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIp(String address) {
        return address != null && IPV4.matcher(address.trim()).matches();
    }
}
