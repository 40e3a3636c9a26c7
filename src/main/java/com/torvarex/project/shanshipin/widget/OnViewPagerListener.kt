package com.torvarex.project.shanshipin.widget

/**
 * Page callbacks of [PagesnapLayoutManager]: a horizontal/vertical RecyclerView that snaps one item at a time.
 */
interface OnViewPagerListener {
    /** The first page is laid out. */
    fun onInitComplete()

    /** A page left the screen; isNext = the list moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** A page snapped into place; isBottom = it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
