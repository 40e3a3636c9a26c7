/*
 * Shows one VIP goods option as a yuan price.
 */
package com.fenralia.app.newsmodule.pay

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R

class MoneyItemHolder constructor(itemView: View):RecyclerView.ViewHolder(itemView) {
      var moneyNum = itemView.findViewById(R.id.moneyNum) as TextView

    /**
     * Prefixes the Android price with the ￥ sign. If reading it throws, the row shows ￥1 and the
     * error is logged.
     */
    fun update(data: VipGoods.VipGood){
        try {
         moneyNum.text = "￥" + data.goods_attr_info.price.android
        }catch (e:Exception){
            moneyNum.text ="￥1"
            e.printStackTrace()
        }
    }

}
