/*
 * Each row shows the author's name and avatar, the answer's HTML reduced to plain text by
 * htmlSummary, and the agree and comment counts. No child click listeners are registered on these
 * rows.
 */
package com.torvarex.answer.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.GlideUtils
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerListEntity

/** Rows of the answers to one question (AnswerListActivity): author, answer summary and counts. */
class AnswerListAdapter(data: List<AnswerListEntity>) :
    BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(R.layout.answer_list_item, data) {

    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.setText(R.id.userName, item.nickName ?: "")
        GlideUtils.loadUrl(item.avatar, helper.getView<ImageView>(R.id.userIco))
        helper.setText(R.id.text_content, htmlSummary(item.content))
        // A missing formatted count shows as 0, so a null praiseCount_format displays "0 赞同".
        helper.setText(R.id.text_like, "${item.praiseCount_format ?: "0"} 赞同")
        helper.setText(R.id.text_comment, "${item.commentCount_format ?: "0"} 评论")
    }
}
