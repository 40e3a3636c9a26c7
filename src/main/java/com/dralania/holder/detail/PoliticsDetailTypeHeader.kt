/*
 * Section header row whose title is set once, at construction, so rebinding the holder never
 * changes its label.
 */
package com.dralania.holder.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R

/**
 * Section header of the detail ("…进度" / "…回复").
 */
class PoliticsDetailTypeHeader(itemView: View, title: String) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<TextView>(R.id.tv_title).text = title
    }
}
