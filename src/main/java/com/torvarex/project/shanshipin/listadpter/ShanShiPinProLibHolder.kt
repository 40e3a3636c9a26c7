/*
 * Holds the views of one program cell and fills them from an ArticleItem. The cover loads through
 * Glide with rounded corners, and the title is set as text.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** One cell of the program-library grid (ShanShiPinVideoGridAdapter): rounded cover and title. */
class ShanShiPinProLibHolder(view: View) : RecyclerView.ViewHolder(view) {

    var logo: ImageView = view.findViewById(R.id.logo)

    var title: TextView = view.findViewById(R.id.title)

    /**
     * The transform is built once per holder from the dimen2 radius and is reused for every item
     * bound to it.
     */
    var trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))

    fun setBaseNewsItemData(articleItem: ArticleItem) {
        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), true, false, trans)
        title.text = articleItem.title
    }
}
