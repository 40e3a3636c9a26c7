/*
 * Shows the study-score screen: a tinted title bar, a ScoreView, and two tabs for earning points
 * and the points log. On opening it first asks the server whether today's sign-in was done; if
 * not, or if that check fails, it signs in through sign(), otherwise it just initializes the
 * ScoreView. Sign-in success and failure are reported in a dialog made by one shared
 * AlertDialog.Builder, and the last dialog shown is kept in alertDialog so onDestroy can dismiss
 * it. The loading view is hidden either when ScoreView reports init complete or as soon as sign()
 * starts.
 */
package com.nortanix

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.nortanix.view.ScoreView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class StudyScoreActivity : BaseBackActivity() {
    /**
     * Last dialog created by a sign-in callback; each new dialog overwrites this reference.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Kept so a successful sign-in can refresh the points log and the task list.
     */
    var logFramgent: ScoreLogFragment? = null
    var earnScoreFragment: EarnScoreFragment? = null
    override fun whenOfflineFinishPage(): Boolean = true
    override fun getLayoutResID(): Int = R.layout.activity_study_score
    var mLoadingView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("学习积分")
        mLoadingView = findViewById(R.id.mLoadingView)
        val context = this
        val tintColor = DefaultBgUtil.getTintColor(context)
        // Created once and reused for every sign-in dialog, so each branch sets title, message,
        // button and cancelable again before create().
        mDialogBuilder = AlertDialog.Builder(context)
        mTitileBar.setBackgroundColor(tintColor)
        findViewById<ScoreView>(R.id.mScoreView).setMainColor(tintColor)
        // Hides the loading view once the ScoreView reports its init complete.
        findViewById<ScoreView>(R.id.mScoreView).call = (object : ScoreView.InitComplete {
            override fun onInitComplete() {
                if (mLoadingView != null) {
                    mLoadingView!!.visibility = View.GONE
                }
            }
        })

        // sign() refreshes the fragments through nullable fields with ?., so it does not depend on
        // them having been created yet.
        getSignStatus()
        val mTabLayout: XTabLayout = findViewById(R.id.mTabLayout)
        mTabLayout.setTabTextColors(Color.parseColor("#FF333333"), tintColor)
        findViewById<XTabLayout>(R.id.mTabLayout).setTabMode(XTabLayout.MODE_FIXED)
        // Sets tab text styling by field name on XTabLayout: the selected tab bold at dimen17,
        // others regular at dimen15; the strings must match the library's field names.
        val reflect = Reflect.on(findViewById<XTabLayout>(R.id.mTabLayout))
        reflect.set("xTabTextSelectedBold", true)
        reflect.set("xTabTextBold", false)
        reflect.set("mTabSelectedTextSize", resources.getDimension(R.dimen.dimen17))
        reflect.set("mTabTextSize", resources.getDimension(R.dimen.dimen15))
        var mViewPager = findViewById<ViewPager>(R.id.mViewPager)
        val fragments: ArrayList<Fragment> = ArrayList()
        earnScoreFragment = EarnScoreFragment()
        logFramgent = ScoreLogFragment()
        fragments.add(earnScoreFragment!!)
        fragments.add(logFramgent!!)

        val titles = ArrayList<String>()
        titles.add("赚积分")
        titles.add("积分记录")
        // Fragment order matches title order: position 0 is earning points, position 1 the points
        // log.
        mViewPager.adapter = PagerAdapter(fragments, titles, supportFragmentManager)
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(mViewPager)
        // A limit of 2 with only two pages keeps both fragments alive, so logFramgent and
        // earnScoreFragment stay usable for refresh calls.
        mViewPager.setOffscreenPageLimit(titles.size)

    }

    override fun getStatusBarColor(): Int {
        return DefaultBgUtil.getTintColor(this)
    }

    /**
     * Dismisses any dialog still showing before the activity window goes away.
     */
    override fun onDestroy() {
        alertDialog?.dismiss()
        super.onDestroy()
    }

    var mDialogBuilder: AlertDialog.Builder? = null
    private fun getSignStatus() {
        val userInfo = UserInfo.getUserInfo(this)
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale; the date comes
        // from the device clock.
        val simple = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val signDate = simple.format(Date())
        DataInvokeUtil.integralSignStatus(signDate, userInfo.userid, "2", object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(result: BaseMessageReciver) {
                // Status stays 0 when the data object is missing (obj!! throws and is caught) or
                // lacks "status", so those cases also lead to sign().
                var status = 0
                try {
                    val obj = result.orginData.optJSONObject("data")
                    status = obj!!.optInt("status", 0)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (status == 0) {
                    sign(userInfo)
                } else {
                    findViewById<ScoreView>(R.id.mScoreView).initData()
                }
            }

            // A failed status check also tries to sign in; otherData does nothing, so initData is
            // not called on that path.
            override fun Failure(obj: Any) {
                sign(userInfo)
            }

            override fun otherData(result: String) {
            }
        }, BaseMessageReciver())
    }

    fun sign(userInfo: UserInfo) {
        if (mLoadingView != null) {
            // Hides the loading view at once, before the sign-in request answers.
            mLoadingView!!.visibility = View.GONE
        }
        DataInvokeUtil.integral(1, userInfo.token, userInfo.userid, "2",
                object : LoadNetworkBack<BaseMessageReciver?> {
                    override fun Suceess(result: BaseMessageReciver?) {
                        // initData runs on every outcome, even when the result is null or the
                        // activity is finishing, before the early return.
                        findViewById<ScoreView>(R.id.mScoreView).initData()
                        if (result == null || isFinishing || isDestroyed) return
                        val data = result.orginData?.optJSONObject("data")
                        // is_sign, integral and to_integral are read from the top-level object,
                        // while day comes from the nested data object and falls back to 10 when
                        // that object is absent.
                        val mIsSign = result.orginData?.optInt("is_sign")
                        val day = data?.optInt("day") ?: 10
                        val integral = result.orginData?.optString("integral")
                        val to_integral = result.orginData?.optString("to_integral")
                        if (result.state) {
                            // is_sign 1 refreshes both fragments and shows the success dialog, 0
                            // shows the failure dialog, and any other or missing value shows
                            // nothing.
                            when (mIsSign) {
                                0 -> {
                                    mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                                    mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                                    mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                                    mDialogBuilder?.setCancelable(false)
                                    alertDialog = mDialogBuilder?.create()
                                    alertDialog?.show()
                                }
                                1 -> {
                                    logFramgent?.refresh()
                                    earnScoreFragment?.getIntegralTask()
                                    mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_chenggong))
                                    // The message interleaves four string resources with day,
                                    // integral and to_integral; a null value is rendered as the
                                    // text "null" by the template.
                                    mDialogBuilder?.setMessage(
                                            resources.getString(R.string.qiandao_chenggong_1) +
                                                    "$day" +
                                                    resources.getString(R.string.qiandao_chenggong_2) +
                                                    "$integral" +
                                                    resources.getString(R.string.qiandao_chenggong_3) +
                                                    "$to_integral" +
                                                    resources.getString(R.string.qiandao_chenggong_4))
                                    // The button dismisses the dialog through the stored
                                    // alertDialog reference.
                                    mDialogBuilder?.setNegativeButton(resources.getString(R.string.queding)) { dialog, which ->
                                        if (alertDialog != null) {
                                            alertDialog?.dismiss()
                                        }
                                    }
                                    mDialogBuilder?.setCancelable(false)
                                    alertDialog = mDialogBuilder?.create()
                                    alertDialog?.show()
                                }
                                else -> {
                                }
                            }
                        } else {
                            mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                            mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                            mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                            mDialogBuilder?.setCancelable(false)
                            alertDialog = mDialogBuilder?.create()
                            alertDialog?.show()
                        }
                    }

                    // Failure and otherData both initialize the ScoreView, then show the same
                    // failure dialog unless the activity is finishing or destroyed.
                    override fun Failure(obj: Any?) {
                        findViewById<ScoreView>(R.id.mScoreView).initData()
                        if (isFinishing || isDestroyed) return
                        mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                        mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                        mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                        mDialogBuilder?.setCancelable(false)
                        alertDialog = mDialogBuilder?.create()
                        alertDialog?.show()
                    }

                    override fun otherData(result: String?) {
                        findViewById<ScoreView>(R.id.mScoreView).initData()
                        if (isFinishing || isDestroyed) return
                        mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                        mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                        mDialogBuilder?.setNegativeButton(resources.getString(R.string.qiandao_dianjifanhui), null)
                        mDialogBuilder?.setCancelable(false)
                        alertDialog = mDialogBuilder?.create()
                        alertDialog?.show()
                    }
                }, BaseMessageReciver())
    }
}
