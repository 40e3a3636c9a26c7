/*
 * Adapter that inflates the same item layout for every position and wraps it in a holder that
 * exposes the news title, message title, time and user head views.
 */
package com.fenralia.app.msg

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class CommentLikeMsgListAdapter(context: Context) : BaseRecyclerAdapterX<Any>(context) {
    /**
     * Every position gets the same holder type, so viewType is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.adapter_comment_likemsgitem, parent)
        return CommentLikeMsgItem(view)
    }


    /**
     * Looks up its four child views once, when the holder is created. Each property is non-null,
     * so a layout that lacks one of these ids fails at creation rather than later.
     */
    class CommentLikeMsgItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var newsTitle: TextView = itemView.findViewById(R.id.newsTitle)
        var msgTitle: TextView = itemView.findViewById(R.id.msgTitle)
        var time: TextView = itemView.findViewById(R.id.time)
        var userHead: ImageView = itemView.findViewById(R.id.userHead)
    }
}
