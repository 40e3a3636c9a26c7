/*
 * Each addFavor call adds a new heart ImageView to the container, moves it up while it fades, and
 * removes it when the animation ends. Repeated taps therefore leave no views behind.
 */
package com.fenralia.live.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenralia.live.component.R;

/**
 * The like button of the watch page: addFavor() lets a heart rise from offsetPoint inside container
 * and fade out.
 */
public class HeartLayout extends FrameLayout {
    /** Where the hearts are drawn (the screen's content view). */
    public ViewGroup container;
    /** Start of a heart inside container. */
    public Point offsetPoint = new Point();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        // Falls back to this layout when no container was set.
        final ViewGroup parent = container != null ? container : this;
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.mediacloudlive_heart);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen27);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
        parent.addView(heart, lp);
        // Base height equals the container height minus this layout's height minus the heart size.
        // For example, 1920 - 150 - 81 = 1689, which is then added to offsetPoint.y. The base is 0
        // while the container is not yet laid out.
        int bottom = parent.getHeight() > 0 ? parent.getHeight() - getHeight() - size : 0;
        heart.setX(offsetPoint.x);
        heart.setY(offsetPoint.y + bottom);
        // The heart rises by a third of the container height, for example 640 pixels on 1920, and
        // fades to transparent over 1.5 seconds.
        heart.animate()
                .translationYBy(-parent.getHeight() / 3f)
                .alpha(0f)
                .setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the heart at the end keeps invisible hearts from piling up in
                        // the container.
                        parent.removeView(heart);
                    }
                })
                .start();
    }
}
