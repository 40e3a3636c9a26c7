/*
 * Glide transformation that draws the source through a bitmap shader into a rounded rectangle on a
 * pooled bitmap of the same size. equals, hashCode and updateDiskCacheKey all depend only on
 * radius, so Glide keeps separate cache entries per radius and shares them between instances with
 * equal radius.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the picture's corners (radius in pixels, default 4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.fenralia.app.assembly.views.GlideRoundTransform";
    private final float radius;

    /** Corners of 4dp. */
    public GlideRoundTransform(Context context) {
        // With a density of 3 the default corner is 12 pixels.
        this(context, 4 * context.getResources().getDisplayMetrics().density);
    }

    /** Corners of radius pixels. */
    public GlideRoundTransform(Context context, int radius) {
        this(context, (float) radius);
    }

    public GlideRoundTransform(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result is sized to the source bitmap, not to outWidth/outHeight; ARGB_8888 keeps an
        // alpha channel, so the cut-off corners can stay transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP tiling maps the source pixel for pixel from the origin; the round rectangle covers
        // the whole bitmap, so only the corners fall outside it.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // The radius is scaled by 10 and truncated, e.g. 12.0 gives 120 and 12.04 gives 120 as
        // well; equals still tells such radii apart.
        return ID.hashCode() + (int) (radius * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the float text, e.g. radius 12.0 adds "12.0"; CHARSET comes
        // from Glide's Key.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
