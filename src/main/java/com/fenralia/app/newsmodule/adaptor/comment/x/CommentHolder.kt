/*
 * Binds one comment row. setData copies a NewsCommentItem into the avatar, name, text, time, area
 * and like views, and keeps the item so the overrides from BaseCommentHolder can supply its id,
 * author and content for replies, deletes and the comment dialog. Like state is held twice, in the
 * item's issupport and supports fields and in the like icon and count colour, and setData and
 * onPraiseResult each update both together.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.views.CircularImageViewX
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.user.model.UserInfo

class CommentHolder(itemView: View) : BaseCommentHolder(itemView) {
    val header_icon: CircularImageViewX
    val commentMainInfo: View
    val commentUser: TextView
    val mAuthorLogo: ImageView
    val mTopLogo: ImageView
    val likeNum: TextView
    val likeAction: ImageView
    val commentArea: TextView
    val commentTime: TextView
    val commentContentView: TextView

    /**
     * Nullable because findViewById returns null when the inflated layout has no footerLine view,
     * which is why hideFootLine checks it.
     */
    val footerLine: View?
    lateinit var item: NewsCommentItem
    fun setData(item: NewsCommentItem) {
        this.item = item
        // When either inherited flag is set, the like icon and count are removed from the layout,
        // but the rest of setData still fills them.
        if (isSpider || microLive) {
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }
        // These two widget values switch to the smaller text style; the unliked branch below
        // repeats the check so the count keeps the restyled colour.
        if (componentWidget == 1012 || componentWidget == 1011) {
            setViewStyle()
        }
        // The holder itself is the click listener for the header block and the text, so these taps
        // reach the holder's inherited onClick.
        commentMainInfo.setOnClickListener(this)
        commentContentView.setOnClickListener(this)
        header_icon.defaultBackGroundColor = Color.TRANSPARENT
        header_icon.defaultRes = R.drawable.new_user_logo_login
        header_icon.setDefaultRes()
        header_icon.load(item.avatar)
        commentContentView.text = item.content
        commentTime.text = item.created_format
        commentUser.text = item.nickname
        // Only the exact string "1" shows the author badge; null or any other value hides it.
        if ("1" == item.addUserLeaveFlag) {
            mAuthorLogo.visibility = View.VISIBLE
        } else {
            mAuthorLogo.visibility = View.GONE
        }
        if (item.isTopFlag) {
            mTopLogo.visibility = View.VISIBLE
        } else {
            mTopLogo.visibility = View.GONE
        }
        likeNum.text = "" + item.supports
        setAreaGrade(item.area_grade, commentArea)

        // The liked branch sets the count red; the unliked branch restores the unliked colour so a
        // reused row does not keep it.
        if (item.issupport == 0) {
            val resource = header_icon.context.resources
            val drawable1 = resource.getDrawable(R.drawable.common_like_no)
            likeAction.setImageDrawable(drawable1)
            if (componentWidget == 1012 || componentWidget == 1011) {
                likeNum.setTextColor(resource.getColor(R.color._666))
            } else {
                likeNum.setTextColor(Color.parseColor("#FF999999"))
            }
        } else {
            val resource = itemView.context.resources
            val drawable1 = resource.getDrawable(R.drawable.common_like_yes)
            likeAction.setImageDrawable(drawable1)
            likeNum.setTextColor(Color.RED)
        }
        // Replaces the listener from the previous bind with one that ignores the view and calls
        // the inherited performPraiseRule.
        likeAction.setOnClickListener { v: View? -> performPraiseRule() }
    }

    fun hideFootLine() {
        if (footerLine != null) {
            footerLine.visibility = View.GONE
        }
    }

    private fun setViewStyle() {
        // getDimension returns pixels while the textSize setter takes sp, so the value is divided
        // by density: a 24px dimension at density 2.0 becomes 12.
        val scale = itemView.resources.displayMetrics.density
        commentUser.textSize =
            itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentUser.setTextColor(itemView.resources.getColor(R.color._333))
        commentContentView.textSize =
            itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentContentView.setTextColor(itemView.resources.getColor(R.color._666))
        commentTime.textSize =
            itemView.resources.getDimension(R.dimen.textsize_twelve) / scale
        commentTime.setTextColor(itemView.resources.getColor(R.color._999))
        likeNum.setTextColor(itemView.resources.getColor(R.color._666))
    }

    /**
     * Each item-backed override reads whatever item is currently bound, so after a rebind it
     * describes the new comment.
     */
    override val uid: String
        get() = item!!.uid

    override val commentContent: String
        get() = item!!.content

    override val commentUserName: String
        get() = item!!.nickname

    override val commentUserAvatar: String
        get() = item!!.avatar

    override val commentPublishDate: String
        get() = item!!.created

    override val commentId: String
        get() = item!!.commentid.toString()

    override val contentTextView: TextView
        get() = commentContentView

    /**
     * Copies this row's like flag into the pKey of the shared CommentPopFactroy instance when the
     * comment dialog is shown.
     */
    override fun onShowCommentDialog() {
        CommentPopFactroy.getInstance().pKey = item!!.issupport
    }

    override val isSupport: Boolean
        get() = item!!.issupport == 1

    /**
     * Updates the views and the bound item together, so a later rebind and isSupport match what is
     * shown; a praise adds one to supports and an unpraise subtracts one.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum!!.setTextColor(Color.RED)
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_yes))
            item!!.supports = item!!.supports + 1
            item!!.issupport = 1
        } else {
            likeNum!!.setTextColor(Color.parseColor("#FF999999"))
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_no))
            item!!.supports = item!!.supports - 1
            item!!.issupport = 0
        }
        // Negative counts display as "0": if supports was 0 and the user unpraises, the item holds
        // -1 but the label reads "0".
        likeNum.text = if (item!!.supports > 0) item!!.supports.toString() else "0"
    }

    override fun onReply() {
        if (commentReplyListener != null) commentReplyListener!!.onCommentReply(item)
    }

    /**
     * Deleting needs a logged-in user, whose userid is sent along with the comment id; otherwise
     * the inherited intoLogin is called and nothing is deleted.
     */
    override fun onDelete() {
        val info = UserInfo.getUserInfo(itemView.context)
        if (info.isLogin) {
            // tell the adapter whether the deleted comment heads the reply list
            if (refreshAdapter != null) refreshAdapter!!.isReplyListHeader(item!!.isReplyListHeader)
            if (commentInvoker != null) commentInvoker!!.deleteComment(
                item.commentid.toString(),
                UserInfo.getUserInfo(itemView.context).userid
            )
        } else {
            intoLogin()
        }
    }

    override val commentType: Int
        get() = 3

    /**
     * Runs once per holder to look up every child view, so each setData call reuses the same
     * references.
     */
    init {
        header_icon = itemView.findViewById(R.id.header_icon)
        commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
        commentUser = itemView.findViewById(R.id.commentUser)
        mAuthorLogo = itemView.findViewById(R.id.authorLogo)
        mTopLogo = itemView.findViewById(R.id.top_logo)
        likeNum = itemView.findViewById(R.id.likeNum)
        likeAction = itemView.findViewById(R.id.likeAction)
        commentArea = itemView.findViewById(R.id.commentArea)
        commentTime = itemView.findViewById(R.id.commentTime)
        commentContentView = itemView.findViewById(R.id.commentContent)
        footerLine = itemView.findViewById(R.id.footerLine)
    }
}
