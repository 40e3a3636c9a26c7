/*
 * Lets a logged-in user request a verification code for their stored mobile number, type it in,
 * and pass it to UserLogoutSureActivity. Tapping the get-code button encrypts the mobile, sends
 * the request through invoker, shows progressDialog and starts a one-second countdown that keeps
 * the button unclickable. The activity is handed to invoker as its DataInvokeCallBack, and success
 * and fault close the dialog and toast the result. A text watcher enables and tints the submit
 * button once four characters are entered. The timer field is shared by the click handler, its own
 * task and onDestroy.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

import com.utils.RSAUtils

import java.util.Timer
import java.util.TimerTask

/**
 * Implements DataInvokeCallBack so the invoker built from this instance can report the captcha
 * request's outcome to success or fault.
 */
class UserLogoutActivity : BaseSignActivity(), DataInvokeCallBack<BaseMessageReciver> {
    var progressDialog: SimpleDialog? = null
    /**
     * Built at construction with this activity as the callback, so one invoker serves every
     * get-code tap.
     */
    var invoker: GetMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(this)
    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Seconds left in the countdown. It is reset to 60 on each tap, decremented on the timer
     * thread, and read inside the runnables posted to the UI thread.
     */
    var timeCount = 60
    /**
     * Cancelled and replaced on every request, so the one onDestroy cancels is the only one left.
     */
    var timer = Timer()

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin) {
            this.toast("您未登录不能进行该操作！")
            finish()
        }
        new_detail_title.text = "身份验证"
        new_detail_title.visibility = View.VISIBLE
        // The layout params must be assigned back to the title view for the new end margin to take
        // effect.
        val params = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = params

        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        // The mobile is shown here as stored, while the request below sends it encrypted.
        findViewById<TextView>(R.id.tv_tip_phone).text = "验证码将发送至：" + userInfo.mobile
        findViewById<EditText>(R.id.ed_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Re-reads the field instead of using s. At four or more characters, submit becomes
            // clickable with the theme tint; below that, it is unclickable with the fixed disabled
            // color. For example, "123" leaves it disabled, "1234" enables it, and deleting one
            // character disables it again.
            override fun afterTextChanged(s: Editable?) {
                val et = findViewById<EditText>(R.id.ed_code)
                if (et.text.length >= 4) {
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    val drawable = ContextCompat.getDrawable(
                        this@UserLogoutActivity,
                        R.drawable.party_sumbit_btn
                    )
                    // mutate() gives this button its own drawable state, so tinting it does not
                    // change other views that use party_sumbit_btn.
                    var myDrawable = drawable?.mutate()
                    myDrawable = Utility.tintDrawable(
                        DefaultBgUtil.getTintColor(this@UserLogoutActivity),
                        myDrawable
                    )
                    findViewById<TextView>(R.id.tv_submit).background = myDrawable
                } else {
                    findViewById<TextView>(R.id.tv_submit).isClickable = false
                    val drawable = ContextCompat.getDrawable(
                        this@UserLogoutActivity,
                        R.drawable.party_sumbit_btn
                    )
                    var myDrawable = drawable?.mutate()
                    myDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), myDrawable)
                    findViewById<TextView>(R.id.tv_submit).background = myDrawable
                }
            }
        })
        findViewById<TextView>(R.id.tv_get_verification_code).setTextColor(
            DefaultBgUtil.getTintColor(
                this
            )
        )
        val drawable_searchbconly = ContextCompat.getDrawable(
            this,
            R.drawable.red_dp5_empty_border
        )
        // The stroke is recolored only when the resource inflates as a GradientDrawable; otherwise
        // the border keeps the resource's own color.
        val shape_search = drawable_searchbconly?.mutate()
        if (shape_search is GradientDrawable) {
            shape_search.setStroke(
                resources.getDimensionPixelSize(R.dimen.dimen1),
                DefaultBgUtil.getTintColor(this)
            )
        }
        findViewById<TextView>(R.id.tv_get_verification_code).background = shape_search
        findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener {
            val encodedPhone: String
            // Encrypts the mobile with the app's RSA public key. Any exception is caught here, so
            // the request and the countdown below still go ahead.
            encodedPhone = try {
                RSAUtils.encrypt(userInfo.mobile, resources.getString(R.string.rsa_public_key))
            } catch (e: Exception) {
                ""
            }
            invoker.getMobileCaptcha(encodedPhone, "9")
            progressDialog?.updateText(R.string.isgetinvalidatanum_wait)
            progressDialog?.show()
            // Made unclickable before the countdown starts, so repeated taps send no further
            // requests until the timer task re-enables it.
            findViewById<TextView>(R.id.tv_get_verification_code).isClickable = false
            timeCount = 60
            // A cancelled Timer cannot be scheduled again, so the old one is cancelled and
            // replaced before the new task is scheduled.
            timer.cancel()
            timer = Timer()
            // Counts down once per second; the button becomes usable again at zero
            timer.schedule(object : TimerTask() {
                // Runs on the Timer's background thread, so every view change is posted to the UI
                // thread. With a delay of 0, the first run happens at once: 60 becomes 59 and
                // shows "59S". The run at about 59 seconds reaches 0, cancels the timer and
                // restores the label and clickability.
                override fun run() {
                    timeCount--
                    if (timeCount <= 0) {
                        timer.cancel()
                        findViewById<TextView>(R.id.tv_get_verification_code).post {
                            findViewById<TextView>(R.id.tv_get_verification_code).text = "获取验证码"
                            findViewById<TextView>(R.id.tv_get_verification_code).isClickable = true
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_get_verification_code).post {
                            findViewById<TextView>(R.id.tv_get_verification_code).text =
                                timeCount.toString() + "S"
                        }
                    }
                }
            }, 0, 1000)
        }
        val drawable = ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)

        var myDrawable = drawable?.mutate()
        myDrawable = Utility.tintDrawable(Color.parseColor("#E9E9E9"), myDrawable)

        findViewById<TextView>(R.id.tv_submit).background = myDrawable
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val intent = Intent(this@UserLogoutActivity, UserLogoutSureActivity::class.java)
            // The code is passed unencrypted as the "verify" extra; the next screen encrypts it.
            // finish() removes this screen, so going back skips it.
            intent.putExtra("verify", findViewById<EditText>(R.id.ed_code).text.toString())
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).isClickable = false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its task stops posting updates to this activity's views.
        timer.cancel()
    }

    override fun success(data: BaseMessageReciver?) {
        progressDialog?.dismiss()
        // Counts as success only when data is non-null and its state is true; null data is treated
        // as a failure.
        if (data != null && data.state) {
            this.toast("发送验证码成功")
        } else {
            this.toast("发送验证码失败")
        }
    }


    /**
     * Every fault gets the same failure toast, whatever s holds.
     */
    override fun fault(s: Any?) {
        progressDialog?.dismiss()
        this.toast("发送验证码失败")
    }
}
