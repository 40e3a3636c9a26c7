/*
 * Shows the orgName of each GroupBean as a one-choice list. The row at selectedIndex gets the
 * selected state and the app tint color, and every other row is drawn unselected in gray.
 */
package com.torvarex.project.yunfu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.yunfu.model.GroupBean
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.databinding.YunfuStudyFormOrgitemBinding

class StudyFormOrgAdapter(context: Context) : BaseRecyclerAdapterX<GroupBean>(context) {
    /**
     * It starts at 0, so the first row is highlighted before any choice is made. Assigning it does
     * not refresh rows on its own; the adapter must be notified before the new highlight shows.
     */
    var selectedIndex = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = YunfuStudyFormOrgitemBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        return OrgHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val orgName = getItem(position).orgName
        if(holder is OrgHolder) {
            holder.binding.orgName.text = orgName
            // Both branches set the color and isSelected, so a recycled row never keeps an earlier
            // position's highlight. An index outside the list, such as -1, highlights no row.
            val select = position == selectedIndex
            holder.binding.orgName.isSelected = select
            if(select) {
                holder.binding.orgName.setTextColor(DefaultBgUtil.getTintColor(context))
            }
            else{
                holder.binding.orgName.setTextColor(0xff999999.toInt())
            }
        }
    }
}
