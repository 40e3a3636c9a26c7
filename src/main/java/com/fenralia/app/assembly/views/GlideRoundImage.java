/*
 * Image view whose load method passes a URL and a placeholder drawable to GlideUtils.loadUrl.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenralia.app.assembly.util.GlideUtils;

public class GlideRoundImage extends AppCompatImageView {

    public GlideRoundImage(Context context) {
        super(context);
    }

    public GlideRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void load(String url, Drawable loading) {
        // Also passes null and the flags false and true, always the same; GlideUtils decides what
        // they do.
        GlideUtils.loadUrl(url, this, null, loading,false, true);
    }
}
