/*
 * Receives the bitmap Glide decodes for a picked cover, re-arms the cover image so a tap can pick
 * again, then center-crops the bitmap to the fragment's width-to-height ratio and writes it to a
 * new JPEG in the external cache. The block's result is the new file's Uri, which shadows the
 * constructor's uri, and it goes with the cover index to CutCoverHandler.
 */
package com.talberio.assistantwrite.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talberio.assistantwrite.R
import com.talberio.common.load
import com.talberio.common.then
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class CoverCropTarget internal constructor(internal val fragment: CoverFragment, private val uri: Uri) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        // Both values come from the fragment's arguments bundle, and a fragment with no arguments
        // makes these lines throw.
        val ratio = fragment.arguments!!.getFloat("ratio")
        val index = fragment.arguments!!.getInt("index")
        fragment.view!!.findViewById<ImageView>(R.id.imageView).setOnClickListener(CoverRepickClickListener(this, ratio))
        fragment.load {
            // Crop the bitmap to the requested aspect ratio and save it as a JPEG in the external cache
            val cacheDir = fragment.requireContext().externalCacheDir
            val fileName = UUID.randomUUID().toString() + ".jpg"
            val uri = Uri.fromFile(File(cacheDir, fileName))
            // A source no wider than the ratio keeps its full width and trims top and bottom
            // equally; for example, 600x1000 at ratio 0.75 gives height 800 and width 600, cropped
            // at x 0, y 100.
            if (bitmap.width.toFloat() / bitmap.height <= ratio) {
                val height = (bitmap.width.toFloat() / ratio).toInt()
                val width = (height * ratio).toInt()
                val y = (bitmap.height - height) / 2
                val x = (bitmap.width - width) / 2
                val croppedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                FileOutputStream(uri.path!!).use { outputStream ->
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
            } else {
                // A wider source keeps its full height and trims the sides; for example, 1000x800
                // at ratio 1.0 gives an 800x800 crop at x 100, y 0.
                val width = (bitmap.height.toFloat() * ratio).toInt()
                val height = (width / ratio).toInt()
                val x = (bitmap.width - width) / 2
                val y = (bitmap.height - height) / 2
                val croppedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                FileOutputStream(uri.path!!).use { outputStream ->
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                }
            }
            uri
        }.then(CutCoverHandler(this, index))
    }
}
