/*
 * Shows one paged list of red envelopes whose status comes from the "status" argument, which
 * defaults to 1 when absent. The same value picks the adapter and is passed to the presenter,
 * which sends it with each request. The presenter reports back through the refresh and load-more
 * callbacks: a refresh replaces the whole list, and a load-more appends to it. Data is first
 * requested when the view is set up, and again whenever the fragment is chosen while chosen is
 * still false.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.appfactory.model.RedEnvelopeListData

import org.json.JSONObject

class MyReceivedRedEnvelopeFragment : BaseRefreshFragment<MyReceivedRedEnvelopePresenter?, RedEnvelopeListData, RedEnvelopeData>() {
    override fun initView() {
        super.initView()
        mPresenter?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {}
    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getAdapter(): BaseAdapter<RedEnvelopeData>? {
        return AdapterStrategy.createAdapter(context!!, arguments!!.getInt("status", 1))
    }

    override fun getPresenter(): MyReceivedRedEnvelopePresenter? {
        return MyReceivedRedEnvelopePresenter(this, context!!,  arguments!!.getInt("status", 1))
    }

    override fun onRefreshSuccess(data: RedEnvelopeListData) {
        smartRefreshLayout?.finishRefresh()
        val list = ArrayList<RedEnvelopeData>()
        // An empty or missing meta list still clears the adapter, because the empty list is
        // assigned below either way.
        if(data!=null&&data.meta!=null&&!data.meta.isEmpty()){//说明获取数据成功
            var item: RedEnvelopeData?
            data.meta.forEach { item = it;list.add(item!!) }
            closeStateView()
        }else{
            showStateView(TYPE_NO_CONTENT, false)
        }
        baseAdapter?.listData = list
    }

    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh()
        // The presenter passes its JSON reply when state is false or parsing fails, and an empty
        // string when the request itself errors, so the argument's type alone picks the view.
        if(data is JSONObject){//空值
            showStateView(TYPE_NO_CONTENT, false)
        }else{//网络请求失败
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    override fun onLoadMoreSuccess(data: RedEnvelopeListData) {
        val list = ArrayList<RedEnvelopeData>()
        if(data!=null&&data.meta!=null&&!data.meta.isEmpty()){//说明获取数据成功
            smartRefreshLayout?.finishLoadMore()
            var item:RedEnvelopeData
            data.meta.forEach { item = it;list.add(item) }
            baseAdapter?.addListData(list)
        }else{
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onLoadMoreFailed(data: Any?) {
        smartRefreshLayout?.finishLoadMore()
    }

    override fun choosed() {
        // chosen is read before super.choosed() runs, and the loading view is shown right after
        // the request is started.
        if (!chosen) {
            mPresenter?.refresh()

            showStateView(TYPE_LOADING, false)
        }
        super.choosed()
    }

    override fun unChosoed() {
        super.unChosoed()
    }

}
