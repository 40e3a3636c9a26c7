/*
 * Binds GivenMoneyItem entries to avatar rows. Each row inflates given_money_peopleitem into a
 * GivenMoneyPeopleHolder. Binding first runs the base adapter's bind step, then hands the item at
 * that position to loadAV.
 */
package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

class GivenMoneyPeopleListAdapter constructor(context: Context):BaseRecyclerAdapterX<GivenMoneyItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val moneyItemView = inflate(R.layout.given_money_peopleitem,parent)
        return GivenMoneyPeopleHolder(moneyItemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if(holder is GivenMoneyPeopleHolder){
            holder.loadAV(getItem(position) as GivenMoneyItem)
        }
    }
}
