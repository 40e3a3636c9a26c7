/*
 * Handles the picker result for the proof image by showing the first picked item in image_letter
 * with Glide and saving its path in the activity's checkProvePath, which later steps read.
 */
package com.fenralia.app.appfactory.activity.auth

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenralia.app.appfactory.R
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils

class ProveSelectResultListener internal constructor(
    private val clickListener: ProveClickListener
) : PictureAndVideoSelectUtils.OnSelectResultListener {

    override fun selectResult(totalList: List<LocalMediaWithState>) {
        totalList?.let {
            // An empty list leaves both the image and checkProvePath unchanged.
            if (totalList.size != 0) {
                val localMedia = totalList[0].localMedia
                // A compressed item uses its compressed file path; otherwise the original path is
                // used, and both the image and the field get that same value.
                val path = if (localMedia.isCompressed) {
                    localMedia.compressPath
                } else {
                    localMedia.path
                }
                Glide.with(clickListener.activity)
                    .load(path)
                    .into(clickListener.activity.findViewById<ImageView>(R.id.image_letter))

                clickListener.activity.checkProvePath = path
            }
        }
        // This runs after empty results too, so the picker data is cleared after every callback.
        clickListener.activity.pictureAndVideoSelectUtils.clearData()
    }
}
