package com.nortanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.nortanix.mod.ScoreLogMeta

import java.lang.reflect.Type

/**
 * Shows a paged list of ScoreLogMeta records, where pull-to-refresh reloads page 1 and load-more
 * fetches the next page; every fetch goes through getData, and its callback hides the loading view
 * and stops both spinners whatever the outcome.
 */
class ScoreLogFragment : Fragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * The 1-based page that getData asks for; page 1 replaces the adapter's contents and any
     * higher page appends to them.
     */
    var page: Int = 1
    var adapter: ScoreLogAdapter? = null
    var mRefreshLayout: XSmartRefreshLayout? = null

    /**
     * Clears the no-more-data flag before going back to page 1, because an earlier response may
     * have set it on reaching the last page, and load-more must work again after a reload.
     */
    fun refresh() {
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    /**
     * Runs the same steps as refresh when the user pulls down.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshLayout?.setNoMoreData(false)
        page = 1
        getData()
    }

    /**
     * The page advances before the request is sent and is rolled back on failure, so a failed
     * load-more asks for that page again next time.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        getData()
    }

    var mLoadingView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val inflate = inflater.inflate(R.layout.fragment_score_log, container, false)
        // These views are kept in nullable fields, so the network callbacks use safe calls on
        // them.
        mLoadingView = inflate.findViewById(R.id.mLoadingView)
        mRefreshLayout = inflate.findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.setOnRefreshListener(this)
        mRefreshLayout?.setOnLoadMoreListener(this)
        val mRecyclerView = inflate.findViewById<View>(R.id.mRecyclerView) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = ScoreLogAdapter(requireContext())
        mRecyclerView.adapter = adapter
        // Page 1 starts loading as soon as the view is built.
        getData()
        return inflate
    }

    /**
     * A TypeToken cannot carry the erased T, so the text is first read as a list of JsonObject and
     * each element is then mapped to clazz by a second Gson pass; for example, a two-object array
     * yields a two-element list.
     */
    private fun <T> jsonToArrayList(json: String?, clazz: Class<T>): java.util.ArrayList<T> {
        val type: Type = object : TypeToken<java.util.ArrayList<JsonObject>>() {}.getType()
        val jsonObjects: java.util.ArrayList<JsonObject> = Gson().fromJson(json, type)
        val arrayList: java.util.ArrayList<T> = java.util.ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }

    fun getData() {
        // The request sends the stored token and user id, the current page, and a page size of 10.
        val userInfo = UserInfo.getUserInfo(requireContext())
        DataInvokeUtil.integralList(
            userInfo.token,
            userInfo.userid,
            "2",
            page,
            10,
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Failure(obj: Any?) {
                    // The page > 1 guard keeps page at 1 or more: a failed load-more of page 3
                    // goes back to 2, and a failed refresh stays at 1.
                    if (page > 1) page--
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                }

                override fun otherData(result: String) {
                    // A response handed to otherData gets the same rollback and spinner handling
                    // as a failure.
                    if (page > 1) page--
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                }

                override fun Suceess(result: BaseMessageReciver) {
                    // A response whose state is false counts as a failed load, so page is rolled
                    // back as well.
                    if (!result.state && page > 1) page--
                    mLoadingView?.visibility = View.GONE
                    mRefreshLayout?.finishRefresh()
                    mRefreshLayout?.finishLoadMore()
                    if (result.state) {
                        // When there is no data object, processing stops after the spinners have
                        // finished, and the list stays unchanged.
                        val data = result.orginData.optJSONObject("data") ?: return
                        val meta = data.optJSONArray("meta")
                        meta?.let {
                            // 解析JSONArray里面的数据
                            val list = jsonToArrayList(it.toString(), ScoreLogMeta::class.java)
                            if (page == 1) {
                                adapter?.setData(list)
                            } else {
                                adapter?.addData(list)
                            }
                        }
                        // When there is no paging object, the no-more-data flag is left as it was.
                        val paging = data.optJSONObject("paging") ?: return
                        val lastPage = paging.optInt("lastPage", 0)
                        val currentPage = paging.optInt("currentPage", 0)
                        // Equal values mark the end; for example, lastPage 3 with currentPage 3
                        // stops further load-more. If both keys are missing, both default to 0 and
                        // also count as the end.
                        if (lastPage == currentPage) {
                            mRefreshLayout?.setNoMoreData(true)
                        }
                    }
                }
            },
            BaseMessageReciver()
        )
    }
}
