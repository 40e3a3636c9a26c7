/*
 * Adapter for a mixed list in which each ZCContactViewItem's type picks its row: 1 search, 2
 * horizontal top-layer list, 3 department, 4 top divider, 5 contact. Any other type gets an empty
 * placeholder view. getItemViewType returns the item's type, so creation and binding agree. Here
 * only department and contact rows are filled with data, and a click on a contact row opens the
 * contact detail screen.
 */
package com.zc

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.zc.ccmode.ContactItem
import com.zc.ccmode.Department

class ZCContactActivityAdapter( context: Context ) :
    BaseRecyclerAdapterX<ZCContactViewItem>(context) {

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): RecyclerView.ViewHolder {
        return when ( viewType ) {
            1->{
               SearchHolder(inflate(R.layout.zccct_search,parent))
            }
            2 -> {
                ZCOrgLayerHRecycler(inflate(R.layout.zc_org_toplayer_list,parent))
            }
            3 -> {
                ZCOrgItem2(inflate(R.layout.zc_org_item,parent))
            }
            4 -> {
                ZCContactTopLine(inflate(R.layout.zc_cct_topdivider,parent))
            }
            5 -> {
                ContactItemHolder(inflate(R.layout.zccct_org_contact_item,parent))
            }
            else -> {
                object : RecyclerView.ViewHolder(View(context)) {

                }
            }
        }
    }

    override fun onItemClick( position: Int, item: ZCContactViewItem? ) {
        super.onItemClick(position, item)
        if(item?.type==5){
            // For type 5, data must be a ContactItem, otherwise this cast throws.
            val department = item.data as ContactItem
            ZCContactDetailActivity.startActivity(context,department)
        }
    }

    override fun getItemViewType( position: Int): Int {
        return getItem(position).type
    }

    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int ) {
        super.onBindViewHolder(holder, position)
        if(holder is ContactItemHolder){
            // Holder classes follow the view type, so data here must be a ContactItem, and below a
            // Department, or the cast throws.
            val department = getItem(position).data as ContactItem
            holder.setData(department)
        }else if(holder is ZCOrgItem2){
            val department = getItem(position).data as Department
            // The item's isLast flag is passed along with the department.
            holder.setData(department,getItem(position).isLast)
        }
    }

}
