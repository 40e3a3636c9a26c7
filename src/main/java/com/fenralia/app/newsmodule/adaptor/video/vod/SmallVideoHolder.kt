/*
 * Holds the logo image and title text of one short-video grid cell and fills them from an article,
 * loading the logo with the default placeholder drawable.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SmallVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var trans: GlideRoundTransform
    var logo: ImageView
    var title: TextView
    fun setBaseNewsItemData(articleItem: ArticleItem) {
        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        title.text=articleItem.title
    }

    init {
        trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))
        // Views are looked up once here, so setBaseNewsItemData can run on every rebind without
        // searching the layout again.
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.title)
    }
}
