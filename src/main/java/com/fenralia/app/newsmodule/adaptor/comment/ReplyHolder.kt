/*
 * Holds the views of one reply row in a RecyclerView list, looking each one up by id once when the
 * holder is created, so that binding code can set text, icons and click handlers on the fields
 * directly.
 */
package com.fenralia.app.newsmodule.adaptor.comment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R

class ReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var header_icon: ImageView
    var commentUser: TextView
    var likeAction: ImageView
    var likeNum: TextView
    var commentTime: TextView
    var commentContent: TextView
    var commentArea: TextView
    var commentMainInfo: View

    init {
        // Each lookup is cast to a non-null type, so creating the holder throws if the layout
        // lacks one of these ids or holds a view of another type there.
        header_icon = itemView.findViewById<View>(R.id.header_icon) as ImageView
        commentUser = itemView.findViewById<View>(R.id.commentUser) as TextView
        likeAction = itemView.findViewById<View>(R.id.likeAction) as ImageView
        likeNum = itemView.findViewById<View>(R.id.likeNum) as TextView
        commentTime = itemView.findViewById<View>(R.id.commentTime) as TextView
        commentContent = itemView.findViewById<View>(R.id.commentContent) as TextView
        commentArea = itemView.findViewById<View>(R.id.commentArea) as TextView
        commentMainInfo = itemView.findViewById(R.id.commentMainInfo)
    }
}
