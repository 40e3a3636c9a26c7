package com.fenralia.app.newsmodule.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fenralia.app.assembly.photoview.PhotoViewAttacher;

/**
 * The zooming of PhotoViewAttacher with a base matrix of its own: updateBaseMatrix places the
 * drawable (fit and centre in the view; subclasses may place it otherwise) and onDrag moves it,
 * never past its edges (an image smaller than the view stays centred on that axis).
 */
public class PhotoViewAttacher4AppFactory extends PhotoViewAttacher {
    protected final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDragMatrix = new Matrix();
    private final ImageView mImageView;

    public PhotoViewAttacher4AppFactory(ImageView imageView) {
        super(imageView);
        mImageView = imageView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /** Places the image view's current drawable again, e.g. after it changed or the view was resized. */
    public void update() {
        updateBaseMatrix(mImageView.getDrawable());
    }

    /** Fits the drawable inside the view, centred. */
    protected void updateBaseMatrix(Drawable d) {
        if (d == null || mImageView.getWidth() == 0 || mImageView.getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, mImageView.getWidth(), mImageView.getHeight());
        mBaseMatrix.reset();
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        resetMatrix();
    }

    /** Drops any drag and shows the image at its base placement. */
    protected void resetMatrix() {
        mDragMatrix.reset();
        applyMatrix();
    }

    public void onDrag(float dx, float dy) {
        mDragMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = mImageView.getDrawable();
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mDragMatrix);
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
            float fixX = fix(rect.left, rect.right, mImageView.getWidth());
            float fixY = fix(rect.top, rect.bottom, mImageView.getHeight());
            mDragMatrix.postTranslate(fixX, fixY);
            m.postTranslate(fixX, fixY);
        }
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(m);
    }

    /** The move that keeps [start, end] covering [0, size], or centred when it is smaller. */
    static float fix(float start, float end, float size) {
        float length = end - start;
        if (length <= size) return (size - length) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
