/*
 * Shows IPoliticsProgress steps in PoliticsProgressItemHolder rows and tells each holder whether
 * it is the first step and whether it is the last.
 */
package com.dralania.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.dralania.holder.detail.PoliticsProgressItemHolder
import com.dralania.model.IPoliticsProgress

class PoliticsProgressAdapter(context: Context) :
    BaseRecyclerAdapterX<IPoliticsProgress>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PoliticsProgressItemHolder(inflate(R.layout.politics_progressitem, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is PoliticsProgressItemHolder) {
            val isFrist: Boolean = position == 0
            val itemCount: Int = itemCount
            // end is true only for the final position; with 3 items, position 2 gives 3 <= 3. A
            // single item is both first and last.
            val end = itemCount <= position + 1
            val get: IPoliticsProgress = getItem(position)
            holder.updateData(get, isFrist, end)
        }
    }
}
