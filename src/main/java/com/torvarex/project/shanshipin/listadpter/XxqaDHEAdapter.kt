/*
 * RecyclerView adapter for ArticleItem rows in which only the row at currentPlayIndex gets a live
 * XxqaPlayer; other rows show just the logo and the loading view. When that row binds, destory
 * tears down any existing player. A new player is then built, wired to the row's image and loading
 * view, and added to the row's videoContainer. platVideo then turns the item's video JSON into
 * playable lines. At most one player exists at a time, so a change to currentPlayIndex takes
 * effect when the chosen row is next bound.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.json.JSONObject

class XxqaDHEAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {
    var imageView: ImageView? = null
    var player: XxqaPlayer? = null
    /**
     * Applied only when a player is created in onBindViewHolder. Setting it later does not reach a
     * player that already exists.
     */
    var videoPlayerListener: VideoPlayerListener? = null

    /**
     * ARGB with zero alpha, so the placeholder stays invisible while the logo loads.
     */
    var placeHolder = ColorDrawable(0x00000000)
    /**
     * -1 matches no position, so no row plays until a real index is set.
     */
    var currentPlayIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.xxqa_adapter_douhuier,parent)
        return XxqaDheHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is XxqaDheHolder) {
            // A recycled holder may have been handed to an earlier player that holds these views,
            // so both are shown again on every bind.
            holder.image.visibility = View.VISIBLE
            holder.loadingView.visibility = View.VISIBLE
            GlideUtils.loadUrl(getItem(position).logo, holder.image, null, placeHolder)
            if (currentPlayIndex == position) {
                // 初始化player
                destory()
                player = XxqaPlayer(context)
                player!!.imageView = holder.image
                player!!.mLoadingView = holder.loadingView
                player!!.flag = false
                if (videoPlayerListener != null) {
                    player?.setOnPlayerListener(videoPlayerListener)
                }
                holder.videoContainer.addView(player)
                imageView = holder.image
                platVideo(getItem(position))
            }
        }
    }

    /**
     * Every step uses a safe call, so with no player nothing happens. Nulling the field lets the
     * next bind create a fresh instance.
     */
    fun destory() {

        val parent = player?.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(player)
        }
        player?.stop()
        player?.onUnregisterReceiver()
        player = null
    }

    var videoPlayObj: VideoPlayObj = VideoPlayObj()
    /**
     * newsItem.video is parsed as a JSON object. A parse error or any other exception falls into
     * the catch block, which shows the error view and hides the loading view.
     */
    private fun platVideo(newsItem: ArticleItem) {
        videoPlayObj.mediaItem.clear()
        try {
            val dataInfo = JSONObject(newsItem.video)
            val cdnConfigEncrypt = dataInfo.optString("cdnConfigEncrypt")
            val poster = dataInfo.optString("poster","")
            player?.setPoster(poster)
            val address = VideoAddressGet.getAddress(dataInfo)
            val videoPlayObj = VideoPlayObj()
            videoPlayObj.title = newsItem.title
            videoPlayObj.vid = newsItem.getVid()
            videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
            videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
            // A null address list gives zero iterations. For example, three entries with one empty
            // "url" yield two lines.
            for (i in 0 until (address?.length() ?: 0)) {
                val itemVideo = address!!.optJSONObject(i)
                val lineItem = VideoPlayObj.VideoLineItem()
                lineItem.address = (itemVideo.optString("url"))
                lineItem.quality = (itemVideo.optString("title"))
                lineItem.setCdnEncypt(cdnConfigEncrypt)
                // optString returns an empty string for a missing key, so entries without a url
                // are dropped here.
                if (!TextUtils.isEmpty(lineItem.address)) {
                    videoPlayObj.mediaItem.add(lineItem)
                }
            }
            player?.addMediaObjs(videoPlayObj)
            // With at least one line, playback starts at index 0 with autoplay on. With none, the
            // error view replaces the loading view.
            if (videoPlayObj.mediaItem.size > 0) {
                player?.isAutoPlay = true
                player?.playVideobj(0)
                player?.hideLoadingView();
                player?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A tap toggles between pause and resume. After a pause, the big center
                        // play button is hidden 100 ms later.
                        if (player != null && player!!.isPlaying()) {
                            player?.pause();
                            player?.postDelayed({
                                player?.centerBigPlay?.visibility = View.GONE;
                            }, 100)
                        } else {
                            player?.resume()
                        }
                    }
                })
            } else {
                player?.setErrorViewVisible(View.VISIBLE);
                player?.mLoadingView?.visibility = View.GONE;
            }
        } catch (e: Exception) {
            e.printStackTrace();
            player?.setErrorViewVisible(View.VISIBLE);
            player?.mLoadingView?.visibility = View.GONE;
        }
    }

}
