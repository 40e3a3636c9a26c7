package com.example.circleandburst.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The image loader of the circle module (one instance, INSTANCE); loads go through Glide.
 */
public class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    private final Loader loader = new GlideLoader();

    private ImageLoader() {
    }

    public Loader getLoader() {
        return loader;
    }

    /**
     * Loads a url (or local path) into an ImageView.
     */
    public interface Loader {
        void load(ImageView imageView, String url);

        /**
         * @param placeholder shown while loading and when the load fails
         */
        void load(ImageView imageView, String url, Drawable placeholder);
    }

    private static class GlideLoader implements Loader {
        @Override
        public void load(ImageView imageView, String url) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }

        @Override
        public void load(ImageView imageView, String url, Drawable placeholder) {
            Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }
}
