/*
 * Shows the unread count for a message-home row. The badge is hidden when msgCount is zero or
 * negative; otherwise it is visible with the number, so a count of 3 shows "3".
 */
package com.torvarex.project.yunfu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.databinding.YunfuAdapterMsghomeOrgmsgBinding

class OrgMsgCountHolder(itemView: View, var binding: YunfuAdapterMsghomeOrgmsgBinding) : RecyclerView.ViewHolder(itemView){
    fun setData(item: OrgMsgHome){
        if(item.msgCount<=0){
            binding.unReadMsgCount.visibility = View.GONE
        }else{
            binding.unReadMsgCount.text = item.msgCount.toString()
            binding.unReadMsgCount.visibility = View.VISIBLE
        }
    }
}
