/*
 * Adds loading from a URL to the zoomable picture by handing the URL and this view to GlideUtils.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenralia.app.assembly.util.GlideUtils;

/**
 * A PictureView that loads its picture from a URL.
 */
public class PictureViewX extends PictureView {

    public PictureViewX(Context context) {
        super(context);
    }

    public PictureViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This view is passed as the target, so the loaded image lands in this picture.
     */
    public void setImageURL(String url) {
        GlideUtils.loadUrl(url, this);
    }
}
