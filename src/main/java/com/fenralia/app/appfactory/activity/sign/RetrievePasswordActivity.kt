/*
 * Lets a logged-in user reset their password using an SMS verification code sent to their own
 * mobile number. onCreate sets the title, then initView and initInvoker run in that order.
 * initView shows the masked number, wires the click listeners and keeps the reset button disabled
 * until both input fields have text. initInvoker builds the captcha requester and the password
 * request object that onClick and resetPassword later use with !!. A successful captcha reply
 * starts a countdown on the handler. resetPassword checks the inputs, RSA-encrypts them and passes
 * this activity as the callback, so success and fault below handle the outcome.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.FindpswDate
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.utils.RSAUtils

import org.greenrobot.eventbus.EventBus

/** 找回密码 修改密码*/
class RetrievePasswordActivity : BaseBackActivity(), View.OnClickListener,
    DataInvokeCallBack<BaseMessageReciver?> {
    /**
     * Mobile number of the logged-in user, read in initView; it is used for the masked notice and,
     * after RSA encryption, in both requests.
     */
    private var phoneNumber: String? = null
    private var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null
    var findpswDate: FindpswDate? = null
    /**
     * Seconds left before the code can be requested again; the handler counts it down and sets it
     * back to 60 at zero, so every countdown starts from 60.
     */
    var time = 60
    var handler: Handler = object : Handler() {
        // Each message shows the remaining seconds and posts itself again one second later.
        // Starting at 60, the label reads 60s down to 1s. The 61st message, about a minute after
        // the first, finds time at 0, re-enables the button and restores its label.
        override fun handleMessage(msg: Message) {
            if (time == 0) {
                time = 60
                findViewById<TextView>(R.id.btn_code).isEnabled = true
                findViewById<TextView>(R.id.btn_code).text = "获取验证码"
            } else {
                findViewById<TextView>(R.id.btn_code).text = time.toString() + "s后重新获取"
                time--
                sendEmptyMessageDelayed(1, 1_000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-empty "title" extra replaces the default 修改密码 title.
        val title = intent.getStringExtra("title")
        setTitle(if (TextUtils.isEmpty(title)) "修改密码" else title)
        mTop_backContainer.visibility = View.GONE
        initView()
        initInvoker()
    }

    private fun initView() {
        phoneNumber = UserInfo.getUserInfo(this).mobile
        // For an 11-digit number such as 13812345678 the notice reads 138****5678. A shorter
        // number makes substring throw; that is caught and the notice keeps its layout text. A
        // null number is joined into the string as "null".
        try {
            findViewById<TextView>(R.id.text_notice).text =
                ("您正在修改手机号为" + phoneNumber?.substring(0, 3) + "****"
                        + phoneNumber?.substring(7, 11) + "的账号密码")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.btn_code).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_share).visibility = View.GONE
        // The reset button starts disabled. Both watchers below recompute its state, so it is
        // enabled only while the password and verification code fields are both non-empty.
        resetLoginButtonState(false)
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_verify).text)
                ) {
                    resetLoginButtonState(true)
                } else {
                    resetLoginButtonState(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.edit_verify).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(R.id.edit_verify).text)
                ) {
                    resetLoginButtonState(true)
                } else {
                    resetLoginButtonState(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initInvoker() {
        getMobileCaptchaDataInvoker =
            GetMobileCaptchaDataInvoker(object : DataInvokeCallBack<BaseMessageReciver>{
                override fun success(data: BaseMessageReciver) {
                    // state true means the code was sent: the button is disabled and the countdown
                    // starts at once with message 1.
                    if (data.state) {
                        ToastUtil.show(this@RetrievePasswordActivity, R.string.getinvalidatanum_success)
                        findViewById<TextView>(R.id.btn_code).isEnabled = false
                        handler.sendEmptyMessage(1)
                    } else {
                        val stringBuilder: String
                        // On failure the toast shows error.description from the raw reply when it
                        // exists, and otherwise the generic failure string.
                        var errorJson = data.orginData.optJSONObject("error")
                        if (errorJson != null) {
                            stringBuilder = errorJson.optString("description", getString(R.string.getinvalidatanum_failed))
                        } else {
                            stringBuilder = getString(R.string.getinvalidatanum_failed)
                        }
                        errorJson?.optInt("code")
                        Utility.showToast(this@RetrievePasswordActivity, stringBuilder)
                        Log.d(TAG, data.orginData.toString())
                    }
                }

                override fun fault(data: Any) {
                    ToastUtil.show(this@RetrievePasswordActivity, R.string.getinvalidatanum_failed)
                }
            })
        findpswDate = FindpswDate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending countdown message so the handler does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 设置登录按钮状态
     */
    fun resetLoginButtonState(enable: Boolean) {
        // The tint colour is applied again on every call; only the alpha (0.5 or 1) and
        // clickability change with the enabled state.
        val color: Int = DefaultBgUtil.getTintColor(this)
        if (!enable) {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).alpha = 0.5F
        } else {
            findViewById<QMUIRoundButton>(R.id.btn_reset_password).alpha = 1f
        }
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).setBackgroundColor(color)
        findViewById<QMUIRoundButton>(R.id.btn_reset_password).isClickable = enable
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.sobeycloud.wangjie.rsx.R.id.btn_code -> {
                var phone = phoneNumber
                try { //RSA加密
                    // The phone number is RSA-encrypted with the public key from the string
                    // resources before the captcha request is sent.
                    phone = RSAUtils.encrypt(phone, resources.getString(R.string.rsa_public_key))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getMobileCaptchaDataInvoker!!.getMobileCaptcha(phone, "2")
            }
            com.sobeycloud.wangjie.rsx.R.id.btn_reset_password -> resetPassword()
            R.id.image_back -> finish()
        }
    }

    private fun resetPassword() {
        val newPwd: String = findViewById<EditText>(R.id.et_password).text.toString()
        val reNewPwd: String = findViewById<EditText>(R.id.et_password).text.toString()
        val invaildateNo: String = findViewById<EditText>(R.id.edit_verify).text.toString()
        // The checks run in order: empty code, then empty password, then a length outside the
        // min_password_len..max_password_len resources. With limits of 6 and 16, for example, a
        // 5-character password gets the length toast and no request is sent.
        if (TextUtils.isEmpty(invaildateNo)) {
            ToastUtil.show(this, "验证码不能为空")
            return
        }
        val minLength: Int = resources.getInteger(R.integer.min_password_len)
        val maxLength: Int = resources.getInteger(R.integer.max_password_len)
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
            ToastUtil.show(this, "密码不能为空")
        } else {
            if (minLength > newPwd.length || maxLength < newPwd.length || newPwd != reNewPwd) {
                ToastUtil.show(this, "密码长度必须为6到16位")
            } else {
                var pwd = newPwd
                var repwd = reNewPwd
                var phone = phoneNumber
                var invaildateNum = invaildateNo
                // Each value passed to Findpsw is RSA-encrypted with the same public key from
                // resources.
                try { //RSA加密
                    pwd = RSAUtils.encrypt(
                        newPwd,
                        resources.getString(R.string.rsa_public_key)
                    )
                    repwd = RSAUtils.encrypt(
                        reNewPwd,
                        resources.getString(R.string.rsa_public_key)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    phone = RSAUtils.encrypt(
                        phone,
                        resources.getString(R.string.rsa_public_key)
                    )
                    invaildateNum = RSAUtils.encrypt(
                        invaildateNo,
                        resources.getString(R.string.rsa_public_key)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Passing this routes the result to the activity's own success and fault methods
                // below.
                findpswDate!!.Findpsw(phone, pwd, repwd, invaildateNum, this)
            }
        }
    }

    override fun success(data: BaseMessageReciver?) {
        // The raw reply is saved to findpsw_succ.txt under FileUtil.CACHE before it is checked.
        // The reset counts as successful only when the reply contains a "data" object.
        FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_succ.txt", "" + data!!.orginData)
        Log.d(TAG, data.message)
        if (data.orginData.optJSONObject("data") != null) {
            Utility.showToast(this, R.string.modify_success)
            startActivity(Intent(this, ReSetPasswordSuccessActivity::class.java))
            //通知关闭个人中心页面
            EventBus.getDefault().post(OnClosePersonalPage())
            finish()
        } else {
            ToastUtil.show(this, R.string.modify_faield)
            Log.d(TAG, data.orginData.toString())
        }
    }

    override fun fault(data: Any?) {
        // Shows the same modify-failed toast as a reply without a "data" object.
        ToastUtil.show(this, R.string.modify_faield)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_retrieve_password
    }
}
