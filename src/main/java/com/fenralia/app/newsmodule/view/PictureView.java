package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A zoomable picture: an image view driven by a PhotoViewAttacher4AppFactory (mAttacher), which
 * subclasses may replace in initAttacher. The picture is placed again whenever the drawable or the
 * view's size changes.
 */
public class PictureView extends AppCompatImageView {
    public PhotoViewAttacher4AppFactory mAttacher;

    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttacher();
    }

    protected void initAttacher() {
        mAttacher = new PhotoViewAttacher4AppFactory(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) mAttacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAttacher != null) mAttacher.update();
    }
}
