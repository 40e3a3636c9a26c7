/*
 * Creates PoliticsMediaNumberViewHolderV2 rows for PoliticsAuthorItem entries from the v2 layout,
 * with no styling beyond that layout.
 */
package com.dralania.adapter

import android.content.Context
import android.view.ViewGroup

import com.base.BaseAdapter
import com.fenralia.app.newsmodule.R
import com.dralania.model.filter.PoliticsAuthorItem

class PoliticsMediaNumberRecyclerAdapterV2(context: Context) : BaseAdapter<PoliticsAuthorItem>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<PoliticsAuthorItem> {
        // Passing parent with attachToRoot false gives the view matching layout params and leaves
        // attaching it to RecyclerView.
        val inflate = layoutInflater.inflate(R.layout.politics_media_number_list_item_v2, parent, false)
        return PoliticsMediaNumberViewHolderV2(inflate)
    }
}
