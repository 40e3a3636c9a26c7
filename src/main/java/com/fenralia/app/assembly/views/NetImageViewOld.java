package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The earlier NetImageView variant kept for the pages that still use it; it loads like
 * NetImageView.
 */
public class NetImageViewOld extends NetImageView {

    public NetImageViewOld(Context context) {
        super(context);
    }

    public NetImageViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewOld(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
