/*
 * Plain RecyclerView holder wrapping one item view, adding nothing else.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
