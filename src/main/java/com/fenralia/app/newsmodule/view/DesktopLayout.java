package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * The floating audio window's content: one round image (controlFloatImg) showing the playing item's
 * logo, or the app's default image until that loads.
 */
public class DesktopLayout extends FrameLayout {
    public final FloatImageView controlFloatImg;

    public DesktopLayout(Context context) {
        super(context);
        controlFloatImg = new FloatImageView(context);
        int size = getResources().getDimensionPixelSize(R.dimen.dimen50);
        addView(controlFloatImg, new LayoutParams(size, size));
    }

    /** Takes the app's default image as the placeholder of controlFloatImg and shows it. */
    public void setDefaultDrawable(Context context) {
        controlFloatImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        controlFloatImg.setDefaultRes();
    }

    public static class FloatImageView extends AppCompatImageView {
        Drawable defaultDrawable;

        public FloatImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        /** Shows the placeholder image. */
        public void setDefaultRes() {
            setImageDrawable(defaultDrawable);
        }

        /** Loads the image at url as a circle, keeping the placeholder on failure. */
        public void load(String url) {
            GlideUtils.loadUrl(url, this, null, defaultDrawable, true);
        }
    }
}
