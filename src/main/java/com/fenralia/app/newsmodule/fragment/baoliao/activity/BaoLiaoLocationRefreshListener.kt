/*
 * Answers the SmartRefresh pull-to-refresh callback without doing anything, so pulling down
 * reloads no data.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal object BaoLiaoLocationRefreshListener : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // no-op
    }
}
