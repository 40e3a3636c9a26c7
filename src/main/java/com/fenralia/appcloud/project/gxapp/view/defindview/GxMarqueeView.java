/*
 * Draws one line of text at a horizontal offset that a self-reposting Runnable lowers every frame,
 * until the text's right end passes the left edge. setText puts the text at the right edge and
 * startScroll posts the first frame. Each frame then moves the text, redraws and reposts itself.
 * Once the text is out, scrolling is cleared and onRollOver is called. The scrolling flag is the
 * shared state: stopScroll and detaching drop the pending frame, and reattaching resumes only
 * while the flag is still set.
 */
package com.fenralia.appcloud.project.gxapp.view.defindview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * One line of text that scrolls from the right edge to the left until it has left the view; then it stops and
 * tells the listener (onRollOver), which usually sets the next text and starts again.
 */
public class GxMarqueeView extends View {
    public interface OnMargueeListener {
        /** The current text has scrolled out completely. */
        void onRollOver();
    }

    /**
     * About 60 frames a second.
     */
    private static final long FRAME_MS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * X of the text's left end in pixels; it starts at the view width and only falls while
     * scrolling.
     */
    private float offset;
    /**
     * Pixels moved per frame: one density-independent pixel, but never less than one pixel.
     */
    private float step;
    private boolean scrolling;
    private OnMargueeListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) return;
            offset -= step;
            float textWidth = paint.measureText(text);
            // The scroll ends once the right end of the text is left of zero. Example: width 400,
            // text 200 px wide, step 2.5; offset 400 must drop below -200, which takes 241 frames,
            // about 3.9 s.
            if (offset + textWidth < 0) {
                scrolling = false;
                invalidate();
                if (listener != null) listener.onRollOver();
                return;
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public GxMarqueeView(Context context) {
        this(context, null);
    }

    public GxMarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF333333);
        step = Math.max(1f, density);
    }

    public void setOnMargueeListener(OnMargueeListener listener) {
        this.listener = listener;
    }

    /** Sets the text and puts it back at the right edge. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        // Before the first layout getWidth() is 0, and onSizeChanged then moves the text to the
        // right edge. A running scroll carries on from the new position.
        offset = getWidth();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void startScroll() {
        // Does nothing while already scrolling or when the text is empty. The offset is not reset,
        // so a stopped scroll resumes where it stopped.
        if (scrolling || TextUtils.isEmpty(text)) return;
        scrolling = true;
        // Drops any pending frame so that only one tick chain runs.
        removeCallbacks(tick);
        postDelayed(tick, FRAME_MS);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(tick);
    }

    /** Back to the start: the current text at the right edge, not scrolling. */
    public void reset() {
        stopScroll();
        offset = getWidth();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size sets the start position, so later resizes do not restart a
        // running scroll.
        if (oldw == 0) offset = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is the font's ascent-to-descent span plus vertical padding; the width comes from
        // the parent.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text box vertically: height 40, ascent -15 and descent 5 give (40-20)/2+15 =
        // 25.
        float baseline = (getHeight() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.drawText(text, offset, baseline, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending frame but left the flag set, so the chain restarts here.
        if (scrolling) {
            removeCallbacks(tick);
            postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
