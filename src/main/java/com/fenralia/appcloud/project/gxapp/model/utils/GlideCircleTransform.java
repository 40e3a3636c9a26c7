/*
 * Crops a bitmap to its centered square and paints that square through a circular mask into a
 * bitmap taken from Glide's pool. equals, hashCode and the disk cache key depend on the class
 * alone, so Glide treats every instance as the same transformation and can reuse results cached
 * for any of them.
 */
package com.fenralia.appcloud.project.gxapp.model.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to a circle (the middle square of it).
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * These bytes are fed into the disk cache key, so changing them stops Glide from matching
     * results cached under the old key.
     */
    private static final byte[] ID = "com.fenralia.appcloud.project.gxapp.GlideCircleTransform".getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The result side follows the shorter source side; outWidth and outHeight are not used.
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centers the crop: a 400x300 source gives size 300, x = 50 and y = 0, so the middle
        // 300x300 is kept.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP tiling the square maps 1:1 onto the canvas from its origin, so the circle of
        // radius size/2 centered at (r, r) covers it exactly and only pixels inside the circle are
        // drawn.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality by type only matches the class-based hashCode and the constant cache key.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
