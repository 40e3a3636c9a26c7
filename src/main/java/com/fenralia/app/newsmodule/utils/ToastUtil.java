/*
 * Shows short toasts through the application context, so no toast holds on to the caller's
 * Activity. The plain and gravity variants use the system toast look. The custom, gray and icon
 * variants all build their view in showColorView, which differs between them only in background
 * colour and an optional top icon. A null context makes every method return without showing
 * anything.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts of the app: plain ones, centred ones with a rounded dark (or given colour)
 * background, and ones with an icon above the text.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) return;
        show(context, context.getString(resId));
    }

    /**
     * A toast placed by gravity (e.g. Gravity.CENTER).
     */
    public static void show(Context context, String text, int gravity) {
        if (context == null) return;
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showCustomView(Context context, String text) {
        // #CC000000 is black with alpha 0xCC, about 80% opaque.
        showColorView(context, text, Color.parseColor("#CC000000"), 0);
    }

    public static void showCustomView(Context context, int resId) {
        if (context == null) return;
        showCustomView(context, context.getString(resId));
    }

    public static void showGrayCustomView(Context context, String text, int color) {
        showColorView(context, text, color, 0);
    }

    /**
     * Centred toast with the icon drawableRes above the text.
     */
    public static void showToast(Context context, String text, int drawableRes) {
        showColorView(context, text, Color.parseColor("#CC000000"), drawableRes);
    }

    /**
     * drawableRes 0 means no icon; any other resource is drawn above the text.
     */
    private static void showColorView(Context context, String text, int color, int drawableRes) {
        if (context == null) return;
        Context app = context.getApplicationContext();
        // Every size comes from 12dp. At density 2.0, pad is 24px, which gives 48px side padding,
        // 24px top and bottom padding, a 12px corner radius and a 12px gap between the icon and
        // the text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, app.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad / 2f);
        layout.setBackground(background);
        TextView textView = new TextView(app);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        // Only a non-zero resource adds the top icon and its gap; plain custom toasts keep the
        // text alone.
        if (drawableRes != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
            textView.setCompoundDrawablePadding(pad / 2);
        }
        layout.addView(textView);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Custom toasts take no gravity from the caller and always sit in the centre of the
        // screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
