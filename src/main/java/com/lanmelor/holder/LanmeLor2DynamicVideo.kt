/*
 * Binds a video row. After the base holder fills the shared part, it loads a centre-cropped poster
 * through GlideUtils and passes the app's default load drawable.
 */
package com.lanmelor.holder

import android.view.View
import android.widget.ImageView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.model.listitem.LanmeLorListItem

/**
 * Video dynamic of the followed feed: the common part plus the first video's poster.
 */
class LanmeLor2DynamicVideo(itemView: View) : LanmeLor2DynamicBaseViewHolder(itemView) {
    val videoPoster: ImageView = itemView.findViewById(R.id.videoPoster)

    init {
        videoPoster.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun update(lanmeLorListItem: LanmeLorListItem) {
        super.update(lanmeLorListItem)
        // Uses the first video's poster. A missing content object, a missing or empty video list,
        // or a null poster falls back to the article's logo, which may itself be null.
        val poster = lanmeLorListItem.dynamicContentDto?.dynamicVideoDtoList?.firstOrNull()?.poster
            ?: lanmeLorListItem.articleItem?.logo
        GlideUtils.loadUrl(poster, videoPoster, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }
}
