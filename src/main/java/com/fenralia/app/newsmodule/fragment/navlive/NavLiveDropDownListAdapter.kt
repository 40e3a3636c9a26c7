/*
 * Lists live channels in a drop-down, coloring the selected one with the tint color and the rest
 * with a fixed color. The adapter holds one selected index and compares it with each bound
 * position, so changing the index recolors the rows when they are next bound.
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

class NavLiveDropDownListAdapter(context: Context) : BaseRecyclerAdapterX<ArticleItem>(context) {

    var selectedIndex = 0
        set(value) {
            field = value
            // Rebinding is skipped while the list is empty, and getData() must be non-null when
            // this runs. Example: with three channels, setting 1 rebinds all three and highlights
            // the second.
            if (getData()!!.size > 0) notifyDataSetChanged()
        }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.navchanneldropdownitem, parent, false)
        return NavLiveChannelDropDownItem(view)
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is NavLiveChannelDropDownItem) {
            val selected = selectedIndex == position
            holder.update(selected, getItem(position))
        }
    }

    class NavLiveChannelDropDownItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val channelName: TextView

        fun update(isSelected: Boolean, item: ArticleItem) {
            if (isSelected) {
                channelName.setTextColor(DefaultBgUtil.getTintColor(itemView.context))
            } else {
                channelName.setTextColor(ContextCompat.getColor(itemView.context, R.color.appfacnavoldproamitemcolor))
            }
            // The text is set on every bind because holders are recycled between channels.
            channelName.text = item.title
        }

        init {

            channelName = itemView.findViewById(R.id.channelName)
        }
    }
}
