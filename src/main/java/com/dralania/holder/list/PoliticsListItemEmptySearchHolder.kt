/*
 * Placeholder row for an empty search result. newInstance inflates its layout, and updateData
 * sizes the row from the item data. The navigate argument is not used.
 */
package com.dralania.holder.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.fragment.PoliticsListFragment
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem

class PoliticsListItemEmptySearchHolder(itemview: View) : RecyclerView.ViewHolder(itemview),
    IPoliticsItemHolder {

    companion object {
        fun newInstance(parent: ViewGroup): PoliticsListItemEmptySearchHolder {
            return PoliticsListItemEmptySearchHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.politics_list_picitem_empty_search, parent, false)
            )
        }
    }

    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        // consume clicks on the empty placeholder
        itemView.setOnClickListener { }
        // Any other item type leaves the height from the inflated layout or from an earlier bind.
        if (data is PoliticsListFragment.EmptySearchItemData) {
            itemView.layoutParams.apply {
                height = data.height
                // Assigning the params back makes the new height take effect, because the view
                // requests a new layout.
                itemView.layoutParams = this
            }
        }
    }


}
