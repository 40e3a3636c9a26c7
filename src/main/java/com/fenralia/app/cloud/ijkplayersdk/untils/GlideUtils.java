package com.fenralia.app.cloud.ijkplayersdk.untils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;

/**
 * Image loading of the player (posters, ads) through Glide.
 */
public class GlideUtils {

    public static void loadUrl(String url, ImageView imageView, RequestListener<Drawable> listener) {
        loadUrl(url, imageView, listener, null);
    }

    /**
     * Loads url into imageView, showing placeholder meanwhile (and instead, for an empty url); listener is told
     * of the result.
     */
    public static void loadUrl(String url, ImageView imageView, RequestListener<Drawable> listener, Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(placeholder);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder);
        if (listener != null) {
            request = request.listener(listener);
        }
        request.into(imageView);
    }
}
