/*
 * Overrides setThumb to remember the drawable it was last given and returns it from
 * getSeekBarThumb.
 */
package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The audio player's seek bar; its thumb can be read on every API level.
 */
public class SeekBarX extends AppCompatSeekBar {
    private Drawable thumb;

    public SeekBarX(Context context) {
        super(context);
    }

    public SeekBarX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // The field has no initializer, so a value stored here during the super constructor is not
        // reset afterwards.
        this.thumb = thumb;
    }

    public Drawable getSeekBarThumb() {
        return thumb;
    }
}
