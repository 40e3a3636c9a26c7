package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeAdapter
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.appfactory.model.RedEnvelopeListData

import org.json.JSONObject

class MyWaitReceivedRedEnvelopeFragment : BaseRefreshFragment<MyReceivedRedEnvelopePresenter?, RedEnvelopeListData, RedEnvelopeData>() {
    override fun initView() {
        super.initView()
        mPresenter?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {}
    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getAdapter(): BaseAdapter<RedEnvelopeData>? {
        // Always uses the waiting-list adapter and passes status 0 to the presenter, with no
        // arguments read.
        return MyWaitRedEnvelopeAdapter(context!!)
    }

    override fun getPresenter(): MyReceivedRedEnvelopePresenter? {
        return MyReceivedRedEnvelopePresenter(this, context!!,0)
    }

    override fun onRefreshSuccess(data: RedEnvelopeListData) {
        smartRefreshLayout?.finishRefresh()
        val list = ArrayList<RedEnvelopeData>()
        // Fills 11 blank items (0..10 is inclusive) regardless of the server data.
        for (i in 0..10)
        list.add(RedEnvelopeData())
        baseAdapter?.listData = list
        closeStateView()
    }

    /**
     * A failure keeps the list as it was: a failed refresh shows the no-content view for a reply
     * without data and the network view for a failed request; a failed load-more ends the
     * indicator. Load-more results are ignored; they only end the indicator.
     */
    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh()
        if(data is JSONObject){//空值
            showStateView(TYPE_NO_CONTENT, false)
        }else{//网络请求失败
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    override fun onLoadMoreSuccess(data: RedEnvelopeListData) {
        smartRefreshLayout?.finishLoadMore()
    }

    override fun onLoadMoreFailed(data: Any?) {
        smartRefreshLayout?.finishLoadMore()
    }
}
