/*
 * Puts a plain view across the top of an activity's window, as tall as the system's status bar.
 * Callers can show it and set its colour, resource or drawable to tint that strip. The view is
 * added in the constructor and stays hidden until setStatusBarTintEnabled(true).
 */
package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar with a view added to the window's decor view.
 */
public class SystemBarTintManager {
    private final SystemBarConfig config;
    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        // Added as the last child of the decor view, so it is drawn above the window's content
        // along the top edge.
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    public void setStatusBarTintDrawable(Drawable drawable) {
        statusBarTintView.setBackground(drawable);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Context context) {
            Resources res = context.getResources();
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            // Uses the system's own status_bar_height dimension; when it is not found the height
            // is 0 and the strip takes no space.
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
