package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A NetImageView that shows a background behind the picture while it loads: the drawable
 * defaultBackGroundResId when set, else defaultBackGroundColor (0 for none).
 */
public class NetImageViewE extends NetImageView {
    public int defaultBackGroundColor = Color.parseColor("#FFF2F2F2");
    public int defaultBackGroundResId = 0;

    public NetImageViewE(Context context) {
        super(context);
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void load(String imageUrl, boolean needRound) {
        if (defaultBackGroundResId > 0) {
            setBackgroundResource(defaultBackGroundResId);
        } else {
            setBackgroundColor(defaultBackGroundColor);
        }
        super.load(imageUrl, needRound);
    }
}
