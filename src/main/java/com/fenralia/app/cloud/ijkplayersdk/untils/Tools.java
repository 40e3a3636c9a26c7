/*
 * Static helpers for the player UI: a centered short toast, dp-to-pixel and screen-height lookups,
 * rounded percentages, and conversion between seconds and clock strings. getItemState,
 * compareToDate and formatDate form one chain. The current time is formatted with DATE_STYLE and
 * compared as a string against the caller's bounds, so those bounds must use the same pattern.
 */
package com.fenralia.app.cloud.ijkplayersdk.untils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {
    /**
     * The fields are fixed-width and zero-padded, with the largest field first and a 24-hour
     * clock, so a plain string comparison of two values in this pattern orders them by time.
     */
    private static String DATE_STYLE = "yyyy-MM-dd HH:mm:ss";

    public static void show(Context context, String text){
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0,0 );
        toast.show();

    }

    /**
     * 比较时间，判断是否在直播节目播放时间内。
     *
     * @param startDateStr 开始时间
     * @param endDateStr   结束时间
     * @return 如果当前时间在两个时间之间则返回true。
     */
    public static boolean getItemState(String startDateStr, String endDateStr){

        // Both bounds are inclusive: the current time must not be after the end and must not be
        // before the start. A null or empty bound gives false.
        if((startDateStr != null && !startDateStr.equals("") && endDateStr != null && !endDateStr.equals("") )
                && (compareToDate(endDateStr) <= 0 && compareToDate(startDateStr) >= 0) ) {
            return true;
        }else{
            return false;
        }
    }

    // dp值换算成px值
    public static int dpToPx(float dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive input to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 计算百分比
     * @param currentPtocessing
     * @param targetTotal
     * @return
     */
    public static int Percent(int currentPtocessing,int targetTotal){
        int result;
        // If either operand is zero the method returns 0 instead of dividing by zero. Otherwise it
        // rounds, e.g. 2 of 3 gives 66.67 and returns 67.
        if(currentPtocessing != 0 && targetTotal != 0){
            result = (int)Math.round(((double)(currentPtocessing*100))/((double)targetTotal));
        }else{
            result = 0;
        }
        return result;
    }
    /**
     * 当前播放时间转换
     * @param duration
     * @return
     */
    public static String convertTimeFormat(int duration){
        return convertTimeFormat(duration, false);
    }

    /**
     * 当前播放时间转换
     * @param duration
     * @param isForceHourFormat 是否强制使用小时制显示，例如 1 分钟，会显示成 00:01:00
     * @return
     */
    public static String convertTimeFormat(int duration, boolean isForceHourFormat){
        int currentTimeS;
        if(duration < 0){
            currentTimeS = 0;
        }else{
            currentTimeS = duration;
        }
        // For 3725 seconds this gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05". For
        // 125 it gives "02:05", or "00:02:05" when the hour format is forced.
        int hours = currentTimeS / 3600;
        int minutes = currentTimeS % 3600 / 60;
        int seconds = currentTimeS % 60;

        String formatTime;

        if(hours == 0 && !isForceHourFormat){
            formatTime = String.format(Locale.getDefault(),"%02d:%02d",minutes, seconds);
        }else{
            formatTime = String.format(Locale.getDefault(),"%02d:%02d:%02d",hours, minutes, seconds);
        }

        return formatTime;
    }

    /**
     * 格式化时间
     * @param time 例如 01:23 或 12:31:23
     * @return 返回秒
     */
    public static int formatDuartion2Int(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] times = time.split(":");
        int second = 0;
        // "01:23" gives 83 and "12:31:23" gives 45083. Any other part count leaves the sum at 0,
        // and a total of 0, as for "00:00", is also reported as -1. A non-numeric part throws
        // NumberFormatException.
        if (times.length == 2) {
            second += Integer.valueOf(times[times.length - 1]);
            second += Integer.valueOf(times[times.length - 2]) * 60;
        } else if (times.length == 3) {
            second += Integer.valueOf(times[times.length - 1]);
            second += Integer.valueOf(times[times.length - 2]) * 60;
            second += Integer.valueOf(times[0]) * 60 * 60;
        }
        return second != 0 ? second : -1;
    }

    /**
     * 格式化输入的时间
     * @return 回指定格式的此时此刻的时间
     */
    public static String formatDate(){
        // Uses the default locale and time zone, and builds a new formatter on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_STYLE);
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * 比较当前时间和传入时间
     * @param otherTime
     * @return
     */
    public static int compareToDate(String otherTime){
        String myTime = formatDate();
        return myTime.compareTo(otherTime);
    }
    // 获取屏幕高度（px）
    public static int getheightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * True when the two values differ by less than 10000, including any case where endPlayTime is
     * earlier than startPlayTime.
     */
    public static boolean isGetEndAd(long startPlayTime,long endPlayTime){
        boolean isplaytime=false;
        if(endPlayTime-startPlayTime<10000){
            isplaytime=true;
        }
        return isplaytime;
    }
}
