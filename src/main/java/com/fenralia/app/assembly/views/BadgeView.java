/*
 * Builds a frame that holds a 24dp icon in the centre and a small white count pinned to the top
 * right corner. initView creates both children during construction, so the public fields and
 * getters work as soon as the view exists. Callers change the count with setBadgeText. They hide
 * it with showBadgeText(false), which keeps its space, or with setBadgeTextViewGone, which removes
 * it from layout. They restyle its background with a rounded colour or with any drawable.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An icon (badgeImageView) with a small count (badgeTextView) at its top right, e.g. the comment
 * or like button with its number.
 */
public class BadgeView extends FrameLayout {
    protected Context mContext;
    public ImageView badgeImageView;
    public TextView badgeTextView;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        int iconSize = dp(24);
        badgeImageView = new ImageView(context);
        badgeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams imageParams = new LayoutParams(iconSize, iconSize, Gravity.CENTER);
        // The 6dp margin on every side leaves room around the icon, for example 6+24+6 = 36dp
        // across, and the top-right badge can reach into that space.
        imageParams.setMargins(dp(6), dp(6), dp(6), dp(6));
        addView(badgeImageView, imageParams);

        badgeTextView = new TextView(context);
        badgeTextView.setTextColor(Color.WHITE);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeTextView.setGravity(Gravity.CENTER);
        badgeTextView.setMinWidth(dp(14));
        badgeTextView.setPadding(dp(3), 0, dp(3), 0);
        badgeTextView.setText("0");
        // A 7dp radius is half the 14dp badge height, so at the 14dp minimum width the background
        // is a circle; longer text stretches it into a pill.
        setBadgeTextBgColor(dp(7), Color.RED);
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(14), Gravity.TOP | Gravity.RIGHT));
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    public ImageView getBadgeImageView() {
        return badgeImageView;
    }

    public String getBadgeText() {
        return badgeTextView.getText().toString();
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void showBadgeText(boolean show) {
        // INVISIBLE keeps the badge's layout space, unlike setBadgeTextViewGone.
        badgeTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBadgeTextViewGone() {
        badgeTextView.setVisibility(View.GONE);
    }

    /** A rounded background of the colour behind the count. */
    public void setBadgeTextBgColor(int color) {
        setBadgeTextBgColor(dp(7), color);
    }

    /**
     * radius is in pixels, not dp; the one-argument overload converts 7dp first.
     */
    public void setBadgeTextBgColor(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // Each call builds a new drawable and replaces any background set earlier, including one
        // set by setBadgeTextBgDrawable.
        badgeTextView.setBackground(drawable);
    }

    public void setBadgeTextBgDrawable(Drawable drawable) {
        badgeTextView.setBackground(drawable);
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, for example 7dp at density
        // 2.75 gives 19.25 + 0.5 = 19.75, which becomes 19.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
