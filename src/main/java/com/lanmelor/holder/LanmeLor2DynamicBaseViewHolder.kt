/*
 * Binds one feed item to the shared header, title and footer views of the dynamic rows, and
 * subclasses call this update first before filling their own image views. update tags the header
 * and share icon with the current item. The listeners created once in init read that tag back, so
 * a recycled holder acts on the item it last showed. Tapping the header opens
 * MediaAuthorDetailActivity with the author id, and tapping icon1 opens the share popup.
 */
package com.lanmelor.holder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.model.listitem.LanmeLorListItem

open class LanmeLor2DynamicBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val authorIcon : ImageView = itemView.findViewById(R.id.authorIcon)
    val sbLanmeLor2Header : View = itemView.findViewById(R.id.sbLanmeLor2Header)
    val authorTitle : TextView = itemView.findViewById(R.id.authorTitle)
    val publishDate_Des : TextView = itemView.findViewById(R.id.publishDate_Des)
    val videoTitle : TextView = itemView.findViewById(R.id.videoTitle)
    val footerTxt1 : TextView = itemView.findViewById(R.id.footerTxt1)
    val footerTxt2 : TextView = itemView.findViewById(R.id.footerTxt2)
    val footerTxt3 : TextView = itemView.findViewById(R.id.footerTxt3)
    val appfac_footer_layout : View = itemView.findViewById(R.id.appfac_footer_layout)
    val icon1 : View = itemView.findViewById(R.id.icon1)

    /**
     * Passed to the share popup as it stands; it starts null and none of these holders assigns it,
     * so it holds whatever the holder's owner sets.
     */
    var catalogItem : CatalogItem? = null

    init {
        // Hidden once at creation, and update never makes it visible again.
        appfac_footer_layout.setVisibility(View.GONE)

        authorIcon.setScaleType(ImageView.ScaleType.CENTER_CROP)

        sbLanmeLor2Header.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The item is read from the tag that update sets, not captured, because this
                // listener is created once and serves many binds; a click before the first update
                // finds no tag and the cast fails.
                var item : LanmeLorListItem = view!!.getTag(R.id.recyclerItemTag) as LanmeLorListItem

                val intent: Intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
                intent.putExtra("author_id", item.userId)
                itemView.context.startActivity(intent)

            }
        })

        icon1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var item : LanmeLorListItem = view!!.getTag(R.id.recyclerItemTag) as LanmeLorListItem
                val articleItem = item!!.articleItem
                if (articleItem != null) {
                    // The context is cast to Activity to reach the window's decor view for the
                    // popup, so the holder must be inflated with an Activity context.
                    ShareGridPopUtils.show(itemView.context, articleItem,catalogItem, false, false, (itemView.context as Activity).window.decorView)
                }
            }

        })
    }


    /**
     * The tags are set before anything else, so the click listeners on icon1 and sbLanmeLor2Header
     * see this item. authorIcon is tagged as well, although no listener reads it here.
     */
    open fun update (lanmeLorListItem: LanmeLorListItem) {

        icon1.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        authorIcon.setTag(R.id.recyclerItemTag, lanmeLorListItem)
        sbLanmeLor2Header.setTag(R.id.recyclerItemTag, lanmeLorListItem)

        GlideUtils.loadUrl(lanmeLorListItem!!.userImage, authorIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

        authorTitle.setText(lanmeLorListItem.userNickName)
        // Creation time and description are merged into one string through a two-argument format
        // resource.
        publishDate_Des.setText(itemView.resources.getString(R.string.lanmelor2_publisher_time_formatstr, lanmeLorListItem.createTime_formate, lanmeLorListItem.description))

        // Prepending an empty string passes text; an Int given directly to setText would be read
        // as a string resource id.
        footerTxt2.setText("" + lanmeLorListItem.commentNumber)

        var pressNumber = lanmeLorListItem.pressNumber_formate
        // A null or empty formatted count is shown as "0"; any other value is shown unchanged.
        if (pressNumber == null || pressNumber.isEmpty()) {
            pressNumber = "0"
        }

        footerTxt3.setText(pressNumber)

        setItemTitle(lanmeLorListItem)
    }

    private fun setItemTitle (lanmeLorListItem: LanmeLorListItem) {

        // Items of the appfac article kind get a pay label built from the pay_a_pei text and the
        // label size and radius dimensions. All other items show the dynamic content title, which
        // falls back to an empty string when the content or its title is null.
        if (lanmeLorListItem.isappfacArticleItem()) {
            val ltext = itemView.resources.getText(R.string.pay_a_pei);
            videoTitle.payTips(ltext,lanmeLorListItem.articleItem, itemView.resources.getDimensionPixelSize(R.dimen.pay_label_size).toFloat(), itemView.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius))
        } else {
            var title = lanmeLorListItem.dynamicContentDao?.title?:""

            videoTitle.setText(title)
        }
    }
}
