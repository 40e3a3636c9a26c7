/*
 * Binds each ArticleItem into a list cell by loading its logo into a circular image, falling back
 * to the app's default drawable, and giving the item whose isPlayNow flag is set an opaque border.
 */
package com.torvarex.project.shanshipin.listadpter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import de.hdodenhof.circleimageview.CircleImageView

class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        helper.getView<CircleImageView>(R.id.image_channel)
                .let {
                    GlideUtils.loadUrl(item.logo, it, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

                    // The border is never removed, only made fully transparent (alpha 00), so the
                    // image keeps the same size whether or not the item is playing.
                    if (item.isPlayNow) {
                        it.borderColor = Color.parseColor("#FFE10415")
                    } else {
                        it.borderColor = Color.parseColor("#00FFFFFF")
                    }
                }
    }
}
