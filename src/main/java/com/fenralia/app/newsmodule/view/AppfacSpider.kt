/*
 * Renders an article's author strip (avatar, nickname, follow button, publish date and a hit or
 * read count) from the articleItem assigned before appfac is called. appfac fills the strip and,
 * for a logged-in user, asks SelfMediaAttentionController for the follow status. The controller
 * answers through onSuccess or onFail, which restyle the follow button and store the followed
 * state in its tag. A tap on the follow button reads that tag to choose follow or unfollow,
 * disables the button until the callback arrives, and reports the action for data collection.
 * updateReads later swaps the hit count for a read count.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.Spider
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion
import com.utils.read.ReadPlayView
import com.lanmelor.details.MediaAuthorDetailActivity
import com.lanmelor.utils.SelfMediaAttentionController

class AppfacSpider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, SelfMediaAttentionController.AttentionStatusListener {


    /**
     * Built in init with this view as listener, so its status replies arrive in onSuccess and
     * onFail.
     */
    lateinit  var selfMediaAttentionController: SelfMediaAttentionController
    lateinit var spHitCountIco: View
    lateinit var spHitCount: TextView
    lateinit var spiderAuthorLayout: View
    lateinit var spiderImage: ImageView
    lateinit var spiderAuthor: TextView
    lateinit var spiderPushTime: TextView
    lateinit var spiderFollow: TextView
    lateinit var readLayout: View
    var readNews: View? = null
    var readPlayView: ReadPlayView? = null
    /**
     * Must be set before appfac, which dereferences hitCount with !! and throws if articleItem or
     * hitCount is null.
     */
    var articleItem: ArticleItem? = null

    /**
     * -1 means no read count has been supplied yet; once updateReads stores a value above zero,
     * appfac keeps the hit count hidden.
     */
    var reads = -1L
    /**
     * Kept from the last appfac call so updateReads applies the same forced hide.
     */
    var forceGoneSpdHitC = false

    companion object {
        /**
         * Request code for the login screen opened from onClick; the result goes to the host
         * activity's onActivityResult.
         */
        const val SPIDER_LOGIN = 1090
    }

    init {
        selfMediaAttentionController = SelfMediaAttentionController(context, this)

        inflate(context, R.layout.news_lanmelor_article_layout, this)
        spHitCountIco = findViewById(R.id.spHitCountIco)
        spHitCount = findViewById(R.id.spHitCount)
        spiderAuthorLayout = findViewById(R.id.spiderAuthorLayout)
        spiderImage = findViewById(R.id.spiderImage)
        spiderAuthor = findViewById(R.id.spiderAuthor)
        spiderPushTime = findViewById(R.id.spiderPushTime)
        spiderFollow = findViewById(R.id.spiderFollow)
        readLayout = findViewById(R.id.readLayout)
        readNews = findViewById(R.id.readNews)
        readPlayView = findViewById(R.id.mReadPlayView)
        reads = -1
    }

    fun appfac(forceGoneSpdHitC: Boolean = false) {
        this.forceGoneSpdHitC = forceGoneSpdHitC
        if (articleItem?.spider != null) {
            spiderAuthorLayout.visibility = View.VISIBLE
            val spider: Spider? = articleItem?.spider
            val fDrawable = ContextCompat.getDrawable(context, R.drawable.new_user_logo_login)
            GlideUtils.loadUrl(spider?.userImage, spiderImage, null, fDrawable)
            spiderAuthor.text = spider?.userNickName
            spiderFollow.setOnClickListener(this)
            spiderAuthor.setOnClickListener(this)
            spiderImage.setOnClickListener(this)
            // Runs only for a logged-in user; the answer arrives later in onSuccess or onFail.
            checkIsAttention()
        } else {
            spiderAuthorLayout.visibility = View.GONE
        }

        // Hides the hit count when forced, when the server flag is not 1, when a positive read
        // count has taken over, or when hitCount is 0 or less. Example: flag 1, reads -1, hitCount
        // 250 shows "250"; with reads 30 it stays hidden.
        if (forceGoneSpdHitC || (AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_show_hit_count != 1 || reads > 0) || articleItem?.hitCount!! <= 0) {
            spHitCount.visibility = View.GONE
            spHitCountIco.visibility = View.GONE
        } else {
            spHitCount.visibility = View.VISIBLE
            spHitCountIco.visibility = View.VISIBLE
            spHitCount.text = articleItem?.hitCount.toString()
        }

        // The date appears only when the server flag is 1 and the formatted date is non-empty.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_show_publish_date == 1 && !TextUtils.isEmpty(
                articleItem?.publishdate_format
            )
        ) {
            spiderPushTime.text = articleItem?.publishdate_format
            spiderPushTime.visibility = View.VISIBLE
        } else {
            spiderPushTime.visibility = View.GONE
        }

    }

    /**
     * Hides only the date; a later appfac call can show it again.
     */
    fun goneSpiderPushTime() {
        spiderPushTime.visibility = View.GONE
    }

    fun checkIsAttention() {
        // Without login no status is fetched, so the tag stays unset and the first tap counts as a
        // follow.
        if (!UserInfo.isLogin(context)) {
            return
        }
        if (articleItem?.spider != null) {
            val userId = articleItem?.spider?.userId
            selfMediaAttentionController.getAttentionStatus(userId)
        }
    }

    override fun onClick(v: View?) {
        // Name and avatar both open the author page; a null or empty userId does nothing.
        if (v === spiderAuthor || v === spiderImage) {
            val userId = articleItem?.spider?.userId
            if (!TextUtils.isEmpty(userId)) {
                MediaAuthorDetailActivity.start(context, userId)
            }
        } else if (v === spiderFollow) {

            if (!UserInfo.isLogin(context)) {
                ToastUtil.show(context, R.string.please_login)
                val intent = Intent()
                // The login screen is started from the activity found through the context, so the
                // result carries SPIDER_LOGIN; nothing here re-runs checkIsAttention after login.
                intent.setClassName(context, ModuleReferenceConfig.LoginActivity)
                ViewUtils.searchTintContextHostActivity(context)
                    .startActivityForResult(intent, SPIDER_LOGIN)
                return
            } else {
                // Stays off until onSuccess or onFail turns it back on, so repeated taps send no
                // second request.
                spiderFollow.isClickable = false
                // The tag holds the last status from onSuccess; null or a non-Boolean counts as
                // not followed.
                val isSelected: Boolean = spiderFollow?.tag as? Boolean == true
                if (isSelected) {
                    val userId = articleItem?.spider?.userId
                    selfMediaAttentionController.unAttention(userId)
                } else {
                    val userId = articleItem?.spider?.userId
                    selfMediaAttentionController.attention(userId)
                }

                // 1 reports a follow and -1 an unfollow, sent at tap time, before the request's
                // result is known.
                var mediaIsClose: Int
                if (isSelected) {
                    mediaIsClose = -1
                } else {
                    mediaIsClose = 1
                }
                val localuserInfo = UserInfo.getUserInfo(context)
                // The page name reported is the context's class when it implements
                // IButtonClickDataCollect, otherwise this view's class.
                if (context is IButtonClickDataCollect) {
                    DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                        context.javaClass.name, articleItem?.spider?.userId,
                        articleItem?.spider?.userNickName, mediaIsClose, localuserInfo.userid,
                        localuserInfo.nickname
                    )
                } else {
                    DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                        javaClass.name, articleItem?.spider?.userId,
                        articleItem?.spider?.userNickName, mediaIsClose, localuserInfo.userid,
                        localuserInfo.nickname
                    )
                }
            }
        }
    }

    /**
     * true means the author is followed; the text, color and icon are set to match.
     */
    override fun onSuccess(status: Boolean) {
        spiderFollow.isClickable = true
        if (!status) {
            spiderFollow.isSelected = false
            spiderFollow.setTextColor(Color.parseColor("#FFE04541"))
            spiderFollow.text = "关注"
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first.
            ContextCompat.getDrawable(context, R.drawable.ico_attention2_0)!!.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                spiderFollow.setCompoundDrawables(this, null, null, null)
            }

        } else {
            spiderFollow.isSelected = true
            spiderFollow.setTextColor(Color.parseColor("#FFA2A2A2"))
            spiderFollow.text = "已关注"

            ContextCompat.getDrawable(context, R.drawable.ico_attention2_1)!!.apply {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                spiderFollow.setCompoundDrawables(this, null, null, null)
            }
        }
        // Written last; onClick reads it to pick follow or unfollow.
        spiderFollow.tag = status

    }

    /**
     * Only re-enables the button; style and tag keep their previous state.
     */
    override fun onFail(description: String?) {
        spiderFollow.isClickable = true
    }

    /**
     * Also requires showreadingcountflag 1. Example: flag 1, reads 42 shows "42"; reads 0 hides
     * the count.
     */
    fun updateReads(reads: Long) {
        this.reads = reads
        if (forceGoneSpdHitC ||
            (AppFactoryGlobalConfig.getAppServerConfigInfo(context).content_show_hit_count != 1
                    || articleItem == null || articleItem!!.showreadingcountflag != 1)
        ) {
            spHitCount.visibility = View.GONE
            spHitCountIco.visibility = View.GONE
        } else if (reads > 0) {
            spHitCount.visibility = View.VISIBLE
            spHitCountIco.visibility = View.VISIBLE
            spHitCount.text = reads.toString()
        } else {
            spHitCount.visibility = View.GONE
            spHitCountIco.visibility = View.GONE
        }
    }
}
