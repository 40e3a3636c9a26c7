/*
 * Shows two article titles, a big one and a small one, taken from the first two objects in the
 * component's "element" JSON array. bindViewHolder resets the list and both titles, then parses
 * the array. The click listeners set in init read dataList at tap time, so each opens the article
 * parsed in the most recent bind.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class Component31Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var bigTitleTv : TextView
    var smallTitleTv : TextView

    /**
     * Parsed articles in array order; index 0 backs the big title and index 1 the small one. Later
     * entries are kept but never shown.
     */
    var dataList = ArrayList<ArticleItem>()
    init {
        bigTitleTv = itemView.findViewById(R.id.text_big_title)
        smallTitleTv = itemView.findViewById(R.id.text_small_title)
        bigTitleTv.setOnClickListener {
            // The size checks here and for the small title keep a tap from indexing past a list
            // with fewer articles.
            if (dataList.size != 0){
                val item = dataList[0]
                val serverConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                // The article is opened in big-image style only when the server config's
                // content_list_images equals "4".
                item.isBigImageStyle = serverConfig.content_list_images == "4"
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context, dataList.get(0).getType(), dataList.get(0), CatalogItem())
            }
        }

        smallTitleTv.setOnClickListener {
            if (dataList.size > 1) {
                val item = dataList[1]
                val serverConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                item.isBigImageStyle = serverConfig.content_list_images == "4"
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context, dataList.get(1).getType(), dataList.get(1), CatalogItem())

            }
        }
    }

    fun bindViewHolder(componentItem: ComponentItem) {
        try {
            // Clearing first means a rebind, or a parse that fails early, does not leave the
            // previous item's articles or titles behind.
            dataList.clear()
            bigTitleTv.text = ""
            smallTitleTv.text = ""
            // A missing "element" gives null, so the loop does not run and both titles stay empty.
            val jsonArray = componentItem.orginDataObject.optJSONArray("element")
            var i = 0;
            while (jsonArray != null && i < jsonArray.length()) {
                val itemObject = jsonArray.optJSONObject(i)
                if (itemObject != null) {
                    val item =ArticleItem.parse(itemObject)
                    dataList.add(item)
                }
                // Titles follow the parsed articles, so entries that are not objects are skipped
                // and the titles stay matched to the articles that the taps open.
                if (itemObject != null && dataList.size == 1) {
                    bigTitleTv.text = dataList.get(0).getTitle()
                }
                if (itemObject != null && dataList.size == 2) {
                    smallTitleTv.text = dataList.get(1).getTitle()
                }
                i++
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }
}
