/*
 * Shows the public accounts for one tag in a two-column grid, fetched 20 per page from
 * LanmeLorDetailController, with pull-to-refresh and load-more. setTagId sets the tag sent with
 * every request. initView builds the adapter over the shared data list and starts an automatic
 * refresh. Both refresh and load-more go through getData, whose callback stops both spinner
 * animations and manages the state view. A LoginEvent delivered on the main thread starts another
 * refresh.
 */
package com.torvarex.project.shanshipin.fragment

import android.util.Log

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.FollowTypeAdapter
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShanShiPinAttentionAccountList: HqyNavFragment(), OnRefreshLoadMoreListener {
    override fun getLayoutResID(): Int {
      return R.layout.shanshiping_attenttion_accountlist
    }

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        lanmeLorDetailController = LanmeLorDetailController()
        val gridLayoutManager = GridLayoutManager(context, 2)
        val rv =  requireView().findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = gridLayoutManager
        // data is handed to the adapter. Later changes are made to data and followed by
        // notifyDataSetChanged.
        followTypeAdapter = FollowTypeAdapter(context!!, data)
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = followTypeAdapter
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).setOnRefreshLoadMoreListener(this)

        // autoRefresh ends up in onRefresh, so the first page is loaded as soon as the view is set
        // up.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent){
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).autoRefresh()
    }

    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    /**
     * Next page number to request, starting at 1. onRefresh resets it, and a successful load
     * advances it.
     */
    private var page = 1
    private var data: MutableList<PublicNumber> = mutableListOf()
    private lateinit var followTypeAdapter: FollowTypeAdapter
    /**
     * Every request sends the current user's cmsAccessToken, the page as a string, a fixed page
     * size of "20" and tagid.
     */
    private fun getData(page: Int, refresh: Boolean) {
        lanmeLorDetailController.getPublicNumberTypeByTagId(
            UserInfo.getUserInfo(context!!).cmsAccessToken,
            page.toString(),
            "20",
            tagid,
            object : IGetSpecialNumberTypeCallback<PublicNumberList> {
                // This branch stops the animations and closes the state view without adding
                // anything to data.
                override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    closeStateView()

                }

                override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    closeStateView()
                    // A refresh clears the old items before appending, so data then holds only the
                    // newly fetched page.
                    if (refresh) {
                        data.clear()
                    }
                    // When lastPage is greater than currentPage the page counter moves forward;
                    // otherwise it is set to Int.MAX_VALUE, so later calls ask for that page
                    // number. For example, lastPage 3 and currentPage 3 sets page to Int.MAX_VALUE.
                    if (result!!.data.paging.lastPage > result.data.paging.currentPage) {
                        this@ShanShiPinAttentionAccountList.page++
                    } else {
                        this@ShanShiPinAttentionAccountList.page = Int.MAX_VALUE
                    }
                    // meta is cast to a list of PublicNumber and appended after any items already
                    // present.
                    data.addAll(result!!.data.meta as List<PublicNumber>)
                    followTypeAdapter.notifyDataSetChanged()
                    // The no-content state appears only when nothing is shown even after
                    // appending.
                    if (data.size==0){
                        showStateView(
                            TYPE_NO_CONTENT,
                            false
                        )
                    }
                }

                // A failed refresh keeps the items already loaded. The no-content state is shown
                // only when data is empty.
                override fun onRefreshFailed(tagObj: Any?) {
                    Log.i("====","onRefreshFailed")
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    if (data.size == 0) {
                        showStateView(
                            TYPE_NO_CONTENT,
                            false
                        )
                    } else {
                        closeStateView()
                    }

                }

                // Handled the same way as a failed refresh.
                override fun onLoadMoreFailed(tagObj: Any?) {
                    Log.i("====","onLoadMoreFailed")
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishRefresh()
                   requireView().findViewById<XSmartRefreshLayout>(R.id.xrl).finishLoadMore()
                    if (data.size == 0) {
                        showStateView(
                            TYPE_NO_CONTENT,
                            false
                        )
                    } else {
                        closeStateView()
                    }
                }

            })
    }

    fun setTagId(tagId: String) {
        tagid = tagId
    }

    private var tagid = ""
    /**
     * Load-more requests the current page value without resetting it and keeps the existing items.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getData(page, false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh resets the page value to 1, requests the first page and then clears the list.
        page = 1
        getData(page, true)
    }
}
