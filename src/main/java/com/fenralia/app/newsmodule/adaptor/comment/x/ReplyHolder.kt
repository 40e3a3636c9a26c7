/*
 * Binds a ReplyCommentItem into one reply row of a comment list, using either a full layout for
 * the reply-detail screen or a compact, indented layout otherwise. The caller picks the mode with
 * setPrivateInfo before setData, because setData reads isReplyDetail to choose visibility, padding
 * and margins. setData stores the item, and the overridden getters and the praise, reply and
 * delete callbacks all read it, so none of them may run before setData. BaseCommentHolder supplies
 * the isSpider, microLive and componentWidget flags, plus performPraiseRule, which the like button
 * triggers.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.user.model.UserInfo

class ReplyHolder(
    itemView : View
) : BaseCommentHolder(itemView) {

    /**
     * Light gray tint, used as the whole row's background in detail mode and as commentMainInfo's
     * background in compact mode.
     */
    private val backColor = Color.parseColor("#fffbfbfb")

    var header_icon: ImageView
    var commentUser : TextView
    var likeAction : ImageView
    var likeNum : TextView
    var commentTime : TextView
    var commentContentView : TextView
    var commentArea : TextView
    var commentMainInfo : View
    var footerLine : View
    /**
     * Defaults to false, so a holder that never gets setPrivateInfo renders in compact mode.
     */
    private var isReplyDetail = false

    init {
        header_icon = itemView.findViewById(R.id.header_icon)
        commentUser = itemView.findViewById(R.id.commentUser)
        likeAction = itemView.findViewById(R.id.likeAction)
        likeNum = itemView.findViewById(R.id.likeNum)
        commentTime = itemView.findViewById(R.id.commentTime)
        commentContentView = itemView.findViewById(R.id.commentContent)
        commentArea = itemView.findViewById(R.id.commentArea)
        commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
        footerLine = itemView.findViewById(R.id.footerLine)
    }

    fun setPrivateInfo(
        isReplyDetail : Boolean
    ){
        this.isReplyDetail = isReplyDetail;
    }

    /**
     * Assigned only by setData; reading any getter before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item : ReplyCommentItem

    fun setData(item : ReplyCommentItem){
        this.item = item

        // The like count and button show only when isSpider is false, but later branches can
        // override this.
        if(isSpider){
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }else{
            likeNum.visibility = View.VISIBLE
            likeAction.visibility = View.VISIBLE
        }

        if(isSpider){
            likeNum.visibility = View.GONE
            likeAction.visibility = View.GONE
        }

        if(this.microLive){
            this.commentArea.visibility = View.GONE
            this.header_icon.visibility = View.GONE
        }

        if(isReplyDetail){
            this.itemView.setBackgroundColor(backColor)
           likeAction.visibility = View.VISIBLE
           likeNum.visibility = View.VISIBLE
            likeNum.text = item.supports.toString()
            header_icon.visibility = View.VISIBLE
            footerLine.visibility = View.VISIBLE

            var drawable = ContextCompat.getDrawable(itemView.context, R.drawable.new_user_logo_login)
            GlideUtils.loadUrl(item.avatar, header_icon, null, drawable, false, true)

        }else{
            likeAction.visibility = View.GONE
            likeNum.visibility = View.GONE
            header_icon.visibility = View.GONE
            footerLine.visibility = View.GONE
            commentMainInfo.setBackgroundColor(backColor)
            // setPadding takes left, top, right and bottom, so the block is inset dimen10 at the
            // left and dimen5 at the top, with none on the other sides.
            commentMainInfo.setPadding(itemView.resources.getDimensionPixelOffset(R.dimen.dimen10),itemView.resources.getDimensionPixelOffset(R.dimen.dimen5), 0, 0)
            val params = commentMainInfo.layoutParams as ConstraintLayout.LayoutParams
            params.marginEnd = itemView.resources.getDimensionPixelOffset(R.dimen.dimen20)
            commentMainInfo.layoutParams = params
        }

        if (this.microLive){
            this.likeNum.visibility = View.GONE
            this.likeAction.visibility = View.GONE
        }

        this.commentUser.setText(item.nickName)


        // Any issupport other than 0 shows the filled icon, while isSupport is true only for
        // exactly 1.
        likeAction.setImageDrawable(
            if (item.issupport == 0) header_icon.context.resources.getDrawable(R.drawable.common_like_no) else header_icon.context.resources.getDrawable(R.drawable.common_like_yes)
        )

        likeAction.setOnClickListener {
            performPraiseRule();
        }

        val spannableStringBuilder = SpannableStringBuilder()

        commentContentView.text = item.content

        commentContentView.setOnClickListener(this)
        commentMainInfo.setOnClickListener(this)
        commentTime.text = item.create_format
        setAreaGrade(item.area_grade, commentArea)
        spannableStringBuilder.append(item.nickName)

        // Three spaces are appended, and the ImageSpan covers the last two, so one space separates
        // name and badge. For nickname "Ann" the length becomes 6 and the span covers 4..6.
        if ("1" == item.addUserLeaveFlag) {
            spannableStringBuilder.append("   ")
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.author_logo)!!
            // ImageSpan draws using the drawable's bounds, so without them the badge would have no
            // size.
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            spannableStringBuilder.setSpan(ImageSpan(drawable), spannableStringBuilder.length - 2, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
        }

        val replyText = item.reply_nickname
        if (!TextUtils.isEmpty(replyText)) {
            spannableStringBuilder.append(" ")
            // The leading newline puts the reply marker on a second line. The gray span starts at
            // length minus replyStr.length, measured right after this append, so it covers exactly
            // this text.
            val replyStr = "\n" + itemView.resources.getString(R.string.reply)
            spannableStringBuilder.append(replyStr)

            // For these two widget values, commentUser's base colour also changes; the gray span
            // is the same in both branches.
            if (componentWidget == 1012 || componentWidget == 1011) {
                commentUser.setTextColor(itemView.resources.getColor(R.color.light_black_color))
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF999999")),
                    spannableStringBuilder.length - replyStr.length,
                    spannableStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF999999")),
                    spannableStringBuilder.length - replyStr.length,
                    spannableStringBuilder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableStringBuilder.append(" ")

            // The target's nickname gets no span, so it takes commentUser's text colour.
            spannableStringBuilder.append(replyText)
        }

        // Anchors commentTime to the right of commentUser and aligns their bottoms; -1 is
        // ConstraintLayout's UNSET, which drops the constraint placing the time below the name.
        if (componentWidget == 1012 || componentWidget == 1011) {
            var layoutParams = commentTime.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.startToEnd=R.id.commentUser
            layoutParams.topToBottom=-1
            layoutParams.bottomToBottom=R.id.commentUser
            commentTime.setLayoutParams(layoutParams)
        }

        commentUser.setText(spannableStringBuilder)


    }

    override val uid: String
        get() = item.uid

    override val commentContent: String
        get() = item.content
    override val commentUserName: String
        get() = item.nickName
    override val commentUserAvatar: String
        get() = item.avatar
    override val commentPublishDate: String
        get() = item.create
    /**
     * The same reply_id is sent by onDelete.
     */
    override val commentId: String
        get() =item.reply_id
    override val isSupport: Boolean
        get() = item.issupport == 1
    override val contentTextView: TextView
        get() = commentContentView
    override val commentType: Int
        get() = 4

    override fun onShowCommentDialog() {

    }

    /**
     * Changes the count locally by one without reloading: 3 supports and isPraise true gives 4 and
     * issupport 1.
     */
    override fun onPraiseResult(isPraise: Boolean) {
        if (isPraise) {
            likeNum.setTextColor(Color.RED)
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_yes))
            item.supports = item.supports+1
            item.issupport = 1;
        } else {
            likeNum.setTextColor(Color.parseColor("#FF999999"))
            likeAction.setImageDrawable(itemView.resources.getDrawable(R.drawable.common_like_no))
            item.supports = item.supports-1
            item.issupport = 0;
        }
        // Only the displayed value is floored at zero: unpraising at 0 stores -1 but shows "0".
        likeNum.text = if (item.supports > 0) item.supports.toString() else "0"
    }

    override fun onReply() {
        // Does nothing when no reply listener is set.
        this.commentReplyListener?.onCommentReply(this.item)
    }

    /**
     * A logged-in user sends a delete for this reply's id with their own user id; otherwise the
     * user is sent to login.
     */
    override fun onDelete() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        if(userInfo.isLogin){
            commentInvoker?.deleteComment(this.item.reply_id,UserInfo.getUserInfo(itemView.context).userid)
        }else{
            intoLogin();
        }
    }
}
