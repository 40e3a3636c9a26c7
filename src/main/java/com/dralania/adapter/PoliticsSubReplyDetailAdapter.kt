/*
 * Shows IPoliticsReplyContent entries in PoliticsReplyItemHolder rows. Each row is created with
 * false and the adapter's navigate handler and is refreshed through updateData on every bind.
 */
package com.dralania.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.holder.detail.PoliticsReplyItemHolder
import com.dralania.model.IPoliticsReplyContent

class PoliticsSubReplyDetailAdapter(context: Context,var navigate: ICatalogNav) :
    BaseRecyclerAdapterX<IPoliticsReplyContent>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // navigate is read only when a holder is created, so reassigning it later affects new
        // holders but not existing ones.
        return PoliticsReplyItemHolder(inflate(R.layout.politics_replyitem, parent),false,navigate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is PoliticsReplyItemHolder) {
            val get: IPoliticsReplyContent = getItem(position)
            holder.updateData(get)
        }
    }
}
