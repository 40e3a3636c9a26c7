/*
 * Opens the comment screen for the article held in the clicked view's tag, passed as the "data"
 * extra; failures such as a wrong tag are only printed.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod

import android.content.Intent
import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity

class OpenCommentsClickListener(private val itemView: View) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            val articleItem = v.tag as ArticleItem
            val intent = Intent()
            // This clears content on the tagged object itself, not on a copy.
            articleItem.content = null
            intent.putExtra("data", articleItem)
            intent.setClass(itemView.context, XCommentActivity::class.java)
            itemView.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
