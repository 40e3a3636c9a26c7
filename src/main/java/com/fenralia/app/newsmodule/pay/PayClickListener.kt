/*
 * Opens a payment dialog for the article when the user is logged in, and starts the login flow
 * otherwise. Each click builds a new dialog. A dismiss listener stored on this object is passed on
 * when that dialog closes.
 */
package com.fenralia.app.newsmodule.pay

import android.content.DialogInterface
import android.view.View

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

class PayClickListener(
    private val articleItem: ArticleItem,
    private val source: String,
    private val buyStatusListener: BuyStatusListener,
    private val vipBuy: Boolean
) : View.OnClickListener {
    var dismiss: DialogInterface.OnDismissListener? = null
    override fun onClick(v: View?) {
        var ui = UserInfo.getUserInfo(v?.context)
        if (ui.isLogin()) {
            val dialog = PayDialog(
                v?.context, articleItem,
                ui.userid.toString(), source, buyStatusListener
            )


            // The VIP flag is copied onto the dialog before it is shown.
            dialog.vipBuy = vipBuy

            // The lambda reads the field when the dialog is dismissed, so a listener set after the
            // click still gets the event, and a null field is skipped.
            dialog.setOnDismissListener { dialog -> dismiss?.onDismiss(dialog) }
            dialog.show()
            dialog.showPayMethodLayout()
        } else {
            LoginUtils.invokeLogin(v?.context)
        }
    }

    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        this.dismiss = dismiss
    }
}
