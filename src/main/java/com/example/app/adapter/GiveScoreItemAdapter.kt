/*
 * Shows a list of ScoreItem values as tappable labels and keeps at most one marked as selected. A
 * click stores the int tag that the clicked view holds under recyclerItemTag as selectIndex and
 * redraws every row. Binding then marks only the row whose position equals selectIndex.
 */
package com.example.app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.circleandburst.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class GiveScoreItemAdapter(context: Context): BaseRecyclerAdapterX<ScoreItem>(context) {
    /**
     * -1 matches no position, so no label starts out marked.
     */
    var selectIndex = -1
    override fun onItemClick(position: Int, item: ScoreItem) {
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MoneyItemHolder(inflate(R.layout.give_score_item,parent))
    }

    override fun onClick(v: View) {
        super.onClick(v)
        selectIndex = v.getTag(com.fenralia.app.newsmodule.R.id.recyclerItemTag) as Int
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is MoneyItemHolder){
            var item = getItem(position)
            holder.update(item)
            holder.moneyNum.isSelected = selectIndex == position
        }
    }
}
