/*
 * Binds a PoliticsAuthorItem by showing its userName in tv_title after the base holder's own
 * binding.
 */
package com.dralania.adapter

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.newsmodule.R
import com.dralania.model.filter.PoliticsAuthorItem

class PoliticsMediaNumberViewHolderV2(itemView: View) : BaseAdapter.BaseViewHolder<PoliticsAuthorItem>(itemView) {
    val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)

    override fun onBindViewHolder(
        position: Int,
        data: PoliticsAuthorItem?,
        adapter: BaseAdapter<PoliticsAuthorItem>
    ) {
        super.onBindViewHolder(position, data, adapter)
        // A null item gives a null text, which TextView shows as empty.
        tvTitle.text = data?.userName
    }
}
