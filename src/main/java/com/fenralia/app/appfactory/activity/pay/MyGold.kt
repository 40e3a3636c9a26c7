/*
 * Shows the user's gold balance and a paged list of cost records. onCreate wires the views, asks
 * for the balance once, and then calls onRefresh. Pull-to-refresh resets index to 1 and load-more
 * increments it; both then call getCostData, which fetches 10 records for the current index. A
 * first page replaces the adapter's list and later pages append to it. The screen switches between
 * the list and the empty view, and load-more stays enabled while the current page differs from the
 * last page. Both subscriptions are disposed in finish.
 */
package com.fenralia.app.appfactory.activity.pay

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talberio.tools.R
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.view.RecycleViewDivider

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MyGold : BaseBackActivity(), OnRefreshLoadMoreListener {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MyGoldAdapter
    lateinit var refresh: SmartRefreshLayout

    lateinit var emptyContent : View

    /**
     * One-based page number shared by onRefresh, onLoadMore and getCostData; the request reads it
     * when getCostData runs.
     */
    var index = 1;
    lateinit var myGold:TextView
    var costDis: Disposable? = null;
    var goldDisposeable:Disposable? = null

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request, so the error handler in getCostData has to
        // step it back.
        ++index
        getCostData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        index = 1
        getCostData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的金币"
        refresh = findViewById(R.id.refresh)
        refresh.setEnableNestedScroll(true)
        findViewById<View>(com.fenralia.app.appfactory.R.id.topPriceBg).setBackgroundColor(
            DefaultBgUtil.getTintColor(
                this
            )
        );
        emptyContent = findViewById(com.fenralia.app.appfactory.R.id.emptyContent)
        recyclerView = findViewById(com.fenralia.app.appfactory.R.id.recyclerView)
        myGold = findViewById<TextView>(com.fenralia.app.appfactory.R.id.myGold)

        refresh.setOnRefreshLoadMoreListener(this)
        adapter = MyGoldAdapter(this)
        recyclerView.layoutManager =
            ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter

        var recycleViewDivider = RecycleViewDivider(this, 1, com.fenralia.app.appfactory.R.drawable.mygold_divider)
        recyclerView.addItemDecoration(recycleViewDivider)

        getGoldCount()
        // Calling the listener method directly sets index to 1 and loads the first page at
        // startup.
        onRefresh(refresh);
    }

    override fun getLayoutResID(): Int {
        return com.fenralia.app.appfactory.R.layout.hahaha_hehehe
    }

    fun getGoldCount() {
        goldDisposeable = DataInvokeUtil.getLanmeLorApi().getMyGold(UserInfo.getUserInfo(this).userid)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
                Log.w("APPTAG", it.toString())
                // Only a response with state true changes the text. If data or meta is absent,
                // optJSONObject returns null and the chained call throws NullPointerException; the
                // catch swallows it and the old text stays.
                if (it.optBoolean("state", false)) {
                    try {
                        myGold.text = it.optJSONObject("data").optJSONObject("meta").optString("money", "")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }, Consumer {
                Log.w("APPTAG", "" + it.toString())
            })
    }

    fun getCostData() {
        // Requests a fixed page size of 10 for the current index; the parsed result is delivered
        // on the schedulers set by RxUtils.
        costDis=DataInvokeUtil.getLanmeLorApi().getCostRecord(UserInfo.getUserInfo(this).userid, index, 10)
                .compose(TransUtils.fastJSonTransform(PayRecordResult::class.java)).compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer {
                    // Both calls run whichever gesture started the load, so the active indicator
                    // is always stopped.
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    Log.w("APPTAG", "" + it.toString())
                    if (it.state) {
                        // Page 1 replaces the list, so a refresh never duplicates records that are
                        // already shown.
                        if (index == 1) {
                            adapter.getData().clear()
                        }
                        if(it.data!= null && it.data.meta!=null &&!it.data.meta.isEmpty()){
                            adapter.getData().addAll(it.data.meta)
                        }
                        // The check runs after the append. For example, a refresh that returns no
                        // records leaves the adapter empty, which hides the refresh layout and
                        // shows the empty view.
                        if (adapter.itemCount>0) {
                            adapter.notifyDataSetChanged()
                            emptyContent.visibility = View.GONE
                            refresh.visibility = View.VISIBLE
                        } else {
                            refresh.visibility = View.GONE
                            emptyContent.visibility = View.VISIBLE
                        }
                        var currentPage=it.data?.paging?.currentPage
                        var lastPage=it.data?.paging?.lastPage
                        // With currentPage 3 and lastPage 3, load-more is disabled. If paging is
                        // missing, both values are null and equal, so load-more is also disabled.
                        refresh.setEnableLoadMore(currentPage!=lastPage)
                    }
                }, Consumer {
                    // On failure the empty view is shown but the list is kept and index is
                    // rolled back, so a failed load-more fetches that page again on the next attempt.
                    Log.w("APPTAG", "" + it.toString())
                    if (index > 1) {
                        --index
                    }
                    emptyContent.visibility = View.VISIBLE
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                })
    }

    /**
     * Disposing the subscriptions when the activity finishes stops late responses from touching
     * its views.
     */
    override fun finish() {
        super.finish()
        costDis?.dispose()
        goldDisposeable?.dispose()
    }
}
