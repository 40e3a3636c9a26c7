package com.fenralia.app.assembly.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenralia.app.reslib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Times come from the server as "yyyy-MM-dd HH:mm:ss" (mDateFormat); a null
 * format means that one.
 */
public class DateParse {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault());

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? DEFAULT_FORMAT : pattern, Locale.getDefault());
    }

    /** The time text as a Date, or null when it does not match the format. */
    public static Date parseDate(String time, String pattern) {
        if (TextUtils.isEmpty(time)) return null;
        try {
            return format(pattern).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDate(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** Now, as text in the format. */
    public static String getNowDate(String pattern) {
        return formatDate(System.currentTimeMillis(), pattern);
    }

    /**
     * The time text (read with inPattern) moved by the given years, months, days and hours, as
     * text in outPattern; null when the time cannot be read.
     */
    public static String getDate(int years, int months, int days, int hours, String time, String inPattern, String outPattern) {
        Date date = parseDate(time, inPattern);
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return format(outPattern).format(calendar.getTime());
    }

    /** Day of the week of the calendar, 1 (Sunday) to 7 (Saturday). */
    public static int getWeek(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The day of a time text (read with pattern), as a group title: "today", "yesterday", else
     * "yyyy-MM-dd"; the text itself when it cannot be read.
     */
    public static String individualTime2(String time, String pattern, Context context) {
        Date date = parseDate(time, pattern);
        if (date == null) return time;
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return context.getString(R.string.today);
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (sameDay(day, today)) return context.getString(R.string.yesterday);
        return formatDate(date, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
