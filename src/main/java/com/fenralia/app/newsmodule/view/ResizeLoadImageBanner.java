/*
 * Hooks the load-complete listener of the banner's first image. When that picture finishes
 * loading, defaultHeight is recomputed from its intrinsic size and written into mContainer's
 * layout params. Later items never drive the height.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.fenralia.app.assembly.banner.NetImageBannerX;
import com.fenralia.app.assembly.views.NetImageView;

/**
 * A banner whose height follows the loaded picture: once the first picture is loaded, the banner
 * takes its aspect ratio at the banner's width (defaultHeight until then).
 */
public class ResizeLoadImageBanner extends NetImageBannerX {

    public ResizeLoadImageBanner(Context context) {
        super(context);
    }

    public ResizeLoadImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addItem(String url, CharSequence title, int defaultRes) {
        super.addItem(url, title, defaultRes);
        // Both addItem overloads end here, so the hook is set whichever form of default image the
        // caller passes.
        watchFirstImage();
    }

    @Override
    public void addItem(String url, CharSequence title, Drawable defaultDrawable) {
        super.addItem(url, title, defaultDrawable);
        watchFirstImage();
    }

    private void watchFirstImage() {
        // Acts only when exactly one item exists, which is right after the first addItem; later
        // additions leave the first image's hook alone.
        if (mItems == null || mItems.size() != 1) {
            return;
        }
        final NetImageView image = mItems.get(0).image;
        // Assigning completeListener replaces any listener already set on that image. A failed
        // load leaves the height unchanged.
        image.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                resizeTo(image.getDrawable());
            }

            @Override
            public void loadFailed() {
            }
        };
    }

    private void resizeTo(Drawable drawable) {
        // Before the banner has been laid out, getWidth() is 0, so the screen width stands in for
        // it.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // A drawable without a positive intrinsic size gives no ratio to follow, so the height is
        // left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || mContainer == null) {
            return;
        }
        // Multiplies before dividing to keep integer precision: width 1080 and a 750×300 picture
        // give 1080 * 300 / 750 = 432.
        defaultHeight = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = defaultHeight;
        mContainer.setLayoutParams(lp);
    }
}
