/*
 * Lists PoliticsAuthorItem entries in PoliticsMediaNumberViewHolder rows whose layout and colors
 * come from one shared listStyle. Each holder gets the style when it is created, and binding
 * reapplies it to any reused holder that was styled differently.
 */
package com.dralania.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.PoliticsTypeListViewHolder
import com.fenralia.app.newsmodule.adaptor.RecyclerWithHolderAdapter
import com.dralania.model.PoliticsMediaNumberArticleListData
import com.dralania.model.filter.PoliticsAuthorItem

class PoliticsMediaNumberRecyclerAdapter(context: Context) : RecyclerWithHolderAdapter<PoliticsAuthorItem>(context) {

    var listStyle : PoliticsMediaNumberArticleListData.PoliticsSpiderListStyle?= null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoliticsTypeListViewHolder<PoliticsAuthorItem> {
        // listStyle must be set before the first holder is created; a null value throws
        // NullPointerException here.
        return PoliticsMediaNumberViewHolder(inflate(R.layout.politics_media_number_list_picitem, parent),listStyle!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder as PoliticsMediaNumberViewHolder
        // The check uses equals, so a holder restyles only when the adapter's style has changed.
        if (viewHolder.listStyle!=listStyle) {
            viewHolder.initView(listStyle!!)
        }
    }
}
