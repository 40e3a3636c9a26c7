package com.torvarex.answer.adapter

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.model.utils.DefaultBgUtil
import com.google.android.answer.R
import com.torvarex.answer.entity.AnswerEntity

/**
 * Rows of the question list (AnswerFragmentForList): the title, the most popular answer under it
 * and the follow / answer / more buttons, which go to the item child click listener. While
 * showKeyWord is on, the search word is marked in the titles in the app's tint colour.
 */
class AnswerAdapter(data: List<AnswerEntity>) :
    BaseQuickAdapter<AnswerEntity, BaseViewHolder>(R.layout.answer_question_item, data) {

    var keyWord: String = ""
    var showKeyWord: Boolean = false

    override fun convert(helper: BaseViewHolder, item: AnswerEntity) {
        helper.setText(R.id.text_title, markKeyWord(item.title ?: ""))
        val reply = item.hotInteractionreply
        if (reply != null) {
            helper.setText(R.id.text_answer_user, reply.nickName ?: "")
            helper.setText(R.id.text_answer_content, htmlSummary(reply.content))
        } else {
            helper.setText(R.id.text_answer_user, "")
            helper.setText(R.id.text_answer_content, "暂无回答")
        }
        helper.setGone(R.id.text_answer_user, reply != null && !TextUtils.isEmpty(reply.nickName))
        helper.setText(R.id.btn_focus_option, if (item.isConcern) "已关注" else "关注问题")
        helper.addOnClickListener(R.id.text_title)
        helper.addOnClickListener(R.id.image_option)
        helper.addOnClickListener(R.id.btn_focus_option)
        helper.addOnClickListener(R.id.btn_answer_question)
    }

    private fun markKeyWord(title: String): CharSequence {
        if (!showKeyWord || TextUtils.isEmpty(keyWord)) return title
        val text = SpannableString(title)
        val color = DefaultBgUtil.getTintColor(mContext)
        var start = title.indexOf(keyWord)
        while (start >= 0) {
            text.setSpan(ForegroundColorSpan(color), start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = title.indexOf(keyWord, start + keyWord.length)
        }
        return text
    }
}

/** The plain text of an answer's HTML, for the one-paragraph summaries of the lists. */
internal fun htmlSummary(html: String?): String {
    if (html.isNullOrEmpty()) return ""
    @Suppress("DEPRECATION")
    return Html.fromHtml(html).toString().replace('\uFFFC', ' ').trim()
}
