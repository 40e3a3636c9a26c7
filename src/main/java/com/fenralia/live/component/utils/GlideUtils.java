/*
 * Starts one Glide request per call. It builds options from the given drawables and cache flags,
 * adds an optional bitmap transformation, and loads the address into the view. The short overload
 * uses both caches and no transformation.
 */
package com.fenralia.live.component.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image address into an ImageView with Glide (placeholder while loading, error image when the
 * address is empty or fails).
 */
public class GlideUtils {

    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error) {
        loadUrl(url, imageView, placeholder, error, false, false, null);
    }

    public static void loadUrl(String url, ImageView imageView, Drawable placeholder, Drawable error,
                               boolean skipMemoryCache, boolean skipDiskCache, Transformation<Bitmap> transformation) {
        // Without a view there is nothing to load into and no context for Glide.with.
        if (imageView == null) {
            return;
        }
        // A missing placeholder falls back to the error drawable, so the view shows something
        // while loading. fallback is what Glide shows when the address is null.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder != null ? placeholder : error)
                .error(error)
                .fallback(error)
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.AUTOMATIC);
        // A transformation is applied only when one is given, for example a GlideRoundTransform.
        if (transformation != null) {
            options = options.transform(transformation);
        }
        // If the request cannot start, the error is logged and the view keeps whatever it showed
        // before.
        try {
            Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            // the host activity is already destroyed
            e.printStackTrace();
        }
    }
}
