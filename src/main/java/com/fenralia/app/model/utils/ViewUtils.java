/*
 * Holds static helpers for pages. They find the FragmentActivity behind a context, read the status
 * bar height, build RecyclerView layout managers, show short snackbars and toasts, and tint
 * drawables. None of them keep state between calls.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenralia.app.assembly.util.Utility;
import com.google.android.material.snackbar.Snackbar;

/**
 * Small view helpers shared by the pages.
 */
public class ViewUtils {

    /**
     * The activity a view's context belongs to: unwraps context wrappers (tint wrappers, themed
     * contexts) until it reaches a FragmentActivity; null when there is none.
     */
    public static FragmentActivity searchTintContextHostActivity(Context context) {
        // Walks down the getBaseContext chain one wrapper at a time until an activity turns up. A
        // null context or a null base ends the loop with null.
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (context instanceof ContextWrapper) {
                Context base = ((ContextWrapper) context).getBaseContext();
                // A wrapper that returns itself as its base would loop forever, so the search
                // stops there.
                if (base == context) {
                    return null;
                }
                context = base;
            } else {
                // A context that is neither an activity nor a wrapper ends the chain with no
                // activity found.
                return null;
            }
        }
        return null;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight(Resources resources) {
        // getIdentifier returns 0 when the resource does not exist, since real ids are positive.
        // Zero therefore means "no status bar dimension".
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static LinearLayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // reverseLayout is false, so items run top to bottom, or start to end.
        return new LinearLayoutManager(context, vertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
    }

    public static GridLayoutManager generateRecyclerGridLayoutManager(Context context, boolean vertical, int spanCount) {
        // spanCount counts the cells across the scroll direction. For example, vertical with 3
        // gives three columns. GridLayoutManager rejects a spanCount below 1.
        return new GridLayoutManager(context, spanCount, vertical ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false);
    }

    public static void showSnackBar(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource, shown for the short duration.
     */
    public static void showSnackBar(View view, int resId) {
        Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The drawable resource tinted with the color.
     */
    public static Drawable tintDrawable(int color, int drawableRes, Context context) {
        // drawableRes must name a drawable of this context. The loaded drawable is handed to
        // Utility.tintDrawable together with the color.
        return Utility.tintDrawable(color, ContextCompat.getDrawable(context, drawableRes));
    }
}
