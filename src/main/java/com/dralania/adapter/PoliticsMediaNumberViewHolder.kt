/*
 * Styles a row from a PoliticsSpiderListStyle by scaling a 1000-by-240 reference design to the
 * screen width. The background height and the title's start and end margins all grow in proportion
 * to widthPixels. initView runs when the holder is built and again when the adapter supplies a
 * different style, and it records that style in listStyle for the comparison. Binding only sets
 * the title text.
 */
package com.dralania.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.PoliticsTypeListViewHolder
import com.dralania.model.PoliticsMediaNumberArticleListData
import com.dralania.model.filter.PoliticsAuthorItem

class PoliticsMediaNumberViewHolder(itemView: View, listStyle: PoliticsMediaNumberArticleListData.PoliticsSpiderListStyle) :
    PoliticsTypeListViewHolder<PoliticsAuthorItem>(itemView) {
    val imageBg = itemView.findViewById<ImageView>(R.id.image_bg)
    val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    val bgWidth = 1000f;
    val bgHeight = 240f;
    var listStyle: PoliticsMediaNumberArticleListData.PoliticsSpiderListStyle

    init {
        this.listStyle = listStyle
        initView(listStyle)
    }

    fun initView(listStyle: PoliticsMediaNumberArticleListData.PoliticsSpiderListStyle) {
        this.listStyle = listStyle
        val layoutParams = tvTitle.layoutParams as FrameLayout.LayoutParams
        try {
            // With a 1080-pixel-wide screen and left_width 100, the start margin is 1080 * 100 /
            // 1000 = 108 pixels.
            layoutParams.marginStart =
                ((imageBg.context.resources.displayMetrics.widthPixels * listStyle.left_width.toInt() / bgWidth).toInt())
            layoutParams.marginEnd =
                ((imageBg.context.resources.displayMetrics.widthPixels * listStyle.right_width.toInt() / bgWidth).toInt())
            tvTitle.layoutParams = layoutParams

        } catch (e: Exception) {
        }

        // An exception while computing the margins is swallowed, and the rest of the styling still
        // runs.
        tvTitle.setTextColor(listStyle.text_color)
        val bgLayoutParams = imageBg.layoutParams as FrameLayout.LayoutParams
        // A 1080-pixel-wide screen gives 240 * 1080 / 1000 = 259.2, which truncates to 259 pixels.
        bgLayoutParams.height = (bgHeight * imageBg.context.resources.displayMetrics.widthPixels / bgWidth).toInt()
        imageBg.layoutParams = bgLayoutParams
        // The background loads asynchronously and is replaced only when a non-null drawable
        // arrives; an empty back_img starts no load.
        if (!TextUtils.isEmpty(listStyle.back_img)) {
            GlideUtils.loadUrl(
                listStyle.back_img, itemView.context,

                object : GlideUtils.GlideLoadListener {
                    override fun success(drawable: Drawable?) {
                        drawable?.let {
                            imageBg.setImageDrawable(drawable)
                        }
                    }

                    override fun success() {

                    }

                    override fun failed() {
                    }

                })
        }
    }

    override fun onBindViewHolder(data: PoliticsAuthorItem) {
        tvTitle.text = data.userName
    }
}
