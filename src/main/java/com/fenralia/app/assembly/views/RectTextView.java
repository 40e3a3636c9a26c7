/*
 * Draws the text and then a one-pixel outline in lineColor, or in the current text colour while
 * lineColor is null. Setting the public lineColor does not redraw, which is why update()
 * invalidates.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view framed by a one-pixel rectangle of lineColor (its text colour until set);
 * update() redraws it after lineColor changed.
 */
public class RectTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Integer lineColor;

    public RectTextView(Context context) {
        super(context);
    }

    public RectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void update() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is configured on every draw, so each frame uses the current colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor != null ? lineColor : getCurrentTextColor());
        // The half-pixel inset centres the 1px stroke on the outer pixel rows, e.g. width 100
        // draws at x 0.5 and 99.5, filling pixels 0 and 99 instead of having half the line
        // clipped.
        canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, paint);
    }
}
