/*
 * Grid adapter for ArticleItem that inflates the library grid item layout into
 * ShanShiPinProLibHolder and binds each position's item from getItem. It subscribes to no events
 * and takes its data from the base class.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class ShanShiPinVideoGridAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = inflate(R.layout.shanshipin_videolibpro_griditem, parent)
        return ShanShiPinProLibHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders of any other type are left unbound.
        if (holder is ShanShiPinProLibHolder) {
            val item = this.getItem(position)
            holder.setBaseNewsItemData(item)
        }
    }
}
