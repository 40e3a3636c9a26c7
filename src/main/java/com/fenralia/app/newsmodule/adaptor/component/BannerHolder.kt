/*
 * Carousel page holder for the banner library that shows one article as a rounded image with its
 * title, source name and formatted publish date. The library calls initView once to find the four
 * views, then calls updateUI for each article shown on this page.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView

import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.NetImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BannerHolder(itemView: View) : com.bigkoo.convenientbanner.holder.Holder<ArticleItem>(itemView) {
    lateinit var  guideImg: NetImageViewX
    lateinit var titleTv: TextView
    lateinit var referTv: TextView
    lateinit var dateTv: TextView

    override fun initView(itemView: View) {
        guideImg = itemView.findViewById(R.id.guideImg)
        titleTv  = itemView.findViewById(R.id.newsTitile)
        referTv  = itemView.findViewById(R.id.newsReferNameLabel)
        dateTv   = itemView.findViewById(R.id.newsPubdate)
    }

    override fun updateUI(data: ArticleItem?) {
        guideImg.setRadius(5)
        // Expects a non-null article; the !! throws on null before any text is set.
        var logo = data!!.logo
        GlideUtils.loadUrl(logo, guideImg, null,  AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        titleTv.text = data.title
        referTv.text = data.referName
        dateTv.text  = data.publishdate_format
    }
}
