/*
 * Stores the tapped row's position as the activity's checkPosition, then redraws the entire list
 * through notifyDataSetChanged so the new selection appears.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.view.View
import android.view.View.OnClickListener

import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity.MyViewHolder

internal class MyItemClickListener(
    private val holder: MyViewHolder,
    private val position: Int
) : OnClickListener {
    override fun onClick(v: View?) {
        holder.activity.checkPosition = position
        holder.activity.recyclerView.adapter!!.notifyDataSetChanged()
    }
}
