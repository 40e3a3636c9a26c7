package com.fenralia.live.component.utils;

import java.util.Locale;

/**
 * Time formatting of the live module.
 */
public class DateUtils {
    /**
     * A duration in seconds as "HH:mm:ss" (withHour) or "mm:ss" (minutes then run past 59).
     * A negative duration counts as 0.
     */
    public static String convertTimeFormat(long seconds, boolean withHour) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (withHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }
}
