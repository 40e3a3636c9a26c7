/*
 * Decides whether a paid article shows its purchase buttons or its unlocked content.
 * judgeShowPayView creates a two-count latch and starts a background thread that waits on it, then
 * getUserPermission counts the latch down once when the purchase-status request finishes and once
 * when member info arrives, or twice at once for a logged-out user. The thread then switches to
 * the UI thread: a true status loads the content through getPaidContent, otherwise showPayView
 * fills in prices and click handlers on the views supplied by Others. judgeShowPayView must run
 * first, because it sets articleItem for every other method.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.MemberActivity
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.user.model.UserInfo

import java.util.concurrent.CountDownLatch

import org.json.JSONException
import org.json.JSONObject

class NormalPayUtil(
    var activity: Activity,
    var catalogItem: CatalogItem,
    private val others: Others,
    private val paidListener: PaidContentListener
) {

    val TAG = "NormalPayUtil"
    var goodsInfo: GoodsInfo? = null
    var memberUtils: MemberUtils? = null
    /**
     * Set by the member-info observer; it chooses the shown price and the vipBuy flag in
     * showPayView.
     */
    var isMember = false
    /**
     * Written only when the permission response has code 10000; on failure, on other codes or when
     * logged out it keeps its previous value.
     */
    var status = false
    private var isAudio = false
    private var payContentResultRefreshListener: PayContentResultRefreshListener? = null

    /**
     * Reading this before judgeShowPayView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var articleItem: ArticleItem

    //等待购买状态和会员信息两个结果
    var latch: CountDownLatch? = null

    /**
     * JvmOverloads gives Java callers a variant without the refresh listener; the body stores the
     * two extra values after the primary constructor has run.
     */
    @JvmOverloads
    constructor(
        activity: Activity,
        catalogItem: CatalogItem,
        others: Others,
        paidListener: PaidContentListener,
        isAudio: Boolean,
        payContentResultRefreshListener: PayContentResultRefreshListener? = null
    ) : this(activity, catalogItem, others, paidListener) {
        this.isAudio = isAudio
        this.payContentResultRefreshListener = payContentResultRefreshListener
    }


    fun judgeShowPayView(articleItem: ArticleItem) {
        AppfacBuyEnableUtils.refresh(activity, false)
        this.articleItem = articleItem
        // A new latch is made on each call and must exist before getUserPermission, since its
        // callbacks count down whatever latch is current.
        latch = CountDownLatch(2)
        Thread{
            // await has no timeout, so the UI step runs only after both countdowns.
            latch?.await()
            activity?.runOnUiThread {
                if (status){
                    getPaidContent()
                } else {
                    showPayView()
                }
            }
        }.start()
        //判断 用户是否已经购买
        getUserPermission()
    }


    /**
     * Three cases: no VIP pricing shows only the normal price; VIP pricing for a member shows
     * vip_price on the open button; VIP pricing for a non-member shows the full price plus a
     * visible VIP button with vip_price.
     */
    internal fun showPayView() {
        val normal = if (isAudio) {
            activity.getString(R.string.audio_pay_amount)
        } else {
            activity.getString(R.string.pay_amount)
        }
        val vip = articleItem.vip_price.toString()
        Log.d(TAG, "price ："+articleItem.price+" ****** vipPrice:"+articleItem.vip_price+" **** showVip:"+articleItem.is_vip_price)
        if (!articleItem.is_vip_price){
            others.openView().text = String.format(normal,articleItem.price)
            others.openView().visibility = View.VISIBLE
            others.vipPayView.visibility = View.GONE
        } else {
            if (isMember){
                others.openView().visibility = View.VISIBLE
                others.vipPayView.visibility = View.GONE
                others.openView().text = String.format(normal,vip)
            } else {
                others.vipPayView.text = String.format(activity.getString(R.string.vip_pay_amount),vip)
                others.openView().text = String.format(normal,articleItem.price)
                others.openView().visibility = View.VISIBLE
                others.vipPayView.visibility = View.VISIBLE
            }
        }
        others.payView()?.forEach {
            it.visibility = View.VISIBLE
        }
        others.paidView()?.forEach {
            it.visibility = View.GONE
        }
        // A successful purchase loads the paid content; vipBuy is true only when the user is a
        // member and VIP pricing applies.
        others.openView().setOnClickListener(GoldCoinPayClickListener(articleItem, sourceJSONString(), object : BuyStatusListener {
            override fun onBuySuccess(): Boolean {
                getPaidContent()
                return true
            }

            override fun onBuyFail() {

            }
        },vipBuy = isMember && articleItem.is_vip_price))
        // Logged-in users open MemberActivity with request code 12135 for the host activity's
        // result; others are sent to login.
        others.vipPayView.setOnClickListener {
            val userInfo = UserInfo.getUserInfo(it?.context)
            if (userInfo.isLogin) {
                val intent = Intent(activity, MemberActivity::class.java)
                activity.startActivityForResult(intent, 12135)
            } else {
                LoginUtils.invokeLogin(it?.context)
            }
        }

    }




    /**
     * Produces {"category", "meta", "operation"}; catalog_type "7" maps to morefun, "36" to
     * tipOff, anything else to article. On JSONException the partly filled object is returned.
     */
    private fun sourceJSONString(): String {
        var source = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)
            when (catalogItem.catalog_type) {
                "7" -> {
                    source.put("category", "morefun")
                }
                "36" -> {
                    source.put("category", "tipOff")
                }
                else -> {
                    source.put("category", "article")
                }
            }
            source.put("meta",meta)
            source.put("operation",others.operation())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return source.toString()
    }


    private fun getUserPermission() {
        val userInfo = UserInfo.getUserInfo(activity)
        Log.d(TAG, "userInfo.isLogin is "+userInfo.isLogin)
        if (userInfo.isLogin) {
            // The finally block counts down on every onSuccess path, including a null goodsInfo,
            // which throws and is caught, leaving status unchanged.
            PayDataInvokeUtils.userGainAccess("android", articleItem.goodsID, activity.getString(R.string.tenantid), userInfo.userid, object : OkHttpCallBack() {
                override fun onSuccess(obj: Any?) {
                    try {
                        val jsonObject = JSONObject(obj.toString())
                        Log.e(TAG,"onSuccess obj ==  $obj")
                        if (jsonObject.optInt("code") == 10000) {
                            val optJSONObject = jsonObject.optJSONObject("data")
                            goodsInfo = GoodsInfo.getGoodsInfo(optJSONObject.toString())
                            status = goodsInfo?.isStatus ?: throw NullPointerException()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        Log.d(TAG, "finally ")
                        latch?.countDown()
                        Log.d(TAG, "finally latch?.countDown() ")
                    }
                }

                override fun onFailed(obj: Any?) {
                    Log.e(TAG, "onFailed obj $obj")
                    latch?.countDown()
                    Log.d(TAG, "onFailed latch?.countDown() ")
                }
            })
            memberUtils = MemberUtils.getInstance(userInfo.userid)
            // The observer removes itself after its first change, so it counts down once per call.
            val memberInfoObserver = object :MemberUtils.MemberInfoObserver{
                override fun onChanged(memberInfo: MemberInfo?) {

                    isMember = memberInfo!!.is_vip
                    latch?.countDown()
                    memberUtils?.unregisterMemberInfoObserver(this)
                    Log.d(TAG, "memberUtils latch?.countDown()")
                }
            }

            memberUtils?.registerMemberInfoObserver(memberInfoObserver)
            // The refresh runs after registration so that the observer receives its result.
            MemberUtils.refreshMemberInfo()
        } else {
            // With no login, both counts are released at once and the thread proceeds with the
            // current status and isMember.
            latch?.countDown()
            latch?.countDown()
        }

    }


    /**
     * Inverse of showPayView's visibility step: pay views hidden, paid views shown, and the buy
     * state refreshed with true.
     */
    fun showPaidView() {
        AppfacBuyEnableUtils.refresh(activity,true)
        others.payView()?.forEach {
            it.visibility = View.GONE
        }
        others.paidView()?.forEach {
            it.visibility = View.VISIBLE
        }
    }


    internal fun getPaidContent() {
        val id = articleItem.id.toString()
        val goodsId = articleItem.goodsID
        val userId = UserInfo.getUserInfo(activity).userid
        // The listener gets the returned metas whether or not result is true; the paid views are
        // shown only on true.
        PayHttpUtil.getPayArticleContent(id, goodsId, userId, articleItem.cps_id, paidListener,object : PaidResult {
            override fun onResult(result: Boolean, buyResultArticleIte: PaidMetas) {
                if(result){
                    showPaidView()
                }
                payContentResultRefreshListener?.refreshNewPayResultContent(buyResultArticleIte)
            }
        })

    }


    /**
     * Supplied by the host; null view lists are skipped, and operation() is written into the
     * source JSON.
     */
    interface Others {

        fun payView(): List<View>?

        fun paidView(): List<View>?

        val vipPayView: TextView

        fun openView(): TextView

        fun operation(): String

    }
}
