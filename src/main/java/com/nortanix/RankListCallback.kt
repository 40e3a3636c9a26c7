/*
 * Applies a rank-list response to YftRankActivity. Each of the three outcomes first ends the
 * refresh layout's refresh and load-more states. On success the "data.meta" JSON array becomes
 * RankModel items, replacing the list on page 1 and appending otherwise, and "data.paging" decides
 * whether more pages exist.
 */
package com.nortanix

import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.view.YunFuStudyFormIndicator
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.live.component.view.XSmartRefreshLayout
import com.nortanix.mod.RankModel

public class RankListCallback(private val rankActivity: YftRankActivity) : LoadNetworkBack<BaseMessageReciver> {
    override fun Suceess(result: BaseMessageReciver) {
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // When orgAdapter has no items and the indicator's index is 1, the response is dropped
        // after the animations stop, so neither the list nor the paging state changes.
        if (rankActivity.orgAdapter.itemCount == 0) {
            if (rankActivity.findViewById<YunFuStudyFormIndicator>(R.id.indicator).index == 1) {
                return
            }
        }
        if (result.state) {
            val data = result.orginData.optJSONObject("data")
            if (data != null) {
                val dataArray = data.optJSONArray("meta")
                dataArray?.let {
                    val list = rankActivity.jsonToArrayList(dataArray.toString(), RankModel::class.java)
                    // Page 1 replaces the list through setFirstData and scrolls back to the top
                    // 200 ms later; any later page is appended to randAdapter.
                    if (rankActivity.page == 1) {
                        rankActivity.setFirstData(list)
                        rankActivity.findViewById<RecyclerView>(R.id.recycler_rank).postDelayed({
                            rankActivity.findViewById<RecyclerView>(R.id.recycler_rank).scrollToPosition(0)
                        }, 200)
                    } else {
                        rankActivity.randAdapter.addData(list)
                    }
                }
                data.optJSONObject("paging")?.let {
                    val pageend = rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    if (pageend != null) {
                        // Example: lastPage 3 and currentPage 3 stop further loading; a paging
                        // object with neither key also stops it, because both default to 0.
                        if (it.optInt("lastPage", 0) == it.optInt("currentPage", 0)) {
                            pageend.setNoMoreData(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Failure and otherData only stop the animations, leaving the list and page state as they
     * were.
     */
    override fun Failure(obj: Any?) {
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun otherData(result: String?) {
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        rankActivity.findViewById<XSmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }
}
