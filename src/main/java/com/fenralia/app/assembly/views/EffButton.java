/*
 * Gives a button a background that switches between the normal, pressed and disabled drawables,
 * each optionally tinted. Callers set the public drawable fields and then call updateEffDrawable,
 * or call setTint, which stores the colours and rebuilds. The attribute constructors take
 * normalDrawable from the inflated background; the one-argument constructor leaves it null, so
 * nothing is built until a caller sets it.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A button whose background is normalDrawable, pressDrawable while pressed and unEnableDrawable
 * while disabled (updateEffDrawable applies them); setTint colours them (the pressed one with
 * its own colour).
 */
public class EffButton extends AppCompatButton {
    public Drawable normalDrawable;
    public Drawable pressDrawable;
    public Drawable unEnableDrawable;
    private Integer tint;
    private Integer pressTint;

    public EffButton(Context context) {
        super(context);
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalDrawable = getBackground();
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalDrawable = getBackground();
    }

    public void updateEffDrawable() {
        if (normalDrawable == null) return;
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so disabled comes before pressed and
        // the empty-state normal entry goes last as the fallback.
        if (unEnableDrawable != null) {
            // The disabled picture takes the normal tint, not pressTint.
            states.addState(new int[]{-android.R.attr.state_enabled}, tinted(unEnableDrawable, tint));
        }
        if (pressDrawable != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, tinted(pressDrawable, pressTint));
        }
        states.addState(new int[]{}, tinted(normalDrawable, tint));
        setBackground(states);
    }

    public void setTint(int normalColor, int pressColor) {
        tint = normalColor;
        pressTint = pressColor;
        updateEffDrawable();
    }

    private Drawable tinted(Drawable drawable, Integer color) {
        if (color == null) return drawable;
        // mutate gives this drawable its own state so tinting it does not recolour other users of
        // the same resource; with no colour set the drawable is returned untouched.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
