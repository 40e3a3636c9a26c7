/*
 * Shows one withdrawal record in a row that reuses the red envelope item layout. The status title
 * goes in the title view, the formatted apply time in the time view and the amount in the money
 * view, and a null field leaves its view empty.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.WithdrawData

class WithdrawalsRecordViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<WithdrawData>(itemView) {

    private val mTvTitle: TextView
    private val mTvTime: TextView
    private val mTvMoney: TextView
    init {
        mTvTitle = itemView.findViewById(R.id.tv_title)
        mTvTime = itemView.findViewById(R.id.tv_time)
        mTvMoney = itemView.findViewById(R.id.tv_money)
    }

    override fun onBindViewHolder(position: Int, data: WithdrawData?, adapter: BaseAdapter<WithdrawData>) {
        super.onBindViewHolder(position, data, adapter)
        mTvTitle.setText(mData?.status_title)
        mTvTime.setText(mData?.apply_time_format)
        mTvMoney.setText(mData?.money)
    }

}
