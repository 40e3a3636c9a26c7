/*
 * Shows one contact's detail screen. onCreate reads a ContactItem from the intent, shows its id
 * and a tinted avatar, and asks ZCCTDataHelper.getUserDetail for the full detail by phone, with
 * this activity as the callback. resultData fills the header and then appends rows to
 * userInfoList: departments, phone, positions, email, status and tags. The phone row and the
 * bottom bar depend on whether the contact's phone equals the logged-in user's mobile. For the
 * user's own number, a tap toggles whether the number is shown. For anyone else there is a message
 * button, and a tap on the phone row goes to ContactDialClickListener.
 */
package com.zc

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.chat.ChatInfoActivity
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.fenralia.im.sdk.TXImManager
import com.tencent.imsdk.TIMConversationType
import com.zc.ccmode.ContactDetailResult
import com.zc.ccmode.ContactItem
import com.zc.ccmode.Department
import com.zc.ccmode.UserTag

import kotlinx.android.synthetic.main.zccconcat_detail.*

import java.util.Random

class ZCContactDetailActivity : BaseBackActivity(), ZCCTDataHelper.Companion.SearchUserDetailCallBack {
    /**
     * Starts as the ContactItem from the intent. It is replaced by detail.data.meta once
     * resultData gets past the name step. The SMS button reads its phone, so until then it uses
     * the intent's number.
     */
    var contact: ContactItem? = null
    /**
     * Limits resultData to one retry when the realname is empty. A second empty result falls
     * through and builds the rows from that result.
     */
    private var detailRetried = false

    override fun resultData(detail: ContactDetailResult) {
        // Returns before touching any view when isFinish is true, since the lookup result can
        // arrive while the screen is leaving.
        if(isFinish) return
        if (!TextUtils.isEmpty(detail.data.meta.realname)) {
            // The header shows only the last two characters of the name, so a four-character name
            // "ABCD" gives "CD". Names of two characters or fewer are shown whole.
            if ((detail.data.meta.realname?.length ?: 0) > 2) {
                hname.text = detail.data.meta.realname.subSequence(detail.data.meta.realname.length - 2,
                        detail.data.meta.realname.length)
            } else {
                hname.text = detail.data.meta.realname
            }

            userName.text = detail.data.meta.realname
        } else {
            // If the detail carries no realname, the contact from the intent supplies the name and
            // id, and a second detail lookup is made by its phone, once; rows wait for its result.
            contact?.let {
                // Same two-character rule as above, applied to the intent's contact name.
                if ((it.realname?.length ?: 0) > 2) {
                    hname.text = it.realname
                            .subSequence(it.realname.length - 2,
                                    it.realname.length)
                } else {
                    hname.text = it.realname
                }
                userName.text = it.realname
                findViewById<TextView>(R.id.userId).text = ":${it.id}"

                if (!detailRetried) {
                    detailRetried = true
                    ZCCTDataHelper.getUserDetail(it.phone , this)
                    // Returning inside let leaves resultData itself, so no rows are added for this
                    // result. They are built once, from the retried result.
                    return
                }
            }
        }

        // From here on, contact is the detail meta, so the SMS button sends to the detail's phone.
        this.contact = detail.data.meta
        val userInfo = UserInfo.getUserInfo(this)

        var bottomTitle: TextView
        var topTitle: TextView

        // Adds one row per department, each with the same fixed title. A null department list adds
        // none.
        detail.data.meta.department?.let {
            for (c in it) {
                val view = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
                bottomTitle = view.findViewById(R.id.bottomTitle)
                topTitle = view.findViewById(R.id.topTitle)

                bottomTitle.text = c.name
                topTitle.text = "部门"
                userInfoList.addView(view)
            }
        }

        // The rows appear in the order of the addView calls. This phone row is added at the end of
        // the if/else below, after the departments and before the position row.
        val view = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        val phoneTitle = view.findViewById<TextView>(R.id.bottomTitle)
        topTitle = view.findViewById(R.id.topTitle)
        topTitle.text = "电话"
        val phoneView = view.findViewById<View>(R.id.phoneView)
        phoneView.visibility = View.VISIBLE
        val cphone = detail.data.meta.phone
        val phoneIcon = view.findViewById<ImageView>(R.id.phoneIcon)
        // The parameter is true on the user's own detail. With showphone "1", the number is shown
        // in dark text, and the SMS button appears only for other people. Otherwise the
        // hidden-phone text is shown in grey and SMS is gone. The user's own row then keeps the
        // hide-state icon so it can be switched back, while for anyone else the whole row
        // disappears.
        val hidden = { isHidden: Boolean ->
            if (detail.data.meta.showphone == "1") {
                phoneIcon.visibility = View.VISIBLE

                if (isHidden) {
                    phoneIcon.setImageResource(R.drawable.zc_phone_state_show)
                    sendSms.visibility = View.GONE
                } else {
                    phoneIcon.setImageResource(R.drawable.zc_call_contact)
                    sendSms.visibility = View.VISIBLE
                }
                phoneTitle.text = cphone
                phoneTitle.setTextColor(0xFF333333.toInt())
            } else {
                sendSms.visibility = View.GONE
                if (isHidden) {
                    phoneView.visibility = View.VISIBLE
                    phoneIcon.visibility = View.VISIBLE
                    phoneIcon.setImageResource(R.drawable.zc_phone_state_hide)
                } else {
                    phoneView.visibility = View.GONE
                }
                phoneTitle.text = resources.getString(R.string.zc_phone_state_hide)
                phoneTitle.setTextColor(0xFF666666.toInt())
            }
        }

        // Equal numbers mean the user is viewing their own detail, so the bottom bar is hidden and
        // no chat or dial action is offered.
        if (userInfo.mobile == cphone) {
            hidden(true)
            bottomLayout.visibility = View.GONE
            // Each tap flips showphone in the local detail, sends the new value with the user's
            // mobile, and redraws from the flipped value right after the call.
            phoneView.setOnClickListener {
                if (detail.data.meta.showphone == "1") {
                    detail.data.meta.showphone = "0"
                } else {
                    detail.data.meta.showphone = "1"
                }
                ZCCTDataHelper.showMobileAction(UserInfo.getUserInfo(this).mobile,
                        detail.data.meta.showphone,
                        ShowMobileLogger())
                hidden(true)
            }

        } else {
            sendIm.visibility = View.VISIBLE
            sendIm.setOnClickListener {
                // Without a message_id there is no one to chat with, so only a toast is shown.
                if (TextUtils.isEmpty(detail.data.meta.message_id)) {
                    ToastUtil.show(it.context, "暂不支持发送私信")
                    return@setOnClickListener
                }

                val imManager = TXImManager.getInstance()
                // The chat screen is opened only when the IM manager reports a login. It gets the
                // message id, the realname as title, the C2C conversation type, and false for
                // isTopChat.
                if (imManager.isLogin()) {
                    val intent = Intent(it.context, ChatInfoActivity::class.java)
                    intent.putExtra("messageUserId",
                            detail.data.meta.message_id)
                    intent.putExtra("chatName", detail.data.meta.realname)
                    intent.putExtra("type", TIMConversationType.C2C.value())
                    intent.putExtra("isTopChat", false)
                    this@ZCContactDetailActivity.startActivity(intent)
                } else {
                    ToastUtil.show(it.context, "im未登录")
                }
            }
            bottomLayout.visibility = View.VISIBLE
            hidden(false)
            phoneView.setOnClickListener(ContactDialClickListener(this, detail))
        }

        userInfoList.addView(view)

        detail.data.meta.position?.let {
            // The position row is added only for a non-empty admin list. Names are joined with
            // three spaces and nothing follows the last, so admins A and B give "A   B".
            if (it.admin != null && it.admin!!.isNotEmpty()) {
                if (detail.data.meta.position != null && detail.data.meta.position!!.admin != null) {
                    val view = layoutInflater.inflate(R.layout.zccct_contact_detailitem,
                            null)
                    userInfoList.addView(view)
                    bottomTitle = view.findViewById(R.id.bottomTitle)
                    topTitle = view.findViewById(R.id.topTitle)
                    topTitle.text = "职位"
                    val buffer = StringBuffer()
                    for ((index, p: Department) in detail.data.meta.position!!.admin!!.withIndex()) {
                        if (index == detail.data.meta.position!!.admin!!.size - 1) {
                            buffer.append(p.name)
                        } else {
                            buffer.append("${p.name}   ")
                        }
                    }
                    bottomTitle.text = buffer.toString()
                }
            }
        }

        // The email and status rows are always added, even when their values are null or empty.
        val emailView = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        userInfoList.addView(emailView)
        bottomTitle = emailView.findViewById(R.id.bottomTitle)
        topTitle = emailView.findViewById(R.id.topTitle)
        bottomTitle.text = detail.data.meta.email
        topTitle.text = "邮箱"

        val statusView = layoutInflater.inflate(R.layout.zccct_contact_detailitem, null)
        userInfoList.addView(statusView)
        bottomTitle = statusView.findViewById(R.id.bottomTitle)
        topTitle = statusView.findViewById(R.id.topTitle)
        bottomTitle.text = detail.data.meta.status
        topTitle.text = "状态"

        // Each tag becomes a padded, centred TextView inside a wrapping container. The same colour
        // is used for its text and its tinted border.
        detail.data.meta.usertags?.let {
            if (it.isNotEmpty()) {
                if (detail.data.meta.usertags != null) {
                    val view = layoutInflater.inflate(R.layout.zccct_contact_markitem,
                            null)
                    userInfoList.addView(view)
                    val markContainer = view.findViewById<WrapLinearLayout>(R.id.markContainer)
                    val colors = intArrayOf(0xFFF5B87D.toInt(),
                            0xFF8FD6C5.toInt(),
                            0xFFF5947D.toInt())
                    for (userTag: UserTag in detail.data.meta.usertags!!) {
                        val tv = TextView(this@ZCContactDetailActivity)
                        tv.setPaddingRelative(resources
                                .getDimensionPixelOffset(R.dimen.dimen13),
                                resources.getDimensionPixelOffset(R.dimen.dimen7),
                                resources.getDimensionPixelOffset(R.dimen.dimen13),
                                resources.getDimensionPixelOffset(R.dimen.dimen7))
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(R.dimen.sp_13))
                        tv.gravity = Gravity.CENTER
                        markContainer.addView(tv)
                        tv.text = userTag.name
                        // nextInt(3) yields 0 to 2, matching the three colours. A new Random is
                        // drawn per tag, so tag colours can change each time the screen opens.
                        val color = colors[Random().nextInt(3)]
                        tv.setTextColor(color)
                        tv.background =
                                Utility.tintDrawable(color,
                                        ContextCompat.getDrawable(this@ZCContactDetailActivity,
                                                R.drawable.zc_mark_itemborder))
                    }
                }
            }
        }
    }

    /**
     * Shows a toast only, with no retry. Rows already added from an earlier result stay as they
     * are.
     */
    override fun faultResult() {
        if(isFinish) return
        ToastUtil.showCustomView(this, "没有取到用户信息")
    }

    override fun getLayoutResID(): Int = R.layout.zccconcat_detail

    /**
     * The layout is not fitted to system windows and the status bar is transparent, so content
     * draws under the status bar. onCreate moves the title bar down to make room.
     */
    override fun getFitSystemWindow(): Boolean = false

    override fun getStatusBarColor(): Int = Color.TRANSPARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Waits for the title bar's first pre-draw, when its layout params exist, and sets their
        // top margin to statusbar_height. The listener removes itself only after that succeeds.
        // Otherwise it runs again on each pre-draw, and returning true lets drawing go on either
        // way.
        mTitileBar!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (mTitileBar!!.layoutParams != null && mTitileBar!!.layoutParams is RelativeLayout.LayoutParams) {
                    val params = mTitileBar!!.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = statusbar_height
                    mTitileBar!!.layoutParams = params
                    mTitileBar!!.requestLayout()
                    mTitileBar!!.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        // Intent.ACTION_ATTACH_DATA is used as the extra key, matching the companion's
        // startActivity. Without the extra no lookup is made and the screen stays unfilled.
        val contact: ContactItem? = intent.getParcelableExtra(Intent.ACTION_ATTACH_DATA)
        this.contact = contact
        contact?.let {
            var userIcon =
                    Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(this).mainColor,
                            ContextCompat.getDrawable(this, R.drawable.zccct_usericon))
            logo.setImageDrawable(userIcon)
            findViewById<TextView>(R.id.userId).text = ":${it.id}"

            ZCCTDataHelper.getUserDetail(it.phone , this)
        }

        sendSms.setOnClickListener {
            // Only an empty phone string stops here with the toast.
            if (this@ZCContactDetailActivity.contact?.phone?.isEmpty() == true) {
                ToastUtil.showCustomView(this@ZCContactDetailActivity, "电话号码为空")
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("smsto:${this@ZCContactDetailActivity.contact?.phone}");
            this@ZCContactDetailActivity.startActivity(intent);

            // After the SMS app is launched, the contact is recorded through addOffenCallContact.
            // This relies on contact being non-null.
            ZCCTDataHelper.addOffenCallContact(this@ZCContactDetailActivity.contact!! ,
                    this@ZCContactDetailActivity)
        }

        // Light mode suits the transparent status bar over a light screen.
        StatusBarUtil.setLightMode(this)
    }

    override fun onResume() {
        // The title bar background is reset to transparent on every resume.
        super.onResume()
        if (mTitileBar != null) {
            mTitileBar?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, contact: ContactItem) {
            val intent = Intent(context, ZCContactDetailActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, contact)
            context.startActivity(intent)
        }
    }
}
