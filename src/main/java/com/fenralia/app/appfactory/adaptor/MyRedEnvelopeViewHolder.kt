/*
 * Shows one claimed red envelope row. The constructor looks up the title, deadline and amount
 * views once, and each bind fills them from the item after the base bind runs.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData

class MyRedEnvelopeViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    private val mTvRedEnvelopeTitle: TextView
    private val mTvRedEnvelopeEndTime: TextView
    private val mTvRedEnvelopeMoney: TextView

    init {
        mTvRedEnvelopeTitle = itemView.findViewById(R.id.tv_title)
        mTvRedEnvelopeEndTime = itemView.findViewById(R.id.tv_time)
        mTvRedEnvelopeMoney = itemView.findViewById(R.id.tv_money)
    }

    override fun onBindViewHolder(position: Int, data: RedEnvelopeData?, adapter: BaseAdapter<RedEnvelopeData>) {
        super.onBindViewHolder(position, data, adapter)
        mTvRedEnvelopeTitle.setText(mData?.scene_name)
        // A null end_time_format is formatted as the text null followed by the deadline suffix,
        // because %s prints null.
        mTvRedEnvelopeEndTime.setText(String.format("%s前可领取",mData?.end_time_format))
        mTvRedEnvelopeMoney.setText(mData?.receive_price)

    }
}
