/*
 * Every image load goes through ImageLoader.INSTANCE's loader, and the helpers differ only in the
 * placeholder drawable they pass. The network, large and radio loaders use jh_image_loading, head
 * images use default_head, one overload takes a placeholder from the caller, and
 * LoadImageWithLocation passes none. Most helpers resolve the placeholder from the ImageView's own
 * Context.
 */
package com.example.circleandburst.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.circleandburst.R;

public class JHGlideUtils {

    public static void loadNetImg(ImageView imageView, String data) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data,
                ContextCompat.getDrawable(imageView.getContext(), R.drawable.jh_image_loading));
    }

    public static void loadNetImg(ImageView imageView, String data, Drawable place) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data, place);
    }

    public static void LoadHeadImage(ImageView imageView, String data) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data,
                ContextCompat.getDrawable(imageView.getContext(), R.drawable.default_head));
    }

    public static void LoadImageWithLocation(ImageView imageView, String uri) {
        ImageLoader.INSTANCE.getLoader().load(imageView, uri);
    }

    public static void loadBigImg(final ImageView imageView, String data) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data,
                ContextCompat.getDrawable(imageView.getContext(), R.drawable.jh_image_loading));
    }

    /**
     * This is identical to loadRadio. Both resolve the placeholder from the Context passed in
     * rather than from the view, so a Context with a different theme can produce a different
     * drawable.
     */
    public static void loadRadioImg(Context context, String data, ImageView imageView) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data,
                ContextCompat.getDrawable(context, R.drawable.jh_image_loading));
    }

    public static void loadRadio(Context context, String data, ImageView imageView) {
        ImageLoader.INSTANCE.getLoader().load(imageView, data,
                ContextCompat.getDrawable(context, R.drawable.jh_image_loading));
    }
}
