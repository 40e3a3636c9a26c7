/*
 * Provides the behaviour shared by comment rows; a subclass supplies the comment's data and views,
 * and the adapter passes in shared context through setBaseInfo. Tapping the main info block or the
 * content text opens a press dialog, and the dialog's choices call back into onPraise, onShare,
 * onSharePoster or onCopy. Praise checks the login state and the server's cancel setting, sends a
 * like or unlike request, and reports success through onPraiseResult. setAreaGrade builds the
 * location label from a comma-separated area string, filtered by the configured area types.
 * setBaseInfo must run before any click or area binding, because serverInfo is dereferenced with
 * !!.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.collect.AcquisitionManager
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.CommentShareTask
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

/**
 * The holder is both the click listener and the dialog's select listener, so the instance that
 * opens the dialog also receives the choice made in it.
 */
abstract class BaseCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, CommentPopFactroy.OnSelectListener {

    /**
     * Every field below stays null or at its default until setBaseInfo copies values in.
     */
    var refreshAdapter: RefreshAdapter? = null
    var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo? = null
    var pressCommentShowDialog: PressCommentShowDialog? = null
    var commentReplyListener: CommentReplyListener? = null
    var mShareViewHolder: ShareViewHolder? = null
    var commentInvoker: UpvoteCommentDataInvoker? = null
    /**
     * Codes "1" to "4" choose which segment of the comma-separated area string setAreaGrade
     * appends, in the order they appear in this array.
     */
    var areaTypes: Array<String>? = null
    var newsTitle: String? = null
    var mShareUrl: String? = null
    /**
     * When true, setAreaGrade always leaves the location label hidden.
     */
    var microLive = false
    var isSpider = false

    // 1011、1012 不显示地区
    var componentWidget = -1

    /**
     * The subclass reads these from its bound comment; the share and praise actions read them at
     * click time, so they must reflect the row currently shown.
     */
    abstract val commentUserAvatar: String?
    abstract val commentUserName: String?
    abstract val commentContent: String?
    abstract val commentPublishDate: String?
    abstract val uid: String?
    abstract val commentId: String?
    abstract val commentType: Int
    /**
     * Replaces every shared field in one call, so a recycled holder keeps the previous row's
     * context until this is called again.
     */
    fun setBaseInfo(
        refreshAdapter: RefreshAdapter?, serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo,
        pressCommentShowDialog: PressCommentShowDialog?,
        commentReplyListener: CommentReplyListener?, mShareViewHolder: ShareViewHolder?,
        commentInvoker: UpvoteCommentDataInvoker?, areaTypes: Array<String>?,
        newsTitle: String?, mShareUrl: String?, microLive: Boolean, isSpider: Boolean, componentWidget: Int
    ) {

        this.refreshAdapter = refreshAdapter
        this.serverInfo = serverInfo
        this.pressCommentShowDialog = pressCommentShowDialog
        this.commentReplyListener = commentReplyListener
        this.mShareViewHolder = mShareViewHolder
        this.commentInvoker = commentInvoker
        this.areaTypes = areaTypes
        this.newsTitle = newsTitle
        this.mShareUrl = mShareUrl
        this.microLive = microLive
        this.isSpider = isSpider
        this.componentWidget = componentWidget
    }

    // 是否已点赞
    abstract val isSupport: Boolean
    /**
     * The copy action reads this view's displayed text, not commentContent.
     */
    abstract val contentTextView: TextView
    /**
     * Used when praise is attempted while logged out: a prompt toast is shown, then the login flow
     * is invoked.
     */
    fun intoLogin() {
        ToastUtil.show(itemView.context, R.string.please_login)
        LoginUtils.invokeLogin(itemView.context)
    }

    /**
     * Runs before the dialog's listener and option visibility are set, so any change it makes to
     * pressCommentShowDialog is what the later calls configure.
     */
    abstract fun onShowCommentDialog()
    fun setAreaGrade(areaGrade: String?, locationView: TextView) {
        // The label is hidden first, so every early return or blank result leaves it hidden; this
        // also hides text left over on a recycled row.
        locationView.visibility = View.GONE

        //直播留言
        if (microLive) {
            return
        }
        if (componentWidget == 1012 || componentWidget == 1011) {
            return
        }

        //开关
        if (serverInfo!!.is_area == 1 && areaGrade != null) {
            if (!areaGrade.isBlank()) {
                // For example, "A,B,C" with areaTypes ["1","3"] gives "AC", because the segments
                // are joined with no separator.
                val ss = areaGrade.split(",".toRegex()).toTypedArray()
                val stringBuffer = StringBuffer()
                if (areaTypes != null) {
                    for (i in areaTypes!!.indices) {
                        // A code whose segment index lies beyond the split result is skipped, so a
                        // shorter area string just yields fewer parts.
                        if (areaTypes!![i] == "1" && ss.isNotEmpty()) {
                            stringBuffer.append(ss[0])
                        } else if (areaTypes!![i] == "2" && ss.size > 1) {
                            // When the first two segments match and the types begin "1","2", the
                            // second copy is not appended; for example, "X,X,Y" with ["1","2"]
                            // shows "X" once.
                            if (ss[0] == ss[1] && areaTypes!![0] == "1" && areaTypes!![1] == "2") {
                            } else {
                                stringBuffer.append(ss[1])
                            }
                        } else if (areaTypes!![i] == "3" && ss.size > 2) {
                            stringBuffer.append(ss[2])
                        } else if (areaTypes!![i] == "4" && ss.size > 3) {
                            stringBuffer.append(ss[3])
                        }
                    }
                    // A blank result keeps the label hidden.
                    if (!stringBuffer.toString().isBlank()) {
                        locationView.text = stringBuffer.toString()
                        locationView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Only these two ids open the dialog; clicks on any other view are ignored.
        if (view?.id == R.id.commentMainInfo || view?.id == R.id.commentContent) {
            onShowCommentDialog()
            // This holder is registered before the dialog is shown, so the dialog's actions reach
            // this row's comment.
            pressCommentShowDialog?.selectListen = this
            // Delete is shown only when the logged-in user's id equals the comment's uid; when
            // logged out, the dialog's delete visibility is left as it was.
            if (UserInfo.getUserInfo(itemView.context).isLogin) {
                pressCommentShowDialog?.setDeleteVisible(UserInfo.getUserInfo(itemView.context).userid == uid)
            }
            // The share option appears only when the share URL is non-empty.
            pressCommentShowDialog?.setShareVisible(!TextUtils.isEmpty(mShareUrl))
            pressCommentShowDialog?.show()
        }
    }

    override fun onPraise() {
        performPraiseRule()
    }

    override fun onShare() {
        // Both the share holder and the URL are required; otherwise a toast reports that the
        // comment cannot be shared.
        if (mShareViewHolder != null && mShareUrl != null) {
            val item = ShareCommentItem.create(
                newsTitle, mShareUrl, commentContent,
                commentPublishDate, commentUserName, commentUserAvatar
            )
            // The config is read again from the context rather than from the serverInfo field;
            // poster mode is on only when share_poster exists and is_poster equals 1.
            val serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(
                itemView.context
            )
            val share_poster_config = serverInfo.share_poster
            val isPoster =
                share_poster_config != null && share_poster_config.is_poster == 1
            val context = itemView.context
            CommentShareTask(context, mShareViewHolder, item, isPoster)
        } else {
            ToastUtil.show(itemView.context, "问答评论无法分享")
        }
    }

    override fun onSharePoster() {
        // Uses the same checks as onShare but always forces poster mode, and does nothing at all
        // when the holder or the URL is missing.
        if (mShareViewHolder != null && mShareUrl != null) {
            val item = ShareCommentItem.create(
                newsTitle, mShareUrl, commentContent,
                commentPublishDate, commentUserName, commentUserAvatar
            )
            val context = itemView.context
            CommentShareTask(context, mShareViewHolder, item, true)
        }
    }

    override fun onCopy() {
        try {
            // Any failure here, such as a missing clipboard service making the cast throw, is
            // printed and swallowed, so the tap then has no effect.
            val clipData = ClipData.newPlainText("text", contentTextView.text.toString())
            val clipboardManager = itemView.context
                .getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
            clipboardManager.setPrimaryClip(clipData)
            ToastUtil.show(itemView.context, R.string.copycommenttips)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //点赞后回调
    abstract fun onPraiseResult(isPraise: Boolean)
    /**
     * A logged-out user is sent to login. An already-praised comment is unliked only when
     * cancelSupport equals 1; otherwise a like is sent again, and a false state in that response
     * shows the already-liked toast.
     */
    fun performPraiseRule() {
        if (!UserInfo.isLogin(itemView.context)) {
            intoLogin()
            return
        }
        if (isSupport) {
            if (serverInfo!!.cancelSupport == 1) {
                performCancelPraise()
            } else {
                performPraise()
            }
        } else {
            performPraise()
        }
    }

    private fun performPraise() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentSupport(
            commentId,
            userInfo.userid,
            commentType,
            object : LoadNetworkBack<ReplyListHelper> {
                override fun Suceess(result: ReplyListHelper) {
                    if (result.state) {
                        // The subclass is updated first, and then the like is also recorded
                        // through AcquisitionManager with the comment id and the comment text.
                        onPraiseResult(true)
                        AcquisitionManager.getInstance().favor(
                            userInfo,
                            commentId, "", "", "", commentContent
                        )
                    } else {
                        Toast.makeText(itemView.context, R.string.had_press_like, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                // Network failures and other data are ignored, so the praise state shown stays
                // unchanged.
                override fun Failure(obj: Any?) {}
                override fun otherData(result: String?) {}
            }, ReplyListHelper()
        )
    }

    private fun performCancelPraise() {
        val userInfo = UserInfo.getUserInfo(itemView.context)
        DataInvokeUtil.commentCancelSupport(
            commentId,
            userInfo.userid,
            commentType,
            object : LoadNetworkBack<ReplyListHelper> {
                override fun Suceess(result: ReplyListHelper) {
                    // On a true state a toast is shown and the subclass is told the like was
                    // removed; on a false state only a different toast is shown and nothing else
                    // changes.
                    if (result.state) {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.dianzan_fase), Toast.LENGTH_SHORT
                        ).show()
                        onPraiseResult(false)
                    } else {
                        Toast.makeText(
                            itemView.context,
                            itemView.context.getString(R.string.cancel_dianzan_fase),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun Failure(obj: Any?) {}
                override fun otherData(result: String?) {}
            }, ReplyListHelper()
        )
    }
}
