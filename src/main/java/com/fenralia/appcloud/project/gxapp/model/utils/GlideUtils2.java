/*
 * Wraps Glide image loading from a URL in three paths: a load into no view, reported only through
 * a listener; a load into an ImageView; and a load into a caller-supplied Target. The shorter
 * overloads fill in defaults and hand off to a fuller version. Each path asks for high priority,
 * caches on disk with DiskCacheStrategy.ALL and prefers ARGB_8888 decoding. Each reports its
 * outcome through GlideLoadListener, calling failed() or both success methods. hasCached only
 * looks for a file on disk and starts no load.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenralia.appcloud.project.gxapp.view.defindview.Utils;

public class GlideUtils2 {
    /**
     * Loads the URL with no listener and no view, so the only effect is that Glide fills its
     * caches.
     */
    public static void loadUrl(String url, Context ctx) {
        loadUrl(url, ctx, null);
    }

    /**
     * submit() gives no view, so the image is decoded at its original size unless windowScalling
     * sets a size. The caller sees the result only through the listener. An empty URL reports
     * failed() at once and starts no request.
     */
    public static void loadUrl(String url, Context ctx, int[] windowScalling, final GlideLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.failed();
            return;
        }
        GlideUrl mgloadUrl = new GlideUrl(url);
        RequestManager glideRequest = Glide.with(ctx);
        RequestOptions options = new RequestOptions();
        options = options.priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_ARGB_8888);
        // The size is overridden only for exactly two positive values: {720, 1280} decodes to
        // 720x1280, while {0, 1280} or a three-element array keeps the original size.
        if (windowScalling != null && windowScalling.length == 2 && windowScalling[0] > 0 && windowScalling[1] > 0) {
            options = options.override(windowScalling[0], windowScalling[1]);
        }
        glideRequest.asDrawable().load(mgloadUrl).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.failed();
                }
                // Returning false lets Glide go on with its own failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // success() runs before success(resource) on every successful load, so a listener
                // may override either one.
                if (listener != null) {
                    listener.success();
                }
                if (listener != null) {
                    listener.success(resource);
                }
                return false;
            }
        }).submit();
    }

    public static void loadUrl(String url, Context ctx, GlideLoadListener listener) {
        loadUrl(url, ctx, null, listener);
    }

    /**
     * Each overload in this chain adds one default (no listener, no drawable, no circle, no
     * animation, no transformation) and ends in the seven-argument version.
     */
    public static void loadUrl(String url, ImageView iv) {
        loadUrl(url, iv, null);
    }

    public static void loadUrl(String url, ImageView iv, GlideLoadListener listener) {
        loadUrl(url, iv, listener, null);
    }

    public static void loadUrl(String url, ImageView iv, GlideLoadListener listener, Drawable error) {
        loadUrl(url, iv, listener, error, false);
    }

    public static void loadUrl(String url, ImageView iv, GlideLoadListener listener, Drawable defaultDrawable, boolean toCircle) {
        loadUrl(url, iv, listener, defaultDrawable, toCircle, false);
    }


    public static void loadUrl(String url, final ImageView iv, final GlideLoadListener listener, Drawable defaultDrawable, boolean toCircle, boolean hasAnim) {
        loadUrl(url, iv, listener, defaultDrawable, toCircle, hasAnim, null);
    }

    /**
     * Builds the options, then loads into the view, with the request tied to the view's Context.
     */
    public static void loadUrl(String url, final ImageView iv, final GlideLoadListener listener, Drawable defaultDrawable, boolean toCircle, boolean hasAnim, BitmapTransformation transformation) {
        RequestOptions options = toCircle ? RequestOptions.circleCropTransform() : new RequestOptions();
        options = options.format(DecodeFormat.PREFER_ARGB_8888);
        if (defaultDrawable != null) {
            // One drawable serves three roles: placeholder while loading, error image, and
            // fallback for a null model.
            options = options.placeholder(defaultDrawable).error(defaultDrawable).fallback(defaultDrawable);
        }
        if (null != transformation) {
            // keep the circle crop or the view's center-crop together with a custom transformation
            if (toCircle) {
                // transform() replaces the circle crop set above, so CircleCrop is put back first,
                // ahead of the custom transformation.
                options = options.transform(new MultiTransformation<Bitmap>(new CircleCrop(), transformation));
            } else if (iv.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), transformation));
            } else {
                options = options.transform(transformation);
            }
        }

        options = options.priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions options2;
        if (!hasAnim) {
            // dontAnimate() turns off any transition when the image is shown. hasAnim true leaves
            // Glide's default behaviour.
            options2 = options.dontAnimate();
        } else {
            options2 = options;
        }
        // An empty URL becomes a null model, which Glide treats as a failed load. The fallback
        // drawable shows if one was given, and onLoadFailed calls failed().
        GlideUrl mgloadUrl = TextUtils.isEmpty(url) ? null : new GlideUrl(url);
        Glide.with(iv.getContext()).load(mgloadUrl).apply(options2).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.failed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.success();
                }
                if (listener != null) {
                    listener.success(resource);
                }
                return false;
            }
        }).into(iv);
    }

    /**
     * Uses the same options as the ImageView version plus an optional size override, but delivers
     * into the caller's Target. Here a custom transformation is applied on its own, with no circle
     * or center-crop composition.
     */
    public static void loadUrl(String url, Context ctx, Target target, int[] windowScalling, final GlideLoadListener listener, Drawable defaultDrawable, boolean toCircle, boolean hasAnim, BitmapTransformation transformation) {
        RequestOptions options = toCircle ? RequestOptions.circleCropTransform() : new RequestOptions();
        options = options.format(DecodeFormat.PREFER_ARGB_8888);
        if (defaultDrawable != null) {
            options = options.placeholder(defaultDrawable).error(defaultDrawable).fallback(defaultDrawable);
        }
        RequestOptions options2;
        if (null != transformation) {
            options2 = options.transform(transformation);
        } else {
            options2 = options;
        }
        options2 = options2.priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (windowScalling != null && windowScalling.length == 2 && windowScalling[0] > 0 && windowScalling[1] > 0) {
            options2 = options2.override(windowScalling[0], windowScalling[1]);
        }
        if (!hasAnim) {//不使用动画
            options2 = options2.dontAnimate();
        }

        // Any URL that is not http or https, including null or empty, reports failed() and makes
        // no network request. If a default drawable exists, it is loaded into the target with the
        // same options, so it gets the same shape and size.
        if (!URLUtil.isNetworkUrl(url)) {
            if (listener != null) {
                listener.failed();
            }
            if (defaultDrawable != null) {
                Glide.with(ctx).load(defaultDrawable).apply(options2).into(target);
            }
            return;
        }
        GlideUrl mgloadUrl = new GlideUrl(url);
        Glide.with(ctx).load(mgloadUrl).apply(options2).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.failed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.success();
                }
                if (listener != null) {
                    listener.success(resource);
                }
                return false;
            }
        }).into(target);
    }


    /**
     * true:图片已经有了缓存
     */
    public static boolean hasCached(String imgurl, Context ctx) {
        // Takes the file path Utils derives for this URL and asks FileUtil whether a usable file
        // exists there.
        String path = Utils.getGlideCacheFilePath(ctx, imgurl);
        return FileUtil.isFileEnable(path);
    }

    /**
     * Callbacks for one load: failed() on a load error or a URL rejected before loading; on
     * success, both success() and then success(resource).
     */
    public interface GlideLoadListener {
        void failed();

        void success();

        void success(Drawable resource);
    }

    /**
     * Empty implementation, so callers can override only the callbacks they need.
     */
    public static class SimpleGlidelistener implements GlideLoadListener {

        @Override
        public void failed() {

        }

        @Override
        public void success() {

        }

        @Override
        public void success(Drawable resource) {

        }
    }
}
