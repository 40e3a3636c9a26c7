/*
 * Recycler adapter for a contacts navigation list in which each ZCContactNavItem's type is both
 * its view type and its click action. getItemViewType returns that type, and onCreateViewHolder
 * maps it to a layout and holder. Binding fills only organization and contact rows. onItemClick
 * opens search, the full contact list, one organization's contacts or one contact's details.
 */
package com.zc

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.zc.ccmode.ContactItem

import org.json.JSONObject

class ZCContactsNavAdapter(context: Context?) : BaseRecyclerAdapterX<ZCContactNavItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                SearchHolder(inflate(R.layout.zccct_search, parent))
            }

            2 -> {
                CCTopLevel(inflate(R.layout.zccct_org_toplvevel, parent))
            }

            3 -> {
                OrgAll(inflate(R.layout.zccct_org_all, parent))
            }

            4 -> {
                OrgItem(inflate(R.layout.zccct_belongorg, parent))
            }

            // Type 5 reuses the OrgAll holder with the group-title layout.
            5 -> {
                OrgAll(inflate(R.layout.zccct_cylxr_grouptitle, parent))
            }

            6 -> {
                ContactItemHolder(inflate(R.layout.zccct_org_contact_item, parent))
            }

            else -> {
                // Unknown types get an empty placeholder view, so an unexpected type shows nothing
                // instead of failing here.
                object : RecyclerView.ViewHolder(View(context)) {}
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is OrgItem) {
            holder.setData(getItem(position))
        } else if (holder is ContactItemHolder) {
            // Contact rows must carry a ContactItem as data, or the cast throws.
            holder.setData(getItem(position).data as ContactItem)
        }
    }

    override fun onItemClick(position: Int, item: ZCContactNavItem) {
        super.onItemClick(position, item)
        if (getItem(position).type == 3) {
            ZCContactsActivity.startActivity(context)
        } else if (getItem(position).type == 4) {
            // Organization rows carry a JSONObject whose pid and name open the contact list for
            // that organization. optString does not throw on missing keys.
            val json = getItem(position).data as JSONObject
            ZCContactsActivity.startActivity(
                context, json.optString("pid"), json.optString("name")
            )
        } else if (getItem(position).type == 6) {
            val data = item.data
            ZCContactDetailActivity.startActivity(context, data as ContactItem)
        } else {
            if (getItem(position).type == 1) {
                context.startActivity(Intent(context, ZCContactSearchActivity::class.java))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
