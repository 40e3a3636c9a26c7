package com.base

/**
 * MVP contract of the pull-to-refresh list pages ([BaseRefreshFragment]).
 */
interface BaseRefreshContract {

    interface BaseRefreshPresenter {
        /** first load (e.g. the classification of the list) */
        fun start()

        fun refresh()

        fun loadMore()
    }

    interface BaseRefreshView<D> {
        fun setPresenter(presenter: BaseRefreshPresenter)

        fun onRefreshSuccess(data: D)

        fun onRefreshFailed(data: Any?)

        fun onLoadMoreSuccess(data: D)

        fun onLoadMoreFailed(data: Any?)
    }
}
