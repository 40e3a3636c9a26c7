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
        // Falls back to catname only when sname is an empty string. A null navigate or a null
        // sname leaves the title null.
        if (string?.isEmpty() == true) {
            string = catalogItem.catname
        }

        binding.title.text = string
        // -0x1 is opaque white (0xFFFFFFFF); unselected items get a transparent background.
        binding.title.setBackgroundColor(if (isSelected) -0x1 else 0)
    }
}
