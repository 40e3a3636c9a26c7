/*
 * Handles the gold balance response after a recharge succeeds, choosing between paying for the
 * content and returning the GoldCoinPayDialog to its recharge prompt. It reads data.meta.money
 * only when state is true and compares it with the dialog's content price. It then updates the
 * dialog's mode, flags and views through the closure's dialog reference. The recharge PayDialog is
 * dismissed on both branches.
 */
package com.fenralia.app.newsmodule.pay

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.fenralia.app.assembly.widget.EmbedRecyclerView
import com.fenralia.app.newsmodule.R
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal class MyGoldSuccessConsumer constructor(val listener: GoldCoinPayDialogChargePayBuyStatusListenerClosure) : Consumer<JSONObject> {
    override fun accept(json: JSONObject) {
        Log.w("APPTAG", json.toString())
        // A false or missing state leaves the dialog untouched.
        if (json.optBoolean("state", false)) {
            try {
                val money = json.optJSONObject("data").optJSONObject("meta").optString("money", "")
                // Enough coins: go on with the payment; otherwise switch back to the recharge view
                if (money.toDouble() >= listener.dialog.getContentPrice().toDouble()) {
                    listener.payDialog.dismiss()
                    // The dialog enters ModePay with its progress bar shown before quxiaofei is
                    // called to make the purchase.
                    listener.dialog.payMode = listener.dialog.ModePay
                    listener.dialog.findViewById<ProgressBar>(R.id.payChargeProgress).visibility = View.VISIBLE
                    listener.dialog.quxiaofei()
                } else {
                    // For example, a balance of 5.00 against a price of 8 lands here. payCalled is
                    // cleared, the pay button is clickable again with the top-up text, the balance
                    // is shown, and the dialog goes back to ModeGetChargeList with the amount list
                    // hidden.
                    listener.dialog.payCalled = false
                    listener.dialog.findViewById<Button>(R.id.payButton).isClickable = true
                    listener.dialog.findViewById<Button>(R.id.payButton).text = "余额不足 请立即充值"
                    listener.dialog.findViewById<TextView>(R.id.userCoinNum).text = Html.fromHtml("金币余额： <font color='#F49525'>$money</font>")
                    listener.dialog.payMode = listener.dialog.ModeGetChargeList
                    listener.dialog.findViewById<TextView>(R.id.appfactitle).text = "支付"
                    listener.dialog.clickCharge = false
                    listener.dialog.findViewById<TextView>(R.id.payDescribe).visibility = View.VISIBLE
                    listener.dialog.findViewById<TextView>(R.id.userCoinNum).visibility = View.VISIBLE
                    listener.dialog.findViewById<EmbedRecyclerView>(R.id.moneyList).visibility = View.GONE
                    listener.payDialog.dismiss()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

}
