/*
 * Opens the gold coin payment dialog for an article when a logged-in user clicks, and sends anyone
 * not logged in to the login flow instead. Each click builds a new GoldCoinPayDialog from the
 * constructor arguments. An optional dismiss listener is forwarded when that dialog closes.
 */
package com.fenralia.app.newsmodule.pay

import android.content.DialogInterface
import android.view.View
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

 open class GoldCoinPayClickListener(private val articleItem: ArticleItem, private val source: String,
                                                  private val buyStatusListener: BuyStatusListener, private val vipBuy: Boolean) : View.OnClickListener {
    var dismiss: DialogInterface.OnDismissListener? = null
    override fun onClick(v: View) {
        val userInfo: UserInfo = UserInfo.getUserInfo(v.context)
        if(userInfo.isLogin()) {
            val payDialog = GoldCoinPayDialog(v.context, articleItem, source, buyStatusListener, vipBuy)
            // dismiss is read when the dialog closes, not at click time, so a listener set after
            // the click still receives the event.
            payDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialog -> if (dismiss != null) dismiss!!.onDismiss(dialog) })
            payDialog.show()
        }else{
            LoginUtils.invokeLogin(v.context)
        }
    }
    fun setOnDismissListener(dismiss: DialogInterface.OnDismissListener) {
        this.dismiss = dismiss
    }
}
