/*
 * Adapter that shows ZCTopLayerData titles, all in one item layout. The last position is marked by
 * hiding its logo and giving its title a different text colour. Every other row shows the logo
 * with the default colour.
 */
package com.zc

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class ZCContactOrgLayerAdapter( context: Context ) :
    BaseRecyclerAdapterX<ZCTopLayerData>(context) {

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int ): RecyclerView.ViewHolder {
        return ZCOrgTopLayerItem(inflate(R.layout.zc_org_toplayer_item, parent))
    }

    override fun onItemClick( position: Int, item: ZCTopLayerData? ) {
        super.onItemClick(position, item)
    }

    override fun onBindViewHolder( holder: RecyclerView.ViewHolder, position: Int ) {
        super.onBindViewHolder(holder, position)
        if(holder is ZCOrgTopLayerItem){
            holder.title.text = getItem(position).title
            // Both branches set visibility and colour because holders are recycled; without the
            // else, a reused holder from the last row would keep its hidden logo.
            if(position==itemCount-1){
                holder.logo.visibility= View.GONE
                holder.title.setTextColor(0xFF2D8CF6.toInt())
            }else{
                holder.logo.visibility= View.VISIBLE
                holder.title.setTextColor(0xFF333333.toInt())
            }
        }
    }

}
