package com.torvarex.answer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerListEntity

/**
 * "回答" tab of my Q&A: the user's own answers, each under its question (text_question, reported to
 * the item child click listener).
 */
class MyAnswerAdapter(data: List<AnswerListEntity>) :
    BaseQuickAdapter<AnswerListEntity, BaseViewHolder>(R.layout.answer_my_item, data) {

    override fun convert(helper: BaseViewHolder, item: AnswerListEntity) {
        helper.setText(R.id.text_question, item.title ?: "")
        helper.setGone(R.id.userName, false)
        helper.setText(R.id.text_content, htmlSummary(item.content))
        helper.setText(R.id.text_like, "${item.praiseCount_format ?: "0"} 赞同")
        helper.setText(R.id.text_comment, "${item.commentCount_format ?: "0"} 评论")
        helper.addOnClickListener(R.id.text_question)
    }
}
