/*
 * Lets the user pick one filter condition from a string array and, when opened from navigation,
 * one author from a list loaded over the network, writing both choices back as the activity
 * result. The companion's startActivityForResult packs the condition, author id, nav flag and
 * ICatalogNav into the intent, and onCreate reads them back to build RadioButtonX rows. Each row's
 * listener unchecks its siblings, so it acts as a single-choice group, and calls callResult, which
 * replaces the pending result. Cancel and the titlebar button return RESULT_CANCELED instead, and
 * finish and onDestroy dispose the author request.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.views.RadioButtonX
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.view.WrapLinearLayout
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.DataWithComponent
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem

import io.reactivex.disposables.Disposable

class PoliticsFilterActivity : BaseBackActivity4NoDetail() {
    var disposable: Disposable? = null
    var fromNav = false
    lateinit var politics_filter: Array<String>
    /**
     * Holds the condition part of the selected "title|condition" entry; "-1" is the value used
     * when no condition was passed in.
     */
    var currentCondition: String? = "-1"
    /**
     * Empty or null means the "全部" author item is selected; otherwise it holds the selected item's
     * authorId.
     */
    var currentId: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The NavigateArg extra must be present, because casting a missing (null) extra to the
        // non-null ICatalogNav throws.
        val navigate = intent.getParcelableExtra<Parcelable>(NavigateArg) as ICatalogNav
        if (navigate.politics_type == 4 ||
            navigate.politics_type == 5
        ) {
            // INVISIBLE hides the bottom filter for politics types 4 and 5 but keeps its space in
            // the layout.
            findViewById<ScrollView>(R.id.bottomFilter).visibility = View.INVISIBLE
        } else {
            findViewById<ScrollView>(R.id.bottomFilter).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.pobjfilter)?.text =
            resources.getString(R.string.politics_objects, navigate.politics_identification)
        // fromNav picks the string array here, and it also decides the checked text colour in
        // createItem and whether the author section is shown and loaded.
        fromNav = intent.getBooleanExtra(FROM_NAV, false)
        if (fromNav) {
            politics_filter = resources.getStringArray(R.array.politics_filter)
        } else {
            politics_filter = resources.getStringArray(R.array.politics_media_filter)
        }
        currentId = intent.getStringExtra("CURRENT_AUTHORID")
        currentCondition = intent.getStringExtra("POLITICS_FILTER_CONDITION") ?: "-1"
        setTitle(R.string.politics_filter)
        val listener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // The tag is the condition string set by createItem, so a null tag keeps the
                    // previous condition.
                    val key = buttonView.tag as String?
                    if (key != null) {
                        currentCondition = key
                    }
                    // Unchecking the siblings below calls this listener again with isChecked
                    // false, which is ignored, so each tap sets the result once; every child of
                    // the parent must be a RadioButtonX or the cast throws.
                    callResult()
                    val parent = buttonView.parent as ViewGroup
                    val childCount = parent.childCount
                    var i = 0
                    while (i < childCount) {
                        val child = parent.getChildAt(i) as RadioButtonX
                        if (child !== buttonView) {
                            child.isChecked = false
                        }
                        i++
                    }
                }
            }
        }
        // each entry has the form "title|condition"
        for (i in politics_filter.indices) {
            val ss = politics_filter[i]
            // Every entry must contain a "|", because get(1) is read; for example, "Title|2" gives
            // title "Title" and id "2".
            val title = ss.split("|").get(0)
            val id = ss.split("|").get(1)
            val radioButtonX = createItem(title, id)
            // The initial check is made before the listener is attached, so it does not call
            // callResult; confirming without a tap finishes with no result set.
            if (currentCondition == id) {
                radioButtonX.isChecked = true
            }
            radioButtonX.setOnCheckedChangeListener(listener)
            findViewById<WrapLinearLayout>(R.id.wrap_state).addView(radioButtonX)
        }
        // The back button is hidden and the titlebar more slot shows a cancel icon with no text;
        // tapping it reaches moreClicked.
        mTop_backContainer?.visibility = View.GONE
        mTitlebar_MoreContainer.visibility = View.VISIBLE
        mTitlebar_More.scaleType = ImageView.ScaleType.CENTER
        mTitlebar_More?.normalImg = ContextCompat.getDrawable(this, R.drawable.politics_filter_cancel)
        mTitlebar_More?.pressImg = ContextCompat.getDrawable(this, R.drawable.politics_filter_cancel)
        mTitlebar_More?.updateEffDrawable()
        mMoreText.text = ""
        findViewById<View>(R.id.tv_cancel).setOnClickListener { cancelResult() }
        // Confirm only finishes, because the result was already set by the last selection's
        // callResult.
        findViewById<View>(R.id.tv_sure_commit).setOnClickListener { finish() }
        if (!fromNav) {
            // Outside navigation mode the author group stays hidden and returns before any request
            // is made.
            findViewById<LinearLayout>(R.id.caonimei).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.caonimei).visibility = View.VISIBLE
        val fetchApis: DataInvokeUtil.LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
        // The subscription is kept so finish() or onDestroy() can dispose it; a response that arrives after
        // disposal is dropped.
        disposable = fetchApis.politicsAuthorList
            .compose(TransUtils.fastJSonTransform(AuthorListResult::class.java))
            .compose(RxUtils.schedulersTransformer<AuthorListResult>())
            .subscribe({ authorListResult ->
                Log.w("APPTAG", authorListResult.toString())
                showResult(authorListResult)
            }) { throwable -> Log.w("APPTAG", throwable.toString()) }
    }

    /**
     * Always sends both the condition and the author id, so the caller receives the latest value
     * of each group whichever one changed.
     */
    fun callResult() {
        val intent = Intent()
        intent.putExtra("POLITICS_FILTER_CONDITION", currentCondition)
        intent.putExtra("CURRENT_AUTHORID", currentId)
        setResult(Activity.RESULT_OK, intent)
    }

    fun cancelResult() {
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    fun showResult(data: AuthorListResult) {
        // The "全部" item carries an item with an empty authorId, so selecting it sets currentId to
        // "".
        val politics = PoliticsAuthorItem()
        politics.authorId = ""
        val radioButtonX = createItem("全部", politics)
        radioButtonX.setPaddingRelative(resources.getDimensionPixelOffset(R.dimen.dimen25), resources.getDimensionPixelOffset(R.dimen.dimen10), resources.getDimensionPixelOffset(R.dimen.dimen25), resources.getDimensionPixelOffset(R.dimen.dimen10))
        findViewById<WrapLinearLayout>(R.id.obj).addView(radioButtonX)
        // Checked before the listener is attached, so restoring the "all" selection does not set a
        // result.
        if (TextUtils.isEmpty(currentId)) {
            radioButtonX.isChecked = true
        }
        val listener: CompoundButton.OnCheckedChangeListener = object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // The safe cast yields null for any other tag, and currentId then stays "".
                    val itemx = buttonView.tag as? PoliticsAuthorItem
                    currentId = ""
                    if (itemx != null) {
                        currentId = itemx.authorId
                    }
                    callResult()
                    val parent = buttonView.parent as ViewGroup
                    val childCount = parent.childCount
                    var i = 0
                    while (i < childCount) {
                        val child = parent.getChildAt(i) as RadioButtonX
                        if (child !== buttonView) {
                            child.isChecked = false
                        }
                        i++
                    }
                }
            }
        }
        radioButtonX.setOnCheckedChangeListener(listener)
        // If data or its meta is null, only the "全部" item is shown.
        val itemX: DataWithComponent<PoliticsAuthorItem>? = data.data
        if (itemX != null) {
            itemX.meta?.let {
                for (item in it) {
                    val mRadioButton = createItem(item.userName, item)
                    // Matching is skipped when currentId is empty, so an author with an empty
                    // authorId is not checked alongside "全部".
                    if (!TextUtils.isEmpty(currentId)) {
                        if (item.authorId == currentId) {
                            mRadioButton.isChecked = true
                        }
                    }
                    mRadioButton.setOnCheckedChangeListener(listener)
                    findViewById<WrapLinearLayout>(R.id.obj).addView(mRadioButton)
                }
            }
        }
    }

    /**
     * The tag carries data: a condition string for the condition group, or a PoliticsAuthorItem
     * for the author group, which each listener reads back.
     */
    fun createItem(title: String, data: Any?=null): RadioButtonX {
        val radioButtonX = RadioButtonX(this)
        radioButtonX.setPaddingRelative(resources.getDimensionPixelOffset(R.dimen.dime_18), resources.getDimensionPixelOffset(R.dimen.dimen10), resources.getDimensionPixelOffset(R.dimen.dime_18), resources.getDimensionPixelOffset(R.dimen.dimen10))
        radioButtonX.text = title
        val drawable = ContextCompat.getDrawable(this, R.drawable.politics_condition_bg)
        radioButtonX.checkedBgDrawable = drawable
        radioButtonX.uncheckedBgDrawable = drawable
        radioButtonX.buttonDrawable = drawable
        radioButtonX.gravity = Gravity.CENTER
        radioButtonX.drawableType = 0
        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_14))
        radioButtonX.maxLines = 1
        radioButtonX.includeFontPadding = false
        // In navigation mode the checked text uses a fixed colour; otherwise it uses mainColor
        // from the server config.
        if (fromNav) {
            radioButtonX.checkedTextColor = 0xFFEA413C.toInt()
        } else {
            val info = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
            radioButtonX.checkedTextColor = info.mainColor
        }
        // Checked and unchecked items share the same drawables, so the text colour is what changes
        // between the states set here.
        radioButtonX.uncheckedTextColor = 0xFF999999.toInt()
        radioButtonX.updateEffDrawable()
        radioButtonX.tag = data
        return radioButtonX
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_politics_filter
    }

    override fun moreClicked() {
        cancelResult()
    }

    /**
     * The request is disposed after the base finish, so a late author response does not add views
     * to a closing screen.
     */
    override fun finish() {
        super.finish()
        disposable?.dispose()
    }

    /**
     * Also disposes here for teardown paths that do not go through finish.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        const val NavigateArg = "NavigateArg"
        const val FROM_NAV = "FROM_NAV"

        @JvmStatic
        @JvmOverloads
        fun startActivityForResult(context: Context, requestCode: Int, current_condition: String? = null, authorId: String? = null, isFromNav: Boolean = false, navigate: ICatalogNav) {
            val intent = Intent(context, PoliticsFilterActivity::class.java)
            // navigate must also implement Parcelable, or this cast throws.
            intent.putExtra(NavigateArg, navigate as Parcelable)
            // A null or empty condition is stored as "-1", matching the default that onCreate
            // uses.
            if (TextUtils.isEmpty(current_condition)) {
                intent.putExtra("POLITICS_FILTER_CONDITION", "-1")
            } else {
                intent.putExtra("POLITICS_FILTER_CONDITION", current_condition)
            }
            intent.putExtra(FROM_NAV, isFromNav)
            intent.putExtra("CURRENT_AUTHORID", authorId)
            // The activity is started from the host activity that ViewUtils resolves from context,
            // and it is that activity which receives the result under requestCode.
            ViewUtils.searchTintContextHostActivity(context).startActivityForResult(intent, requestCode)
        }
    }
}
