/*
 * Shows a row of live channel tabs built from ArticleItem titles, with one tab highlighted. The
 * adapter holds the selected position, and setting it rebinds every row. Each bind compares its
 * own position against that value to pick the tint color or the gray color.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class NavLiveChannelTableAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    /**
     * Example: changing from 0 to 3 rebinds all rows, so tab 0 turns gray and tab 3 takes the
     * tint. A value outside the list simply highlights no tab, since no position can equal it.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.navchanletableitem, parent, false)
        return ChannelTableHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ChannelTableHolder) {
            val selected = selectedIndex == position
            val articleItem = getItem(position)
            holder.update(selected, articleItem)
        }
    }

    private class ChannelTableHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tableChannelName: TextView

        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) {
                // Selected text takes its color from DefaultBgUtil.getTintColor rather than from a
                // fixed color resource.
                tableChannelName.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
            } else {
                tableChannelName.setTextColor(ContextCompat.getColor(itemView.context, R.color.appfacnavlivegray))
            }
            // The title is set on every bind because holders are recycled between channels.
            tableChannelName.text = item.title
        }

        init {

            tableChannelName = itemView.findViewById(R.id.tableChannelName)
        }
    }
}
