/*
 * Renders a row from the view_all and reply_count strings around a reply count. Tapping it opens
 * XReplyListActivity for the parent comment held by the MoreReplyItem.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class MoreReplyHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    private val openReplyList: TextView = itemView.findViewById(R.id.openReplyList)
    fun setData(
        item: MoreReplyItem, newsTitle: String?,
        mShareUrl: String?, isSpider: Boolean,
        microLive: Boolean,
        type: Int
    ) {
        val note = itemView.resources.getString(R.string.view_all)
        val size = item.size
        // For size 5 the text is view_all, a space, then "5" followed directly by reply_count.
        openReplyList.text = "" + note + " " + size + itemView.resources.getString(R.string.reply_count)
        // The lambda captures this bind's arguments, so the activity receives the values from the
        // latest setData call on this row.
        openReplyList.setOnClickListener { v: View? ->
           val mIntent = Intent(itemView.context,XReplyListActivity::class.java)
            mIntent.putExtra("newsTitle", newsTitle)
            mIntent.putExtra("shareUrl",mShareUrl)
            mIntent.putExtra("isSpider",isSpider)
            mIntent.putExtra("microLive", microLive)//是否微直播
            mIntent.putExtra("type", type)
            mIntent.putExtra("NEWS_COMMENT_ITEM", item.commentItem)
            itemView.context.startActivity(mIntent)
        }
    }
}
