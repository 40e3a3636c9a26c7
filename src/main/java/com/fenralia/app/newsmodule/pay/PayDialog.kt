/*
 * Shows a modal payment panel for a paid article and moves it through four states: choosing a
 * method, paying, success and failure. The second constructor stores the article, user and source,
 * then sets up the pay SDK and WeChat pay. onCreate binds the views and builds the two-entry
 * method list. onCreate does not call showPayMethodLayout, so the confirm button gets its click
 * handler only once the host calls it. Confirming asks the server for a bill in createBillNumber,
 * which feeds submitPayment; the SDK callback then picks the success or failure layout and informs
 * buyStatusListener.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beecloudpaysdk.pay.IPayCallback
import beecloudpaysdk.utils.PayUtils
import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import cn.beecloud.entity.BCPayResult

import com.fenralia.app.assembly.util.CountDownTimerUtil
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.SocialShareControl

import org.json.JSONException
import org.json.JSONObject

class PayDialog : Dialog {
    /**
     * articleItem, source and user_id are assigned only by the second constructor. With the first
     * constructor they stay uninitialised, and getContentPrice or createBillNumber would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var articleItem: ArticleItem
    lateinit var source: String
    lateinit var user_id: String
    private var payPanelClose: ImageView? = null
    private var payingImage: ImageView? = null
    private var payTitle: TextView? = null
    private var payStatusIco: ImageView? = null
    private var payDescribe: TextView? = null
    private var payTypeList: RecyclerView? = null
    internal var playSuccessNotice: TextView? = null
    private var payButton: Button? = null
    /**
     * payUtils is the shared PayUtils instance; the second constructor initialises it before any
     * payment call.
     */
    private var payUtils: PayUtils = PayUtils.getInstance()
    /**
     * countDown is created only when the success layout appears, and is cancelled in dismiss.
     */
    private var countDown: CountDownTimerUtil? = null
    var buyStatusListener: BuyStatusListener? = null
    /**
     * selected is set to list[0] in onCreate. The adapter marks it as chosen, and its channel
     * decides which server order type and SDK call are used.
     */
    lateinit var selected: PayTypeMode
    lateinit var list: List<PayTypeMode>
    /**
     * vipBuy is read only by getContentPrice, so it changes the amounts shown in the layouts; the
     * amount passed to the SDK comes from the server's total_fee.
     */
    var vipBuy = false
    /**
     * getContentPrice returns articleItem.vip_price when vipBuy is true and articleItem.price
     * otherwise.
     */
    fun getContentPrice(): String {
        return if (vipBuy) articleItem.vip_price else articleItem.price
    }

    /**
     * context!! throws NullPointerException for a null context before the dialog is built.
     */
    constructor(context: Context?, themeResId: Int, buyStatusListener: BuyStatusListener? = null) : super(
        context!!,
        themeResId
    ) {
        this.buyStatusListener = buyStatusListener
    }

    /**
     * Chains to the first constructor with ProgressDialogStyle, then initialises the SDK with the
     * app id and secret from the global server config.
     */
    constructor(context: Context?, articleItem: ArticleItem, user_id:String, source:String, buyStatusListener: BuyStatusListener?=null) : this(
        context,
        R.style.ProgressDialogStyle,
        buyStatusListener
    ) {
        this.articleItem = articleItem
        this.source = source
        this.user_id = user_id
        payUtils.initPaySdk(
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_id,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_secret,
            false
        )
        payUtils.initWeChatPay(
            context,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_dialog_layout)
        // Taps outside the dialog do not close it. The close icon calls the overridden dismiss,
        // which also stops any countdown.
        setCanceledOnTouchOutside(false)
        payPanelClose = findViewById(R.id.payPanelClose)
        payPanelClose?.setOnClickListener(View.OnClickListener { dismiss() })
        payingImage = findViewById(R.id.payingImage)
        payTitle = findViewById(R.id.payTitle)
        payStatusIco = findViewById(R.id.payStatusIco)
        payDescribe = findViewById(R.id.payDescribe)
        payTypeList = findViewById(R.id.payTypeList)
        playSuccessNotice = findViewById(R.id.playSuccessNotice)
        payButton = findViewById(R.id.payButton)
        // List order matters: selected = list[0] makes the WX_APP entry the default choice.
        list = mutableListOf(
            PayTypeMode(0, "微信", R.drawable.pay_wechat_icon, "WX_APP"),
            PayTypeMode(1, "支付宝", R.drawable.pay_ali_icon, "ALI_APP")
        )
        payTypeList?.setLayoutManager(LinearLayoutManager(context))
        // selected must be set before the adapter binds, because onBindViewHolder compares every
        // row against it.
        selected = list[0]
        payTypeList?.setAdapter(PayTypeAdapter())
    }

    /**
     * Resets the panel to method choice. The failure layout's retry button also calls this, and it
     * stops the paying spinner if one is running.
     */
    fun showPayMethodLayout() {
        payingImage?.clearAnimation()
        payTitle?.text = context.getText(R.string.pay_method)
        payStatusIco?.visibility = View.GONE
        payDescribe?.setVisibility(View.GONE)
        payTypeList?.visibility = View.VISIBLE
        payingImage?.setVisibility(View.GONE)
        playSuccessNotice?.visibility = View.GONE
        payButton?.visibility = View.VISIBLE
        payButton?.text = context.getText(R.string.pay_make_sure)
        // Only the WX_APP channel is checked for an installed WeChat app. If the app is missing, a
        // toast appears and the dialog stays on the method panel.
        payButton?.setOnClickListener(View.OnClickListener { view: View ->
            if ("WX_APP" == selected.channel) {
                if (!SocialShareControl.isWeiXinInstall(view.context)) {
                    ViewUtils.showToast(ViewUtils.searchTintContextHostActivity(view.context), R.string.no_install_weixin)
                    return@OnClickListener
                }
            }
            // The paying layout is shown before the network request, so the amount from
            // getContentPrice is displayed while the bill is being created.
            showPayingLayout(getContentPrice())
            createBillNumber(selected)
        })
    }

    private fun showPayingLayout(amount: String) {
        payTitle?.text = context.getText(R.string.pay_paying)
        payStatusIco?.visibility = View.GONE
        payDescribe?.setVisibility(View.VISIBLE)
        payDescribe?.text = amountRichText(amount)
        payTypeList?.visibility = View.GONE
        playSuccessNotice?.visibility = View.GONE
        payButton?.visibility = View.GONE
        payingImage?.setVisibility(View.VISIBLE)
        // rotate_anim spins payingImage until a success or failure layout calls clearAnimation.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        if (animation != null) {
            payingImage?.startAnimation(animation)
        } else {
            payingImage?.setAnimation(animation)
            payingImage?.startAnimation(animation)
        }
    }

    /**
     * Asks the server for a bill number for the selected channel and the article's goods and cps
     * ids, sending "android" as the platform.
     */
    private fun createBillNumber(selected: PayTypeMode) {
        val orderType = selected.channel
        val goodsID = articleItem.goodsID
        val tenantId = context.getString(R.string.tenantid)
        val cpsId = articleItem.cps_id
        PayDataInvokeUtils.createBillNumber(source, orderType, "android",
            goodsID, tenantId, null, user_id,
            null, cpsId, object : OkHttpCallBack() {
                // The response body is parsed from its toString form. Code 10000 goes on to
                // payment; any other code toasts the server message and shows the failure layout.
                override fun onSuccess(`object`: Any?) {
                    try {
                        val joRoot = JSONObject(`object`.toString())
                        val codes = joRoot.optInt("code")
                        if (codes == 10000) {
                            // 单次请求计费信息成功
                            val joData = joRoot.optJSONObject("data")
                            // If code is 10000 but data is missing, nothing further happens, and
                            // the dialog stays on the spinning paying layout.
                            if (joData != null) {
                                val billNo = joData.optString("bill_no")
                                val title = joData.optString("title")
                                val totalFee = joData.optString("total_fee")
                                // Logs the displayed price next to total_fee; total_fee is the
                                // value that goes on to submitPayment.
                                Log.d("PayDialog","价钱：${getContentPrice()}   totalFee: $totalFee")
                                // submitPayment runs inside this try. A non-integer total_fee
                                // makes toInt throw, the catch below handles it, and the failure
                                // layout is shown.
                                submitPayment(selected,billNo,title,totalFee)
                            }
                        }else{
                            val message = joRoot.optString("message")
                            // If no host activity is found, the toast is skipped, but the failure
                            // layout is still shown.
                            ViewUtils.searchTintContextHostActivity(context)?.let {
                                val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
                                toast.show()
                            }
                            showPayFailLayout(getContentPrice())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showPayFailLayout(getContentPrice())
                    }
                }

                // Network failure: the body is expected to be JSON, although its message is read
                // and not used.
                override fun onFailed(`object`: Any?) {
                    try {
                        val message = JSONObject(`object`.toString()).optString("message")
                        // The fail layout's amount slot gets the price here. Any error while
                        // parsing the failure body is swallowed, and the
                        // dialog stays on the paying layout.
                        showPayFailLayout(getContentPrice())
                        ViewUtils.searchTintContextHostActivity(context)?.let { Toast.makeText(it,"创建订单失败",Toast.LENGTH_SHORT).show() }
                    } catch (e: Exception) {
                        //忽略
                    }
                }
            })
    }

    /**
     * Dispatches on channel: "WX_APP" goes to WeChat and "ALI_APP" to Alipay. Any other channel
     * does nothing, which leaves the paying layout up. For example, price "100" is passed as the
     * Int 100.
     */
    private fun submitPayment(selected: PayTypeMode, billNo: String, title: String, price: String) {
        if("WX_APP".equals(selected.channel)){
            payUtils.payByWeChatApp(
                context,
                title,
                price.toInt(),
                billNo,
                HashMap(),
                object : IPayCallback{
                    override fun onSuccess(payResult: BCPayResult?) {
                        // The success layout appears unless the listener returns true. If
                        // there is no listener, the success layout is shown as well.
                        // Compare the Alipay branch, which always shows it.
                        if(buyStatusListener?.onBuySuccess() != true){
                            showPaySuccessLayout(getContentPrice())
                        }
                    }

                    // Failure and cancel are handled alike: the listener hears onBuyFail, then the
                    // failure layout offers a retry.
                    override fun onFailed(payResult: BCPayResult?) {
                        buyStatusListener?.onBuyFail()
                        showPayFailLayout(getContentPrice())
                    }

                    override fun onCancel(payResult: BCPayResult?) {
                        buyStatusListener?.onBuyFail()
                        showPayFailLayout(getContentPrice())
                    }
                })
        }else if ("ALI_APP".equals(selected.channel)){
            payUtils.payByZhiFuBaoApp(context, title,price.toInt(), billNo,HashMap(),
                object : IPayCallback{
                    // Here the listener's return value is ignored, and the success layout always
                    // follows.
                    override fun onSuccess(payResult: BCPayResult?) {
                        buyStatusListener?.onBuySuccess()
                        showPaySuccessLayout(getContentPrice())
                    }

                    override fun onFailed(payResult: BCPayResult?) {
                        buyStatusListener?.onBuyFail()
                        showPayFailLayout(getContentPrice())
                    }

                    override fun onCancel(payResult: BCPayResult?) {
                        buyStatusListener?.onBuyFail()
                        showPayFailLayout(getContentPrice())
                    }
                })
        }
    }

    /**
     * Shows the paid amount and the ok icon, then starts a 4000 ms countdown that ticks every 10
     * ms and closes the dialog.
     */
    private fun showPaySuccessLayout(amount: String) {
        payingImage?.clearAnimation()
        payTitle?.text = context.getText(R.string.pay_completed)
        payStatusIco?.visibility = View.VISIBLE
        payStatusIco?.setBackgroundResource(R.drawable.pay_ok)
        payDescribe?.setVisibility(View.VISIBLE)
        payTypeList?.visibility = View.GONE
        playSuccessNotice?.visibility = View.VISIBLE
        payButton?.visibility = View.GONE
        payingImage?.visibility = View.GONE
        payDescribe?.text = amountRichText(amount)
        // Each tick formats whole seconds left by integer division. For example,
        // millisUntilFinished 3990 gives 3 and 999 gives 0.
        countDown = object : CountDownTimerUtil(4000, 10) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips the text update once the dialog is no longer showing, so ticks after
                // dismissal change nothing.
                if (!isShowing || playSuccessNotice == null) {
                    return
                }
                val msg = String.format(
                    context.getText(R.string.pay_return_count_down).toString(),
                    (millisUntilFinished / 1000).toInt()
                )
                playSuccessNotice?.text = msg
            }

            // Closing goes through the overridden dismiss, which returns early if the user already
            // closed the dialog.
            override fun onFinish() {
                this@PayDialog.dismiss()
            }
        }
        countDown?.start()
    }

    /**
     * The isShowing guard makes a second dismiss, from the close icon or the timer, return without
     * doing anything.
     */
    override fun dismiss() {
        if (!isShowing) {
            return
        }
        super.dismiss()
        // Cancelling the timer here stops further ticks and a later onFinish after a manual close.
        countDown?.cancel()
    }

    /**
     * Failure layout: shows the amount with the fail icon and turns the button into a retry.
     * selected is not reset, so the previous method stays chosen.
     */
    private fun showPayFailLayout(amount: String) {
        payingImage?.clearAnimation()
        payTitle?.text = context.getText(R.string.pay_fail)
        payStatusIco?.visibility = View.VISIBLE
        payStatusIco?.setBackgroundResource(R.drawable.pay_no)
        payDescribe?.visibility = View.VISIBLE
        payDescribe?.text = amountRichText(amount)
        payTypeList?.visibility = View.GONE
        payingImage?.visibility = View.GONE
        playSuccessNotice?.visibility = View.GONE
        payButton?.visibility = View.VISIBLE
        payButton?.text = context.getText(R.string.pay_again)
        payButton?.setOnClickListener { showPayMethodLayout() }
    }

    /**
     * 设置支付的支付金额
     */
    private fun amountRichText(money: String): CharSequence {
        // Wraps the amount in a coloured font tag. For example, "9.9" renders as 支付9.9元 with only
        // the 9.9 coloured.
        return Html.fromHtml("支付<font color='#F49525'>$money</font>元")
    }

    /**
     * Rows are drawn from the dialog's list and marked against its selected field.
     */
    inner class PayTypeAdapter : RecyclerView.Adapter<PayTypeHolder>() {
        /**
         * Gives code that holds only the adapter a way to reach the owning dialog.
         */
        internal val dialog: PayDialog get() = this@PayDialog
        override fun onBindViewHolder(holder: PayTypeHolder, position: Int) {
            holder.typeIco?.setBackgroundResource(list[position].icoRes)
            holder.typeTitle?.text = list[position].type
            // A row shows the chosen icon when its entry equals selected, and the unchosen icon
            // otherwise.
            if (list[position] == selected) {
                holder.typeSelect?.setBackgroundResource(R.drawable.pay_type_choosed)
            } else {
                holder.typeSelect?.setBackgroundResource(R.drawable.pay_type_unchoosed)
            }
            // Each bind attaches a fresh PayTypeClickListener with this adapter and the row
            // position.
            holder.typeSelect?.setOnClickListener(PayTypeClickListener(this, position))
        }

        /**
         * Inflating with attachToRoot false takes layout params from the RecyclerView, which
         * attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeHolder {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.pay_type_item_layout, parent, false)
            return PayTypeHolder(itemView)
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    /**
     * Looks up the icon, title and select views once per holder, so binding does not search the
     * view tree.
     */
    inner class PayTypeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var typeIco: ImageView? = null
        var typeTitle: TextView? = null
        var typeSelect: ImageView? = null

        init {
            typeIco = itemView.findViewById(R.id.payTypeIco)
            typeTitle = itemView.findViewById(R.id.payTypeTitle)
            typeSelect = itemView.findViewById(R.id.payTypeSelect)
        }
    }

    companion object {
        @JvmStatic
        fun sourceJSONString(articleItem: ArticleItem, operation:String, avatar:String?=""):String{
            val jo = JSONObject()
            try {
                val joMeta = JSONObject()
                joMeta.put("type", articleItem.type)
                joMeta.put("title", articleItem.title)
                joMeta.put("summary", articleItem.summary)
                joMeta.put("url", articleItem.url)
                joMeta.put("logo", articleItem.logo)
                joMeta.put("id", articleItem.id)
                jo.put("category","article")
                jo.put("meta", joMeta)
                jo.put("operation", operation)
                // avatar defaults to "", so it is added only when a non-empty value is passed.
                if(avatar!=null && avatar.length>0){
                    jo.put("avatar",avatar)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jo.toString()
        }
    }

}
