/*
 * Installs itself as the image view's touch listener and feeds every event to a pinch detector and
 * a gesture detector. Zoom is held in two matrices. baseMatrix snapshots the view's own image
 * matrix when zooming starts from 1. suppMatrix accumulates the user's scaling and dragging on top
 * of it. apply combines the two into the view. The scale field tracks the current zoom and decides
 * whether drags pan the picture and whether the parent may take the gesture.
 */
package com.fenralia.app.assembly.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooming of a picture view: pinching scales the picture (1 to 3 times), a double tap toggles
 * between 1 and 2 times, and a single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current zoom, held between MIN_SCALE and MAX_SCALE by onScale; panning, resetting and touch
     * interception all read it.
     */
    private float scale = 1f;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1, even 1.2, returns to 1; at 1 a double tap jumps to 2 around
                // the tapped point.
                zoomTo(scale > MIN_SCALE ? MIN_SCALE : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the drag is not consumed, so a surrounding pager can scroll instead.
                if (scale > MIN_SCALE) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                    return true;
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped: at scale 2.5 a pinch factor of 1.5 gives 3.75, which is
                // held to 3, so zoomTo scales by 3 / 2.5 = 1.2.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    public float getScale() {
        return scale;
    }

    private void zoomTo(float target, float focusX, float focusY) {
        // The view's matrix is snapshotted only when leaving scale 1, so later pinches build on
        // the same base instead of on an already zoomed matrix.
        if (scale == MIN_SCALE && target != MIN_SCALE) {
            baseMatrix.set(imageView.getImageMatrix());
            suppMatrix.reset();
        }
        // The factor is relative because suppMatrix already holds the earlier zoom; scaling by
        // target directly would apply that zoom twice.
        float factor = target / scale;
        scale = target;
        // Back at 1 the pan offsets are dropped as well, so the picture returns exactly to the
        // base matrix.
        if (scale == MIN_SCALE) {
            suppMatrix.reset();
        } else {
            suppMatrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    private void apply() {
        if (scale == MIN_SCALE) {
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        // setImageMatrix only takes effect under the MATRIX scale type, so the view is switched
        // before the combined matrix is set.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is kept from intercepting, so drags pan the picture rather than
        // scroll the parent.
        if (scale > MIN_SCALE && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true while zoomed keeps the rest of the gesture coming here, even when neither
        // detector consumed this event.
        return handled || scale > MIN_SCALE;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
