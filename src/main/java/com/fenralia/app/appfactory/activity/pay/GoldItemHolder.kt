/*
 * Binds one payment-record row, showing the payment time, the operation text taken from the
 * record's bill_source JSON, a direction icon and a signed, coloured amount. updateData parses
 * bill_source only once and caches the result on the item.
 */
package com.fenralia.app.appfactory.activity.pay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.appfactory.R
import org.json.JSONObject

class GoldItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var payMode: ImageView = itemView.findViewById(R.id.payMode)
    var money: TextView = itemView.findViewById(R.id.money)
    var paySummary: TextView = itemView.findViewById(R.id.paySummary)
    var payTime: TextView = itemView.findViewById(R.id.payTime)

    fun updateData(item: PayRecordItem) {
        payTime.text = item.payment_time_format.toString()
        // Caching on the item avoids re-parsing when a row is rebound. A parse failure stores an
        // empty object, so optString yields "" and the parse is not retried.
        if (item.bill_sourceJson == null) {
            try {
                item.bill_sourceJson = JSONObject(item.bill_source)
            } catch (e: Exception) {
                e.printStackTrace()
                item.bill_sourceJson = JSONObject()
            }
        }
        paySummary.text = item.bill_sourceJson.optString("operation","");

        // Types 1 and 3 are shown as incoming with a "+" sign. Every other type is shown as
        // outgoing with a "-" sign.
        if (item.type == 1 || item.type == 3) {
            payMode.setImageResource(R.drawable.pay_get)
            money.setTextColor(getColor)
            money.text = "+" + item.trade_price
        } else {
            payMode.setImageResource(R.drawable.pay_drop)
            money.setTextColor(payColor)
            money.text = "-" + item.trade_price
        }
    }

    /**
     * An opaque ARGB hex value such as FF32B55A exceeds Int.MAX_VALUE. It is therefore parsed as a
     * Long, and toInt keeps the same 32 bits as a negative Int, which is the colour form
     * setTextColor takes.
     */
    val getColor = "FF32B55A".toLong(16).toInt()
    val payColor = "FFF49525".toLong(16).toInt()

}
