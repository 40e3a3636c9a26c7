/*
 * Shows a mixed list of top-level comments, replies and more-replies rows in a RecyclerView,
 * choosing a holder by each element's class. getItemViewType maps the class to 1, 2 or 3, which
 * onCreateViewHolder and getLayout turn into a holder and layout, and onBindViewHolder casts the
 * element back to that class. Shared configuration is passed to every comment and reply holder on
 * each bind. One invoker callback reports each result with a toast and EventBus events, and
 * isReplyListHeader decides whether a removal event is also posted.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.bean.OnCommentRemove
import com.torvarex.project.shanshipin.bean.OnCommentUpdate
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.CommentReplyListener
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder
import com.fenralia.app.newsmodule.model.NewsCommentItem
import com.fenralia.app.newsmodule.model.ReplyCommentItem
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.UpvoteCommentDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

import org.greenrobot.eventbus.EventBus

class CommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RefreshAdapter {
    /**
     * Elements other than NewsCommentItem or ReplyCommentItem get view type 3 and are cast to
     * MoreReplyItem when bound, so any other class throws ClassCastException.
     */
    var dataList: MutableList<Any> = mutableListOf()
    /**
     * Read once at construction; the init block below depends on it already being set, which holds
     * because property initialisers and init run in textual order.
     */
    private var serverInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(context)
    private var pressCommentShowDialog: PressCommentShowDialog
    var componentWidget = -1
    var type = 1
    /**
     * When true, a successful invoker result also posts OnCommentRemove; it is cleared after each
     * success but kept after a failure.
     */
    var isReplyListHeader = false
    /**
     * One instance is handed to every holder, so its callback handles results coming from any row.
     */
    private var commentInvoker: UpvoteCommentDataInvoker
    var commentReplyListener: CommentReplyListener? = null
    var mShareViewHolder: ShareViewHolder? = null

    //评论回复详情
    var isReplyDetail = false

    //新闻标题
    var newsTitle: String? = null
    var mShareUrl: String? = null
    var isSpider = false
    var microLive = false

    //是否需要展示评论按地区分组
    var areaTypes: Array<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> CommentHolder(LayoutInflater.from(context).inflate(getLayout(1), parent, false))
            2 -> ReplyHolder(LayoutInflater.from(context).inflate(getLayout(2), parent, false))
            else -> MoreReplyHolder(LayoutInflater.from(context).inflate(getLayout(3), parent, false))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommentHolder -> {
                holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget)
                holder.setData(dataList[position] as NewsCommentItem)
                // Hides the divider when a reply follows, so a comment and its replies read as one
                // block; the bounds check keeps the last row from indexing past the list.
                if (position + 1 < dataList.size && dataList[position + 1] is ReplyCommentItem) {
                    holder.hideFootLine()
                }
            }
            is ReplyHolder -> {
                holder.setBaseInfo(this, serverInfo, pressCommentShowDialog, commentReplyListener, mShareViewHolder, commentInvoker, areaTypes, newsTitle, mShareUrl, microLive, isSpider, componentWidget)
                holder.setPrivateInfo(isReplyDetail)
                holder.setData(dataList[position] as ReplyCommentItem)
            }
            is MoreReplyHolder -> holder.setData(dataList[position] as MoreReplyItem, newsTitle, mShareUrl, isSpider, microLive, type)
        }
    }

    /**
     * These numbers must match the cases in onCreateViewHolder and getLayout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position]) {
            is NewsCommentItem -> 1
            is ReplyCommentItem -> 2
            else -> 3
        }
    }

    private fun getLayout(type: Int): Int {
        return when (type) {
            1 -> R.layout.item_comment_1
            2 -> R.layout.item_comment_2
            else -> R.layout.item_comment_3
        }
    }

    init {
        if (serverInfo.is_area == 1) {
            if (!serverInfo.area_type.isNullOrBlank()) {
                // For example, "a,b" gives ["a", "b"], while a trailing comma as in "a," gives
                // ["a", ""].
                areaTypes = serverInfo.area_type!!.split(",").toTypedArray()
            }
        }
        pressCommentShowDialog = PressCommentShowDialog(context)
        commentInvoker = UpvoteCommentDataInvoker(object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(data: BaseMessageReciver) {
                // A false state shows the server's message, or a fallback text when that message
                // is empty.
                if (data.state) {
                    ToastUtil.show(context, "删除成功")
                    EventBus.getDefault().post(OnCommentUpdate())
                    if (isReplyListHeader) {
                        EventBus.getDefault().post(OnCommentRemove())
                    }
                    isReplyListHeader = false
                } else {
                    ToastUtil.show(context, if (TextUtils.isEmpty(data.message)) "未知错误" else data.message)
                }
            }

            // Shows a failure toast without touching isReplyListHeader or posting events.
            override fun fault(errmsg: Any) {
                ToastUtil.show(context, "删除失败")
            }
        })
    }

    override fun onRefreshData() {
        // Rebinds every row, so holders also pick up any changed shared fields.
        notifyDataSetChanged()
    }

    /**
     * Lets the RefreshAdapter caller arm the OnCommentRemove post before an action goes through
     * the invoker.
     */
    override fun isReplyListHeader(isHeader: Boolean) {
        isReplyListHeader = isHeader
    }
}
