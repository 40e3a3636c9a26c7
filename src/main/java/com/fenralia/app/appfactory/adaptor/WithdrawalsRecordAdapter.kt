/*
 * Adapter for withdrawal records. Its rows reuse the claimed red envelope layout
 * my_receive_red_envelope_item, which supplies the title, time and money views that
 * WithdrawalsRecordViewHolder looks up.
 */
package com.fenralia.app.appfactory.adaptor

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.WithdrawData

class WithdrawalsRecordAdapter(context: Context) : BaseAdapter<WithdrawData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WithdrawData> {
        val itemView:View = layoutInflater.inflate(R.layout.my_receive_red_envelope_item,parent,false)
        return WithdrawalsRecordViewHolder(itemView)
    }
}
