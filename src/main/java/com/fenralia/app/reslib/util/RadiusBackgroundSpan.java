/*
 * A ReplacementSpan that draws its text over a rounded box. getSize measures the text and stores
 * the box width in size, and draw then reuses that stored width, so the two work as a pair on the
 * same span. The paint's colour is switched while drawing and put back afterwards.
 */
package com.fenralia.app.reslib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in textColor on a rounded rectangle of bgColor, height pixels high and centred
 * on the line (a tag such as "付费" before a title).
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int radius;
    private final int height;
    private final int padding;
    private int size;

    public RadiusBackgroundSpan(Context context, int bgColor, int textColor, int radius, int height) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.height = height;
        // 4 dp in pixels; for example, density 2 gives 8 px.
        this.padding = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With text measuring 30 px and padding 8, the box is 30 + 16 = 46 px wide and the span
        // reserves 54 px, leaving an 8 px gap after the box.
        size = (int) (paint.measureText(text, start, end) + 2 * padding);
        return size + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // at the end.
        int color = paint.getColor();
        float center = (top + bottom) / 2f;
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(x, center - height / 2f, x + size, center + height / 2f), radius, radius, paint);
        paint.setColor(textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so with ascent -30 and descent 8 the baseline
        // sits 11 px below the centre and the glyphs are centred vertically.
        float baseline = center - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, start, end, x + padding, baseline, paint);
        paint.setColor(color);
    }
}
