// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.wordpressb.aztec.Html;

/** Loads a frame of a video (local path or URL) with Glide, scaled down to the given width. */
public class GlideVideoThumbnailLoader implements Html.VideoThumbnailGetter {

    private final Context context;

    public GlideVideoThumbnailLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadVideoThumbnail(String source, final Html.VideoThumbnailGetter.Callbacks callbacks, final int maxWidth) {
        Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callbacks.onThumbnailLoading(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                fitWidth(resource, maxWidth);
                callbacks.onThumbnailLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callbacks.onThumbnailFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Sets the bounds to maxWidth wide (when narrower than the drawable), keeping the aspect ratio. */
    static void fitWidth(Drawable drawable, int maxWidth) {
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        if (maxWidth > 0 && w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        drawable.setBounds(0, 0, w, h);
    }
}
