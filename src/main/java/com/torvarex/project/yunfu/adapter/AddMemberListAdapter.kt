/*
 * Lists queried members in a RecyclerView and marks those whose id is in choosedMember. Each row
 * is inflated through view binding into an AddMemberItemHolder. On bind, the holder fills the row
 * and then sets the mark's visibility from the set.
 */
package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.model.QueryMemberItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.YunfuAdapterAddmemberBinding

class AddMemberListAdapter(context: Context) : BaseRecyclerAdapterX<QueryMemberItem>(context) {
    /**
     * Holds the ids of chosen members. A LinkedHashSet keeps insertion order and drops duplicate
     * ids. Changing the set does not redraw rows on its own; a row shows the change only when it
     * is bound again.
     */
    var choosedMember=LinkedHashSet<String>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding= YunfuAdapterAddmemberBinding.inflate(LayoutInflater.from(context),parent,false)
        return AddMemberItemHolder(binding.root,binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is AddMemberItemHolder){
            holder.setData(getItem(position))
            // With choosedMember {"7"}, an item with id "7" shows the mark, and an item with id
            // "8" hides it as GONE, so the mark takes no space.
            holder.binding.chooseMark.visibility = if(choosedMember.contains(getItem(position).id))View.VISIBLE else View.GONE
        }
    }

}
