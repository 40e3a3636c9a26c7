/*
 * Replaces the height spec from the parent with an exact height of the offered width divided by
 * ratio, while the width spec passes through unchanged.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width by a ratio (width / height, e.g. 16/9); a ratio of
 * 0 or less leaves the measuring to FrameLayout.
 */
public class RatioFrameLayout extends FrameLayout {
    private float ratio;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        // requestLayout runs only when the ratio changes, so setting the same value again costs no
        // layout pass.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width to go on, the parent's height spec is used as it is.
        if (ratio > 0 && width > 0) {
            // Adds 0.5 before truncating, so the height is rounded to the nearest pixel; for
            // example, width 1000 at ratio 1.5 gives 666.67 + 0.5 → 667. EXACTLY forces that
            // height whatever the parent asked for.
            int height = (int) (width / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
