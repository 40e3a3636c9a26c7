/*
 * Renders a titled banner carousel of articles. setViewHolderData tints the header and picks its
 * form by title_type: text, image, or hidden. It then parses the element JSON into ArticleItems
 * and hands them to ConvenientBanner, whose click handler opens the tapped article. The banner
 * view is found in its property initializer and the other views in the init block, both at
 * construction, before any data is bound.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bigkoo.convenientbanner.ConvenientBanner
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class Component34Holder(itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
    var titleText: TextView
    var flagView: View
    var titleImage: ImageView
    var titleContainer: View
    val banner = itemView.findViewById<ConvenientBanner<ArticleItem>>(R.id.convenientBanner)
    var currentIndex = 0
    override fun onClick(v: View?) {}
    fun setViewHolderData(componentItem: ComponentItem) {

        // The tint colour is applied to the title text and flag bar on every bind.
        val defAlicolor = DefaultBgUtil.getTintColor(itemView.context)
        titleText.setTextColor(defAlicolor)
        flagView.setBackgroundColor(defAlicolor)
        // The container is made visible first, so only an unknown title_type hides it, and a
        // recycled holder hidden earlier reappears for types 1 and 2.
        titleContainer.visibility = View.VISIBLE
        when (componentItem.getTitle_type()) {
            1 -> {
                titleImage.visibility = View.GONE
                titleText.text = componentItem.getTitle()
                // Fresh WRAP_CONTENT params are built on each bind and assigned below, so
                // positioning rules from an earlier bind do not carry over.
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                val textAlign = componentItem.getText_align()
                // Any text_align other than 1 gives a start-aligned title placed after title_view
                // with a visible flag and 24 px left padding; 1 centres it with no flag.
                if (textAlign.toInt() != 1) {
                    flagView.visibility = View.VISIBLE
                    layoutParams.alignWithParent = false
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.title_view)
                    titleText.gravity = Gravity.START
                    titleText.setPadding(24, 0, 0, 0)
                } else {
                    flagView.visibility = View.GONE
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                    layoutParams.removeRule(RelativeLayout.END_OF)
                    titleText.gravity = Gravity.CENTER
                }
                titleText.layoutParams = layoutParams
            }
            2 -> {
                titleImage.visibility = View.VISIBLE
                // For type 2 the title value is used as the image URL, and the title text is left
                // unchanged.
                GlideUtils.loadUrl(componentItem.getTitle(), titleImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            }
            else ->                 // 隐藏
                titleContainer.visibility = View.GONE
        }
        // The element field is parsed as JSON into article items for the banner pages; an empty or
        // missing element gives no pages.
        val itemList = JSON.parseArray(componentItem.getElement(), ArticleItem::class.java) ?: ArrayList()
        setBanner(itemList)
    }

    private fun setBanner(itemList: List<ArticleItem>) {
        // The click listener captures this bind's itemList, so the position it receives indexes
        // the pages set here.
        banner.setPages(SetBannerHolderCreator(), itemList)
                .setOnItemClickListener { position ->
                    val item = itemList[position]
                    val serverConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                    // The same rule as elsewhere: big-image style only when content_list_images
                    // equals "4".
                    item.isBigImageStyle = serverConfig.content_list_images == "4"
                    NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, CatalogItem())
                }
        // Starts automatic page turning with an interval of 5000; this is called again on every
        // bind.
        banner.startTurning(5000)
    }

    /**
     * The title views have no initializer, so Kotlin requires them to be assigned here, at
     * construction, before setViewHolderData can run.
     */
    init {
        titleText = itemView.findViewById(R.id.jinghuaTitle)
        flagView = itemView.findViewById(R.id.flag_view)
        titleImage = itemView.findViewById(R.id.jinghuatitle_image)
        titleContainer = itemView.findViewById(R.id.titleContainer)
    }
}
