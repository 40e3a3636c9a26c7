/*
 * Binds one entry of an author's page list and turns a tap on its cover image into a play request.
 * setData fills the views and stores the bound item as a view tag. The click listener is set once
 * in init and reads that tag back to build an ArticleItem for the PlayClickListener, so setData
 * must run before any tap. When playing requires login and the user is not logged in, the tap
 * opens login instead.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

//author 们
class ShanShiPinAuthorItemHolder(itemView: View, var playerListener: PlayClickListener? = null) : RecyclerView.ViewHolder(itemView) {
    private val userIcon: ImageView = itemView.findViewById(R.id.userIcon)
    private val userName: TextView = itemView.findViewById(R.id.userName)
    private val publishDate: TextView = itemView.findViewById(R.id.publishDate)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val logo: ImageView = itemView.findViewById(R.id.logo)
    private val liveStatus: TextView = itemView.findViewById(R.id.liveStatus)
    private val viewCount: TextView = itemView.findViewById(R.id.viewCount)
    private val videoPlayIcon: View = itemView.findViewById(R.id.videoPlayIcon)
    /**
     * Handed to the listener with each play request, together with the row view.
     */
    private var videoContainer: ViewGroup = itemView.findViewById(R.id.videoContainer)

    init {
        // If playerListener is null, taps on the cover do nothing.
        logo.setOnClickListener {
            if (playerListener != null) {
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.context))
                    LoginUtils.invokeLogin(itemView.context)
                else {
                    // Copies type, id, url, title and logo from the tagged item, and fills the
                    // summary with the title as well.
                    val articleItem = ArticleItem()
                    articleItem.type = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).type
                    articleItem.id = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).id
                    articleItem.url = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).url
                    articleItem.title = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).title
                    articleItem.logo = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).logo
                    articleItem.summary = (itemView.getTag(R.id.shanShiPinStyle) as IMenuItemList).title
                    playerListener!!.onPlayIcoClick(itemView, videoContainer, articleItem)
                }
            }
        }
    }

    fun setData(data: IMenuItemList) {
        GlideUtils.loadUrl(data.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
        // The else branch resets the avatar to the default drawable and clears the name, so a
        // recycled row never keeps the previous author.
        if (data.spider_user != null) {
            GlideUtils.loadUrl(data.spider_user.getUserImage(), userIcon, null, ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login), false, true)
            userName.text = data.spider_user.getUserNickName()
        }else{
            userIcon.setImageResource(R.drawable.new_user_logo_login)
            userName.text = ""
        }
        publishDate.text = data.getPublishDate_format()
        title.text = data.title
        // The live status and viewer count appear only for types 3 and 15; for example, a hitCount
        // of 120 reads "120人正在观看". Every other type hides both views.
        if (data.type == 3 || data.type == 15) {
            liveStatus.visibility = View.VISIBLE
            viewCount.visibility = View.VISIBLE
            liveStatus.text = data.livetype
            viewCount.text = "${data.hitCount}人正在观看"
        }else{
            liveStatus.visibility = View.GONE
            viewCount.visibility = View.GONE
        }

        // Stored here for the cover click listener set in init, which reads it back on a tap.
        itemView.setTag(R.id.shanShiPinStyle, data)
        // The play icon shows only for type 5.
        videoPlayIcon.visibility = if (data.type == 5) View.VISIBLE else View.GONE
    }
}
