/*
 * Draws the usual TextView content shifted sideways, so that a left drawable and the text sit as
 * one block centred in the view's width. Only the left drawable is measured, and with no left
 * drawable drawing is unchanged.
 */
package com.example.circleandburst.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose left drawable and text are centred together (the follow / chat / block buttons).
 */
public class JHDrawableCenterTextView extends AppCompatTextView {

    public JHDrawableCenterTextView(Context context) {
        super(context);
    }

    public JHDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHDrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // For example, with width 200, text 60, icon 24, drawable padding 8 and left padding
            // 10, body is 92. (200 - 92) / 2 - 10 = 44, so the block moves from x 10 to x 54. save
            // and restore keep this shift out of later drawing on the canvas.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
