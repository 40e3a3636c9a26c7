package com.example.circleandburst.utils;

import android.os.Build;

/**
 * Small app helpers of the circle module.
 */
public class JHAppUtil {

    /**
     * Two clicks closer than this many ms count as one.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the previous click was less than MIN_CLICK_DELAY_TIME ms ago; the caller then
     * ignores this click. A click that passes becomes the new reference time.
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * The device model shown as the source of a post, e.g. "Pixel 6".
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
