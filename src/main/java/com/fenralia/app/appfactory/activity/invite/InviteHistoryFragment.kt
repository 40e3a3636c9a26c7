/*
 * Shows a paged invite-history list: onCreateView wires the views, creates an
 * InvitationHistoryDataInvoker with this fragment as its callback, and requests page 1.
 * Pull-to-refresh resets page to 1 and load-more advances it. Every reply comes back through
 * success or fault, which both stop the refresh and load-more animations, hide the loading view,
 * and show the empty view when the adapter holds no rows. The shared page field links requests to
 * replies: success replaces the adapter data for page 1, appends it otherwise, and sets the total
 * count text from total_invitation.
 */
package com.fenralia.app.appfactory.activity.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationHistoryDataInvoker
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class InviteHistoryFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver>,
    OnRefreshListener, OnLoadMoreListener {
    /**
     * Assigned in onCreateView before the first getData call, which reads its token and userid.
     */
    lateinit var userInfo: UserInfo
    var mRefreshLayout: XSmartRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    var adapter: InviteLogAdapter? = null
    var dataInvoker: InvitationHistoryDataInvoker? = null
    var emptyView: View? = null
    var mLoadingView: View? = null

    /**
     * The 1-based page of the latest request. success reads it to choose between replacing and
     * appending, so it must still name the requested page when the reply arrives.
     */
    var page = 1;

    var totalCount: TextView? = null;

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_invite_history, container, false)
        totalCount = v.findViewById(R.id.totalCount)
        mRefreshLayout = v.findViewById(com.talberio.tools.R.id.refreshLayout)
        mRecyclerView = v.findViewById(R.id.recyclerView)
        if (mRecyclerView != null) {
            mRecyclerView!!.layoutManager = LinearLayoutManager(requireContext())
        }
        adapter = InviteLogAdapter(requireContext())
        if (mRecyclerView != null) {
            mRecyclerView!!.adapter = adapter
        }
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnRefreshListener(this)
        }
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnLoadMoreListener(this)
        }
        dataInvoker = InvitationHistoryDataInvoker(this)
        userInfo = UserInfo.getUserInfo(requireContext())

        mLoadingView = v.findViewById(R.id.mLoadingView)
        emptyView = v.findViewById(R.id.emptyView)

        val config = AppFactoryGlobalConfig.getAppServerConfigInfo(activity);
        GlideUtils.loadUrl(config.noContent, v.findViewById<ImageView>(R.id.imageView), null, resources.getDrawable(R.drawable.no_content))

        // Initial load of page 1, placed after dataInvoker and userInfo are set.
        getData()
        return v
    }

    private fun getData() {
        // Nothing is requested while dataInvoker is null.
        dataInvoker?.getInviteLog(userInfo.token, userInfo.userid, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (mRefreshLayout != null) {
            // Clears the no-more-data flag that success sets on the last page, so load-more works
            // again after a refresh.
            mRefreshLayout!!.setNoMoreData(false)
        }
        page = 1

        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request and is rolled back in fault, so a failed
        // load-more requests the same page again next time.
        page++
        getData()
    }

    /**
     * Parses the array first into JsonObjects and then each one into clazz, because a TypeToken
     * over the erased T could not tell Gson the element class.
     */
    private fun <T> jsonToArrayList(json: String?, clazz: Class<T>?): ArrayList<T> {
        val type = object : TypeToken<ArrayList<JsonObject?>?>() {}.type
        val jsonObjects =
            Gson().fromJson<ArrayList<JsonObject?>>(json, type)
        val arrayList = ArrayList<T>()
        for (jsonObject in jsonObjects) {
            arrayList.add(Gson().fromJson(jsonObject, clazz))
        }
        return arrayList
    }

    override fun success(result: BaseMessageReciver) {
        if (mLoadingView != null) mLoadingView!!.visibility = View.GONE
        if (mRefreshLayout != null) mRefreshLayout!!.finishLoadMore()
        if (mRefreshLayout != null) mRefreshLayout!!.finishRefresh()
        // When state is false the body is skipped, and only the loading, refresh and empty views
        // are updated.
        if (result.state) {
            val dataObject = result.orginData.optJSONObject("data")
            if (dataObject != null) {
                if (totalCount != null){
                    totalCount!!.text = dataObject.optString("total_invitation")
                }

                val metaArray = dataObject.optJSONArray("meta")
                if (metaArray != null) {
                    val inviteHisMetaArrayList =
                        jsonToArrayList(metaArray.toString(), InviteHisMeta::class.java)
                    // Page 1 replaces the list, so a refresh after scrolling to page 3 drops the
                    // old rows; later pages append.
                    if (page == 1) {
                        if (adapter != null) {
                            adapter!!.setData(inviteHisMetaArrayList)
                        }
                    } else {
                        if (adapter != null) {
                            adapter!!.addData(inviteHisMetaArrayList)
                        }
                    }
                }

                val pagingArray = dataObject.optJSONObject("paging")
                if (pagingArray != null) {
                    // Both values default to 0, so a paging object without these keys also reads
                    // as the last page. For example, lastPage 3 and currentPage 3 stop further
                    // load-more.
                    val lastPageNum = pagingArray.optInt("lastPage", 0)
                    val currentPageNum = pagingArray.optInt("currentPage", 0)
                    if (lastPageNum == currentPageNum) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout!!.setNoMoreData(true)
                        }
                    }
                }
            }
        }
        // The empty view is decided from the adapter's whole list, not from this reply, so an
        // empty later page keeps the earlier rows visible.
        if (adapter!!.datas.size == 0) {
            if (emptyView != null) emptyView!!.visibility = View.VISIBLE
        } else {
            if (emptyView != null) emptyView!!.visibility = View.GONE
        }
    }

    override fun fault(data: Any?) {
        // Page 1 is never decremented, so a failed first load or refresh retries page 1.
        if (page > 1) page--
        if (mLoadingView != null) mLoadingView!!.visibility = View.GONE
        if (mRefreshLayout != null) mRefreshLayout!!.finishLoadMore()
        if (mRefreshLayout != null) mRefreshLayout!!.finishRefresh()
        if (adapter!!.datas.size == 0) {
            if (emptyView != null) emptyView!!.visibility = View.VISIBLE
        } else {
            if (emptyView != null) emptyView!!.visibility = View.GONE
        }
    }
}
