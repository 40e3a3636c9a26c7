/*
 * Binds reply rows for a comment thread in a RecyclerView, inflating a micro-live or standard
 * layout and showing or hiding the avatar and like views from the isDetails and isSpider flags.
 * Row clicks come back to the adapter, which sets up PressCommentShowDialog with itself as the
 * select listener, so the dialog's choices return through the OnSelectListener callbacks. Like
 * taps need a logged-in user and post a support request. The init block reads the server config
 * once, and setAreaInfo uses the area codes it keeps.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.loopj.android.http.RequestParams
import com.torvarex.collect.AcquisitionManager
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.ReplyListHelper
import com.fenralia.app.newsmodule.utils.CommentPopFactroy
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.HTTPClient
import com.fenralia.app.reslib.util.RequestParamsX
import com.fenralia.app.user.model.UserInfo
import org.json.JSONArray

class ReplyAdapter(val mContext: Context) : RecyclerView.Adapter<ReplyHolder>(), View.OnClickListener, CommentPopFactroy.OnSelectListener {

    private var misChild = false
    private var mArray: JSONArray? = null

    var isDetails = false

    var isSpider = false
    /**
     * When true, onCreateViewHolder inflates the micro-live row layout instead of the standard
     * one.
     */
    var microLive = false

    private var isFromAdaptor = false
    /**
     * Area level codes ("1" to "4") from the server's area_type, in display order; null when area
     * display is off or area_type is empty.
     */
    var areaTypes: Array<String>? = null
    private var showAllReply = false
    var pressCommentShowDialog: PressCommentShowDialog? = null
    var commentDataInvoker: UpvoteCommentDataInvoker? = null
    var replyDataList: List<ReplyData> = ArrayList()
    var needShare = false
    var mShareViewHolder: ShareViewHolder? = null

    var newsTitle: String? = null
    var commentid: Long = 0

    var mShareUrl: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyHolder {
        val view = LayoutInflater.from(mContext).inflate(if (microLive) R.layout.item_reply_itemcontent_micro else R.layout.item_reply_itemcontent, parent, false)
        return ReplyHolder(view)
    }


    override fun onBindViewHolder(holder: ReplyHolder, position: Int) {
        viewVisibility(holder.header_icon, isDetails)
        viewVisibility(holder.likeNum, isDetails)
        viewVisibility(holder.likeAction, isDetails)
        // These isSpider calls run last, so they decide likeNum and likeAction; isDetails in the
        // end controls only header_icon.
        viewVisibility(holder.likeNum, !isSpider)
        viewVisibility(holder.likeAction, !isSpider)
        // onClick reads this position tag back to find the reply in replyDataList.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        holder.commentUser.text = mArray!!.optJSONObject(position).optString("nickName")
    }

    private fun viewVisibility(view: View, b: Boolean) {
        if (b) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * The area view is hidden first and shown only when the server enables areas and area_grade is
     * non-blank; each code in areaTypes appends its level, with no separator.
     */
    private fun setAreaInfo(data: ReplyData, holder: ReplyHolder) {
        holder.commentArea.visibility = View.GONE

        if (serverInfo.is_area == 1) {
            val areaGrade = data.area_grade ?: return
            if (areaGrade.isBlank()) return

            val strings = areaGrade.split(",").toTypedArray()
            val buffer = StringBuffer()
            if (areaTypes != null) {
                val areas = areaTypes!!
                for (i in areas.indices) {
                    // Example: areaTypes ["1","2"] with area_grade "X,X" gives "X", because level
                    // two repeats level one under a 1,2 config; "X,Y" gives "XY".
                    if (areas[i] == "1" && strings.isNotEmpty()) {
                        buffer.append(strings[0])
                    } else if (areas[i] == "2" && strings.size > 1) {
                        // Skip the second level when it repeats the first one
                        if (strings[0] != strings[1] || areas[0] != "1" || areas[1] != "2") {
                            buffer.append(strings[1])
                        }
                    } else if (areas[i] == "3" && strings.size > 2) {
                        buffer.append(strings[2])
                    } else if (areas[i] == "4" && strings.size > 3) {
                        buffer.append(strings[3])
                    }
                }
            }
            // With areaTypes null the view is still shown, holding an empty string.
            holder.commentArea.text = buffer.toString()
            holder.commentArea.visibility = View.VISIBLE
        }

    }

    lateinit var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo
    private fun setData(data: ReplyData, holder: ReplyHolder) {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(data.nickName)
        holder.commentContent.text = data.content
        holder.commentTime.text = data.create_format
        // An issupport of 0 means not yet liked; any other value shows the liked icon.
        val drawable = if (data.issupport == 0) mContext.resources.getDrawable(R.drawable.common_like_no) else mContext.resources.getDrawable(R.drawable.common_like_yes)
        holder.likeAction.setImageDrawable(drawable)
        holder.likeAction.tag = data.issupport
        setAreaInfo(data, holder)

        // For flag "1", three blanks follow the nickname and an ImageSpan of author_logo covers
        // the last two, so the logo is drawn in their place; the single trailing blank keeps later
        // text apart from it.
        if ("1" == data.addUserLeaveFlag) {
            val blank = "   "
            stringBuilder.append(blank)
            val imageSpan = ContextCompat.getDrawable(mContext, R.drawable.author_logo)
            imageSpan!!.setBounds(0, 0, imageSpan.intrinsicWidth, imageSpan.intrinsicHeight)
            stringBuilder.setSpan(ImageSpan(imageSpan), stringBuilder.length - 2, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val blank2 = " "
            stringBuilder.append(blank2)
        }
        // A logged-in tap posts only for an unliked reply (issupport 0); a logged-out tap shows
        // the login prompt instead.
        holder.likeAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (UserInfo.isLogin(mContext)) {
                    if (data.issupport == 0) {
                        getPost(data)
                    }
                } else {
                    this@ReplyAdapter.login(mContext)
                }
            }
        })
    }

    /**
     * Handles row clicks only, since the like button id is excluded, and opens the dialog only
     * once pressCommentShowDialog has been set.
     */
    override fun onClick(v: View) {
        val position = v.tag as Int

        if (v.id != R.id.likeAction) {
            if (pressCommentShowDialog != null) {
                pressCommentShowDialog!!.selectListen = this
                //删除评论
                val userInfo = UserInfo.getUserInfo(mContext)
                if (userInfo.isLogin) {
                    // Delete is shown only when the logged-in userid string equals the reply's
                    // uid, e.g. uid 42 matches "42"; when logged out, delete visibility is left
                    // unchanged.
                    pressCommentShowDialog?.setDeleteVisible(UserInfo.getUserInfo(mContext).userid == "" + replyDataList[position].uid)
                }

                pressCommentShowDialog?.setShareVisible(!TextUtils.isEmpty(mShareUrl))
                pressCommentShowDialog?.show()

            }
        }
    }

    override fun onReply() {

    }

    override fun onCopy() {

    }

    override fun onShare() {

    }

    override fun onSharePoster() {

    }

    override fun onDelete() {


    }

    override fun onPraise() {


    }

    /**
     * Tells the user to log in, then starts the login flow.
     */
    private fun login(context: Context) {
        ToastUtil.show(context, R.string.please_login)
        LoginUtils.invokeLogin(context)
    }

    /**
     * Posts a type "4" support for reply_id as the current user; only success has an effect,
     * recording a favor with the reply content, while failure and other responses are ignored.
     */
    private fun getPost(data: ReplyData) {
        val userInfo = UserInfo.getUserInfo(mContext)
        val param: RequestParams = RequestParamsX()
        param.put("id", data.reply_id)
        param.put("type", "4")
        param.put("uid", userInfo.userid)
        HTTPClient().postData(DataInvokeUtil.ServerURL + "/api/comment/support?", param, object : LoadNetworkBack<ReplyListHelper?> {
            override fun Suceess(replyListHelper: ReplyListHelper?) {
                AcquisitionManager.getInstance().favor(userInfo, data.reply_id, "", "", "", data.content)
            }

            override fun otherData(s: String) {}
            override fun Failure(o: Any) {}
        })
    }

    override fun getItemCount(): Int {
        return 0
    }

    /**
     * Runs after the property initializers above, so needShare ends up true. An area_type of
     * "1,2,3" becomes ["1","2","3"].
     */
    init {
        needShare = true
        serverInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext)
        if (serverInfo.is_area == 1) {
            val areaType = serverInfo.area_type
            if (!areaType.isNullOrEmpty()) {
                areaTypes = areaType.split(",").toTypedArray()
            }
        }
    }
}
