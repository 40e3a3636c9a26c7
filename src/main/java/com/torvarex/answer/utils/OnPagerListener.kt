package com.torvarex.answer.utils

/** Paging of the answer detail pager, reported by AnswerItemView. */
interface OnPagerListener {
    /** Show the question title in the bar (the page header scrolled away). */
    fun showTitle(show: Boolean)

    fun onNextPage()

    fun onLastPage()
}
