/*
 * Adapter for an author's home-page list. Each row is a ShanShiPinAuthorItemHolder that shares the
 * adapter's playerListener, so taps on a row's cover go to play. Item clicks reported through
 * onItemClick open the item's page through NewsItemClickUtils.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.lanmelor.details.been.menufragmentlist.IMenuItemList

//关注作者主页
class ShanShiPinAuthorPageAdapter(context: Context, var playerListener: PlayClickListener? = null) : BaseRecyclerAdapterX<IMenuItemList>(context) {
    //item click
    override fun onItemClick(position: Int, item: IMenuItemList?) {
        super.onItemClick(position, item)
        // Reads the item at the given position rather than the passed item. It copies type, id,
        // url, title and logo, and the title also serves as the summary. An empty CatalogItem is
        // passed along.
        val articleItem = ArticleItem()
        articleItem.type = getItem(position).type
        articleItem.id = getItem(position).id
        articleItem.url = getItem(position).url
        articleItem.title = getItem(position).title
        articleItem.logo = getItem(position).logo
        articleItem.summary = getItem(position).title
        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.type, articleItem, CatalogItem())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same layout and holder.
        val inflate = inflate(R.layout.shanshipin_authorpage_listitem,parent)
        return ShanShiPinAuthorItemHolder(inflate,playerListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // setData also tags the row with its item, and the holder's cover click reads that tag.
        if (holder is ShanShiPinAuthorItemHolder)
            holder.setData(data[position])
    }
}
