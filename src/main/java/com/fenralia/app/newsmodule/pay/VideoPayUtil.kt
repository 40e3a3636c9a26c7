/*
 * Decides whether a video article has already been bought, then either loads its paid content or
 * shows a price overlay on the player. judgeShowPayView stores the article and starts a background
 * thread that waits on a two-count latch. It then asks for the user's purchase access and
 * membership status, and each answer counts the latch down once. When both answers are in, the UI
 * thread either fetches the paid content or shows the pay layout. A successful gold-coin purchase
 * also requests the paid content, and a successful fetch hides the pay layout.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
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

class VideoPayUtil(var activity: Activity, var catalogItem: CatalogItem?, var player : VideoPlayer,private val paidListener: PaidContentListener) {
    /**
     * Set only by judgeShowPayView. Every other method here reads it, so calling any of them first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var articleItem: ArticleItem
    var memberUtils: MemberUtils? = null
    /**
     * Written only by the purchase-access callback and read on the UI thread once the latch opens.
     * It is false until that callback sets it.
     */
    var status = false
    var isMember = false
    var goodsInfo: GoodsInfo? = null
    /**
     * Holds the latch of the most recent judgeShowPayView call. Callbacks capture their own copy
     * instead of reading this field later.
     */
    var latch: CountDownLatch? = null
    val TAG = "VideoPayUtil"

    internal fun showPayView() {
        Log.d(TAG, "price ：" + articleItem.price + " ****** vipPrice:" + articleItem.vip_price + " **** showVip:" + articleItem.is_vip_price)

        if (!articleItem.is_vip_price) {//不显示vip价格
            player.showPayAmountLayout(true, articleItem.price, articleItem.pay_tips)
        } else {
            if (isMember) {//显示vip价格 ，并且是会员
                player.showPayAmountLayout(true, articleItem.vip_price, articleItem.pay_tips)
            } else {//显示vip价格 ，并且不是会员
                player.showPayAmountLayout(true, articleItem.price, articleItem.vip_price, articleItem.pay_tips)
            }
        }

        val json = sourceJSONString()

        // The last argument is true only when the user is a member and the article shows a VIP
        // price. For example, a non-member on a VIP-priced article passes false.
        player.setPayAmountClickListener(GoldCoinPayClickListener(
                articleItem, json, object : BuyStatusListener {
            override fun onBuySuccess(): Boolean {
                getPaidContent()
                return true
            }

            override fun onBuyFail() {}
        }, isMember && articleItem.is_vip_price))

        // Logged-in users open MemberActivity with request code 12135. Logged-out users are sent
        // to login instead.
        player.setVipPayAmountClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val userInfo = UserInfo.getUserInfo(v?.context)
                if(userInfo.isLogin()){
                    val intent = Intent(activity, MemberActivity::class.java)
                    activity.startActivityForResult(intent,12135)
                }else{
                    LoginUtils.invokeLogin(v?.context)
                }
            }

        })

    }

    private fun sourceJSONString(): String {
        val source = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)

            // A catalog_type of "7" gives "morefun" and "36" gives "tipOff". Any other value,
            // including a null catalogItem, gives "article".
            if (catalogItem?.catalog_type == "7") {
                source.put("category", "morefun")
            } else if (catalogItem?.catalog_type == "36") {
                source.put("category", "tipOff")
            } else {
                source.put("category", "article")
            }

            source.put("meta", meta)
            source.put("operation", activity.getString(R.string.pay_buy_video))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return source.toString()
    }

    /**
     * 已经购买了，后端返回了付费的内容
     */
    fun showPaidView() {
        // Passes true once the content is bought, while judgeShowPayView passes false before its
        // checks start.
        AppfacBuyEnableUtils.refresh(activity, true)
        player.showPayAmountLayout(false, null, "")
    }

    fun judgeShowPayView(articleItem: ArticleItem) {
        this.articleItem = articleItem
        AppfacBuyEnableUtils.refresh(activity, false)
        // One count is for the purchase-access answer and one is for the membership answer.
        val latch = CountDownLatch(2)
        this.latch = latch
        // await has no timeout, so nothing is shown until both counts have been released.
        Thread(Runnable {
            //等待购买权限和会员信息两个结果都返回
            latch?.await()
            Log.d(TAG, "CountDownLatch 未等待" + latch?.count)
            // The player's pay layout is a view, so the decision is moved back to the main thread.
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    Log.d(TAG, "runOnUiThread " + latch?.count)
                    Log.d(TAG, "runOnUiThread 价格" + goodsInfo?.goods?.android?.vip_price)
                    Log.d(TAG, "runOnUiThread 原始数据" + goodsInfo?.originData)

                    if (status) {//如果权限为true 已经购买了
                        getPaidContent()
                    } else {//否则，请求购买
                        showPayView()
                    }
                }
            })

        }).start()
        // Started after the waiting thread so both counts are released against the latch created
        // just above. Calling judgeShowPayView again replaces the latch, while an earlier waiting
        // thread and its callbacks keep the latch they started with.
        getUserPermission()

    }

    /**
     * 请求是否有 用户的购买权限
     */
    private fun getUserPermission() {
        // Captured here so that late callbacks from an earlier call count down their own latch,
        // not the newest one.
        val latch = this.latch

        val userInfo = UserInfo.getUserInfo(activity)
        if (userInfo.isLogin()) {
            PayDataInvokeUtils.userGainAccess("android", articleItem.goodsID,
                activity.getString(R.string.tenantid),  userInfo.userid, object : OkHttpCallBack() {
                    override fun onSuccess(obj: Any?) {

                        try {

                            val json = JSONObject(obj.toString())
                            // Only code 10000 is treated as success. status is first taken from
                            // data.status and then replaced by GoodsInfo.isStatus. If that is
                            // null, the NullPointerException is caught below, leaving the value
                            // from data.
                            if (json.optInt("code") == 10000) {
                                json.optJSONObject("data")?.let { status = it.optBoolean("status") }
                                val srcJson = json.optJSONObject("data").toString()
                                goodsInfo = GoodsInfo.getGoodsInfo(srcJson)
                                status = goodsInfo?.isStatus ?: throw  NullPointerException()

                            } else {
                                status = false
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // Counting down in finally releases the waiting thread even when
                            // parsing throws.
                            latch?.countDown()
                        }
                    }

                    // A failed request leaves status unchanged and still releases its count.
                    override fun onFailed(obj: Any?) {
                        latch?.countDown()
                        Log.e(TAG, "onFailed obj $obj")
                    }
                })

            memberUtils = MemberUtils.getInstance(userInfo.userid)
            // The observer removes itself after its first change, so only one membership answer
            // counts toward this latch.
            memberUtils?.registerMemberInfoObserver(object : MemberUtils.MemberInfoObserver {
                override fun onChanged(memberInfo: MemberInfo?) {
                    isMember = memberInfo!!.is_vip

                    latch?.countDown()
                    memberUtils?.unregisterMemberInfoObserver(this)
                    Log.d(TAG, "memberUtils latch?.countDown()")
                }
            })

            // The refresh runs after the observer is registered, so the refreshed member info can
            // reach it.
            MemberUtils.refreshMemberInfo()
        } else {
            // A logged-out user releases both counts at once, so the decision runs with the
            // current status and isMember values.
            latch?.countDown()
            latch?.countDown()
        }
    }

    /**
     * Requests the paid content with the article id, goods id, user id and cps_id, and passes
     * paidListener through. showPaidView runs only on a true result; a false result leaves the pay
     * layout in place.
     */
    internal fun getPaidContent() {


        PayHttpUtil.getPayArticleContent(articleItem.id.toString(), articleItem.goodsID, UserInfo.getUserInfo(activity).userid,
            articleItem.cps_id, paidListener, object:PaidResult{
                override fun onResult(result: Boolean, buyResultArticleIte: PaidMetas) {
                    if (result) {
                        showPaidView()
                    }
                }

            })
    }


}
