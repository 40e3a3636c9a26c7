package com.example.circleandburst.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the circle lists.
 */
public class JHDateUtils {

    /**
     * Formats a time in milliseconds, e.g. getDateToString(t, "yyyy-MM-dd HH:mm").
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }
}
