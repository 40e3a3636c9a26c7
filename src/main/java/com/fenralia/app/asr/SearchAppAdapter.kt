/*
 * Lists app search hits, inflating each row from the layout id given to the constructor. When a
 * row binds, the adapter's keyWord is copied into the holder. The holder highlights that keyword
 * in the app name through parseSearchKwData, renders the result as HTML and loads the icon with
 * Glide. A click copies the chosen item into an ArticleItem of type 4 and hands it to
 * NewsItemClickUtils to open. Set keyWord before rows bind, since each holder reads it only at
 * bind time.
 */
package com.fenralia.app.asr

import android.content.Context
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor
import com.fenralia.app.newsmodule.model.SearchAppItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SearchAppAdapter(context: Context, var itemResId: Int) :
    BaseRecyclerAdapterX<SearchAppItem>(context) {
    var keyWord: String? = ""

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var itemView = inflate(itemResId, parent)
        return ThirdAppHolder(itemView!!)
    }

    /**
     * Maps name, link and icon to title, url and logo. The type set on the article is the same 4
     * passed as the second argument of the open call.
     */
    override fun onItemClick(position: Int, model: SearchAppItem?) {
        super.onItemClick(position, model)
        var articleItem = ArticleItem()
        articleItem.type = 4
        articleItem?.title = model?.name
        articleItem?.url = model?.link
        articleItem?.logo = model?.icon
        NewsItemClickUtils.OpenItemNewsHandle(
            context, 4, articleItem as Parcelable,
            CatalogItem(), 2, false
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ThirdAppHolder) {
            // Set before update so the highlight uses the adapter's current keyword rather than
            // the one from the holder's previous bind.
            holder?.kw = keyWord
            // Passing -1 means the position-0 branch is never taken from this adapter, so
            // relativeApp is hidden on every row bound here.
            holder?.update(getItem(position), -1)
        }
    }

    class ThirdAppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var relativeApp: TextView = itemView.findViewById(R.id.relativeApp)
        var appName: TextView = itemView.findViewById(R.id.appName)
        var appIcon: ImageView = itemView.findViewById(R.id.appIcon)
        /**
         * Read once per holder from the server config and used as the highlight colour for the
         * keyword.
         */
        var color: String = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).color
        var kw: String? = ""
        fun update(item: SearchAppItem, position: Int) {
            if (position == 0) {
                relativeApp.visibility = View.VISIBLE
            } else {
                relativeApp.visibility = View.GONE
            }
            var highEightTitle = SearchListItemRecyclerAdaptor.parseSearchKwData(
                item?.name, kw, color
            )


            // fromHtml turns the markup from parseSearchKwData into styled text; without it the
            // tags would appear literally.
            appName.text = Html.fromHtml(highEightTitle)
            GlideUtils.loadUrl(
                item.icon, appIcon, null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
            )
        }
    }
}
