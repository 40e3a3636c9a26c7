package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The banner of list pages and component holders: like NetImageBanner, with each picture on
 * defaultLoadBackground while it loads.
 */
public class NetImageBannerX extends NetImageBanner {
    public int defaultLoadBackground = 0;

    public NetImageBannerX(Context context) {
        super(context);
    }

    public NetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addItem(String url, CharSequence title, int defaultRes) {
        super.addItem(url, title, defaultRes);
        applyLoadBackground();
    }

    @Override
    public void addItem(String url, CharSequence title, Drawable defaultDrawable) {
        super.addItem(url, title, defaultDrawable);
        applyLoadBackground();
    }

    /**
     * As addItem(url, title, defaultDrawable); the article type of the item is kept as its tag.
     */
    public void addItem(String url, CharSequence title, Drawable defaultDrawable, int type) {
        addItem(url, title, defaultDrawable);
        if (mItems != null && !mItems.isEmpty()) {
            mItems.get(mItems.size() - 1).tag = type;
        }
    }

    private void applyLoadBackground() {
        if (mItems != null && !mItems.isEmpty() && defaultLoadBackground != 0) {
            mItems.get(mItems.size() - 1).image.setBackgroundColor(defaultLoadBackground);
        }
    }
}
