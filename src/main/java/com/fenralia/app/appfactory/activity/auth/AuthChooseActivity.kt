/*
 * Shows the signed-in user's avatar and nickname, fetches the available verification types from
 * the server, and lets the user open AuthActivity for personal or organisation verification.
 * onCreate hides both option cards. The response then reveals the personal card when a person type
 * with a non-empty authorTypeId exists, and the organisation card when the business list is
 * non-empty. Click listeners are attached only to the cards it reveals. changeClickStatus turns
 * the user's type and status into button labels, backgrounds, clickability and the two canEdit
 * flags that onClick passes on; it runs after the fetch and again after each resume-time login
 * refresh.
 */
package com.fenralia.app.appfactory.activity.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.pay.toast
import com.fenralia.app.reslib.model.SpiderAuthTypeData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.utovr.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.json.JSONObject

class AuthChooseActivity:BaseBackActivity(), View.OnClickListener {
    /**
     * Request code shared by both AuthActivity launches in onClick.
     */
    private val MY_REQUEST_CODE = 12358
    /**
     * Organisation verification types, appended from the response and passed whole to
     * AuthActivity; nothing in this class clears it.
     */
    private var business: ArrayList<SpiderAuthTypeData.Bus> = ArrayList()
    /**
     * Personal verification type, set only when the response carries one with a non-empty
     * authorTypeId, which is also the only case where the personal button gets its click listener.
     */
    private var person: SpiderAuthTypeData.Person? = null
    /**
     * Both canEdit flags start true and change only in changeClickStatus for status 2, 3 or 4; any
     * other status leaves their previous values.
     */
    private var personCanEdit = true
    private var businessCanEdit = true
    override fun getLayoutResID(): Int {
        return R.layout.activity_auth_choose
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("认证")
        val userInfo = UserInfo.getUserInfo(this)
        // A logged-out user gets only the title: the header is not filled and no types are
        // fetched.
        if (!userInfo.isLogin()) {
            return
        }
        GlideUtils.loadUrl(userInfo.avatar, findViewById<CircleImageView>(R.id.img_head))
        findViewById<TextView>(R.id.tv_user_nick_name).text = userInfo.nickname
        // Both option cards start hidden so neither shows before the response decides which
        // verification types exist.
        findViewById<CardView>(R.id.layout_personal).visibility = View.GONE
        findViewById<CardView>(R.id.layout_personal_2).visibility = View.GONE

        val getLanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        // Results are observed on the main thread, so the view changes in onNext run there; the
        // Disposable from onSubscribe is not kept.
        getLanmeLorApi.spiderAuthType
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: JSONObject) {
                    try {
                        val parseObject = Gson().fromJson(t.toString(), SpiderAuthTypeData::class.java)
                        if (parseObject is SpiderAuthTypeData) {
                            // When the response state is false nothing changes, so both cards stay
                            // hidden and no listeners are attached.
                            if (parseObject.isState) {
                                if (parseObject.data.person != null && !TextUtils.isEmpty(parseObject.data.person.authorTypeId)) {
                                    findViewById<TextView>(R.id.text_auth_person).setOnClickListener(this@AuthChooseActivity)
                                    person = parseObject.data.person
                                    findViewById<CardView>(R.id.layout_personal).visibility =
                                        View.VISIBLE
                                } else {
                                    findViewById<CardView>(R.id.layout_personal).visibility =
                                        View.GONE
                                }
                                if (parseObject.data.business == null || parseObject.data.business.isEmpty()) {
                                    findViewById<CardView>(R.id.layout_personal_2).visibility =
                                        View.GONE
                                } else {
                                    findViewById<TextView>(R.id.text_auth_org).setOnClickListener(
                                        this@AuthChooseActivity
                                    )
                                    business.addAll(parseObject.data.business)
                                    findViewById<CardView>(R.id.layout_personal_2).visibility =
                                        View.VISIBLE
                                }
                                // setOnClickListener makes a view clickable, so this must run
                                // after the listeners above are attached or its
                                // setClickable(false) calls would be undone.
                                changeClickStatus(userInfo)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while parsing or applying the response closes the screen,
                        // whereas a failed request in onError only shows the toast and keeps it
                        // open.
                        this@AuthChooseActivity.toast("获取认证信息失败")
                        finish()
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    this@AuthChooseActivity.toast("获取认证信息失败")
                }

                override fun onComplete() {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from AuthActivity refreshes the login
        // state and the button status.
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val userInfo = UserInfo.getUserInfo(this)
        if(userInfo.isLogin()){
            val signInController = SignInController()
            signInController.autoSaveUserInfo = true
            // On success, loginState ignores the callback's userInfo and reads
            // UserInfo.getUserInfo again.
            signInController.refreshLoginInfo(userInfo.token,
                userInfo.userid,
                userInfo.platform,
                true,object : ILoginStateRefreshResult<UserInfo>{
                    override fun loginStateRefreshSuccess(userInfo: UserInfo) {
                        try {
                            loginState(null)
                            // Posts a LoginEvent so other EventBus subscribers see the refreshed
                            // login; an exception here is only logged.
                            EventBus.getDefault().post(LoginEvent())
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }

                    // Refresh failure and user expiry are ignored, leaving the buttons as they
                    // were.
                    override fun loginStateRefreshFailed(info: String) {
                    }

                    override fun userExpired(error: String) {
                    }
                })
        }
    }


    fun loginState(loginEvent: LoginEvent?) {
        // The refresh callback can arrive after the activity is destroyed, so view lookups are
        // skipped then.
        if (isDestroyed) {
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        changeClickStatus(userInfo)
    }

    /**
     * Type 2 swaps which button shows the user's own status, while type 1 or any other type keeps
     * the personal button as the user's. Example: type 2 with status 3 labels the organisation
     * button as failed (认证未通过) and the personal button as go-verify (去认证), both red and clickable,
     * with both flags true.
     */
    private fun changeClickStatus(userInfo: UserInfo){
        var personalTextView: TextView? = findViewById<TextView>(R.id.text_auth_person)
        var companyTextView: TextView? = findViewById<TextView>(R.id.text_auth_org)
        if (userInfo.type == 1) {
            personalTextView = findViewById<TextView>(R.id.text_auth_person)
            companyTextView = findViewById<TextView>(R.id.text_auth_org)
        } else if (userInfo.type == 2) {
            personalTextView = findViewById<TextView>(R.id.text_auth_org)
            companyTextView = findViewById<TextView>(R.id.text_auth_person)
        }
        // Status 2 (审核中, under review): both buttons grey and unclickable, both flags false.
        if (userInfo.status == 2) {
            personalTextView?.setText("审核中")
            personalTextView?.backgroundResource = R.drawable.bg_gray_radius17
            companyTextView?.setText("去认证")
            companyTextView?.backgroundResource = R.drawable.bg_gray_radius17
            personalTextView?.setClickable(false)
            companyTextView?.setClickable(false)

            personCanEdit = false
            businessCanEdit = false
        } else if (userInfo.status == 3) {
            personalTextView?.setText("认证未通过")
            personalTextView?.backgroundResource = R.drawable.bg_red_radius17
            companyTextView?.setText("去认证")
            companyTextView?.backgroundResource = R.drawable.bg_red_radius17
            personalTextView?.setClickable(true)
            companyTextView?.setClickable(true)

            personCanEdit = true
            businessCanEdit = true
        } else if (userInfo.status == 4) {
            personalTextView?.setText("认证通过")
            personalTextView?.backgroundResource = R.drawable.bg_red_radius17
            companyTextView?.setText("去认证")
            companyTextView?.backgroundResource = R.drawable.bg_gray_radius17
            personalTextView?.setClickable(true)
            companyTextView?.setClickable(false)

            personCanEdit = false
            businessCanEdit = false
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The listener exists only when person was set, so a non-null personal type is passed
            // here.
            R.id.text_auth_person -> {
                val intent = Intent(this, AuthActivity::class.java)
                intent.putExtra("isPerson", true)
                intent.putExtra("person", person)
                intent.putExtra("canEdit", personCanEdit)
                startActivityForResult(intent, MY_REQUEST_CODE)
            }
            // Passes the whole accumulated business list rather than a single type.
            R.id.text_auth_org -> {
                val intent1 = Intent(this, AuthActivity::class.java)
                intent1.putExtra("isPerson", false)
                intent1.putParcelableArrayListExtra("business", business)
                intent1.putExtra("canEdit", businessCanEdit)
                startActivityForResult(intent1, MY_REQUEST_CODE)
            }
        }
    }
}
