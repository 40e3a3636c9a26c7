/*
 * Reacts to the result of a recharge PayDialog opened from a GoldCoinPayDialog by updating that
 * dialog's flags and deciding what happens next.
 */
package com.fenralia.app.newsmodule.pay

import android.util.Log
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

class GoldCoinPayDialogChargePayBuyStatusListenerClosure internal constructor(internal val dialog: GoldCoinPayDialog, internal val payDialog: PayDialog) : BuyStatusListener {
    override fun onBuySuccess(): Boolean {
        android.util.Log.w("APPTAG", "支付成功")
        dialog.payCalled = true
        // In just-buy mode, success goes straight to the dialog's own listener. Otherwise the gold
        // balance is fetched, and MyGoldSuccessConsumer decides whether to pay or prompt another
        // recharge.
        if (dialog.isJustBuy) {
            dialog.buyStatusListener!!.onBuySuccess()
            return true
        }
        DataInvokeUtil.getLanmeLorApi().getMyGold(UserInfo.getUserInfo(dialog.context).userid).compose(RxUtils.schedulersTransformer()).subscribe(MyGoldSuccessConsumer(this), MyGoldErrorConsumer)
        return true
    }

    override fun onBuyFail() {
        // Both flags are reset on failure; only just-buy mode also tells the outer listener.
        dialog.payCalled = false
        dialog.clickCharge = false
        if (dialog.isJustBuy) {
            dialog.buyStatusListener!!.onBuyFail()
        }
        Log.w("APPTAG", "支付失败")
    }

}
