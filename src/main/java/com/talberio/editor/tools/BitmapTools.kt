package com.talberio.editor.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Reads pictures for the editor without holding more pixels than are shown. */
object BitmapTools {

    /** Decodes the file at most maxWidth wide (a power-of-two sample, then scaled down to maxWidth). */
    @JvmStatic
    fun decodeFromFile(path: String, maxWidth: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        if (maxWidth > 0) {
            while (bounds.outWidth / (sample * 2) >= maxWidth) {
                sample *= 2
            }
        }
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        if (maxWidth > 0 && bitmap.width > maxWidth) {
            val height = bitmap.height * maxWidth / bitmap.width
            return Bitmap.createScaledBitmap(bitmap, maxWidth, Math.max(height, 1), true)
        }
        return bitmap
    }
}
