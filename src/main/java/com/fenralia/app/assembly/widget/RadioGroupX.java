/*
 * Adds two things to RadioGroup: an optional one-pixel outline drawn in onDraw from the public
 * fields, and a check after every layout that compares the summed widths of its shown children
 * with its parent's width.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * The radio group of a third-level navigation: with needDraw it draws a rounded border of color
 * (corner radius radius) around itself, and after each layout it tells the LayoutComplete whether
 * its buttons fill its whole width.
 */
public class RadioGroupX extends RadioGroup {
    public int color;
    public boolean needDraw = false;
    public float radius = 0;
    /**
     * Reused on every draw; changes to color, radius or needDraw show only on the next draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private LayoutComplete layoutComplete;

    public RadioGroupX(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, so without this the outline is never drawn.
        setWillNotDraw(false);
    }

    public RadioGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setLayoutComplete(LayoutComplete layoutComplete) {
        this.layoutComplete = layoutComplete;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutComplete != null) {
            // Margins are not counted: padding 10 + 10 and three 100 px buttons make 320, so a 320
            // px parent gives true; this runs on every layout pass and may repeat the same value.
            int used = getPaddingLeft() + getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) used += child.getMeasuredWidth();
            }
            View parent = (View) getParent();
            int available = parent == null ? getWidth() : parent.getWidth();
            layoutComplete.fullScreenSize(used >= available);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needDraw) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(color);
            // Inset by half the stroke width, because a stroke is centred on the path and would
            // otherwise be cut at the edges.
            rect.set(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    public interface LayoutComplete {
        void fullScreenSize(boolean fullScreen);
    }
}
