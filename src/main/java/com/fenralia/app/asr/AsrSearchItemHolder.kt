/*
 * Row holder for a news search hit. It looks up its text view and the server-configured color
 * once, when built. setItemData then hands the title, the adapter's kw and that color to
 * parseSearchKwData and shows the HTML it returns.
 */
package com.fenralia.app.asr

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor
import com.fenralia.app.newsmodule.model.SearchNewsItem
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class AsrSearchItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var itemText:TextView
    var color:String
    var kw: String? = ""

    init {
        itemText = itemView.findViewById(R.id.itemText)
        color = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.context).getColor()
    }
    public fun setItemData(item: SearchNewsItem){

        var title = item.articleItem.title
        itemText.text = android.text.Html.fromHtml(
            SearchListItemRecyclerAdaptor.parseSearchKwData(title, kw, color)
        )
    }
}
