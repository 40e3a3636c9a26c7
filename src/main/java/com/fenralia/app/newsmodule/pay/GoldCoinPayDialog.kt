/*
 * Shows a full-screen dialog that pays for an article with gold coins, or with a coin top-up first
 * if the balance is too low. The init block builds the view and calls showPayView, which loads the
 * user's balance and sets payMode to pay directly or to fetch a top-up list. The pay button then
 * acts on payMode: quxiaofei deducts coins, getChargeCoinList loads top-up items into the adapter,
 * and chargePay opens a PayDialog for the chosen item. payMode, clickCharge, payCalled and
 * adapter.selectIndex are shared across these callbacks. dismiss stops the balance request and the
 * countdown, and leaving the top-up list without charging re-opens the pay view.
 */
package com.fenralia.app.newsmodule.pay

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import beecloudpaysdk.utils.net.OkHttpCallBack
import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.CountDownTimerUtil
import com.fenralia.app.assembly.widget.EmbedRecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.pay.goodsinfo.GoodsInfoResult
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * vipBuy makes getContentPrice use vip_price instead of price. type is passed unchanged to
 * payGoldCoins and defaults to 2, the same value as XIAOFEI; only DASHANG changes the label chosen
 * in quxiaofei.
 */
class GoldCoinPayDialog(mContext: Context, var articleItem: ArticleItem, var source: String, var buyStatusListener: BuyStatusListener? = null,  var vipBuy:Boolean = false,  var  type: Int=2 ) : Dialog(mContext, R.style.ProgressDialogStyle), View.OnClickListener ,BaseRecyclerAdapter.ItemClickListener{

    companion object {
        const val XIAOFEI=2
        const val DASHANG=4
    }

    var isJustBuy: Boolean = false
    /**
     * Holds the balance subscription so dismiss can dispose it and stop its result from reaching a
     * closed dialog.
     */
    var  userGoldDis: Disposable?=null;
    internal var mContext: Context = mContext



    fun setIsJustBuy(justBuy: Boolean) {
        isJustBuy = justBuy
    }

    fun getContentPrice():String
    {
        return if (vipBuy)articleItem!!.vip_price else articleItem!!.price
    }

    fun showPayView()
    {
        findViewById<TextView>(R.id.payDescribe).setText(Html.fromHtml(   "需要支付金币： <font color='#E00303'>${getContentPrice()}</font>"))

        // The balance arrives asynchronously, so the button text and payMode are set only after
        // the lines below it have already run.
        userGoldDis=DataInvokeUtil.getLanmeLorApi().getMyGold(UserInfo.getUserInfo(context).userid).compose(RxUtils.schedulersTransformer()).subscribe(object :Consumer<JSONObject>{
            override fun accept(jsonObject: JSONObject?) {
                Log.w("APPTAG",jsonObject.toString())
                // When the response has no true "state", nothing here changes, so the button keeps
                // its current text and payMode.
                if (jsonObject!!.optBoolean("state",false))
                {
                    try {
                        val metaMoney=jsonObject.optJSONObject("data").optJSONObject("meta").optString("money","")
                        findViewById<TextView>(R.id.userCoinNum).setText(Html.fromHtml("金币余额： <font color='#F49525'>${metaMoney}</font>"))
                        // For example, money "120" against price "100" compares 120.0 >= 100.0 and
                        // selects ModePay, while money "50" selects ModeGetChargeList.
                        if (metaMoney.toDouble()>=getContentPrice().toDouble()) {
                                findViewById<Button>(R.id.payButton).setText("确认支付")
                            payMode = ModePay
                        }
                        else
                        {
                            findViewById<Button>(R.id.payButton).setText("余额不足 请立即充值")
                            payMode=ModeGetChargeList
                        }
                    }catch (e:Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }
        }, PayViewGoldErrorConsumer)

        findViewById<TextView>(R.id.appfactitle).setText("支付")
        findViewById<TextView>(R.id.payDescribe).visibility = View.VISIBLE
        findViewById<TextView>(R.id.userCoinNum).visibility = View.VISIBLE
        findViewById<EmbedRecyclerView>(R.id.moneyList).visibility = View.GONE
    }

    override fun show() {
        super.show()
    }
    /**
     * Pay-button actions: 1 deducts coins, 2 fetches the top-up list, 3 opens PayDialog for the
     * selected top-up item.
     */
    val ModePay=1
    val ModeGetChargeList=2
    val ModeChargePay=3
    // what the pay button does on the next click
    var payMode=ModePay
    lateinit var adapter: GoldCoinChargeItemAdapter
    /**
     * setContentView must run before any findViewById, and the adapter must exist before
     * showPayView so the list is wired when it is shown later.
     */
    init {
        setContentView(R.layout.goldcoin_charge_dialog)
        findViewById<ImageView>(R.id.closeDiloag).setOnClickListener(this)
        findViewById<Button>(R.id.payButton).setOnClickListener(this)
        adapter= GoldCoinChargeItemAdapter(mContext!!)
        findViewById<EmbedRecyclerView>(R.id.moneyList).layoutManager= ViewUtils.generateRecyclerGridLayoutManager(mContext,true,3)
        findViewById<EmbedRecyclerView>(R.id.moneyList).adapter=adapter
        // Stretches the dialog window to fill the screen in both directions.
        val window = window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        adapter.setItemClickListener(this)
        showPayView()
    }
    override fun onClick(v: View) {
        if (v==findViewById<ImageView>(R.id.closeDiloag))
        {
            dismiss()
        }else
        if(v==findViewById<Button>(R.id.payButton) ){
            // Blocks repeat taps while a request is running; every path re-enables the button when
            // it ends, and in ModePay the button stays hidden until quxiaofei's onFailed shows it
            // again.
            findViewById<Button>(R.id.payButton).setClickable(false)
            when(payMode)
            {
                ModeChargePay -> {
                    clickCharge = true
                    chargePay()
                }
                ModeGetChargeList -> {
                    getChargeCoinList()
                }
                ModePay -> {
                    findViewById<Button>(R.id.payButton).setClickable(false)
                    findViewById<Button>(R.id.payButton).visibility=View.INVISIBLE
                    quxiaofei()
                    findViewById<TextView>(R.id.appfactitle).setText(getContext()?.getText(R.string.pay_paying))
                }
            }
        }
    }
    fun getChargeCoinList()
    {
        // Both callbacks return early if the dialog is no longer showing, so a late response does
        // not touch a closed dialog.
        PayDataInvokeUtils.getChargeMoney(context!!.resources.getString(R.string.cps_id_charge),object : OkHttpCallBack() {
            override fun onFailed(obj: Any?) {
                Log.w("APPTAG",obj.toString())
                if (!this@GoldCoinPayDialog.isShowing)
                    return
                findViewById<Button>(R.id.payButton).setClickable(true)
                ToastUtil.show(context,"获取充值列表失败")
            }

            override fun onSuccess(obj: Any?) {

                Log.w("APPTAG",obj.toString())
                if (!this@GoldCoinPayDialog.isShowing)
                    return
                findViewById<Button>(R.id.payButton).setClickable(true)
                try {
                    findViewById<TextView>(R.id.appfactitle).setText("充值")
                    findViewById<Button>(R.id.payButton).setText("确认支付")
                    // A null data or goods_list throws here; the catch shows the message and
                    // payMode stays ModeGetChargeList, so the next tap retries.
                    val sr: GoodsInfoResult = JSON.parseObject(obj.toString(), GoodsInfoResult::class.java)
                    adapter.data.clear()
                    adapter.data .addAll(sr.data!!.goods_list!!)
                    // An empty list keeps the button in fetch mode so the user can request the
                    // list again.
                    if (adapter.itemCount==0)
                    {
                        ToastUtil.showCustomView(mContext,"没有获取到数据")
                        findViewById<Button>(R.id.payButton).setText("余额不足 请立即充值")
                        payMode=ModeGetChargeList
                    }else {
                        payMode = ModeChargePay
                        // -1 means no item is chosen; chargePay refuses to continue until
                        // onItemClick sets a real index.
                        adapter.selectIndex = -1
                        adapter.notifyDataSetChanged()
                        findViewById<TextView>(R.id.payDescribe).visibility = View.GONE
                        findViewById<TextView>(R.id.userCoinNum).visibility = View.GONE
                        findViewById<EmbedRecyclerView>(R.id.moneyList).visibility = View.VISIBLE
                    }
                }catch (e:Exception)
                {
                    e.printStackTrace()
                    ToastUtil.show(context,e.message.toString())
                }
            }
        })
    }

    var countDown:CountDownTimerUtil?=null;
    override fun dismiss() {
        super.dismiss()
        // Disposing stops a pending balance result, and cancelling stops the countdown from
        // calling dismiss again.
        userGoldDis?.dispose()

        countDown?.cancel()
        // leaving the charge list without charging goes back to the pay view
        if(payMode == ModeChargePay&& !clickCharge){
            show()
            // payMode is reset before showPayView so that a later dismiss does not re-open the
            // dialog again; showPayView then fetches the balance anew and replaces userGoldDis.
            payMode = ModePay
            showPayView()
        }
    }
    /**
     * Only one item can be selected; the whole list is redrawn so the old highlight is cleared.
     */
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, ad: BaseRecyclerAdapter<*>) {
        adapter.selectIndex = index
        adapter.notifyDataSetChanged()
    }
    fun chargePay()
    {
        if (adapter.selectIndex==-1)
        {
            findViewById<Button>(R.id.payButton).setClickable(true)
            ToastUtil.show(context,"请选择充值金额")
            return
        }
        val userInfo=UserInfo.getUserInfo(mContext)
        // Works on a clone so the dialog's own articleItem keeps its ids and prices; the clone
        // carries the selected goods' spu_id, goods_id and prices into PayDialog.
        val ar=articleItem!!.clone() as ArticleItem
        ar.cps_id=(adapter.getItem(adapter.selectIndex))!!.spu_id
        ar.goodsID=(adapter.getItem(adapter.selectIndex))!!.goods_id
        ar.vip_price=(adapter.getItem(adapter.selectIndex))!!.goods_attr_info.price.android.price
        ar.price=(adapter.getItem(adapter.selectIndex))!!.goods_attr_info.price.android.vip_price
        // onDismiss below reads this flag; if it is still false when PayDialog closes, the button
        // is re-enabled and the coin content is shown again.
        payCalled=false
        val payDialog= PayDialog(mContext!!,ar,userInfo.userid, PayDialog.sourceJSONString(ar,"金币充值",userInfo.avatar),null)
        var buyStatusListener2:BuyStatusListener?=GoldCoinPayDialogChargePayBuyStatusListenerClosure(this,payDialog)
        payDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(di: DialogInterface?) {
                if (!payCalled)
                {
                    findViewById<Button>(R.id.payButton).setClickable(true)
                    findViewById<ConstraintLayout>(R.id.payCoinContent).visibility=View.VISIBLE
                }
            }
        })
        payDialog.buyStatusListener = buyStatusListener2
        payDialog.show()
        payDialog.showPayMethodLayout()
        // The coin content stays hidden while PayDialog is open and comes back only through the
        // onDismiss handler above.
        findViewById<ConstraintLayout>(R.id.payCoinContent).visibility=View.GONE
    }

    /**
     * Set when a charge is started, so that dismiss closes the dialog instead of returning to the
     * pay view.
     */
    var clickCharge = false

    var payCalled=false
    fun quxiaofei()
    {
        val userInfo=UserInfo.getUserInfo(mContext)
        // DASHANG takes priority over the article type; a type with no match gives an empty label.
        val strType=if(type ==DASHANG) "打赏文章" else
            when(articleItem!!.type)  {
                1->"购买文章"
                11,10-> "购买音频"
                3,5->"购买视频"
                11232323->"购买vip会员"
                else->""
            };

        PayDataInvokeUtils.payGoldCoins(userInfo.userid,PayDialog.sourceJSONString(articleItem!!,strType,userInfo.avatar),articleItem!!.cps_id,articleItem!!.goodsID,mContext!!.resources.getString(R.string.tenantid), type ,object : OkHttpCallBack(){
            override fun onSuccess(obj: Any?) {
                Log.w("APPTAG","金币扣成功")
                try {
                    findViewById<Button>(R.id.payButton).setClickable(true)
                    // A null response becomes "{}", whose empty code fails the check below and
                    // reports the default failure message.
                    var json=JSONObject((obj ?: "{}").toString())
                    // Only code "10000" counts as success; any other code goes to onFailed with
                    // the server's message.
                    if (json.optString("code")=="10000")
                    {
                        if (buyStatusListener!=null)
                            buyStatusListener!!.onBuySuccess()
                        findViewById<ImageView>(R.id.payStatusIco).visibility=View.VISIBLE
                        findViewById<ImageView>(R.id.payStatusIco).setImageResource(R.drawable.pay_ok)
                        findViewById<TextView>(R.id.appfactitle).text=getContext()?.getText(R.string.pay_completed)
                        findViewById<TextView>(R.id.userCoinNum).visibility=View.INVISIBLE
                        findViewById<TextView>(R.id.payDescribe).visibility = View.GONE
                        showCountDown()
                    }else{
                        // Calls this callback's own onFailed, so server errors and network
                        // failures share one failure screen.
                        onFailed(json.optString("message","支付失败"))
                    }

                }catch (e:Exception)
                {
                    e.printStackTrace()
                    // Any exception in the success handling, including bad JSON, also ends on the
                    // failure screen.
                    onFailed(e.message)
                }
            }

            // Shows the button again as a retry; payMode is still ModePay, so the next tap calls
            // quxiaofei again.
            override fun onFailed(err: Any?) {
                findViewById<ImageView>(R.id.payStatusIco).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.payStatusIco).setImageResource(R.drawable.pay_no)
                Log.w("APPTAG","金币失败")
                if (buyStatusListener!=null)
                    buyStatusListener!!.onBuyFail()
                findViewById<TextView>(R.id.appfactitle).text=getContext()?.getText(R.string.pay_fail)
                findViewById<Button>(R.id.payButton).text="重新支付"
                findViewById<TextView>(R.id.payDescribe).visibility = View.VISIBLE

                findViewById<Button>(R.id.payButton).visibility=View.VISIBLE
                findViewById<Button>(R.id.payButton).setClickable(true)
            }
        })
    }

    fun showCountDown() {
        findViewById<TextView>(R.id.playSuccessNotice).visibility = View.VISIBLE
        // Runs for 4000 ms and ticks every 10 ms; for example millisUntilFinished 3990 shows 3,
        // then 2, 1 and 0 as time runs down.
        countDown = object : CountDownTimerUtil(4 * 1000, 10) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks after the dialog has closed skip the text update.
                if (isShowing) {
                    val textView = findViewById<TextView>(R.id.playSuccessNotice)
                    if (textView != null) {
                        val second = (millisUntilFinished / 1000).toInt()
                        textView.text = String.format(context?.getText(R.string.pay_return_count_down).toString(), second)
                    }
                }
            }

            override fun onFinish() {
                // payMode is ModePay at this point, so dismiss closes the dialog without
                // re-opening the pay view.
                dismiss()
            }
        }
        countDown?.start()
    }


}
