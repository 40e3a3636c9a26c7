/*
 * Binds one reply row: avatar, name, time and text, nested sub-replies in an inner list, and
 * attached images through a PoliticsMediaTypeHolder that shares this row's view. The constructor
 * sets up the inner list and, only when fromDetail is true, the click handling; updateData then
 * runs on each bind. Clicks read the reply from the item view's tag under R.id.recyclerItemData at
 * click time, so nothing opens unless an IPoliticsReplyContent is stored there.
 * currentPoliticsPublishUserId is also read at click time, so it must be set before the user taps.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.PoliticsReplyActivity
import com.dralania.adapter.ReplyListItemAdapter
import com.dralania.holder.list.PoliticsMediaTypeHolder
import com.dralania.model.IPoliticsReplyContent

class PoliticsReplyItemHolder(
    itemview: View,
    var fromDetail: Boolean = false, var navigate: ICatalogNav
) :
    RecyclerView.ViewHolder(itemview) {


    /**
     * 要回复的问题的发布者ID
     */
    var currentPoliticsPublishUserId: String? = "";

    var rennaoke: ImageView = itemview.findViewById(R.id.rennaoke)
    var accountName: TextView = itemview.findViewById(R.id.accountName)
    var replyTime: TextView = itemview.findViewById(R.id.replyTime)
    var replyTitle: TextView = itemview.findViewById(R.id.replyTitle)
    var replyList: RecyclerView = itemview.findViewById(R.id.replyList)

    var subReply: View = itemview.findViewById(R.id.subReply)
    var viewAll: View = itemview.findViewById(R.id.viewAll)


    var replyListItemAdapter: ReplyListItemAdapter = ReplyListItemAdapter(itemview.context)
    /**
     * Built on the same itemview, so it finds its picture grid and adapter inside this row's
     * layout.
     */
    var richMediaHolder: PoliticsMediaTypeHolder

    init {
        richMediaHolder = PoliticsMediaTypeHolder(itemview, true)

        replyList.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(itemview.context, true)
        replyList.adapter = replyListItemAdapter
        // Keeps the nested list from taking focus away from the row that contains it.
        replyList.isFocusableInTouchMode = false
        replyList.isFocusable = false

        if (fromDetail) {
            val onClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Read on each click rather than captured once, so a recycled holder opens
                    // whichever reply is currently bound.
                    val tag = itemview.getTag(R.id.recyclerItemData)
                    // The boolean passed on is true only when the logged-in user's id equals the
                    // question publisher's id; a null or stale currentPoliticsPublishUserId yields
                    // false.
                    if (tag is IPoliticsReplyContent) {
                        //跳转到详情
                        PoliticsReplyActivity.startActivity(
                            itemview.context,
                            tag.id,
                            tag.replyedId,
                            tag.interactionId,
                            UserInfo.getUserInfo(itemview.context).userid == currentPoliticsPublishUserId,
                            tag.nickName,
                            navigate
                        )
                    }
                }
            }
            itemview.setOnClickListener(onClickListener)
            viewAll.setOnClickListener(onClickListener)
            replyListItemAdapter.setItemClickListener(object :
                BaseRecyclerAdapter.ItemClickListener {
                override fun onItemClick(
                    position: Int,
                    flag: Boolean,
                    adapter: BaseRecyclerAdapter<Any>?
                ) {
                    // A tap on any sub-reply, at any position, opens the parent reply, the same as
                    // tapping the row.
                    onClickListener.onClick(itemview)
                }
            })

        }
    }

    fun updateData(data: IPoliticsReplyContent) {
        GlideUtils.loadUrl(
            data.avatar,
            rennaoke, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )
        accountName.text = data.nickName
        replyTime.text = data.createTime_format
        replyTitle.text = data.content
        // A null or empty list hides the whole sub-reply block. In that case viewAll is left as
        // the previous bind set it.
        if (data.replyList != null && data.replyList.isNotEmpty()) {
            subReply.visibility = View.VISIBLE
            if (fromDetail) {
                viewAll.visibility = View.VISIBLE
            }
            if (fromDetail && data.replyList.size > 3) {
                viewAll.visibility = View.VISIBLE
                replyListItemAdapter.data = data.replyList.subList(0, 3)
            } else {
                viewAll.visibility = View.GONE
                replyListItemAdapter.data = data.replyList
            }
            replyListItemAdapter.notifyDataSetChanged()

        } else {
            subReply.visibility = View.GONE
        }
        if (data.replyImage.mediaCount > 0) {
            richMediaHolder.picGrid.visibility = View.VISIBLE
            richMediaHolder.updateData(data.replyImage)
        } else {
            // Clears the grid's data so a recycled row does not keep showing the previous reply's
            // images.
            richMediaHolder.adapter.data.clear()
            richMediaHolder.adapter.notifyDataSetChanged()
            richMediaHolder.picGrid.visibility = View.GONE
        }
    }


}
