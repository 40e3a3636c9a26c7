/*
 * Collects the details for a party-fee payment against one article and hands it to a payment
 * dialog. The article arrives as the "data" Parcelable extra and is refreshed from the network on
 * every resume. A year wheel and a month wheel drive a date label shown on payDate. goPay checks
 * the three text inputs and the login state, then opens PayDialog with the article and a JSON
 * description of the operation. The pay button is disabled while the dialog is active and
 * re-enabled on failure or dismissal.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenralia.app.appfactory.view.WheelView
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleItemReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.pay.BuyStatusListener
import com.fenralia.app.newsmodule.pay.PayDialog
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

class PayPayPay : BaseBackActivity() {
    /**
     * Position in the five-entry year list; 2 means the current year.
     */
    var yearIndex: Int = 0
    override fun getLayoutResID(): Int {
        return R.layout.paypaypay
    }

    /**
     * Set from the intent in onCreate, then possibly replaced by invokePrice; goPay uses whichever
     * value is current.
     */
    lateinit var articleItem: ArticleItem
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast to the non-null lateinit type means a missing "data" extra fails here rather
        // than later.
        articleItem =
            intent.getParcelableExtra("data")
        setTitle("党费")
        findViewById<TextView>(R.id.payName)?.text = articleItem.title
        findViewById<TextView>(R.id.payDate)?.setOnClickListener {
            showDatePicker()
        }
        // Cancel and confirm both just hide the picker and rewrite the label from the wheels'
        // current items.
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            findViewById<View>(R.id.payDateChooseView)?.visibility = View.GONE
            setPayDateStr()
        }
        findViewById<View>(R.id.tv_sure)?.setOnClickListener {
            findViewById<View>(R.id.payDateChooseView)?.visibility = View.GONE
            setPayDateStr()
        }
        val yearView = findViewById<WheelView>(R.id.yearView)
        val monthView = findViewById<WheelView>(R.id.monthView)
        yearView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                super.onSelected(selectedIndex, item)
                // Subtracts the wheel's offset so that yearIndex is a zero-based position in the
                // years list.
                yearIndex = selectedIndex - yearView.offset
                setPayDateStr()
            }
        })
        // Builds the years from the current year minus two to the current year plus two, giving
        // five entries.
        val years = mutableListOf<String>()
        for (i in Calendar.getInstance().get(Calendar.YEAR) - 2..Calendar.getInstance()
            .get(Calendar.YEAR) + 2) {
            years.add("$i")
        }
        yearIndex = 2
        yearView.setItems(years)
        yearView.setSeletion(yearIndex)
        // The month wheel gets an offset of 2, which onSelected subtracts again when computing
        // monthIndex.
        monthView.offset = 2
        val items = mutableListOf<String>()
        for (i in 1..12) {

            items.add("$i")
        }
        monthView.setItems(items)
        monthView.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                super.onSelected(selectedIndex, item)
                monthIndex = selectedIndex - monthView.offset
                setPayDateStr()
            }
        })
        // Calendar.MONTH is zero-based, so it maps straight onto the list "1".."12"; for example,
        // March is 2, which selects "3".
        monthIndex = Calendar.getInstance().get(Calendar.MONTH)
        monthView.setSeletion(monthIndex)

        findViewById<Button>(R.id.payappfac)?.background = DefaultBgUtil.generateRoundShapeDrawable(
            resources.getDimensionPixelSize(R.dimen.dimen3),
            0xFFE7AB21.toInt()
        )
        findViewById<Button>(R.id.payappfac)?.setOnClickListener {

            goPay()
        }
        // Writes the initial label once both wheels have their items and selections.
        setPayDateStr()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the price data is reloaded after returning
        // from the payment or login screens.
        invokePrice()
    }

    fun invokePrice() {

        DataInvokeUtil.getArticleByIdWithUid(
            articleItem.id.toString(),
            "",
            UserInfo.getUserInfo(this).userid,
            1,
            1,
            object :
                LoadNetworkBack<ArticleItemReciver> {
                // Replaces the stored article only when both the result and its articleItem are
                // non-null; otherwise the previous item is kept.
                override fun Suceess(result: ArticleItemReciver?) {
                    if (result != null) {
                        val articleItem = result.articleItem
                        if (articleItem != null)
                            this@PayPayPay.articleItem = articleItem

                    }
                }

                // Failures and other responses are ignored, so the intent's article stays in use.
                override fun Failure(obj: Any?) {


                }

                override fun otherData(obj: String?) {


                }

            }, ArticleItemReciver())
    }
    /**
     * Zero-based month position; it is assigned from the calendar in onCreate before its first
     * use.
     */
    var monthIndex: Int = 0
    fun goPay() {
        // Checks run in this order: branch name, then name, then ID number, then login. The first
        // failing check shows its message or opens login, and goPay stops there.
        if (findViewById<EditText>(R.id.partyGroupName)?.editableText.toString().length == 0) {
            ToastUtil.show(this, "请输入党支部名称")
            return
        }
        if (findViewById<EditText>(R.id.name)?.editableText.toString().length == 0) {
            ToastUtil.show(this, "请输入姓名")
            return
        }
        if (findViewById<EditText>(R.id.number)?.editableText.toString().length == 0) {
            ToastUtil.show(this, "请输入身份证号")
            return
        }
        val userInfo = UserInfo.getUserInfo(this)
        if (!userInfo.isLogin()) {
            LoginUtils.invokeLogin(this)
            return
        }

        // Disabling the button stops a second dialog from being opened while one payment is in
        // progress.
        findViewById<Button>(R.id.payappfac)?.isClickable = false
        var userid = userInfo.userid
        var dialog = PayDialog(
            this,
            articleItem,
            userid,
            sourceJSONString(articleItem),
            object : BuyStatusListener {
                // On success the activity closes after the toast; the dismiss listener and
                // onBuyFail are the only places that re-enable the button.
                override fun onBuySuccess(): Boolean {
                    //缴费成功
                    ToastUtil.show(this@PayPayPay, "缴纳党费成功")
                    finish()
                    return false
                }

                override fun onBuyFail() {
                    //支付失败
                    findViewById<Button>(R.id.payappfac)?.isClickable = true
                    ToastUtil.show(this@PayPayPay, "缴纳党费失败，请稍候再试")
                }

            })
        dialog.setOnDismissListener {
            //支付界面取消后,恢复下方支付按钮
            findViewById<Button>(R.id.payappfac)?.isClickable = true
        }

        // showPayMethodLayout is called after show, once the dialog is on screen.
        dialog.show()
        dialog.showPayMethodLayout()
    }

    /**
     * Reopens the picker on the stored indices, so wheel movements since the last selection are
     * reset to yearIndex and monthIndex.
     */
    public fun showDatePicker() {
        findViewById<View>(R.id.payDateChooseView)?.visibility = View.VISIBLE
        val yearView = findViewById<WheelView>(R.id.yearView)
        val monthView = findViewById<WheelView>(R.id.monthView)
        yearView.setSeletion(yearIndex)
        monthView.setSeletion(monthIndex)
        setPayDateStr()

    }

    /**
     * Describes the payment as category "article" plus the article's metadata and the operation
     * name. On a JSONException the object is returned as built up to that point.
     */
    private fun sourceJSONString(articleItem: ArticleItem): String {
        val sourceJSON = JSONObject()
        try {
            val meta = JSONObject()
            meta.put("type", articleItem.type)
            meta.put("title", articleItem.title)
            meta.put("summary", articleItem.summary)
            meta.put("url", articleItem.url)
            meta.put("logo", articleItem.logo)
            meta.put("id", articleItem.id)
            sourceJSON.put("category", "article")
            sourceJSON.put("meta", meta)
            sourceJSON.put("operation", "缴纳党费")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return sourceJSON.toString()
    }

    fun setPayDateStr() {
        val yearView = findViewById<WheelView>(R.id.yearView)
        val monthView = findViewById<WheelView>(R.id.monthView)
        // Formats the label from the items the wheels currently show, as year, then 年, then month,
        // then 月.
        findViewById<TextView>(R.id.payDate)?.text = "${yearView.seletedItem}年${monthView.seletedItem}月"
    }
}
