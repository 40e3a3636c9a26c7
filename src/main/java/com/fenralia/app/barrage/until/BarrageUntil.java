/*
 * Draws each comment as a TextView added to the danmaku view's parent, places it on a random row
 * over that view's bounds, and slides it with an ObjectAnimator; the text is removed when its
 * animation ends.
 */
package com.fenralia.app.barrage.until;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * Barrage (danmaku) comments over a danmaku view: each comment added scrolls from the right edge
 * to the left across a random row of the view's area.
 */
public class BarrageUntil {
    /**
     * Each comment takes 8 s whatever its width, so longer texts and wider views move faster.
     */
    private static final long DURATION = 8000;
    private final DanmakuSurfaceView danmakuView;
    private final Random random = new Random();

    public BarrageUntil(DanmakuSurfaceView danmakuView) {
        this.danmakuView = danmakuView;
    }

    /** Makes the danmaku area ready to show comments. */
    public void initDamu() {
        danmakuView.setVisibility(View.VISIBLE);
    }

    /** Sends one comment across the danmaku area. */
    public void addDamu(Context context, String content) {
        // Without a ViewGroup parent there is nowhere to add the text, so the comment is dropped.
        if (!(danmakuView.getParent() instanceof ViewGroup)) return;
        final ViewGroup parent = (ViewGroup) danmakuView.getParent();
        final TextView text = new TextView(context);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setSingleLine(true);
        // MeasureSpec.UNSPECIFIED is 0, which is also an unspecified spec of size 0, so the text
        // takes its natural one-line size.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A 300 px view with 50 px text gives 6 rows, tops at 0 to 250 px below the view's top; a
        // view of height 0 still gets one row.
        int rows = Math.max(1, danmakuView.getHeight() / Math.max(1, text.getMeasuredHeight()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(text, params);
        text.setY(danmakuView.getTop() + random.nextInt(rows) * text.getMeasuredHeight());
        // Starts just past the view's right edge and ends when the text has fully left its left
        // edge.
        float startX = danmakuView.getLeft() + danmakuView.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(text, View.TRANSLATION_X, startX,
                danmakuView.getLeft() - text.getMeasuredWidth());
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(text);
            }
        });
        animator.start();
    }
}
