/*
 * Shows OrgMsgHome items as rows, each inflated from its own binding, wrapped in an
 * OrgMsgCountHolder and filled through that holder's setData. Tapping any row opens
 * YunFuOrgMsgListActivity, whichever item was tapped.
 */
package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.yunfu.activity.YunFuOrgMsgListActivity
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.YunfuAdapterMsghomeOrgmsgBinding

class OrgMsgHomeAdapter(context: Context): BaseRecyclerAdapterX<OrgMsgHome>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = YunfuAdapterMsghomeOrgmsgBinding.inflate(LayoutInflater.from(context),
            parent, false
        )
        return OrgMsgCountHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only OrgMsgCountHolder rows get data here, because onCreateViewHolder returns that
        // holder for every view type.
        if(holder is OrgMsgCountHolder){
            holder.setData(getItem(position) as OrgMsgHome)
        }
    }

    override fun onItemClick(position: Int, item: OrgMsgHome) {
        // This override uses neither position nor item, so every row leads to the same list
        // screen.
        super.onItemClick(position, item)
        context.startActivity(YunFuOrgMsgListActivity::class.java)
    }
}
