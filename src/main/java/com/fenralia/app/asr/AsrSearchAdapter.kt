/*
 * Adapter for a voice-search result list that mixes row kinds by each AsrSearchItem's type: 1 is
 * an app, 2 is a news article, and any other value is a group heading. getItemViewType returns
 * that type, onCreateViewHolder picks the matching holder, and onBindViewHolder fills it, passing
 * the shared kw to app and news rows. onItemClick opens the tapped entry through
 * NewsItemClickUtils.
 */
package com.fenralia.app.asr

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.SearchAppItem
import com.fenralia.app.newsmodule.model.SearchNewsItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class AsrSearchAdapter(context: Context) : BaseRecyclerAdapterX<AsrSearchItem>(context) {
    /**
     * Search keyword copied into app and news holders at bind time. Rows that are already bound
     * keep the old value until they are rebound.
     */
    var kw: String? = ""

    override fun onItemClick(position: Int, item: AsrSearchItem) {
        super.onItemClick(position, item)

        if (item.type ==2) {
            var searchItem = item.data as SearchNewsItem?
            if (searchItem != null) {
                // These edits change the shared SearchNewsItem itself, so the cleared catid and
                // the search catalog name stay for later binds and clicks.
                searchItem.catalogItem.catid = ""
                searchItem.catalogItem.catname = context.resources.getString(R.string.search)

                // Removes the tag key from the parsed original data and writes it back into
                // orginData. Any exception is only printed, so the article still opens.
                try {
                    searchItem.articleItem.orginDataObject.remove("tag")
                    searchItem.articleItem.orginData = searchItem.articleItem.orginDataObject.toString()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // Types 4 and 1008611 use the seven-argument overload with 0, true, true; every
                // other type uses the four-argument form.
                if (4 == searchItem.articleItem.type || 1008611 == searchItem.articleItem.type) {
                    NewsItemClickUtils.OpenItemNewsHandle(
                        context, searchItem.articleItem.type,
                        searchItem.articleItem as Parcelable, searchItem.catalogItem, 0, true, true
                    )
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(
                        context, searchItem.articleItem.type,
                        searchItem.articleItem as Parcelable, searchItem.catalogItem
                    )
                }
            }
        }else if(item.type==1){
            // App rows open as a new type-4 article built from the app's name, link and icon. If
            // data is null, these setters get null, and an empty CatalogItem is passed.
            var appItem = item.data as SearchAppItem?
            var articleItem = ArticleItem()
            articleItem.type = 4
            articleItem.setTitle(appItem?.getName())
            articleItem.setUrl(appItem?.getLink())
            articleItem.setLogo(appItem?.getIcon())

            NewsItemClickUtils.OpenItemNewsHandle(context, 4,
                articleItem as Parcelable,
                CatalogItem(),2,false);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType){
            1->{
                var view = inflate(R.layout.voice_search_appitem, parent)
                SearchAppAdapter.ThirdAppHolder(view)
            }
            2->{
                var view = inflate(R.layout.asr_search_item, parent)
                AsrSearchItemHolder(view)
            }

            else->{
                var view = inflate(
                    R.layout.asr_card_search_realtive_title,
                    parent
                )
                AsrSearchResultGroupTitle(view)
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is AsrSearchItemHolder) {
            holder.kw = kw
            holder.setItemData(getItem(position).getData() as SearchNewsItem)
        }else if(holder is SearchAppAdapter.ThirdAppHolder){
            holder.kw = kw
            holder.update((getItem(position).getData()) as SearchAppItem, -1)
        }else if(holder is AsrSearchResultGroupTitle){
            holder.setTitle(getItem(position).type)
        }
    }
}
