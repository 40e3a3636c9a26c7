/*
 * Binds each ArticleItem row of a video list. It loads the item's logo into the image and sets the
 * title, using the theme tint color when the item is the one currently playing. It then reads a
 * status label from the item's raw JSON, which sets the tag's text and background and whether the
 * offline image shows.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor.vod

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class VideoMonitorAdapter constructor(layoutResId: Int) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {

        val imageVideo = helper.getView<ImageView>(R.id.image_video)
        val imageOffline = helper.getView<ImageView>(R.id.image_offline)
        val textTag = helper.getView<QMUIRoundButton>(R.id.text_tag)
        val textTitle = helper.getView<TextView>(R.id.text_title)
        // The tint is looked up once per bind and used for both the playing title color and the
        // background of any tag that does not match the offline literal.
        val tintColor = DefaultBgUtil.getTintColor(mContext)

        GlideUtils.loadUrl(item?.logo, imageVideo, null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

        textTitle.text = item?.title

        if (item?.isCurrentPlay!!) {
            textTitle.setTextColor(tintColor)
        } else {
            textTitle.setTextColor(Color.parseColor("#333333"))
        }

        // Stays null unless the whole chain orginDataObject, then AppCustomParams, then movie is
        // present. optString falls back to "直播" only when movie exists but has no
        // monitorVideoStatus. A null status leaves the tag text empty and takes the else branch
        // below.
        var videoStatusName:String? = null
        item?.let { ar->
            ar.orginDataObject?.let { jsonOBj->
                jsonOBj.optJSONObject("AppCustomParams")?.let { jo->
                    jo.optJSONObject("movie")?.let { j->
                        videoStatusName = j.optString("monitorVideoStatus", "直播")
                    }
                }
            }
        }
        textTag.text = videoStatusName

        // Only an exact match gives the grey tag and the visible offline image. Every other value,
        // null included, gets the tint and GONE. Both branches set visibility, so a recycled row
        // never keeps the previous item's state.
        if ("离线" == videoStatusName) {
            textTag.setBackgroundColor(Color.parseColor("#ABADC1"))

            imageOffline.visibility = View.VISIBLE
        } else {
            textTag.setBackgroundColor(tintColor)
            imageOffline.visibility = View.GONE
        }

    }


}
