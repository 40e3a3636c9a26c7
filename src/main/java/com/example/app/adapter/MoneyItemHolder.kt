/*
 * Holds the label of one score row and fills it with the item's score followed by 分.
 */
package com.example.app.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.circleandburst.R

class MoneyItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    var moneyNum: TextView = itemView.findViewById(R.id.moneyNum)
    fun update(data:ScoreItem){
        try {
            moneyNum.text = "${data.scoreValue}分"
        } catch (e: Exception) {
            // If building the text throws, the label falls back to a fixed 1分.
            moneyNum.text = "1分"
            e.printStackTrace()
        }

    }
}
