package com.torvarex.answer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerListEntity

/**
 * "赞同" tab of my Q&A: the answers the user agreed with, each under its question (text_question,
 * reported to the item child click listener) with the author's name.
 */
class AgreeAnswerAdapter(data: List<AnswerListEntity>) :
    BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(R.layout.answer_my_item, data) {

    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.setText(R.id.text_question, item.title ?: "")
        helper.setText(R.id.userName, item.nickName ?: "")
        helper.setGone(R.id.userName, true)
        helper.setText(R.id.text_content, htmlSummary(item.content))
        helper.setText(R.id.text_like, "${item.praiseCount_format ?: "0"} 赞同")
        helper.setText(R.id.text_comment, "${item.commentCount_format ?: "0"} 评论")
        helper.addOnClickListener(R.id.text_question)
    }
}
