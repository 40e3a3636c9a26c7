// Stand-in for QMUI Android's QMUIRoundButton (com.qmuiteam:qmui, not served by the registries this
// build uses): a Button on a rounded-corner background whose fill colour is set by
// setBackgroundColor and whose border colour by setStrokeColors.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QMUIRoundButton extends AppCompatButton {
    private final GradientDrawable roundDrawable = new GradientDrawable();
    private final int strokeWidth;

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, (int) density);
        roundDrawable.setCornerRadius(100 * density);
        setBackground(roundDrawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        roundDrawable.setColor(color);
        setBackground(roundDrawable);
    }

    public void setStrokeColors(ColorStateList colors) {
        roundDrawable.setStroke(strokeWidth, colors);
        setBackground(roundDrawable);
    }
}
