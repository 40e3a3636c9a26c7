/*
 * ViewHolder for a channel row: the title comes from the navigate entry's sname or catname, and
 * the background marks the selected row.
 */
package com.fenralia.app.newsmodule.view

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.databinding.TxqcVideovodChannelitemBinding

class ChannelItemHolder(binding: TxqcVideovodChannelitemBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    var binding: TxqcVideovodChannelitemBinding

    init {
        this.binding = binding
    }

    fun setData(catalogItem: CatalogItem, isSelected: Boolean) {

        val navigate = catalogItem.navigate
        var string = navigate?.sname
        // Falls back to catname when navigate is absent or sname is null or empty.
        if (string.isNullOrEmpty()) {
            string = catalogItem.catname
        }

        binding.title.text = string
        // -0x1 is 0xFFFFFFFF, opaque white, for the selected row; 0 is transparent.
        binding.title.setBackgroundColor(if (isSelected) -0x1 else 0)
    }
}
