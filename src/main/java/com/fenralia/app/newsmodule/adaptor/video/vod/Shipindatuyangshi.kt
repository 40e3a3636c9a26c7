/*
 * Binds one video article row in a RecyclerView: cover image, title, description, comment, like
 * and share buttons, and an author block with a follow toggle. update(item) runs on each bind; it
 * stores the item, tags views with it, shows or hides the like and comment buttons from server
 * config and the item's switches, and subscribes the holder to a LiveEventBus channel keyed by the
 * author id. Follow and unfollow requests go through LanmeLorDetailController; on success they
 * post to that channel, and onChanged applies the event in each row observing the same author.
 * Like results arrive through the ILikesNumUpdate callbacks, which read the item from the like
 * button's tag and adjust the shown count.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.interfaces.ILanmeLorAttention

/**
 * listener receives play requests from cover taps and confirmed single taps; when it is null those
 * taps do nothing after the login check.
 */
class Shipindatuyangshi(itemView: View,  var listener: PlayClickListener?) :
    RecyclerView.ViewHolder(itemView), ILikesNumUpdate, Observer<SpiderAttention> {
    /**
     * Null until the first update; click handlers read the author from it when clicked, so they
     * act on whatever item is bound at that moment.
     */
    var item: ArticleItem? = null
    /**
     * Assigned only by showLikeBtn when liking is enabled; nothing here sets it back to null, so a
     * holder can keep the presenter from an earlier bind.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null
    internal var container:ViewGroup
    private var logo: ImageView

    internal var title: TextView

    private var videoDesc: TextView

    private var commentButton: TextView

    private var likeButton: TextView

    private var shareButton: ImageView

    var authorIcon: ImageView

    var authorName: TextView

    var attentionAction: TextView


    /**
     * Each event is applied only when its id matches the bound author. Example: event (id "42",
     * attention 1) while the row shows author "42" sets isAttention to 1 and selects the button,
     * which then shows the followed label.
     */
    override fun onChanged(t: SpiderAttention) {
        item?.spider_user?.let {
            if (it.userId == t.id) {
                it.isAttention = t.attention
                attentionAction.isSelected = t.attention == 1
            }
        }
        // The label is recomputed from the selection state on every event, including events
        // ignored above, so it always matches isSelected.
        if (attentionAction.isSelected) {
            attentionAction.text = "已关注"
        }else{
            attentionAction.text = "关注"
        }
    }
    init {
        container = itemView.findViewById(R.id.ctn)
        logo = itemView.findViewById(R.id.logo)
        title = itemView.findViewById(R.id.tle)
        videoDesc = itemView.findViewById(R.id.vd)
        commentButton = itemView.findViewById(R.id.cb)
        likeButton = itemView.findViewById(R.id.lb)
        shareButton = itemView.findViewById(R.id.sb)
        authorIcon = itemView.findViewById(R.id.authorIcon)
        authorName = itemView.findViewById(R.id.authorName)
        attentionAction = itemView.findViewById(R.id.attentionAction)
        title.setOnClickListener(ListRowClickForwarder(itemView))
        shareButton.setOnClickListener(ShareGridClickListener)
        attentionAction.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Login state is read at click time. isAttention 1 means followed, so the click
                // sends an unfollow; any other value sends a follow. Logged-out users are sent to
                // login with request code 119.
                if (UserInfo.getUserInfo(itemView.context).isLogin) {
                    if (item?.spider_user?.isAttention == 1) {//已关注，取消关注
                        // A missing author or userId sends no request.
                        item?.spider_user?.userId?.let {
                            unAttention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it)
                        }
                    } else {//未关注，关注
                        item?.spider_user?.userId?.let {
                            attention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it)
                        }
                    }
                } else {//去登录
                    LoginUtils.invokeLogin(itemView.context, Intent(), 119)
                }
            }
        })
        // Author icon and name open the same author page; if userId is null the "author_id" extra
        // is null.
        authorIcon.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
                intent.putExtra("author_id", item?.spider_user?.userId)
                itemView.context.startActivity(intent)
            }
        })
        authorName.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
                intent.putExtra("author_id", item?.spider_user?.userId)
                itemView.context.startActivity(intent)
            }
        })
        commentButton.setOnClickListener(OpenCommentsClickListener(itemView))
    }

    /**
     * A new controller is created for each request. The error callbacks are empty, so a failed
     * follow leaves the item, the button and the label unchanged and shows nothing.
     */
    private fun attention(access_token: String, attentionUserId: String) {
        val apiService = LanmeLorDetailController()
        apiService.attention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(isSuccess: Boolean) {
                // Only a successful follow arrives here (failures go to updateAttentionError); the
                // follow state is set only when the row still shows this author.
                if (item?.spider_user?.userId == attentionUserId) {
                    item?.spider_user?.isAttention = 1
                    authorIcon.isSelected = true
                }
                // Posted whether or not this row still shows the author, so every row observing
                // that author's channel updates its label through onChanged.
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId").post(SpiderAttention(attentionUserId, 1))
            }

            override fun updateAttentionError() {

            }

            override fun updateAttentionError(msg: String?) {

            }

        })
    }

    /**
     * Mirrors attention but sends an unfollow and posts state 0 to the same channel.
     */
    private fun unAttention(access_token: String, attentionUserId: String) {
        val apiService = LanmeLorDetailController()
        apiService.unAttention(access_token, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(isSuccess: Boolean) {
                // isSuccess is false after a successful unfollow (LanmeLorDetailController passes
                // the new follow state), so it is not checked here.
                if (item?.spider_user?.userId == attentionUserId) {
                    item?.spider_user?.isAttention = 0
                    authorIcon.isSelected = false
                }
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION$attentionUserId").post(SpiderAttention(attentionUserId, 0))
            }

            override fun updateAttentionError() {

            }

            override fun updateAttentionError(msg: String?) {

            }

        })
    }

    /**
     * The current count comes from the like button text, and the item from the tag set in update.
     * A selected button means the article is already liked, so a successful state here is an
     * unlike. Example: text "12", not selected, state true gives 13, isSupport 1 and supportCount
     * 13. If toLong throws on non-numeric text, the catch leaves everything unchanged.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {

        try {
            val item = likeButton.tag as ArticleItem
            var likes = likeButton.text.toString().toLong()

            if (!likeButton.isSelected) {
                if (data.state) {
                    likes++
                    likeButton.text = likes.toString()
                    ToastUtil.show(likeButton.context, R.string.dianzan_true)
                    item.isSupport = 1

                    // The like path hands the button refresh to LikeRefreshUtils.getLikeStatus,
                    // while the unlike path below clears the selection itself.
                    LikeRefreshUtils.getLikeStatus(itemView.context, item, newsLikePresenter!!, likeButton)
                } else {
                    // A false state is reported as a failure toast and returns before the count or
                    // the item is written.
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    likes--
                    likeButton.text = likes.toString()
                    ToastUtil.show(itemView.context, R.string.dianzan_fase)
                    likeButton.isSelected = false
                    item.isSupport = 0
                } else {
                    updateLikesFault(null)
                    return
                }
            }

            // The item's supportCount and the presenter's isSupport are kept in step with the
            // count shown on screen; showLikeBtn then re-applies visibility and creates a fresh
            // presenter.
            item.supportCount = likes
            newsLikePresenter?.setIsSupport(item.isSupport)
            showLikeBtn(item)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * data is ignored; the toast text is fixed.
     */
    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(itemView.context, "点赞失败")
    }

    override fun updateLikesNum(value: Int) {
    }
    var gl = Gl()
    /**
     * The detector is built once per holder with gl as its gesture listener.
     */
    var gestureDetector = Gd(itemView.context, gl)

    /*手势识别*/
    inner class Gd(context: Context?, listener: GestureDetector.OnGestureListener?) : GestureDetector(context, listener) {

    }

    inner class Gl(var v: View? = null) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown lets the detector keep tracking the gesture, so
         * onSingleTapConfirmed can fire later.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true;
        }

        /**
         * Taps inside a rectangle the size of the title, measured from the touched view's origin,
         * return false and are not handled. Example: title 300×60, a tap at (100, 40) is ignored
         * and a tap at (100, 80) goes on. Exceptions are printed and the tap still counts as
         * handled.
         */
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            val rect = Rect(0, 0, title.measuredWidth, title.measuredHeight)
            if (rect.contains(event.x.toInt(), event.y.toInt())) return false
            try {
                // When the server requires login to play (login_play == 1) and the user is logged
                // out, login opens instead of playback.
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1
                    && !UserInfo.isLogin(v!!.context)
                ) {
                    LoginUtils.invokeLogin(v!!.context)
                    return true;
                }
                val item = v!!.getTag(R.id.recyclerItemData) as ArticleItem
                listener?.onPlayIcoClick(itemView, container, item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }
    }

    /**
     * The observer is first removed from the previous author's channel, so events for that author
     * stop reaching this row.
     */
    fun update(item: ArticleItem) {
        this.item?.spider_user?.userId?.let {
            LiveEventBus.get("SPIDER_USER_ATTENTION"+it,SpiderAttention::class.java).removeObserver(this)
        }
        this.item = item

        GlideUtils.loadUrl(item.logo, logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

        // The listener is set again on each bind and reads the item from the logo's tag at click
        // time. It uses the same login gate as the gesture listener.
        logo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                try {
                    if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1
                        && !UserInfo.isLogin(view!!.context)
                    ) {
                        LoginUtils.invokeLogin(view!!.context)
                        return
                    }
                    val item = view!!.getTag(R.id.recyclerItemData) as ArticleItem
                    listener?.onPlayIcoClick(itemView, container, item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // The logo's keyed tag feeds the click above, and the like button's tag is read by
        // updateLikesSuccess.
        logo.setTag(R.id.recyclerItemData, item)
        shareButton.tag = item
        likeButton.tag = item
        commentButton.tag = item
        title.text = item.title
        videoDesc.text = item.prop4
        commentButton.text = item.commentCount_format

        likeButton.text = item.interactionCount.toString()
        // showLikeBtn sets the like button's visibility and may create the presenter, so the check
        // below sees a presenter from this bind or an earlier one.
        val like = showLikeBtn(item)
        if (newsLikePresenter != null) {
            likeButton.tag = item
            val addLikeDataInvoke = newsLikePresenter!!.addLikeDataInvoke
            NewsLikePresenter.initLikes(addLikeDataInvoke, likeButton, likeButton, item, itemView.context, false,1)

            LikeRefreshUtils.getLikeStatus(itemView.context, item, newsLikePresenter!!, likeButton)
        }

        if (like) {
            likeButton.visibility = View.VISIBLE
        }

        val mShowSwitch = item.mShowSwitch

        var allowShowComment: Boolean = true
        var allowShowInteractionCount: Boolean = false

        // Without switches, the comment count is shown and the interaction count is not.
        if (null == mShowSwitch) {
            allowShowComment = true
            allowShowInteractionCount = false
        } else {
            allowShowComment = mShowSwitch.allowShowComment

            allowShowInteractionCount = mShowSwitch.allowShowInteractionCount
        }
        // Comments show only when the switch allows them and isComment is exactly "1". Example:
        // allowShowComment true and isComment "0" hide the button.
        var showComted = allowShowComment && "1" == item.isComment

        if (!allowShowInteractionCount) {//显示评论数
            val comment: String = item.getCommentCount().toString() + ""

            commentButton.text = comment

            commentButton.visibility = if (showComted && !TextUtils.isEmpty(comment)) View.VISIBLE else View.GONE
        } else {
            commentButton.text = item.interactionCount.toString()
            commentButton.visibility = View.VISIBLE
        }
        if (item.spider_user != null) {
            attentionAction.isSelected = item.spider_user.isAttention == 1
            authorIcon.visibility = View.VISIBLE
            authorName.visibility = View.VISIBLE
            attentionAction.visibility = View.VISIBLE
            // Removing before observing keeps the holder from being registered twice on the same
            // channel when it is rebound to the same author.
            LiveEventBus.get("SPIDER_USER_ATTENTION"+item.spider_user.userId,SpiderAttention::class.java).removeObserver(this)
            // The observer is tied to the host activity's lifecycle, not the row, so update removes
            // it from the previous author's channel before a new item is bound.
            // onChanged also compares the event id with the current author before applying
            // it.
            LiveEventBus.get("SPIDER_USER_ATTENTION"+item.spider_user.userId,SpiderAttention::class.java).observe(ViewUtils.searchTintContextHostActivity(itemView.context) as LifecycleOwner,this)

            GlideUtils.loadUrl(item.spider_user.userImage, authorIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), true, true)
            authorName.text = item.spider_user.userNickName
            if (attentionAction.isSelected) {
                attentionAction.text = "已关注";
            }else{
                attentionAction.text = "关注";
            }
        } else {
            // With no author, the whole author block is hidden and no channel is observed for this
            // item.
            authorIcon.visibility = View.GONE
            authorName.visibility = View.GONE
            attentionAction.visibility = View.GONE
        }
    }

    /**
     * Returns true only when tagsflag is 1 and the server config has otherFunction with
     * getSupport() above 0. Example: tagsflag 1 with support 0 gives false and hides the button.
     * Each true result replaces newsLikePresenter with a new presenter bound to this holder.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {
        val tagsflag = item.tagsflag
        var like = false


        if (tagsflag == 1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction.getSupport() > 0) {
                like = true
            }
        }

        likeButton.visibility = if (like) View.VISIBLE else View.GONE
        if (like) {
            newsLikePresenter = NewsLikePresenter(itemView.context, this)
        }
        return like

    }
}
