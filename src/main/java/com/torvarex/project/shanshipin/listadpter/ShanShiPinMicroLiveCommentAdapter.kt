/*
 * Renders comment rows for a micro-live list. Each row's view is wrapped in a CommentHolder that
 * fills it from a NewsCommentItem, and all rows share one long-press dialog created with the
 * adapter.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.adaptor.comment.PressCommentShowDialog
import com.fenralia.app.newsmodule.model.NewsCommentItem

/**
 * Comment list of the micro-live detail (ShanShiPinMicroLiveComment): each row is a CommentHolder
 * in micro-live mode (no like button), sharing one long-press dialog.
 */
class ShanShiPinMicroLiveCommentAdapter(context: Context) : BaseRecyclerAdapterX<NewsCommentItem>(context) {

    private val pressCommentShowDialog = PressCommentShowDialog(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.shanshipin_item_comment, parent, false)
        val commentHolder = CommentHolder(view, true, false, 0, true, -1)
        // There is one dialog for the whole list, so a long press on any row reuses it instead of
        // building a new one.
        commentHolder.pressCommentShowDialog = pressCommentShowDialog
        return Holder(view, commentHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A null item leaves the row unbound.
        val item = getItem(position) ?: return
        if (holder is Holder) {
            // The content view's tag carries the row position for any code that reads it from that
            // view.
            holder.commentHolder.commentContent.tag = position
            holder.commentHolder.setItemHolderData(item)
        }
    }

    class Holder(itemView: View, val commentHolder: CommentHolder) : RecyclerView.ViewHolder(itemView)
}
