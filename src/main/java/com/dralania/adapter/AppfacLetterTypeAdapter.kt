/*
 * Supplies the adapter for a list of letter items, where each row is inflated from one shared
 * layout and handed to a dedicated view holder for binding.
 */
package com.dralania.adapter

import android.content.Context
import android.view.ViewGroup

import com.base.BaseAdapter
import com.fenralia.app.newsmodule.R
import com.model.AppfacLetterResult

class AppfacLetterTypeAdapter(context: Context) : BaseAdapter<AppfacLetterResult.LetterItem>(context, java.util.ArrayList()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.BaseViewHolder<AppfacLetterResult.LetterItem> {
        var view = layoutInflater.inflate(
            R.layout.politics_media_number_list_item_v2, parent, false
        )

        // Every view type gets the same holder type, because this adapter does not override the
        // view type and inflates a single layout.
        return AppfacLetterTypeAdpaterViewHolder(view)
    }

}
