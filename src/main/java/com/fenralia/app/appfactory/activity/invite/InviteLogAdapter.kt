/*
 * RecyclerView adapter for invitation-history rows, each showing an InviteHisMeta's dateTime and
 * invitNum. setData replaces the list and addData appends to it. Both end in one
 * notifyDataSetChanged, which redraws every row.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R

import java.util.ArrayList

class InviteLogAdapter(val context: Context) :
    RecyclerView.Adapter<InviteLogAdapter.InviteHisHolder>() {
    /**
     * The adapter owns this list and copies incoming items into it, so later changes to the
     * caller's list are not reflected here.
     */
    var datas: MutableList<InviteHisMeta>;

    init {
        datas = ArrayList();
    }

    /**
     * Clears and then delegates to addData, so a replacement triggers one refresh; an empty
     * argument clears the display.
     */
    fun setData(datas: ArrayList<InviteHisMeta>) {
        this.datas.clear()
        addData(datas)
    }

    fun addData(datas: ArrayList<InviteHisMeta>) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteHisHolder {
        return InviteHisHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_invite_history,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: InviteHisHolder, position: Int) {
        val inviteHisMeta = datas.get(position)
        holder.data.setText(inviteHisMeta.dateTime)
        holder.count.setText(inviteHisMeta.invitNum)
    }

    /**
     * Looks up the two text views once per inflated row, so binding a reused row only sets their
     * text.
     */
    inner class InviteHisHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val data: TextView;
        val count: TextView

        init {
            data = itemView.findViewById(R.id.data)
            count = itemView.findViewById(R.id.count)
        }
    }
}
