package com.utils

/**
 * Events of the search bar built by [SearchViewUtils.SearchViewBuilder].
 */
interface OnSearchViewEventListener {
    /** The keyboard's search action was pressed with this keyword. */
    fun onSearch(keyword: String)

    fun onStartImageClick()

    fun onCloseImageClick()

    fun onShowSearchRelativeView()

    fun onCloseSearchRelativeView()

    fun onTextChange(inputContent: String)

    /** The search edit box was touched. */
    fun onSearchEditTouch() {}

    /** Editor action "search": hands the typed keyword on to [onSearch]. */
    fun onSearchAction(keyword: String) {
        onSearch(keyword)
    }
}
