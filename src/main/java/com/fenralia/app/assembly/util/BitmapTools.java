package com.fenralia.app.assembly.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of picture files.
 */
public class BitmapTools {

    /** The picture file decoded at scale (0.1 gives a tenth of its width and height). */
    public static Bitmap getBitmap(String path, float scale) {
        Bitmap full = BitmapFactory.decodeFile(path);
        if (full == null || scale <= 0 || scale == 1f) return full;
        int w = Math.max(1, (int) (full.getWidth() * scale));
        int h = Math.max(1, (int) (full.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(full, w, h, true);
        if (scaled != full) full.recycle();
        return scaled;
    }
}
