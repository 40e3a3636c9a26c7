package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display cutout (notch) handling of the full-screen players: whether the screen has a cutout, and
 * the window's cutout mode.
 */
public class DisplayCutoutManager {
    private final Activity activity;

    public DisplayCutoutManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets WindowManager.LayoutParams.layoutInDisplayCutoutMode (0 default, 1 short edges, 2 never);
     * nothing below Android P.
     */
    public void set(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * True when the window's insets report a cutout (Android P and later).
     */
    public boolean isCutoutScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                return cutout != null && cutout.getBoundingRects() != null && !cutout.getBoundingRects().isEmpty();
            }
        }
        return false;
    }
}
