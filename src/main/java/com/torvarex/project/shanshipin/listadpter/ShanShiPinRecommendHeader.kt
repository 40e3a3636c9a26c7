/*
 * Header row that shows followed public accounts in a nested list and opens the subscription
 * screen when the "myAttention" view is tapped.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.R
import com.lanmelor.activity.MySubscribeActivity
import com.lanmelor.model.attentionlist.PublicNumber

class ShanShiPinRecommendHeader(itemView: View):RecyclerView.ViewHolder(itemView) {
    var recyclerview:RecyclerView
    var myAttention:View
    var adapter:ShanShiPinFollowAdapter
    init {
        recyclerview = itemView.findViewById(R.id.recyclerview)
        myAttention =  itemView.findViewById(R.id.myAttention)

        // The nested adapter starts with an empty list until updateData supplies one.
        adapter = ShanShiPinFollowAdapter(itemView.context, ArrayList())
        myAttention.setOnClickListener {
            it.context.startActivity(MySubscribeActivity::class.java.name)
        }
        recyclerview.adapter = adapter
    }
    /**
     * Replaces the nested adapter's whole list and redraws every row; passing an empty list clears
     * it.
     */
    fun updateData(publicNumbers: List<PublicNumber>) {
        adapter.data = publicNumbers
        adapter.notifyDataSetChanged()
    }
}
