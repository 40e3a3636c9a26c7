package com.fenralia.app.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * A radio button built from state pictures: checkedDrawable / uncheckedDrawable as its icon on
 * the side drawableType names (1 left, 2 top, 3 right, 4 bottom), checkedBgDrawable /
 * uncheckedBgDrawable as its background, checkedTextColor / uncheckedTextColor for its text;
 * updateEffDrawable applies them, setTint colours the icon. It also tells a second "widget"
 * listener when its checked state changes (for a group that holds it inside a wrapper view).
 */
public class RadioButtonX extends AppCompatRadioButton {
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_UNCHECKED = {-android.R.attr.state_checked};

    public Drawable checkedDrawable;
    public Drawable uncheckedDrawable;
    public Drawable checkedBgDrawable;
    public Drawable uncheckedBgDrawable;
    /** The background built from checkedBgDrawable and uncheckedBgDrawable. */
    public Drawable bgDrawable;
    public int checkedTextColor;
    public int uncheckedTextColor;
    public int drawableType = 2;

    private CompoundButton.OnCheckedChangeListener onCheckedChangeWidgetListener;
    private boolean broadcasting;
    private ColorStateList iconTint;

    public RadioButtonX(Context context) {
        super(context);
        init();
    }

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        checkedTextColor = getCurrentTextColor();
        uncheckedTextColor = getCurrentTextColor();
    }

    /** Applies the state pictures and text colours. */
    public void updateEffDrawable() {
        setTextColor(new ColorStateList(new int[][]{STATE_CHECKED, STATE_UNCHECKED},
                new int[]{checkedTextColor, uncheckedTextColor}));
        Drawable icon = null;
        if (checkedDrawable != null || uncheckedDrawable != null) {
            StateListDrawable states = new StateListDrawable();
            if (checkedDrawable != null) states.addState(STATE_CHECKED, checkedDrawable);
            if (uncheckedDrawable != null) states.addState(STATE_UNCHECKED, uncheckedDrawable);
            icon = states;
            if (iconTint != null) {
                icon = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTintList(icon, iconTint);
            }
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        setCompoundDrawables(drawableType == 1 ? icon : null, drawableType == 2 ? icon : null,
                drawableType == 3 ? icon : null, drawableType == 4 ? icon : null);
        initBgDrawable();
    }

    /** Builds bgDrawable from the background pictures and shows it. */
    protected void initBgDrawable() {
        if (checkedBgDrawable == null && uncheckedBgDrawable == null) return;
        StateListDrawable background = new StateListDrawable();
        if (checkedBgDrawable != null) background.addState(STATE_CHECKED, checkedBgDrawable);
        if (uncheckedBgDrawable != null) background.addState(STATE_UNCHECKED, uncheckedBgDrawable);
        bgDrawable = background;
        invalidateDrawable();
    }

    /** Shows bgDrawable as the background. */
    protected void invalidateDrawable() {
        if (bgDrawable != null) setBackground(bgDrawable);
        invalidate();
    }

    /** Colours the icon: checkedColor while checked, uncheckedColor otherwise. */
    public void setTint(int checkedColor, int uncheckedColor) {
        iconTint = new ColorStateList(new int[][]{STATE_CHECKED, STATE_UNCHECKED},
                new int[]{checkedColor, uncheckedColor});
        updateEffDrawable();
    }

    public void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        onCheckedChangeWidgetListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !broadcasting && onCheckedChangeWidgetListener != null) {
            broadcasting = true;
            onCheckedChangeWidgetListener.onCheckedChanged(this, checked);
            broadcasting = false;
        }
    }
}
