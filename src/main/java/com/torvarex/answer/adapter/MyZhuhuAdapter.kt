package com.torvarex.answer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.answer.R
import com.torvarex.answer.entity.ZhiHuEntity

/**
 * "全部" tab of my Q&A: everything the user did, newest first as the server sends it. The type says
 * what: 1 asked a question, 2 answered (7 with images, 8 with a video), 3 agreed with an answer
 * (5 with images, 6 with a video), 4 followed a question. The question title (text_question) goes
 * to the item child click listener.
 */
class MyZhuhuAdapter(data: List<ZhiHuEntity>) :
    BaseQuickAdapter<ZhiHuEntity, BaseViewHolder>(R.layout.answer_zhihu_item, data) {

    override fun convert(helper: BaseViewHolder, item: ZhiHuEntity) {
        helper.setText(R.id.text_action, when (item.type) {
            1 -> "提出了问题"
            2, 7, 8 -> "回答了问题"
            3, 5, 6 -> "赞同了回答"
            4 -> "关注了问题"
            else -> ""
        })
        helper.setText(R.id.text_question, item.title ?: "")
        helper.addOnClickListener(R.id.text_question)
    }
}
