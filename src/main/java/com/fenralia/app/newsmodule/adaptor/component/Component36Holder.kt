package com.fenralia.app.newsmodule.adaptor.component

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.TopArticleAdapter
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * Binds a component whose articles come from componentItem.element; a missing "other_field" gives an
 * empty label, and a parse failure is caught below and leaves the list unbound.
 */
class Component36Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    fun bindViewHolder(componentItem: ComponentItem){

        try {
            val articleds = componentItem.orginDataObject.optJSONArray("element")
            // articleds is read but never used; the list shown comes only from parsing the element
            // string.
            val articles = JSON.parseArray(componentItem.element, ArticleItem::class.java)
            val joTitle = componentItem.orginDataObject?.optJSONObject("other_field")
            // A missing "other_field" falls back to an empty label so the item is still bound.
            val labelTitle = joTitle?.optString("lable") ?: ""
            val context = itemView.context
            // 设置布局管理器
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val adapter = TopArticleAdapter(R.layout.item_top_article)
            // Attach the adapter before setting the label and data so they render into this
            // RecyclerView.
            adapter.bindToRecyclerView(recyclerView)
            adapter.label = labelTitle
            adapter.setNewData(articles)
//添加点击事件
            adapter.setOnItemClickListener { adapter, view, position ->
                val articleItem = (adapter.getItem(position) as ArticleItem?)!!
                // The server config is read on each click, so a changed content_list_images value
                // applies without rebinding.
                var config = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context)
                // Only the value "4" turns on the big image style.
                articleItem.isBigImageStyle = "4" == config.content_list_images
                NewsItemClickUtils.OpenItemNewsHandle(itemView.context,articleItem.type,articleItem, CatalogItem())
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }
}
