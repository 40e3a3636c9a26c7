/*
 * Lists OrgMsgListItem rows in two layouts chosen by msgType. Type 1 gets an
 * OrgMsgInvalidateTypeHolder in list mode, wired to agreeClickListener, and every other type gets
 * an OrgMsgApplyResultHolder. Both holders are bound through the OrgMsgItemHolder interface's
 * setData.
 */
package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding
import com.fenralia.app.newsmodule.databinding.YunfuOrgmsgJoinorgNormalmsgBinding

class OrgMsgListAdapter(context: Context,
                        var agreeClickListener: View.OnClickListener? = null): BaseRecyclerAdapterX<OrgMsgListItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the item's msgType from getItemViewType, so any value other than 1,
        // including an unknown type, falls through to the normal message layout.
        if(viewType == 1) {
            val binding = YunfuAdapterOrgmsgItemBinding.inflate(LayoutInflater.from(context),
                parent, false
            )
            // agreeClickListener is read when the holder is created, so changing the property
            // later affects only holders made after the change.
            return OrgMsgInvalidateTypeHolder(binding.root, binding, true, agreeClickListener)
        }

        val binding = YunfuOrgmsgJoinorgNormalmsgBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        return OrgMsgApplyResultHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is OrgMsgItemHolder){
            holder.setData(getItem(position) as OrgMsgListItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).msgType
    }
}
