/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur. It works on a mutable ARGB_8888
 * copy, so the caller's bitmap is left as it was.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Bitmap helpers of the audio pages.
 */
public class BitmapUtils {

    /**
     * A Gaussian-blurred copy of the bitmap (RenderScript's intrinsic blur; radius 0 to 25).
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // The kernel reads 8-bit RGBA (U8_4), which is the layout of ARGB_8888, and the copy is
        // mutable so the result can be written back into it.
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        try {
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation in = Allocation.createFromBitmap(rs, output);
            Allocation out = Allocation.createTyped(rs, in.getType());
            // The intrinsic takes radii above 0 and up to 25, so 30 becomes 25 and 0 becomes 0.1.
            blur.setRadius(Math.max(0.1f, Math.min(25f, radius)));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
        } finally {
            // The RenderScript context is released even when the blur throws.
            rs.destroy();
        }
        return output;
    }
}
