package com.torvarex.answer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerEntity

/**
 * Questions of my Q&A: the "提问" tab (focus false: whether it has answers yet) and the "关注" tab
 * (focus true: the followed questions).
 */
class MyQuestionAdapter(layoutResId: Int) : BaseQuickAdapter<AnswerEntity, BaseViewHolder>(layoutResId) {

    var focus: Boolean = false

    override fun convert(helper: BaseViewHolder, item: AnswerEntity) {
        helper.setText(R.id.text_title, item.title ?: "")
        helper.setText(R.id.text_state, when {
            focus -> "已关注"
            item.hotInteractionreply != null -> "已有回答"
            else -> "暂无回答"
        })
    }
}
