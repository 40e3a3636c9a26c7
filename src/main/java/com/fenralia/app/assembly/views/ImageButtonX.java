package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

/**
 * An image button showing normalImg, pressImg while pressed and unenableImg while disabled
 * (updateEffDrawable applies them), optionally tinted (setTint).
 */
public class ImageButtonX extends AppCompatImageButton {
    public Drawable normalImg;
    public Drawable pressImg;
    public Drawable unenableImg;

    public ImageButtonX(Context context) {
        super(context);
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalImg = getDrawable();
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalImg = getDrawable();
    }

    /** Shows the state drawables built from normalImg, pressImg and unenableImg. */
    public void updateEffDrawable() {
        if (normalImg == null) return;
        StateListDrawable states = new StateListDrawable();
        if (unenableImg != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, unenableImg);
        }
        if (pressImg != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressImg);
            states.addState(new int[]{android.R.attr.state_selected}, pressImg);
        }
        states.addState(new int[]{}, normalImg);
        setImageDrawable(states);
    }

    /** Tints the image with normalColor, and pressColor while pressed or selected. */
    public void setTint(int normalColor, int pressColor) {
        ImageViewCompat.setImageTintList(this, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressColor, pressColor, normalColor}));
    }
}
