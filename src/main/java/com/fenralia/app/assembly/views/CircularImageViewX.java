/*
 * Clips the network image's drawing to a centred circle whose radius is half the smaller side,
 * then, only when hasBorder is set and the width is positive, strokes a ring over its edge. Each
 * setter stores its value and calls invalidate, so the change shows on the next draw.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A NetImageViewX drawn inside the circle that fits its bounds, with an optional ring around it.
 */
public class CircularImageViewX extends NetImageViewX {
    private final Path circle = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBorder = false;
    private int borderColor = Color.WHITE;
    /**
     * Stroke width in pixels.
     */
    private int borderWidth = 2;

    public CircularImageViewX(Context context) {
        super(context);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // Restoring before the ring keeps the stroke out of the clip.
        canvas.restore();
        if (hasBorder && borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            // The radius shrinks by half the stroke so the stroke, which is centred on the circle,
            // stays inside the view; for example a 100px view with width 2 gives radius 49, and
            // the stroke covers 48 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - borderWidth) / 2f, borderPaint);
        }
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }
}
