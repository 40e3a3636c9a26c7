/*
 * Shows a withdrawal form with amount, real name and account fields, checks the entry against the
 * balance in mMoney, and submits a withdrawal request. onCreate runs initView, which finds the
 * views, colours the submit button and installs the click handler, and then initData, which calls
 * refreshRedEnvelope to fetch member info and set mMoney and the balance label. The click handler
 * reads mMoney when tapped, so before that fetch returns the limit is the initial "0.00". A
 * successful request refreshes member info and closes the screen, and the more text opens the
 * withdrawals record screen.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.pay.MemberInfo
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.functions.Consumer

/**
 * 提现
 *
 */

class WithdrawActivity : BaseBackActivity() {

    private var mTvWithdrawalTips: TextView? = null
    private var mTvWithdrawal: TextView? = null
    private var mTvCanWithdrawalMoney: TextView? = null

    var mEdWithdrawalMoney: EditText? = null
    var mEdAliRealName: EditText? = null
    var mEdAliAccount: EditText? = null
    private var memberUtils: MemberUtils? = null
    /**
     * Balance kept as a decimal string; it starts at "0.00", is replaced only by
     * refreshRedEnvelope, and each amount check parses it with toFloat.
     */
    var mMoney: String = "0.00"

    private val lanmeLorApi: DataInvokeUtil.LanmeLorApi = DataInvokeUtil.getLanmeLorApi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }


    private fun initView() {

        setTitle(getString(R.string.withdraw))

        mTvCanWithdrawalMoney = findViewById(R.id.tv_can_withdrawal_money)

        mEdWithdrawalMoney = findViewById(R.id.ed_withdrawal_money)
        // Limits typed text to at most two decimal places and ten characters in total, as
        // MoneyInputFilter below does.
        mEdWithdrawalMoney?.filters =
            arrayOf<InputFilter>(MoneyInputFilter(mMoney.toFloat()))

        mEdAliRealName = findViewById(R.id.ed_ali_pay_real_name)
        mEdAliAccount = findViewById(R.id.ed_ali_pay_account)

        mTvWithdrawalTips = findViewById(R.id.tv_withdrawal_tips)

        mTvWithdrawal = findViewById(R.id.tv_withdraw)

        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
        val customDetailNavigateBgColor = appServerConfigInfo.customDetailNavigateBgColor
        // Starts from the server main colour, uses the custom navigation colour when
        // needSetTopBgColor is true and the value starts with "#", and falls back to
        // content_show_top_color when the result is -1.
        var mainColor: Int = AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor
        try {
            if (needSetTopBgColor() && !TextUtils.isEmpty(customDetailNavigateBgColor)
            ) {
                if (customDetailNavigateBgColor.startsWith("#")) {
                    mainColor = Color.parseColor(customDetailNavigateBgColor)
                }
            }
            if (mainColor == -1) {
                mainColor = Color.parseColor(content_show_top_color)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The submit button gets a rounded background in mainColor.
        val drawable = DrawableUtils.GradientDrawableBuilder()
                .setColor(mainColor)
                .setRadius(resources.getDimension(R.dimen.dimen20).toInt())
                .create()
        mTvWithdrawal?.background = drawable

        val userInfo = UserInfo.getUserInfo(this)

        // Bound to the current user id and used by refreshRedEnvelope to load the balance.
        memberUtils = MemberUtils.getInstance(userInfo.userid)



        // Checks run in order: a numeric amount, an amount not above the balance, a name, then an
        // account. The first check that fails shows a toast and ends the click.
        mTvWithdrawal?.setOnClickListener { v ->
            val withdrawMoney: String = mEdWithdrawalMoney?.text.toString()
            if (TextUtils.isEmpty(withdrawMoney) || withdrawMoney.toFloatOrNull() == null) {
                Utility.showToast(this, "请输入提现金额")
                return@setOnClickListener
            } else if (withdrawMoney.toFloat() > mMoney.toFloat()) {
                // A zero balance gets its own message; otherwise the toast states the maximum,
                // e.g. mMoney "12.50" and input "20" reports 12.50.
                if (mMoney.toFloat() == 0f) {
                    Utility.showToast(this, "输入的提现金额大于了余额")
                } else {
                    Utility.showToast(
                        this,
                        "您最多可提现" + mMoney + " 元"
                    )
                }
                return@setOnClickListener
            }

            val realName: String = mEdAliRealName?.text.toString()
            if (TextUtils.isEmpty(realName)) {
                Utility.showToast(this, "请输入姓名")
                return@setOnClickListener
            }

            val withdrawalAccount  = mEdAliAccount?.text.toString()
            if (TextUtils.isEmpty(withdrawalAccount)) {
                Utility.showToast(this, "请输入正确的提现账户")
                return@setOnClickListener
            }


            // A request is sent only for a logged-in user; otherwise a valid form does nothing.
            if (userInfo.isLogin) {
                // Disabled so repeated taps cannot send a second request while one is pending;
                // both result branches enable it again.
                v?.isClickable = false
                val map = hashMapOf<String, String>()
                map["mobile"] = userInfo.mobile
                map["money"] = withdrawMoney
                map["real_name"] = realName
                map["user_name"] = userInfo.username
                map["nickname"] = userInfo.nickname
                map["user_id"] = userInfo.userid
                map["withdraw_account"] = withdrawalAccount
                map["withdraw_type"] = "1"
                lanmeLorApi.applyWithdraw(map)
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(Consumer {
                        Log.w(TAG, it.toString())

                        // A true "state" in the JSON reply means success: member info is refreshed
                        // and the activity finishes.
                        if (it.optBoolean("state", false)) {
                            Utility.showToast(this, "提现成功")
                            MemberUtils.refreshMemberInfo()
                            finish()
                        } else {
                            // The message comes from error.description; if the error object is
                            // absent, optJSONObject gives null, the call throws, and the generic
                            // failure text is shown.
                            val error = try {
                                it.optJSONObject("error").optString("description")
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                "提现失败"
                            }
                            Utility.showToast(this, error)
                        }
                        v?.isClickable = true
                    }, Consumer {
                        Log.e(TAG, it.toString())
                        Utility.showToast(this, it.toString())
                        v?.isClickable = true
                    })
            }
        }

        setMoreText(getString(R.string.withdrawals_record))
        mMoreText.visibility = View.VISIBLE
    }


    fun refreshRedEnvelope() {
        memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
            override fun onSuccess(memberInfo: MemberInfo?) {

                if (memberInfo == null) {
                    throw NullPointerException()
                }

                // An empty bonus is stored as "0.00".
                if (!TextUtils.isEmpty(memberInfo.bonus)) {
                    mMoney = memberInfo.bonus
                } else {
                    mMoney = "0.00"
                }

                // The literal "50.00" inside the string resource is replaced by the balance, e.g.
                // bonus "8.20" puts 8.20 into the label.
                val canWithdrawalMoney =
                    resources.getString(R.string.can_withdrawal_money).replace(
                        "50.00",
                        mMoney
                    )

                mTvCanWithdrawalMoney?.text = canWithdrawalMoney
            }

            // A failed fetch is ignored, so mMoney and the label keep their previous values.
            override fun onFailed(errorMsg: Any) {
            }
        }, true)
    }

    /**
     * The more text set in initView leads here and opens the record screen.
     */
    override fun moreClicked() {
        startActivity(Intent(this, WithdrawalsRecordActivity::class.java))
    }

    private fun initData() {
        refreshRedEnvelope()
    }


    override fun getLayoutResID(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * 限制输入最多两位小数，且总长度不超过10个字符
     */
    inner class MoneyInputFilter(var max: Float) : InputFilter {
        /**
         * Returning "" drops the edit; returning the source keeps it unchanged.
         */
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            Log.d(TAG, "source:$source  start:$start end:$end  dest:$dest  dstart:$dstart  dend:$dend")

            try {
                // The candidate text is the current text with the insertion placed over the edited
                // range, so "12.3" plus "4" gives "12.34" and is accepted, while "12.34" plus "5"
                // gives three decimals and is rejected.
                val newText = dest.toString().replaceRange(dstart, dend, source.toString().substring(start, end))
                // Only the part after the first dot is counted, so "1.234" is refused while "1.23"
                // passes.
                if (newText.indexOf(".") != -1 && newText.split(".")[1].length > 2) return ""
                if (newText.length > 10) return ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return source.toString()
        }
    }
}
