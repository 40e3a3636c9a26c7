/*
 * Binds top-article rows: each shows label as tag two, the item title, and a rounded logo image.
 * The image's width, and whether the logo loads, depend on the item type and the server config's
 * content_list_link setting. Only type 8 reveals tag three.
 */
package com.fenralia.app.newsmodule.adaptor

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.NetImageViewX
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.DisplayUtil

class TopArticleAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem?, BaseViewHolder>(layoutResId) {
    var label: String? = null
    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val view = helper.getView<NetImageViewX>(R.id.img_article)
        val textView = helper.getView<TextView>(R.id.text_tag_three)
        val tvTitle = helper.getView<TextView>(R.id.text_title)
        // Applied before the null check, so it holds even for a null item; a null item leaves
        // every other view as its last bind left it.
        view.setRadius(4)
        if (item != null) {
            val type = item.type
            // A content_list_link of "3" collapses the image for types 0 and 4.
            val info = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext)
            val linkType = info.content_list_link
            helper.setText(R.id.text_tag_two, label)
            helper.setText(R.id.text_title, item.title)
            val layoutParams = view.layoutParams
            // Reset on each bind because holders are recycled; only the type 8 branch turns it
            // back on.
            textView.visibility = View.GONE
            when (type) {
                // Types 4 and 0 take the same path. With link setting "3" the image is narrowed to
                // 0.5dp and no logo is loaded; otherwise it is widened to 96.5dp and the logo
                // loads with the default placeholder.
                4 -> if (linkType == "3") {
                    layoutParams.width = DisplayUtil.dip2px(mContext, 0.5f)
                    view.layoutParams = layoutParams
                } else {
                    layoutParams.width = DisplayUtil.dip2px(mContext, 96.5f)
                    GlideUtils.loadUrl(item.logo, view as ImageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    view.setLayoutParams(layoutParams)
                }
                0 -> if (linkType == "3") {
                    layoutParams.width = DisplayUtil.dip2px(mContext, 0.5f)
                    view.layoutParams = layoutParams
                } else {
                    layoutParams.width = DisplayUtil.dip2px(mContext, 96.5f)
                    GlideUtils.loadUrl(item.logo, view as ImageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    view.setLayoutParams(layoutParams)
                }
                // Type 8 ignores the link setting. For example, an empty logo gives a visible tag
                // three and a 0.5dp image with nothing loaded, while a non-empty logo loads at
                // 96.5dp.
                8 -> {
                    textView.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(item.logo)) {
                        layoutParams.width = DisplayUtil.dip2px(mContext, 96.5f)
                        GlideUtils.loadUrl(item.logo, view as ImageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    } else {
                        layoutParams.width = DisplayUtil.dip2px(mContext, 0.5f)
                    }
                    view.layoutParams = layoutParams
                }
                else -> {
                    layoutParams.width = DisplayUtil.dip2px(mContext, 96.5f)
                    GlideUtils.loadUrl(item.logo, view as ImageView, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                    view.setLayoutParams(layoutParams)
                }
            }
        }
    }
}
