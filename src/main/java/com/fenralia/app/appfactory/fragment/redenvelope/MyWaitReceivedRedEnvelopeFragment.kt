package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeAdapter
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.appfactory.model.RedEnvelopeListData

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
        val list = ArrayList<RedEnvelopeData>()
        // Fills 11 blank items (0..10 is inclusive) regardless of the server data.
        for (i in 0..10)
        list.add(RedEnvelopeData())
        baseAdapter?.listData = list
        closeStateView()
    }

    /**
     * Failures and load-more results are ignored, so the list keeps whatever it showed before.
     */
    override fun onRefreshFailed(data: Any?) {
    }

    override fun onLoadMoreSuccess(data: RedEnvelopeListData) {

    }

    override fun onLoadMoreFailed(data: Any?) {
    }
}
