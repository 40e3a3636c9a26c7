/*
 * Badge view that, on top of LikeBadgeView, draws an outlined, unfilled rounded rectangle behind
 * the badge text when not liked, and a solid selectedColor background when liked.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.fenralia.app.assembly.util.DrawableUtils;
import com.fenralia.app.newsmodule.R;

public class FullAudioLikeBadgeView extends LikeBadgeView {
    /**
     * Built during field initialization, after the superclass constructor, with the normalColor
     * set by then: radius dimen8, stroke dimen1, fill 0 (transparent).
     */
    protected Drawable badgeTextUnSelectDrawable= new DrawableUtils.GradientDrawableBuilder()
            .setRadius((int) getResources().getDimension(R.dimen.dimen8))
            .setStroke((int) getResources().getDimension(R.dimen.dimen1),normalColor)
            .setColor(0)
            .setShape(GradientDrawable.RECTANGLE)
            .create();

    public FullAudioLikeBadgeView(Context context) {
        super(context);
    }

    public FullAudioLikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullAudioLikeBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBadgeTextUnSelectDrawable(Drawable badgeTextUnSelectDrawable) {
        // A replacement takes effect at the next setResDiss call.
        this.badgeTextUnSelectDrawable = badgeTextUnSelectDrawable;
    }

    @Override
    public void setResDiss() {
        super.setResDiss();
        setBadgeTextBgDrawable(badgeTextUnSelectDrawable);
    }

    @Override
    public void setResLike() {
        super.setResLike();
        setBadgeTextBgColor(selectedColor);

    }
}
