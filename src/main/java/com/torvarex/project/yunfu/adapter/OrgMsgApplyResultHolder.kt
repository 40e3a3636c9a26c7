/*
 * Shows an organization-join result message: the organization name, a status text picked from
 * userStatus, and a dot whose drawable depends on parentId. It implements OrgMsgItemHolder, so its
 * setData and setMsgLog take an OrgMsgListItem, and setMsgLog also takes a list of operation log
 * items.
 */
package com.torvarex.project.yunfu.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationLogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuOrgmsgJoinorgNormalmsgBinding

class OrgMsgApplyResultHolder(itemView: View, var binding: YunfuOrgmsgJoinorgNormalmsgBinding) : RecyclerView.ViewHolder(itemView),OrgMsgItemHolder {
    override fun setData(data: OrgMsgListItem) {
        binding.orgName.text = data.orgName
        // Cleared before the status is checked, because RecyclerView reuses holders. Without this,
        // a reused row with a null or unknown status would keep the previous item's text.
        binding.statusText.text = ""
        data.userStatus?.apply {
            // Only status values "1", "2" and "3" set a text. Any other value, or null, leaves the
            // text empty.
            when(this){
                "1"->{
                    binding.statusText.text= itemView.resources.getString(R.string.yunfu_normal_msg_passed)
                }
                "2"->{
                    binding.statusText.text= itemView.resources.getString(R.string.yunfu_normal_msg_refused)
                }
                "3"->{
                    binding.statusText.text= itemView.resources.getString(R.string.yunfu_normal_msg_wait_invalidate)
                }
            }
        }
        // A parentId of "0" selects drawable_dot, and any other value, null included, selects
        // drawable_dot22.
        if(data.parentId == "0"){
            binding.orgCircle.setBackgroundResource(R.drawable.drawable_dot)
        }else{
            binding.orgCircle.setBackgroundResource(R.drawable.drawable_dot22)
        }
    }

    override fun setMsgLog(msg: OrgMsgListItem, data: List<OrgMsgOperationLogItem>) {

    }
}
