/*
 * Adapter for the list of claimed red envelopes. Each row inflates my_receive_red_envelope_item
 * without attaching it to the parent and is bound by MyRedEnvelopeViewHolder.
 */
package com.fenralia.app.appfactory.adaptor

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData

class MyRedEnvelopeAdapter(context: Context) : BaseAdapter<RedEnvelopeData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RedEnvelopeData> {
        val itemView:View = layoutInflater.inflate(R.layout.my_receive_red_envelope_item,parent,false)
        return MyRedEnvelopeViewHolder(itemView)
    }
}
