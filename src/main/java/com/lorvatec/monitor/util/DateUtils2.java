/*
 * Shifts a date back by a number of whole days and returns the result as epoch milliseconds in
 * text form.
 */
package com.lorvatec.monitor.util;

import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtils2 {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private DateUtils2() {
    }

    /**
     * 返回指定日期往前推offsetDays天的毫秒数（与InsertTime的存储格式一致）
     */
    public static String formatDateOffset(Date date, int offsetDays) {
        // DAY is a long, so the product is computed in long; offset 2 subtracts 172800000 ms, and
        // a negative offset moves the time forward.
        return String.valueOf(date.getTime() - offsetDays * DAY);
    }
}
