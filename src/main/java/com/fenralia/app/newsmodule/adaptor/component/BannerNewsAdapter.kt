/*
 * List adapter for the quick-adapter library that renders each article row with the same layout
 * ids and binding steps as the carousel holder. It loads a rounded image from the logo, then sets
 * the title, source name and formatted date. Views are looked up by id on every bind.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.NetImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BannerNewsAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        var guideImg =  helper.getView<NetImageViewX>(R.id.guideImg)
        var titleTv  = helper.getView<TextView>(R.id.newsTitile)
        var referTv  = helper.getView<TextView>(R.id.newsReferNameLabel)
        var dateTv   = helper.getView<TextView>(R.id.newsPubdate)
        guideImg.setRadius(5)
        // A null item throws here, so the adapter's list must hold no nulls.
        var logo = item!!.logo
        GlideUtils.loadUrl(logo, guideImg, null,  AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        titleTv.text = item.title
        referTv.text = item.referName
        dateTv.text  = item.publishdate_format
    }
}
