package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image in the column toolbar (logo, user icon): it keeps its picture's proportions and is
 * centred in its place.
 */
public class ToolBarBgImage extends AppCompatImageView {

    public ToolBarBgImage(Context context) {
        this(context, null);
    }

    public ToolBarBgImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }
}
