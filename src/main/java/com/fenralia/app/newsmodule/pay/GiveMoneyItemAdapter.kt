/*
 * Lists VipGood price options in a recycler for single choice. A click reads an Int from the
 * view's recyclerItemTag tag, stores it as selectIndex and redraws every row. Binding then marks
 * moneyNum selected only on the row whose position equals selectIndex.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class GiveMoneyItemAdapter constructor(context: Context):BaseRecyclerAdapterX<VipGoods.VipGood>(context) {
    /**
     * -1 matches no position, so no row is marked selected until the first click.
     */
    var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
          val moneyItemView = inflate(R.layout.give_money_item,parent)
         return MoneyItemHolder(moneyItemView)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        selectIndex = v.getTag(R.id.recyclerItemTag) as Int
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is MoneyItemHolder){
            holder.update(getItem(position) as VipGoods.VipGood)
            holder.moneyNum.isSelected = selectIndex == position
        }
    }
}
