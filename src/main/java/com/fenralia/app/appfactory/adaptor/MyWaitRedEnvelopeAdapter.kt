/*
 * Adapter for the list of red envelopes still waiting to be claimed. Each row inflates
 * my_wait_receive_red_envelope_item unattached and is bound by MyWaitRedEnvelopeViewHolder, which
 * also handles claiming.
 */
package com.fenralia.app.appfactory.adaptor

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData

class MyWaitRedEnvelopeAdapter(context: Context) : BaseAdapter<RedEnvelopeData>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RedEnvelopeData> {
        val itemView:View = layoutInflater.inflate(R.layout.my_wait_receive_red_envelope_item,parent,false)
        return MyWaitRedEnvelopeViewHolder(itemView)
    }

}
