/*
 * Answers the SmartRefresh load-more callback without doing anything, so pulling up loads no
 * further data.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal object BaoLiaoLocationLoadMoreListener : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // no-op
    }
}
