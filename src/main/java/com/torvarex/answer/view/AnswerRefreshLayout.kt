package com.torvarex.answer.view

import android.content.Context
import android.util.AttributeSet

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The refresh layout of one answer page (AnswerItemView): pulling down at the top turns to the
 * previous answer, pulling up at the end to the next one. Loading more never starts by itself on
 * reaching the end, so the page only turns on an explicit pull.
 */
class AnswerRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    init {
        setEnableAutoLoadMore(false)
    }
}
