/*
 * Confirms account cancellation for the logged-in user with the verification code passed in the
 * "verify" extra. Tapping submit shows progressDialog and calls logoff with the user id plus the
 * RSA-encrypted mobile and code. RxUtils applies its schedulers to the response, and TransUtils
 * parses it into ResponseData. A true state clears the stored login, posts LoginEvent on the
 * default EventBus and closes the screen; any other outcome dismisses the dialog and toasts a
 * failure.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvarex.answer.api.TransUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.utils.RSAUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class UserLogoutSureActivity : BaseSignActivity() {
    var progressDialog: SimpleDialog? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout_sure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            this.toast("您未登录不能进行该操作！")
            finish()
        }
        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        // The text is set once here because the same dialog is shown again on each tap.
        progressDialog?.updateText("注销中，请稍后...")
        new_detail_title.text = "注销确认"
        val params = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = params
        new_detail_title.visibility = View.VISIBLE
        // Read once during setup and captured by the click handler; it is null if the activity was
        // started without the extra.
        val stringExtra = intent.getStringExtra("verify")
        val drawable = ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)
        var myDrawable = drawable?.mutate()
        // Unlike the previous screen, this submit button is tinted with the theme color and
        // clickable from the start.
        myDrawable = Utility.tintDrawable(DefaultBgUtil.getTintColor(this), myDrawable)
        findViewById<TextView>(R.id.tv_submit).background = myDrawable
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            progressDialog?.show()
            // Both encrypt calls run synchronously while the request is built, so their exceptions
            // land in the catch below. Failures of the request itself arrive in onError.
            try {
                DataInvokeUtil.getLanmeLorApi()
                    .logoff(
                        userInfo.userid,
                        RSAUtils.encrypt(
                            userInfo.mobile,
                            resources.getString(R.string.rsa_public_key)
                        ),
                        RSAUtils.encrypt(stringExtra, resources.getString(R.string.rsa_public_key))
                    ).compose(RxUtils.schedulersTransformer())
                    .compose(TransUtils.fastJSonTransform(ResponseData::class.java))
                    .subscribe(object : Observer<ResponseData> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: ResponseData) {
                            // loginOut runs before LoginEvent is posted, so subscribers that read
                            // UserInfo already find the user logged out.
                            if (t.isState) {
                                UserInfo.loginOut(this@UserLogoutSureActivity)
                                EventBus.getDefault().post(LoginEvent())
                                progressDialog?.dismiss()
                                this@UserLogoutSureActivity.toast("注销成功"
                                )
                                finish()
                            } else {
                                progressDialog?.dismiss()
                                // The failure toast appends the description from the response's
                                // error object.
                                this@UserLogoutSureActivity.toast("注销失败" + t.error?.description
                                )
                            }
                        }

                        // Network and parsing failures end here; dismissing the dialog lets the
                        // user tap submit again.
                        override fun onError(e: Throwable) {
                            progressDialog?.dismiss()
                            this@UserLogoutSureActivity.toast("注销失败")
                        }

                        override fun onComplete() {}
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog?.dismiss()
                this@UserLogoutSureActivity.toast("注销失败")
            }
        }
    }
}
