/*
 * Static helpers for the live screens. They tint drawables, find the activity behind a wrapped
 * context, show short toasts and snackbars, look up resource ids by name, and build RecyclerView
 * layout managers. None of them keeps state.
 */
package com.fenralia.live.component.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

/**
 * View helpers of the live module.
 */
public class ViewUtils {

    /** A copy of drawable tinted with color (null stays null). */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not also appear on other
        // drawables loaded from the same resource. The DrawableCompat wrapper lets setTint work on
        // older platform versions.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable tintDrawable(int color, int resId, Context context) {
        // ContextCompat.getDrawable can return null, and the other overload then returns null as
        // well.
        return tintDrawable(color, ContextCompat.getDrawable(context, resId));
    }

    /** The activity behind a (possibly wrapped, e.g. tint) context, or null. */
    public static AppCompatActivity searchTintContextHostActivity(Context context) {
        // Unwraps ContextWrapper layers one base context at a time until an AppCompatActivity is
        // found. For example, a tint wrapper around the activity gives back the activity after one
        // step. A context that is neither an AppCompatActivity nor a wrapper ends the search with
        // null.
        while (context != null) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void showToast(Context context, int resId) {
        // Shows a short toast for a string resource.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String message) {
        // Does nothing when there is no view to anchor the bar to, or no message.
        if (view == null || message == null) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /** Id of the resource name of type (e.g. "mipmap") in the app's package, -1 if there is none (callers test >= 0). */
    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no such resource exists, and that 0 is mapped to -1.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }

    public static RecyclerView.LayoutManager generateRecyclerLinearLayoutManager(Context context, boolean vertical) {
        // Not reversed, so items start at the top or at the left.
        return new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
    }

    public static RecyclerView.LayoutManager generateRecyclerGridLayoutManager(Context context, boolean vertical, int spanCount) {
        // spanCount is the number of columns in a vertical grid and the number of rows in a
        // horizontal one.
        return new GridLayoutManager(context, spanCount, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false);
    }
}
