/*
 * Binds one list row for a video-style article: cover, title, play and time markers, comment and
 * like badges, and an author block with a follow button. setBaseNewsItemData is the bind step: it
 * stores the row's IMenuItemList in item and sets every view from it. The click listeners are set
 * once in the constructor and read item when clicked, so they act on whatever was bound last.
 * Follow state is shared between rows over a LiveEventBus channel named "SPIDER_USER_ATTENTION"
 * plus the author id: attention and unAttention post to it, and onChanged updates each observing
 * row. Like state goes through NewsLikePresenter, which showLikeBtn creates with this holder as
 * its ILikesNumUpdate callback.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BadgeView
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.assembly.views.LikeBadgeView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils
import com.fenralia.app.newsmodule.utils.SpiderAttention
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.yalantis.ucrop.util.SelectedStateListDrawable
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.interfaces.ILanmeLorAttention

import org.json.JSONObject

/**
 * Acts as the ILikesNumUpdate callback for like results and as the Observer for follow events on
 * the bound author's channel.
 */
class ShanShiPinVideoStyle: BaseViewHolder, ILikesNumUpdate, Observer<SpiderAttention> {
    lateinit var logo:              ImageView
    lateinit var title:             TextView
    lateinit var liveStatus:        TextView
    lateinit var viewCount:         TextView
    lateinit var timeLabel:         TextView
    lateinit var videoPlayIcon:     View
    lateinit var more:              View
    lateinit var comment:           BadgeView
    lateinit var likeBadgeView:     LikeBadgeView

    lateinit var authorIcon:        ImageView
    lateinit var authorName:        TextView
    lateinit var attentionAction:   TextView

    /**
     * Rounded-corner transform built in the constructor, with the dimen2 dimension in pixels as
     * its radius.
     */
    lateinit var trans:             GlideRoundTransform

    /**
     * Null until showLikeBtn first runs; each call to showLikeBtn assigns a fresh presenter.
     */
    internal var newsLikePresenter: NewsLikePresenter? = null

    /**
     * When null, clicks on the cover of type 5 and type 3 items do nothing.
     */
    var playerListener:PlayClickListener?=null

    /**
     * Passed to the play listener along with the article, as the container for playback.
     */
    lateinit var videoContainer: ViewGroup

    /**
     * The row's current data, null before the first bind. Every click listener and onChanged read
     * it at event time.
     */
    var item: IMenuItemList?=null

    constructor(view: View,playerListener: PlayClickListener?=null) : super(view) {
        this.playerListener=playerListener
        logo                = view.findViewById(R.id.logo)
        title               = view.findViewById(R.id.title)
        liveStatus          = view.findViewById(R.id.liveStatus)
        viewCount           = view.findViewById(R.id.viewCount)
        timeLabel           = view.findViewById(R.id.timeLabel)
        videoPlayIcon       = view.findViewById(R.id.videoPlayIcon)
        more                = view.findViewById(R.id.more)
        comment             = view.findViewById(R.id.comment)
        likeBadgeView       = view.findViewById(R.id.like)
        authorIcon          = view.findViewById(R.id.authorIcon)
        authorName          = view.findViewById(R.id.authorName)
        attentionAction     = view.findViewById(R.id.attentionAction)
        trans               = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))

        videoContainer = view.findViewById<ViewGroup>(R.id.videoContainer)

        // Opens XCommentActivity with the article under "data". If no item is bound, or it has no
        // article, the click does nothing.
        comment.setOnClickListener{
            item?.getArticleItem?.let {
                val bundle = Intent()
                bundle.putExtra("data", it as Parcelable)
                bundle.setClass(itemView.context, XCommentActivity::class.java)
                itemView.context.startActivity(bundle)
            }
        }

        // The follow button toggles on the bound author's isAttention: a value of 1 unfollows, and
        // any other value, null included, follows. A null author id makes the click do nothing. A
        // user who is not logged in is sent to login with request code 119.
        attentionAction?.setOnClickListener {
            val info = UserInfo.getUserInfo(itemView.context)
            if (info.isLogin) {
                if (item?.spider_user?.isAttention == 1) {
                    item?.spider_user?.userId?.let {
                        unAttention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it)
                    }
                } else {
                    item?.spider_user?.userId?.let {
                        attention(UserInfo.getUserInfo(itemView.context).cmsAccessToken, it)
                    }
                }
            } else {
                LoginUtils.invokeLogin(itemView.context, Intent(), 119)
            }
        }

        // The icon and the name both open the author page with "author_id". The extra is null when
        // the item has no author.
        authorIcon.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(intent)
        }

        authorName.setOnClickListener {
            val intent = Intent(itemView.context, MediaAuthorDetailActivity::class.java)
            intent.putExtra("author_id", item?.spider_user?.userId)
            itemView.context.startActivity(intent)
        }

        // Needs a bound item, since item!! throws otherwise. The share popup is anchored on the
        // decor view of the host activity found from the row's context.
        more?.setOnClickListener {
            val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
            ShareGridPopUtils.show(itemView.context, item!!.getArticleItem, CatalogItem(), false, false, activity.window.decorView)
        }

        // For types 5 and 3, playback goes to playerListener, gated on login when the server's
        // login_play flag is 1. For all other types, type 15 included, the row's own click
        // handling is used.
        logo.setOnClickListener {
            if (item?.type == 5 || item?.type == 3) {
                if (this.playerListener != null) {
                    if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                        if (UserInfo.isLogin(itemView.context)) {
                            this.playerListener?.onPlayIcoClick(view, videoContainer, item!!.getArticleItem)

                        } else {
                            LoginUtils.invokeLogin(itemView.context)
                        }
                    } else {
                        this.playerListener?.onPlayIcoClick(view, videoContainer, item!!.getArticleItem)
                    }
                }
            } else {
                // If Utility.invokeFiled returns a RecyclerView for "mOwnerRecyclerView", the
                // click is forwarded to the whole row, so the list's item click runs. Otherwise
                // NewsItemClickUtils opens the item directly.
                if (Utility.invokeFiled(this, "mOwnerRecyclerView") as RecyclerView? != null) {
                    itemView.performClick()
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item!!.type, item as Parcelable, CatalogItem())
                }
            }
        }

        // SelectedStateListDrawable applies the app tint color when the badge is selected, so the
        // liked state that updateLikesSuccess toggles through isSelected shows tinted.
        val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.shanshipin_item_like)
        val drawableLike = SelectedStateListDrawable(drawable, DefaultBgUtil.getTintColor(itemView.context))
        likeBadgeView.needNewIcon = false
        likeBadgeView.badgeImageView.setImageDrawable(drawableLike)
    }

    /**
     * showComment and isLeftImgMode do not affect the binding. Each call replaces item and resets
     * every view's visibility, so a recycled row shows nothing left over from its previous item.
     */
    fun setBaseNewsItemData(articleItem: IMenuItemList, showComment: Boolean, isLeftImgMode: Boolean) {
        // Must run before item is replaced, because it reads the outgoing item's author id to
        // leave that channel.
        this.item?.spider_user?.userId?.let {
            LiveEventBus.get("SPIDER_USER_ATTENTION" + it, SpiderAttention::class.java).removeObserver(this)
        }
        this.item           = articleItem
        // The text is always set. It is shown only above zero, so a count of 0 hides "0" and a
        // count of 12 shows "12". The like badge below follows the same rule with supportCount.
        comment.badgeText   = "" + articleItem.commentCount
        if (articleItem.commentCount > 0) {
            comment.showBadgeText(true)
        } else {
            comment.showBadgeText(false)
        }

        likeBadgeView.badgeText = articleItem.supportCount.toString()
        if (articleItem.supportCount > 0) {
            likeBadgeView.showBadgeText(true)
        } else {
            likeBadgeView.showBadgeText(false)
        }

        // Writes the flag on the data object itself, not on the view.
        articleItem.isShanShiPinVideoStyle = true

        GlideUtils.loadUrl(articleItem.logo, logo, null, AppFactoryGlobalConfig.defaultImageLoadDrawable)

        title.text = articleItem.title

        // Marks the underlying article as big-image only for type 2 items when the server's
        // content_list_images setting is "4".
        if (articleItem.type == 2) {
            if ("4" == AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_list_images) {
                articleItem.getArticleItem?.isBigImageStyle = true
            }
        }

        // Types 5, 3 and 15 show the play icon. timeLabel shows prop4 only for type 5 with a
        // non-empty prop4; type 3 and type 15 rows hide it.
        if (articleItem.type == 5 || articleItem.type == 3 || articleItem.type == 15) {
            if (articleItem.type == 5 && !TextUtils.isEmpty(articleItem.prop4)) {
                timeLabel.visibility = View.VISIBLE
                timeLabel.text = articleItem.prop4
            } else {
                timeLabel.visibility = View.GONE
            }
            videoPlayIcon.visibility = View.VISIBLE
        } else {
            timeLabel.visibility = View.GONE
            videoPlayIcon.visibility = View.GONE
        }


        // Only type 15 rows show liveStatus and viewCount. Every other type hides both.
        if (articleItem.type == 15) {
            liveStatus.visibility = View.VISIBLE
            viewCount.visibility = View.VISIBLE

            // hitCount is followed by a fixed suffix, so 30 shows as "30" plus that text.
            viewCount.text = articleItem.hitCount.toString() + "人正在观看"

            // Live status comes from movie.livetype in appCustomParams. Any parse error or missing
            // field clears the label.
            try {
                val obj = JSONObject(articleItem.getArticleItem.appCustomParams)
                liveStatus.text = obj.optJSONObject("movie").optString("livetype")
            } catch (e: Exception) {
                liveStatus.text = ""
                e.printStackTrace()
            }

        } else {
            liveStatus.visibility = View.GONE
            viewCount.visibility = View.GONE
        }

        if (articleItem.spider_user != null) {
            Log.e("ZZZZZZZ", "GZA_" + articleItem.id + "   GZS_" + articleItem.spider_user.userId + "    status > " + articleItem.spider_user.isAttention + "   setBaseNewsItemData")
            // The button's selected state mirrors isAttention == 1, and the label below is chosen
            // from that selected state. onChanged follows the same rule.
            attentionAction.isSelected = articleItem.spider_user.isAttention == 1
            authorIcon.visibility = View.VISIBLE
            authorName.visibility = View.VISIBLE
            attentionAction.visibility = View.VISIBLE

            // Clears any earlier registration of this holder on the new channel before observing
            // it again.
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem.spider_user.userId, SpiderAttention::class.java).removeObserver(this)
            // Observation is bound to the host activity's lifecycle, not to the row, so it lasts
            // while the activity does; the previous author's channel is left at the next bind.
            // onChanged also checks that the event still matches the bound item.
            LiveEventBus.get("SPIDER_USER_ATTENTION" + articleItem.spider_user.userId, SpiderAttention::class.java).observe(ViewUtils.searchTintContextHostActivity(itemView.context), this)

            GlideUtils.loadUrl(articleItem.spider_user.userImage, authorIcon, null, AppFactoryGlobalConfig.defaultImageLoadDrawable, true, true)
            authorName.text = articleItem.spider_user.userNickName
            if (attentionAction.isSelected) {
                attentionAction.text = "已关注"
            } else {
                attentionAction.text = "关注"
            }
        } else {
            authorIcon.visibility = View.GONE
            authorName.visibility = View.GONE
            attentionAction.visibility = View.GONE
        }

        // updateLikesSuccess reads the tag back to find which item a like result belongs to.
        likeBadgeView.tag = item
        // showLikeBtn assigns a new newsLikePresenter before returning true, so the let block runs
        // with that fresh presenter.
        if (showLikeBtn(articleItem.getArticleItem)) {
            likeBadgeView.visibility = View.VISIBLE
            newsLikePresenter?.let {
                NewsLikePresenter.initLikes(it.addLikeDataInvoke, likeBadgeView, null, articleItem.getArticleItem, itemView.context, false, 1)
                // initLikes gets the presenter's addLikeDataInvoke, the badge and the article. The
                // like status for this id is then requested through LikeRefreshUtils with the same
                // presenter and badge.
                LikeRefreshUtils.getLikeStatus(itemView.context, articleItem.id, it, 1, null, *arrayOf<View>(likeBadgeView))
            }
        }
    }

    /**
     * The badge is made visible whatever tagsflag and the server's support setting are.
     * newsLikePresenter is replaced with a new one bound to this holder, and the method returns
     * true.
     */
    fun showLikeBtn(item: ArticleItem): Boolean {

        if (item.tagsflag == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).otherFunction.support != null) {
        }
        likeBadgeView.visibility = View.VISIBLE
        newsLikePresenter = NewsLikePresenter(itemView.context, this)
        return true
    }

    /**
     * Also used by updateLikesSuccess when the server reports a failed state, so both paths show
     * the same message.
     */
    override fun updateLikesFault(data: Any?) {
        ToastUtil.show(itemView.context, "点赞失败")
    }

    /**
     * Decides between unlike and like from the badge's selected state, then applies the server
     * result. Example: selected with supportCount 5 and state true gives 4, deselects the badge
     * and sets isSupport to 0. Unselected with 0 and state true gives 1. A false state in either
     * branch reports failure and changes nothing. An exception in the body is printed and
     * swallowed, and the badge stays as it was at that point.
     */
    override fun updateLikesSuccess(data: AddLikeDataInvoke.AddLikeDataReciver) {
        try {
            val item = likeBadgeView.tag as ArticleItem
            val supportCount = item.supportCount
            val count: Long
            if (likeBadgeView.isSelected) {
                if (data.state) {
                    count = supportCount - 1
                    likeBadgeView.badgeText = count.toString()
                    ToastUtil.show(itemView.context, R.string.dianzan_fase)
                    likeBadgeView.isSelected = false
                    item.isSupport = 0
                } else {
                    updateLikesFault(null)
                    return
                }
            } else {
                if (data.state) {
                    count = supportCount + 1
                    likeBadgeView.badgeText = count.toString()
                    ToastUtil.show(this.itemView.context, R.string.dianzan_true)
                    item.isSupport = 1
                    // Only a new like refreshes the like status. It needs the presenter that
                    // showLikeBtn set at bind.
                    LikeRefreshUtils.getLikeStatus(itemView.context, item, newsLikePresenter!!, *arrayOf<View>(likeBadgeView))
                } else {
                    updateLikesFault(null)
                    return
                }
            }
            // A count of 0 or below hides the number. The new count is then stored back on the
            // item, so the next toggle starts from it.
            if (count <= 0) {
                likeBadgeView.showBadgeText(false)
            } else {
                likeBadgeView.showBadgeText(true)
            }
            item.supportCount = count

            newsLikePresenter?.isSupport = item.isSupport
            showLikeBtn(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Ignores events whose id differs from the bound author, which can happen after the row has
     * been rebound. Writing t.attention into the model makes the next follow click pick the
     * opposite call. Example: attention 1 selects the button and sets the followed label.
     */
    override fun onChanged(t: SpiderAttention) {
        if (item?.getSpider_user() != null && item!!.getSpider_user().userId == t.id) {
            item!!.getSpider_user().isAttention = t.attention
            attentionAction.setSelected(t.attention == 1)

            Log.e("ZZZZZZZ", "GZA_" + item?.id + "   GZS_" + t.id + "    status > " + t.attention + "   onChanged")

            if (attentionAction.isSelected) {
                attentionAction.setText("已关注")
            } else {
                attentionAction.setText("关注")
            }
        }
    }


    /**
     * Each call makes its own LanmeLorDetailController. On success it marks the author as followed
     * and selects authorIcon, but only if the row still shows that author. The follow button's
     * label changes only when onChanged handles the posted event.
     */
    private fun attention(accessToken: String, attentionUserId: String) {
        val controller = LanmeLorDetailController()
        controller.attention(accessToken, attentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                // The row is set only while it still shows this author.
                if (item?.spider_user?.userId == attentionUserId) {
                    item?.spider_user?.isAttention = 1
                    authorIcon.isSelected = true
                }

                // Posting on the author's channel updates every observing row, this one included,
                // through onChanged.
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + attentionUserId).post(SpiderAttention(attentionUserId, 1))
            }

            // Shows the server's description when one is given, and otherwise a fixed failure
            // text.
            override fun updateAttentionError(description: String?) {
                ToastUtil.show(itemView.context, if (description.isNullOrEmpty()) "关注失败" else description)
            }

            override fun updateAttentionError() {
                ToastUtil.show(itemView.context, "关注失败")
            }
        })
    }

    /**
     * Mirrors attention: on success it sets isAttention to 0 and deselects authorIcon for a row
     * still showing this author.
     */
    private fun unAttention(accessToken: String, unAttentionUserId: String) {
        val controller = LanmeLorDetailController()
        controller.unAttention(accessToken, unAttentionUserId, object : ILanmeLorAttention {
            override fun updateAttention(hasAttention: Boolean) {
                if (item?.spider_user?.userId == unAttentionUserId) {
                    item?.spider_user?.isAttention = 0
                    authorIcon.isSelected = false
                }

                // Posts 0 on the author's channel, so every row observing that author, this one
                // included, shows the unfollowed label through onChanged.
                LiveEventBus.get<SpiderAttention>("SPIDER_USER_ATTENTION" + unAttentionUserId).post(SpiderAttention(unAttentionUserId, 0))
            }

            // Shows the server's description when present, and otherwise a fixed text for a failed
            // unfollow.
            override fun updateAttentionError(description: String?) {
                ToastUtil.show(itemView.context, if (description.isNullOrEmpty()) "取消关注失败" else description)
            }

            override fun updateAttentionError() {
                ToastUtil.show(itemView.context, "取消关注失败")
            }
        })
    }

    override fun updateLikesNum(value: Int) {
    }

}
