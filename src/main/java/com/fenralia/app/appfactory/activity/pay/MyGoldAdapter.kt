/*
 * Shows PayRecordItem entries, which are held by BaseRecyclerAdapterX, in GoldItemHolder rows
 * inflated from mygold_costitem. MyGold fills and clears that list through getData and then calls
 * notifyDataSetChanged.
 */
package com.fenralia.app.appfactory.activity.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class MyGoldAdapter(context: Context) :
    BaseRecyclerAdapterX<PayRecordItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View = inflate(R.layout.mygold_costitem, parent)
        return GoldItemHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        // The base class bind runs for every holder, but only GoldItemHolder rows receive the item
        // at their position.
        if (holder is GoldItemHolder) {
            holder.updateData(getItem(position) as PayRecordItem)
        }
    }
}
