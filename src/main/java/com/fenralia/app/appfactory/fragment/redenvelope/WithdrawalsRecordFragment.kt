/*
 * Shows the user's withdrawal records as a vertical list fed page by page by
 * WithdrawalsRecordPresenter, which is started when the view is set up. A refresh with records
 * replaces the list, and a load-more with records appends them. An empty load-more marks that no
 * more data remains.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.appfactory.adaptor.WithdrawalsRecordAdapter
import com.fenralia.app.appfactory.model.WithdrawData
import com.fenralia.app.appfactory.model.WithdrawListData

import org.json.JSONObject

class WithdrawalsRecordFragment constructor() : BaseRefreshFragment<WithdrawalsRecordPresenter?, WithdrawListData, WithdrawData>(){

    override fun initView() {
        super.initView()
        mPresenter?.start()
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {

    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getAdapter(): BaseAdapter<WithdrawData>? {
        return WithdrawalsRecordAdapter(context!!)
    }

    override fun getPresenter(): WithdrawalsRecordPresenter? {
        return WithdrawalsRecordPresenter(this,context!!)
    }

    override fun onRefreshSuccess(data: WithdrawListData) {
        smartRefreshLayout?.finishRefresh()
        val list = ArrayList<WithdrawData>()
        // Unlike the red envelope list, an empty or missing meta here leaves the adapter's current
        // rows in place and only switches to the no-content view.
        if(data!=null&&data.meta!=null&&!data.meta.isEmpty()){//说明获取数据成功
            var item: WithdrawData?
            data.meta.forEach { item = it;list.add(item!!) }
            baseAdapter?.listData = list
            closeStateView()
        }else{
            showStateView(TYPE_NO_CONTENT, false)
        }
    }


    override fun onRefreshFailed(data: Any?) {
        smartRefreshLayout?.finishRefresh()
        // A JSONObject argument selects the no-content view, and any other value, including null,
        // selects the network-failure view.
        if(data is JSONObject){//空值
            showStateView(TYPE_NO_CONTENT, false)
        }else{//网络请求失败
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }
    }

    override fun onLoadMoreSuccess(data: WithdrawListData) {
        val list = ArrayList<WithdrawData>()
        if(data!=null&&data.meta!=null&&!data.meta.isEmpty()){//说明获取数据成功
            smartRefreshLayout?.finishLoadMore()
            var item:WithdrawData
            data.meta.forEach { item = it;list.add(item) }
            baseAdapter?.addListData(list)
        }else{
            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * A failed load-more only ends the indicator; the rows already shown stay as they are.
     */
    override fun onLoadMoreFailed(data: Any?) {
        smartRefreshLayout?.finishLoadMore()
    }

}
