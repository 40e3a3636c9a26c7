/*
 * View holder for a news row with a rounded cover image, a title with a pay label, a view count
 * and a publish date. setBaseNewsItemData fills all four from one ArticleItem.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class ShanShiPinBaseStyle(view: View) : BaseViewHolder(view) {

    var logo: ImageView = view.findViewById(R.id.logo)

    var title: TextView = view.findViewById(R.id.title)

    var hitCount: TextView = view.findViewById(R.id.hitCount)

    var publish: TextView = view.findViewById(R.id.publish)

    /**
     * Built once per holder with the dimen2 corner radius and reused for every image load in this
     * row.
     */
    var trans =GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))


    fun setBaseNewsItemData(articleItem: ArticleItem, showComment: Boolean, isLeftImgMode: Boolean){

        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),true,false,trans)

        // Passes the article to the payTips extension on the title, along with the pay label text
        // and the label's size and corner radius in pixels from resources.
        title.payTips(
            itemView.resources.getText(R.string.pay_a_pei),
            articleItem,
            itemView.resources.getDimensionPixelSize(R.dimen.pay_label_size).toFloat(),
            itemView.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius))

        // A hitCount of 35 shows as "35观看".
        hitCount.text = "${articleItem.hitCount}观看"
        publish.text = "${articleItem.publishdate_format}"

    }


}
