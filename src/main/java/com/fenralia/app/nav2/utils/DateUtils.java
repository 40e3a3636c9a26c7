package com.fenralia.app.nav2.utils;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date for the column toolbar and the programme lists: the Chinese lunar month and day
 * (e.g. "正月" + "初一") and the date of a programme list.
 */
public class DateUtils {
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * Lunar month of today, e.g. "正月", "闰四月", "腊月".
     */
    public static String getLunarMonth() {
        ChineseCalendar calendar = new ChineseCalendar(new Date());
        int month = calendar.get(ChineseCalendar.MONTH);
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + LUNAR_MONTHS[month] + "月";
    }

    /**
     * Lunar day of today, e.g. "初一", "初十", "十五", "二十", "廿三", "三十".
     */
    public static String getLunarDay() {
        ChineseCalendar calendar = new ChineseCalendar(new Date());
        return lunarDayName(calendar.get(ChineseCalendar.DAY_OF_MONTH));
    }

    static String lunarDayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
    }

    /**
     * Today as the programme lists write their dates ("yyyy-MM-dd").
     */
    public static String getDateFormatProgram() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
