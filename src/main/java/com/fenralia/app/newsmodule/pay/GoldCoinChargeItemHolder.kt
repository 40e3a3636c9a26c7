/*
 * Holds one recharge option row and shows how many coins it gives.
 */
package com.fenralia.app.newsmodule.pay

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.pay.goodsinfo.Goods_list

class GoldCoinChargeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var moneyNum = itemView.findViewById(R.id.moneyNum) as TextView

    /**
     * Writes goods_attr_info.count as text. If reading it throws, the row falls back to "1" and
     * the stack trace is logged.
     */
    fun update(data: Goods_list){
        try {
            moneyNum.text = data.goods_attr_info.count.toString()
        }catch (e:Exception){
            moneyNum.text ="1"
            e.printStackTrace()
        }
    }
}
