/*
 * Binds each ArticleItem into a card holding a video player, sizes and spaces the card by its list
 * position, and sets the player up with an address parsed from the item's audio or video JSON. All
 * cards share the one poster URL in live_bitmap, and a click on a player opens the screen-cast
 * page with that card's URL. Players and URLs are collected in videoList and videoUrlList as cards
 * are bound.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.widget.JZMediaSystem2
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.utils.DisplayUtil

import org.json.JSONObject

class LiveAdapter(layoutResId: Int) :
    BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    var navigateId: Int = 0;
    var videoList: ArrayList<MyJzvdStd> = arrayListOf()
    var videoUrlList: ArrayList<String> = arrayListOf()
    var live_bitmap: String = ""
    var isFirst = true;


    override fun convert(helper: BaseViewHolder, item: ArticleItem) {

        var videoFrameLayout = helper.getView<FrameLayout>(R.id.videoLayout)
        val layout = helper.itemView.findViewById<ConstraintLayout>(R.id.content_container)
        var layoutParams = layout.layoutParams as RecyclerView.LayoutParams;
        val videoPlayer = helper.getView<MyJzvdStd>(R.id.videoPlayer)
        // This runs on every convert call, so a recycled holder that is bound again adds its
        // player a second time, and indexes here do not follow adapter positions.
        videoList.add(videoPlayer)

        // Card width is the screen width less 20 dp; for example, a 1080 px screen where 20 dp is
        // 60 px gives a 1020 px card.
        layoutParams.width = (this.mContext.resources.displayMetrics.widthPixels
                - DisplayUtil.dip2px(this.mContext,20F));
        // indexOf returns the first equal item, so margins follow that item's first occurrence; a
        // one-item list takes the first-item branch, with 10 dp at the start and 2 dp at the end.
        val itemIndex = data.indexOf(item);
        if (itemIndex == 0) {
            layoutParams.setMarginEnd(DisplayUtil.dip2px(this.mContext, 2f))
            layoutParams.setMarginStart(DisplayUtil.dip2px(this.mContext, 10f))
        } else if (itemIndex == data.size - 1) {
            layoutParams.setMarginEnd(DisplayUtil.dip2px(this.mContext, 10f));
            layoutParams.setMarginStart(DisplayUtil.dip2px(this.mContext, 2f));
        } else {
            layoutParams.setMarginStart(DisplayUtil.dip2px(this.mContext, 2f))
            layoutParams.setMarginEnd(DisplayUtil.dip2px(this.mContext, 2f))
        }
        helper.itemView.findViewById<ConstraintLayout>(R.id.content_container).layoutParams = layoutParams


        // Type 10 is played as audio and reads the audio field; every other type reads video.
        if (item.type == 10) {
            videoPlayer.setMp3(true)
        } else {
            videoPlayer.setMp3(false)
        }
        try {
            var jsonData = if (item.type == 10) {
                if (item.audio != null) {JSONObject(item.audio)} else JSONObject("{}")
            } else {
                if (item.video != null) {JSONObject(item.video)} else JSONObject("{}")
            }
            val address = VideoAddressGet.getAddress(jsonData)
            // A missing or empty address list gives an empty URL; otherwise the first entry's url
            // field is used, and optString yields an empty string when that field is absent.
            var playUrl = if (address == null || address.length() == 0) "" else address.optJSONObject(0)
                .optString("url")
           videoPlayer.setUp(playUrl, "", 0, JZMediaSystem2::class.java)
            videoUrlList.add(playUrl)
            videoPlayer.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Context.getDrawable(int) exists only from API 21, so older devices get no poster.
            if (Build.VERSION.SDK_INT >= 21) {
                GlideUtils.loadUrl(
                    live_bitmap,
                    videoPlayer.posterImageView,
                    null,
                    this.mContext.getDrawable(R.drawable.black_drawable)
                )
            }

            // Opens the DLNA screen-cast page with the current play URL
            videoPlayer.setmClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val intent = Intent()
                    // Limiting the intent to this app's package means only a component in this app
                    // that handles the action can receive it.
                    intent.setPackage(mContext.packageName)
                    intent.action = "package.dlna.screen"
                    intent.putExtra("playUrl", playUrl)
                    mContext.startActivity(intent)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Returns a fixed sample URL for positions 0 to 2 and one shared fallback for any other
     * position.
     */
    fun getTestUrl(pos: Int): String {
        return when (pos) {
            0 -> "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            1 -> "https://videos.example/b92d429b70dab52b830d99124d908f73.mp4"
            2 -> "https://videos.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            else -> "https://videos.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
        }
    }
}
