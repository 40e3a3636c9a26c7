/*
 * Binds the left-right row: the base fields first, then the article logo into videoImage, with the
 * photo-count badge always hidden.
 */
package com.lanmelor.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.model.listitem.LanmeLorListItem

class LanmeLor2DynamicLeftRightStyle(itemView: View) : LanmeLor2DynamicBaseViewHolder(itemView) {
    val videoImage : ImageView = itemView.findViewById(R.id.videoImage)
    val photoFlag : View = itemView.findViewById(R.id.photoFlag)
    val photoNumb : TextView = itemView.findViewById(R.id.photoNumb)

    init {
        videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)
        photoFlag.visibility = View.GONE

        var articleItem = lanmeLorListItem!!.articleItem
        // When articleItem is null no load is made, and videoImage keeps whatever it showed
        // before.
        if (articleItem != null) {
            GlideUtils.loadUrl(articleItem.logo, videoImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        }


    }
}
