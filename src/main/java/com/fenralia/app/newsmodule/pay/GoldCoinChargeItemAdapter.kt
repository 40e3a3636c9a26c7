/*
 * Lists gold coin recharge packages (Goods_list) for single choice, reusing the give_money_item
 * layout with a GoldCoinChargeItemHolder that shows the coin count. A click stores the Int from
 * the view's recyclerItemTag tag as selectIndex and refreshes all rows. Binding then leaves
 * moneyNum selected only at the matching position.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.pay.goodsinfo.Goods_list

class GoldCoinChargeItemAdapter constructor(context: Context):BaseRecyclerAdapterX<Goods_list>(context) {
    /**
     * -1 means nothing is selected yet.
     */
    var selectIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
          val moneyItemView = inflate(R.layout.give_money_item,parent)
         return GoldCoinChargeItemHolder(moneyItemView)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        selectIndex = v.getTag(R.id.recyclerItemTag) as Int
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is GoldCoinChargeItemHolder){
            holder.update(getItem(position) as Goods_list)
            holder.moneyNum.isSelected = selectIndex == position
        }
    }
}
