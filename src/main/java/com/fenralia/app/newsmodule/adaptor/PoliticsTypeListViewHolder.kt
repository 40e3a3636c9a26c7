/*
 * Base view holder whose subclasses bind one item of type D through onBindViewHolder.
 */
package com.fenralia.app.newsmodule.adaptor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class PoliticsTypeListViewHolder<D>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    abstract fun onBindViewHolder(data: D)
}
