/*
 * Lists channel catalogs and marks one as selected: each row's holder receives its catalog item
 * plus whether its position equals currentIndex.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.TxqcVideovodChannelitemBinding

class TxqcVideoVodChannelItemAdapter(context: Context): BaseRecyclerAdapterX<CatalogItem>(context) {
    /**
     * Selected row, starting at the first catalog; the controller changes it and calls
     * notifyDataSetChanged so every row redraws its state.
     */
    var currentIndex:Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TxqcVideovodChannelitemBinding.inflate(LayoutInflater.from(context), parent,false)
        return ChannelItemHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as ChannelItemHolder).setData(getItem(position),currentIndex==position)
    }
}
