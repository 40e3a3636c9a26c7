/*
 * Edits the publishing options of a Manuscript received through the intent extras, then either
 * saves it as a draft or publishes it. Each option row opens a child activity with its own request
 * code. onActivityResult writes the returned value into the shared manuscript and calls the
 * matching set* method to redraw that row. Cover images are kept in CoverViewModel: setLogo fills
 * it from the manuscript's logo_images JSON, and submitArticle uploads any local files before
 * writing the JSON back. Network calls run inside load blocks whose results reach the following
 * then handler, and the static PUBLISH flag controls whether publishing is allowed.
 */
package com.talberio.assistantwrite.ui.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.baidu.mapapi.model.LatLng
import com.talberio.assistantwrite.R
import com.talberio.assistantwrite.adapter.CoverFragmentAdapter
import com.talberio.assistantwrite.bean.CustomField
import com.talberio.assistantwrite.bean.LogoStyle
import com.talberio.assistantwrite.ui.ArticleClassifyActivity
import com.talberio.assistantwrite.ui.ArticleTypeActivity
import com.talberio.assistantwrite.ui.BaseActivity
import com.talberio.assistantwrite.ui.window.DatePickerPop
import com.talberio.assistantwrite.utils.CatalogTools
import com.talberio.assistantwrite.utils.HttpUtil
import com.talberio.assistantwrite.utils.openActivityForResult
import com.talberio.assistantwrite.utils.MediaSelector
import com.talberio.assistantwrite.viewmodel.CoverViewModel
import com.talberio.assistantwrite.views.CustomViewPager
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.Utils
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.repository.ArticleRepository
import com.talberio.repository.DataRepository
import com.talberio.repository.model.ArticleCategory
import com.talberio.repository.model.ArticleClassify
import com.talberio.repository.model.Meta
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.model.manuscript.Address
import com.talberio.repository.model.manuscript.Manuscript
import com.talberio.repository.util.ApiUrl
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Calendar
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * initViewData creates mCoverViewModel before it calls setLogo, which writes into it.
 * initBundleData only reads the manuscript and fills the option rows, so it never touches the
 * ViewModel.
 */
class NextSettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Upload ids passed in under the "ids" extra. submitArticle checks them with isUploadFinished
     * and resolves them through getResult before it saves.
     */
    private val ids = ArrayList<String>()
    private lateinit var datePickerPop: DatePickerPop
    /**
     * logo_type as it was when the screen opened. LogoStyleActivity receives it as "original" next
     * to the current value, which may have changed since.
     */
    private var originalLogoType = 0
    internal lateinit var mCoverViewModel: CoverViewModel
    internal lateinit var mCoverAdapter: CoverFragmentAdapter
    /**
     * Maps a cover index to the JSON key used when a local cover file is uploaded in
     * submitArticle. It is a TreeMap, so the keys stay ordered by index.
     */
    val sizeTag: MutableMap<Int, String> = TreeMap()

    override fun setLayoutResId(): Int {
        return R.layout.next_edit_activity
    }

    override fun initBundleData() {
        // Without extras, manuscript is never assigned, so the lateinit reads below depend on the
        // caller always passing them.
        val extras = extras
        if (extras != null) {
            // The !! makes a missing "manuscript" parcel throw here instead of at a later read.
            manuscript = extras.getParcelable("manuscript")!!
            originalLogoType = manuscript.logo_type
            // ids is cleared before the copy, so calling this method again replaces the list
            // rather than appending to it.
            val list = extras.getStringArrayList("ids")
            if (list != null) {
                ids.clear()
                ids.addAll(list)
            }
            // Only the stored category ids are known at this point; showClassIds looks up their
            // display names from the server.
            showClassIds(manuscript.classIds)
        }
        findViewById<Switch>(R.id.allowComment).isChecked = manuscript.isAllowComment
        // The switch writes straight into the manuscript, and goBackWithData reads the switch
        // state again as well.
        findViewById<Switch>(R.id.allowComment).setOnCheckedChangeListener { _, isChecked ->
            manuscript.isAllowComment = isChecked
        }
        // Swiping between cover ratios stays off until cover URIs exist: setLogo or the uri
        // observer turns it back on.
        findViewById<CustomViewPager>(R.id.coverViewPager).setScroll(false)
        setSummary()
        setKeyWord()
        setCatalogs()
        setPushChannels()
        // true is forwarded to LogoStyleHandler as refreshRadio; the result handlers call
        // setLogoStyle() with the default false.
        setLogoStyle(true)
        setSource()
        setCustomField()
        setScene()
        // PUBLISH is shared by all instances and starts at -1, so the permission query runs only
        // while it still holds that initial value.
        if (PUBLISH == -1)
            HttpUtil.getAddArticlePower(
                this,
                PublishPowerCallback()
            )
    }

    private fun setCustomField() {

        // Builds the query by login type. Type 2 sends only the access token as own_user; every
        // other type sends the user id and the parent account id instead.
        load {
            val userManager = UserManager(this)
            val pramer = TreeMap<String, String>()
            if (userManager.loginType == 2) {
                val userInfo = userManager.get()
                pramer["login_type"] = userManager.loginType.toString()
                pramer["own_user"] = userInfo.accessToken
            } else {
                val userInfo = userManager.get()
                pramer["login_type"] = userManager.loginType.toString()
                pramer["own_id"] = userInfo.id
                pramer["parent_id"] = userManager.father.id
            }
            // The Meta<CustomField> result is parsed with the type token from
            // CustomFieldResponseType and handed to CustomFieldHandler.
            DataRepository.get<Meta<CustomField>>(
                ApiUrl.SERVER + ApiUrl.ARTICLE_FIELD_DISPLAY_PERMISSION,
                CustomFieldResponseType().type,
                pramer
            )
        } then CustomFieldHandler(this)
    }

    /**
     * Restores previously saved covers. The main logo goes into the ViewModel's single URI, and
     * the first element of logo_images supplies the five ratio-specific covers.
     */
    private fun setLogo() {
        val logoImages = manuscript.logo_images
        if (logoImages == null || logoImages.isEmpty()) {
            return
        }
        // The null or empty check above guards this parse; a string that is not a JSON array would
        // still throw here.
        val jsonLogoImages = JSONArray(manuscript.logo_images)
        if (jsonLogoImages.length() == 0) return
        // Passes false together with the main logo URI; only the first JSON object is read, and
        // any later elements are left for submitArticle to keep.
        mCoverViewModel.setUri(Uri.parse(manuscript.logo), false)
        val jsonObject = jsonLogoImages.getJSONObject(0)
        // Index to key mapping: 0 is "4_3", 1 is "1_1", 2 is "12_5", 3 is "16_9" and 4 is "9_2".
        // submitArticle uses the same order when writing non-file covers back. A missing key gives
        // optString's empty string, which parses to an empty Uri.
        mCoverViewModel.setUri(0, Uri.parse(jsonObject.optString("4_3")))
        mCoverViewModel.setUri(1, Uri.parse(jsonObject.optString("1_1")))
        mCoverViewModel.setUri(2, Uri.parse(jsonObject.optString("12_5")))
        mCoverViewModel.setUri(3, Uri.parse(jsonObject.optString("16_9")))
        mCoverViewModel.setUri(4, Uri.parse(jsonObject.optString("9_2")))
        findViewById<CustomViewPager>(R.id.coverViewPager).setScroll(true)
    }


    override fun initTheme() {
        findViewById<RelativeLayout>(R.id.topBarLayout).setBackgroundColor(color)
        findViewById<TextView>(R.id.nextStep).setTextColor(topBarTextColor)
        // The top-bar next button is hidden here; submit and saveDraft handle saving on this
        // screen.
        findViewById<TextView>(R.id.nextStep).visibility = View.GONE
        findViewById<ImageView>(R.id.back).imageTintList = Utils.getColorStateList(topBarTextColor)
    }

    override fun initViewData() {
        findViewById<RelativeLayout>(R.id.backLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.openSetColumn).setOnClickListener(this)
        findViewById<TextView>(R.id.openSetKeyWord).setOnClickListener(this)
        findViewById<TextView>(R.id.openSetWeChat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.openSetScene).setOnClickListener(this)
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.saveDraft).setOnClickListener(this)
        findViewById<TextView>(R.id.summary).setOnClickListener(this)
        findViewById<TextView>(R.id.logoStyle).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_publish).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_offline).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_news_classify).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_source).setOnClickListener(this)
        // Opens ArticleTypeActivity with the current class ids so they show as selected; the
        // chosen categories come back as SET_CUSTOM_CATEGORY.
        findViewById<TextView>(R.id.customType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(
                    this@NextSettingActivity,
                    ArticleTypeActivity::class.java
                )
                // The list is copied into an ArrayList because putStringArrayListExtra accepts
                // only that type.
                if (manuscript.classIds != null && manuscript.classIds.isNotEmpty()) {
                    val arrayList = ArrayList<String>()
                    arrayList.addAll(manuscript.classIds)
                    intent.putStringArrayListExtra("ids", arrayList)
                }
                startActivityForResult(
                    intent, SET_CUSTOM_CATEGORY
                )
            }
        })
        // This call replaces the activity-wide listener set a few lines above, so taps on
        // tv_news_classify open ArticleClassifyActivity from here rather than going through
        // onClick.
        findViewById<TextView>(R.id.tv_news_classify).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(
                    this@NextSettingActivity,
                    ArticleClassifyActivity::class.java
                )
                // Preselected classifications are passed as tag names, the same strings that
                // SET_ARTICLE_CLASSIFY stores.
                if (manuscript.articleClassifys != null && manuscript.articleClassifys.isNotEmpty()) {
                    val arrayList = ArrayList<String>()
                    arrayList.addAll(manuscript.articleClassifys)
                    intent.putStringArrayListExtra("ids", arrayList)
                }
                startActivityForResult(
                    intent, SET_ARTICLE_CLASSIFY
                )
            }
        })
        datePickerPop = DatePickerPop(this)
        mCoverViewModel = ViewModelProviders.of(this).get(CoverViewModel::class.java)
        // Any change to the main cover URI enables swiping and every ratio radio button, so the
        // other ratios can be edited only after a main cover exists.
        mCoverViewModel.uri.observe(this, Observer {
            findViewById<CustomViewPager>(R.id.coverViewPager).setScroll(true)
            val coverGroup = findViewById<RadioGroup>(R.id.coverGroup)
            for (radioButton in coverGroup.children) {
                radioButton.isEnabled = true
            }
        })
        mCoverAdapter = CoverFragmentAdapter(supportFragmentManager)
        findViewById<CustomViewPager>(R.id.coverViewPager).adapter = mCoverAdapter
        // A limit of 6 keeps the pages for all six ratio buttons (pages 0 to 5) alive at once.
        findViewById<CustomViewPager>(R.id.coverViewPager).offscreenPageLimit = 6
        // Radio buttons imageRatio0 to imageRatio5 select pages 0 to 5. onPageSelected below does
        // the reverse, so the button and the page stay in step whichever one the user moves.
        findViewById<RadioGroup>(R.id.coverGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.imageRatio0 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    0
                R.id.imageRatio1 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    1
                R.id.imageRatio2 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    2
                R.id.imageRatio3 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    3
                R.id.imageRatio4 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    4
                R.id.imageRatio5 -> findViewById<CustomViewPager>(R.id.coverViewPager).currentItem =
                    5
            }
        }
        findViewById<CustomViewPager>(R.id.coverViewPager).addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Positions outside 0 to 5 leave the radio selection unchanged.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio0)
                    }
                    1 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio1)
                    }
                    2 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio2)
                    }
                    3 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio3)
                    }
                    4 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio4)
                    }
                    5 -> {
                        findViewById<RadioGroup>(R.id.coverGroup).check(R.id.imageRatio5)
                    }
                }
            }

        })
        // Runs after the ViewModel, adapter and listeners exist, so the restored covers reach the
        // observer and the pager.
        setLogo()
    }

    override fun onClick(v: View) {
        // Views are matched by identity against fresh findViewById lookups; a view without a
        // branch here does nothing.
        if (v === findViewById<View>(R.id.backLayout)) {
            goBackWithData()
        } else if (v === findViewById<View>(R.id.openSetColumn)) {
            // Only the ids of the current catalogs are sent to ChoseActivity; full catalog objects
            // return under "selectedCatalogs".
            val bundle = Bundle()
            val reference = ArrayList<String>()
            if (manuscript.articleCatalogs != null) {
                for (catalogMeta in manuscript.articleCatalogs) {
                    reference.add(catalogMeta.id)
                }
            }
            bundle.putStringArrayList("catalogs_id", reference)
            openActivityForResult(this, ChoseActivity::class.java, bundle, SET_COLUMN)
        } else if (v === findViewById<View>(R.id.openSetKeyWord)) {
            val bundle = Bundle()
            bundle.putString("keyWord", manuscript.keyWord)
            openActivityForResult(this, KeyWordSettingActivity::class.java, bundle, SET_KEY_WORD)
        } else if (v === findViewById<View>(R.id.openSetWeChat)) {
            val bundle = Bundle()
            // When pushChannels is null, the "list" extra is left out entirely rather than sent as
            // an empty list.
            if (manuscript.pushChannels != null) {
                val pushChannels = ArrayList(
                    manuscript.pushChannels
                )
                bundle.putParcelableArrayList("list", pushChannels)
            }
            openActivityForResult(
                this,
                PushChannelChoseActivity::class.java,
                bundle,
                SET_WECHAT_NUMBER
            )
        } else if (v === findViewById<View>(R.id.openSetScene)) {
            // requestEachCombined emits one combined Permission for both location permissions.
            // accept never reads permission.granted, so the picker opens whatever the user
            // answered.
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .requestEachCombined(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .subscribe(object : Consumer<Permission?> {
                    override fun accept(permission: Permission?) {
                        val bundle = Bundle()
                        val scene = manuscript.scene
                        if (scene != null && !scene.latitude.isNullOrEmpty() && !scene.longitude.isNullOrEmpty()) {
                            val latLng = LatLng(
                                scene.latitude.toDouble(),
                                scene.longitude.toDouble()
                            )
                            bundle.putParcelable("latlng", latLng)
                        }
                        openActivityForResult(
                            this@NextSettingActivity,
                            LocationPickerActivity::class.java,
                            bundle,
                            SET_SCENE
                        )
                    }
                })

        } else if (v === findViewById<View>(R.id.summary)) {
            val bundle = Bundle()
            bundle.putString("summary", manuscript.summary)
            openActivityForResult(this, SummarySettingActivity::class.java, bundle, SET_SUMMARY)
        } else if (v === findViewById<View>(R.id.submit)) {
            submitArticle(true)
        } else if (v === findViewById<View>(R.id.saveDraft)) {
            submitArticle(false)
        } else if (v === findViewById<View>(R.id.logoStyle)) {
            val bundle = Bundle()
            bundle.putInt("original", originalLogoType)
            bundle.putInt("default", manuscript.logo_type)
            openActivityForResult(this, LogoStyleActivity::class.java, bundle, SET_LOGO_STYLE)
        } else if (v === findViewById<View>(R.id.tv_time_publish)) {
            // datePickerPop is shared by both date rows, so the listener set just before showing
            // decides whether publish_date or archive_date receives the result.
            datePickerPop.setOnDateSelectedListener(object : DatePickerPop.OnDateSelectedListener {
                override fun onDate(year: String, monthOfYear: String, dayOfMonth: String, isToday: String) {
                    // Stored as "year-month-day" followed by a space and the picker's fourth
                    // value, exactly as the picker supplies these strings, with no padding or
                    // validation.
                    val days = "$year-$monthOfYear-$dayOfMonth"
                    val localTimeStringBuilder = StringBuilder()
                    val localTime = localTimeStringBuilder.append(days).append(" ").append(isToday).toString()
                    manuscript.publish_date = localTime
                    val tv = findViewById<TextView>(R.id.tv_show_time_publish)
                    tv.text = localTime
                }
            })
            // Calendar indices 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based,
            // hence the +1, so the picker always opens on today's date.
            val c = Calendar.getInstance()
            val years = c[1]
            val month = c[2] + 1
            val day = c[5]
            val localTime = manuscript.publish_date
            if (localTime?.length != 0) {

            }
            datePickerPop.showDatePicker(findViewById(android.R.id.content), color, years, month, day)
        } else if (v === findViewById<View>(R.id.tv_time_offline)) {
            datePickerPop.setOnDateSelectedListener(object : DatePickerPop.OnDateSelectedListener {
                override fun onDate(year: String, monthOfYear: String, dayOfMonth: String, isToday: String) {
                    val days = "$year-$monthOfYear-$dayOfMonth"
                    val localTime = days + " " + isToday
                    manuscript.archive_date = localTime
                    val tv = findViewById<TextView>(R.id.tv_show_time_offline)
                    tv.text = localTime
                }

            })
            val c = Calendar.getInstance()
            val years = c[1]
            val monthOfYear = c[2] + 1
            val dayOfMonth = c[5]
            datePickerPop.showDatePicker(findViewById(android.R.id.content), color, years, monthOfYear, dayOfMonth)
        } else if (v === findViewById<View>(R.id.tv_news_classify)) {
        } else if (v === findViewById<View>(R.id.tv_source)) {
            val bundle = Bundle()
            // The source row reuses KeyWordSettingActivity with its own title and hint; the text
            // comes back under the same "keyWord" key, but with request code SET_SOURCE.
            bundle.putString("title", "设置来源")
            bundle.putString("hint", "请输入文稿来源")
            bundle.putString("keyWord", manuscript.source)
            openActivityForResult(this, KeyWordSettingActivity::class.java, bundle, SET_SOURCE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without an Intent is ignored for every request code, including the fall-through
        // to super.
        if (data == null) return
        when (requestCode) {
            SET_SOURCE -> {
                manuscript.source = data.getStringExtra("keyWord")
                setSource()
            }
            SET_COLUMN -> {
                // If "selectedCatalogs" is missing, articleCatalogs stays null and setCatalogs
                // refills it with the default catalog from preferences.
                manuscript.articleCatalogs = null
                manuscript.articleCatalogs = data.getParcelableArrayListExtra("selectedCatalogs")
                setCatalogs()
            }
            SET_KEY_WORD -> {
                manuscript.keyWord = data.getStringExtra("keyWord")
                setKeyWord()
            }
            SET_WECHAT_NUMBER -> {
                // The returned list replaces the old one; a missing extra makes it null, and
                // setPushChannels then clears the rows.
                manuscript.pushChannels = data.getParcelableArrayListExtra("list")
                setPushChannels()
            }
            SET_SCENE -> {
                val address = data.getParcelableExtra<Address>("address")
                manuscript.scene = address
                setScene()
            }
            SET_SUMMARY -> {
                manuscript.summary = data.getStringExtra("summary")
                setSummary()
            }
            SET_TITLE_LOGO -> {
                val mediaResponseMessages = MediaSelector.obtainResult(data)
                if (mediaResponseMessages != null && mediaResponseMessages.isNotEmpty()) {
                    val mediaResponseMessage = mediaResponseMessages[0]
                    // With resultCode 12110 the first selected item is cropped from its local file
                    // path; any other code crops from the network logo URL in netMedia.
                    if (resultCode == 12110) {
                        val path = mediaResponseMessage.path
                        val file = File(path)
                        val sourceUri = Uri.fromFile(file)
                        val absoluteFile = File(externalCacheDir, file.name)
                        val destinationUri = Uri.fromFile(absoluteFile)
                        // The crop is locked to 4:3 and written to externalCacheDir under the
                        // source file's name, so picking the same file twice overwrites the
                        // earlier crop.
                        UCrop.of(sourceUri, destinationUri)
                            .withAspectRatio(4f, 3f)
                            .start(this)
                    } else {
                        val netMediaMeta = mediaResponseMessage.netMedia
                        val logo = netMediaMeta.logo
                        val sourceUri = Uri.parse(logo)
                        // The cache file name is the text after the last '/', so a logo ending in
                        // "a/b/c.jpg" is cropped into "c.jpg".
                        val index = logo.lastIndexOf('/')
                        val tag = logo.substring(index + 1)
                        val absoluteFile = File(externalCacheDir, tag)
                        val destinationUri = Uri.fromFile(absoluteFile)
                        UCrop.of(sourceUri, destinationUri).withAspectRatio(4f, 3f).start(this)
                    }
                }
            }
            SET_CUSTOM_CATEGORY -> {
                // The class id list is created if needed and then emptied before rebuilding, so
                // the manuscript keeps exactly the returned categories in the returned order.
                val categorys = data.getParcelableArrayListExtra<ArticleCategory>("classIds")
                if (manuscript.classIds == null) {
                    manuscript.classIds = ArrayList()
                }
                manuscript.classIds.clear()
                if (categorys == null || categorys.isEmpty()) {
                    // An empty or missing result hides the container but does not call
                    // removeAllViews, so earlier rows stay attached while hidden.
                    findViewById<LinearLayout>(R.id.customTypeContainer).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.customTypeContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.customTypeContainer).removeAllViews()
                    for (category in categorys) {
                        manuscript.classIds.add(category.id)
                        addClass(category)
                    }
                }
            }
            SET_ARTICLE_CLASSIFY -> {
                val articleClassifys = data.getParcelableArrayListExtra<ArticleClassify>("classIds")
                if (manuscript.articleClassifys == null) {
                    manuscript.articleClassifys = ArrayList()
                }
                // Classifications are stored by tagName, not by id; addArticleClassify's delete
                // button removes by that same name.
                manuscript.articleClassifys.clear()
                if (articleClassifys == null || articleClassifys.isEmpty()) {
                    findViewById<LinearLayout>(R.id.linear_news_classify_container).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.linear_news_classify_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_news_classify_container).removeAllViews()
                    for (classify in articleClassifys) {
                        manuscript.articleClassifys.add(classify.tagName)
                        addArticleClassify(classify)
                    }
                }
            }
            SET_LOGO_STYLE -> {
                val style = data.getParcelableExtra<LogoStyle>("style")
                // The result is expected to always carry a LogoStyle; only its code is kept, and
                // setLogoStyle then reloads the style list.
                manuscript.logo_type = style.code
                setLogoStyle()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Adds one 50dp row showing the tag name. Its delete button removes both the row and that tag
     * name from manuscript.articleClassifys.
     */
    fun addArticleClassify(item: ArticleClassify) {
        val mContentView =
            LayoutInflater.from(this).inflate(R.layout.catalog_wechat_selected_item, null)
        val tvTile = mContentView.findViewById<TextView>(R.id.catalog_wechat_title)
        val delBtn = mContentView.findViewById<ImageView>(R.id.catalog_wechat_delete)
        tvTile.text = item.tagName
        delBtn.setOnClickListener {
            findViewById<LinearLayout>(R.id.linear_news_classify_container).removeView(mContentView)
            if (manuscript.articleClassifys != null) {
                // remove drops only the first matching name, so duplicate tag names are removed
                // one tap at a time.
                manuscript.articleClassifys.remove(item.tagName)
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            com.yoake.photo.manager.utils.Utils.dip2px(this, 50f)
        )

        findViewById<LinearLayout>(R.id.linear_news_classify_container).addView(
            mContentView,
            layoutParams
        )
    }

    /**
     * Clears the style rows at once, then rebuilds them from the server's style list in
     * LogoStyleHandler; refreshRadio is passed through unchanged.
     */
    private fun setLogoStyle(refreshRadio: Boolean = false) {
        findViewById<LinearLayout>(R.id.logoStyleContainer).removeAllViews()
        load {
            val userInfo = UserManager(this).user
            DataRepository.get<Meta<List<LogoStyle>>>(ApiUrl.SERVER + ApiUrl.ARTICLE_CUSTOM_STYLE,
                LogoStyleResponseType().type,
                TreeMap<String, String>().apply { put("user", userInfo.accessToken) })
        } then LogoStyleHandler(this, refreshRadio)
    }

    /**
     * Shows saved category ids by name. The full custom category list is fetched, and each id is
     * matched in the order the ids are given.
     */
    private fun showClassIds(ids: List<String>?) {
        findViewById<LinearLayout>(R.id.customTypeContainer).removeAllViews()
        if (ids == null || ids.isEmpty()) {
            findViewById<LinearLayout>(R.id.customTypeContainer).visibility = View.GONE
            return
        }

        findViewById<LinearLayout>(R.id.customTypeContainer).visibility = View.VISIBLE

        load {
            val userManager = UserManager(this)
            ArticleRepository.getCustomCategory(userManager.user.accessToken)
        } then {
            // On a failed response, or if data is not a Meta, the container stays visible but
            // empty.
            if (it.state) {
                val meta = it.data as Meta<List<ArticleCategory>>?
                meta ?. let {
                    val list = meta.meta
                    for (id in ids) {
                        // Server ids are compared as strings, because the manuscript stores class
                        // ids as strings. Ids with no match are skipped without any message.
                        val firstOrNull = list.firstOrNull {
                            id == it.id.toString()
                        }
                        firstOrNull ?. let {
                            addClass(firstOrNull)
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one 50dp row showing the category's styleName. Deleting it removes the row and
     * id.toString() from manuscript.classIds, matching the string form that onActivityResult
     * stores.
     */
    private fun addClass(item: ArticleCategory) {
        val mContentView =
            LayoutInflater.from(this).inflate(R.layout.catalog_wechat_selected_item, null)
        val tvTile = mContentView.findViewById<TextView>(R.id.catalog_wechat_title)
        val delBtn = mContentView.findViewById<ImageView>(R.id.catalog_wechat_delete)
        tvTile.text = item.styleName

        delBtn.setOnClickListener {
            findViewById<LinearLayout>(R.id.customTypeContainer).removeView(mContentView)
            if (manuscript.classIds != null) {
                manuscript.classIds.remove(item.id.toString())
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            com.yoake.photo.manager.utils.Utils.dip2px(this, 50f)
        )

        findViewById<LinearLayout>(R.id.customTypeContainer).addView(
            mContentView,
            layoutParams
        )
    }

    /**
     * Checks run in a fixed order, and each failed check shows a toast and returns before any
     * network work starts. Publishing needs PUBLISH == 1 and a main cover, and both save and
     * publish need every upload in ids to be finished. After that, uploads and the save run in the
     * background, and the result sets the activity result and closes the screen.
     */
    private fun submitArticle(publish: Boolean) {
        if (publish) {
            if(PUBLISH!=1){
                Toast.makeText(this, "您没有发布权限!", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if ( publish) {
            if (mCoverViewModel.uri.value==null) {
                Toast.makeText(this, "您还没有添加封面图!", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // The spread passes the upload ids as varargs; with no ids this check is skipped.
        if (ids.isNotEmpty() && !isUploadFinished(*ids.toTypedArray())) {
            Toast.makeText(this, "视频还未上传成功，请稍后......", Toast.LENGTH_SHORT).show()
            return
        }
        // Type 5 attaches the first upload's resolved id as video_id. Type 1 instead rewrites
        // video elements inside the HTML body, and other types skip both steps.
        if (manuscript.type == 5) {
            //video
            if (ids.isNotEmpty()) {
                val result = getResult(*ids.toTypedArray())
                // Only ids[0] is used for a type 5 manuscript; a null result means that upload has
                // not resolved, so saving is refused.
                val id = result[ids[0]]
                if (id == null) {
                    Toast.makeText(
                        this,
                        "视频上传中或上传失败，暂时不能保存！",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                } else {
                    manuscript.video_id = id.id
                }
            }
        } else if (manuscript.type == 1) {
            //替换正文中的视频
            val result = getResult(*ids.toTypedArray())
            val content = manuscript.content
            val parse = Jsoup.parse(content)
            for ((key, value) in result) {
                val select = parse.select("#$key")
                select.attr("src", value.videoUrl)
                select.attr("id", value.id)
            }
            // Only the body's inner HTML is stored, so anything Jsoup placed in head is dropped
            // from the content.
            manuscript.content = parse.body().html()

        }

        // This also covers drafts: a draft with no main cover is refused unless logo_type is 3,
        // while publishing already required a cover above.
        if (mCoverViewModel.uri.value == null) {
            if (manuscript.logo_type != 3) {
                Toast.makeText(this, "请设置封面图！", Toast.LENGTH_SHORT).show()
                return
            }
        }
        showDialog()
        load {
            // The upload endpoint is built from the spider host in the app config; every upload
            // below reuses this URL and the token query.
            val url = AppConfigManager.getInstance().get().host.spider + "/utils/fileStorage/upload/file"
            val userManager = UserManager(this)
            val queryMap = TreeMap<String, String>()
            queryMap.put("access_token", userManager.user.accessToken)
            val pair = mCoverViewModel.uri.value
            if (pair != null) {
                // A file-scheme URI is a local crop that has to be uploaded first, and the first
                // URL returned becomes the logo. Any other scheme is stored as its string form.
                if (pair.first?.scheme == "file") {
                    val upload = DataRepository.upload(this, url, queryMap, File(pair.first.path), "111")
                    if (upload.state ==200 && !upload.data.isEmpty()) {
                        manuscript.logo = upload.data[0]
                    } else {
                        // Returning a failed ResponseMessage ends the load block early, so the
                        // then handler takes its failure branch and the manuscript is not saved.
                        return@load ResponseMessage(false, null, com.talberio.repository.model.Error("-1", 0, "封面图上传失败"))
                    }
                } else {
                    manuscript.logo = pair.first?.toString()
                }
                val jsonArray = JSONArray()
                val coverJsonJSONObject = JSONObject()
                // Each ratio cover is uploaded or copied into one JSON object. Local files use
                // their sizeTag key, and the others use the fixed keys for indices 0 to 4.
                val setSettingCovers = mCoverViewModel.coverUris
                for (i in 0 until setSettingCovers.size()) {
                    val uri = setSettingCovers[i]
                    if (uri.scheme == "file") {
                        val upload = DataRepository.upload(this, url, queryMap, File(uri.path), "111")
                        if (upload.state.equals(200) && !upload.data.isEmpty()) {
                            coverJsonJSONObject.put(sizeTag[i], upload.data[0])
                        } else {
                            return@load ResponseMessage(false, null, com.talberio.repository.model.Error("-1", 0, "封面图上传失败"))
                        }
                    } else {
                        // Indices other than 0 to 4 are not written for non-file covers, which
                        // matches the five keys that setLogo reads.
                        when (i) {
                            0 -> {
                                coverJsonJSONObject.put(
                                    "4_3",
                                    uri.toString()
                                )
                            }
                            1 -> coverJsonJSONObject.put(
                                "1_1",
                                uri.toString()
                            )
                            2 -> coverJsonJSONObject.put(
                                "12_5",
                                uri.toString()
                            )
                            3 -> coverJsonJSONObject.put(
                                "16_9",
                                uri.toString()
                            )
                            4 -> coverJsonJSONObject.put(
                                "9_2",
                                uri.toString()
                            )
                        }
                    }
                }
                jsonArray.put(coverJsonJSONObject)
                // For logo_type 2, elements after the first in the old logo_images are kept behind
                // the new first object; other types keep only the new object.
                if (manuscript.logo_type == 2) {
                    val logoImages = manuscript.logo_images
                    if (logoImages != null && !logoImages.isEmpty()) {
                        val oldJsonArray = JSONArray(manuscript.logo_images)
                        val size = oldJsonArray.length()
                        if (size > 1) {
                            for (i in 1 until size) {
                                jsonArray.put(oldJsonArray.getJSONObject(i))
                            }
                        }
                    }
                }
                // logo_images is rewritten only when a main cover exists. Without one, as
                // logo_type 3 allows, the stored value is left unchanged.
                manuscript.logo_images = jsonArray.toString()
            }
            val accessToken = UserManager(this).user.accessToken
            // The publish flag decides whether the repository publishes or only saves the
            // manuscript.
            ArticleRepository.save(manuscript, accessToken, publish)
        } then {
            dismissDialog()
            if (it.state) {
                if (publish) {
                    // A bare Any() is posted on the default EventBus only after a successful
                    // publish.
                    EventBus.getDefault().post(Any())
                    Toast.makeText(this, getString(R.string.publish_success), Toast.LENGTH_SHORT)
                        .show()
                    // 1001 is returned after a publish and 1002 after a draft save; goBackWithData
                    // uses 1003.
                    setResult(1001)
                } else {
                    Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT)
                        .show()
                    setResult(1002)
                }
                finish()
            } else {
                dismissDialog()
                if (publish) {
                    Toast.makeText(this, getString(R.string.publish_fail), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(this, getString(R.string.save_fail), Toast.LENGTH_SHORT).show()
                }
            }

        }

    }

    /**
     * isBlank already covers empty strings, so a null or whitespace-only source hides the row.
     */
    private fun setSource() {
        if (manuscript.source == null || manuscript.source.isBlank() || manuscript.source.isEmpty()) {
            findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_show_source).text = manuscript.source
            findViewById<LinearLayout>(R.id.linear_source_container).visibility = View.VISIBLE
        }
    }

    /**
     * The keyword text is cleared as well as hidden, so no old value is left in the hidden view.
     */
    private fun setKeyWord() {
        if (manuscript.keyWord == null || manuscript.keyWord.isBlank()) {
            findViewById<TextView>(R.id.keyWordContent).text = ""
            findViewById<LinearLayout>(R.id.keyWordContainer).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.keyWordContent).text = manuscript.keyWord
            findViewById<LinearLayout>(R.id.keyWordContainer).visibility = View.VISIBLE
        }
    }

    /**
     * The summary TextView is the tappable row itself, so goBackWithData reads the summary back
     * from its text.
     */
    private fun setSummary() {
        if (manuscript.summary == null || manuscript.summary.isBlank()) {
            findViewById<TextView>(R.id.summary).text = ""
        } else {
            findViewById<TextView>(R.id.summary).text = manuscript.summary
        }
    }

    /**
     * Without a non-blank address, the icon is hidden and the placeholder string is shown in a
     * darker gray. A set address is shown in a lighter gray.
     */
    private fun setScene() {

        if (manuscript.scene == null || manuscript.scene.address == null || manuscript.scene.address.isBlank()) {
            findViewById<ImageView>(R.id.sceneLogo).visibility = View.GONE
            findViewById<TextView>(R.id.scene).text = getString(R.string.news_scene_setting)
            findViewById<TextView>(R.id.scene).setTextColor(Color.parseColor("#333333"))
        } else {
            findViewById<ImageView>(R.id.sceneLogo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.scene).text = manuscript.scene.address
            findViewById<TextView>(R.id.scene).setTextColor(Color.parseColor("#666666"))
        }
    }


    /**
     * Rows are rebuilt from scratch on every call. The container is shown only when at least one
     * channel exists, and a null list returns after clearing without changing visibility.
     */
    private fun setPushChannels() {
        findViewById<LinearLayout>(R.id.weChatContainer).removeAllViews()
        if (manuscript.pushChannels == null)
            return
        for (pushChannel in manuscript.pushChannels) {
            findViewById<LinearLayout>(R.id.weChatContainer).visibility = View.VISIBLE
            val mContentView = LayoutInflater.from(this).inflate(R.layout.catalog_wechat_selected_item, null)
            val tvTile = mContentView.findViewById<TextView>(R.id.catalog_wechat_title)
            val delBtn = mContentView.findViewById<ImageView>(R.id.catalog_wechat_delete)
            tvTile.text = pushChannel.appName
            // Row deletion is handled by PushChannelRowDeleteListener, which receives the row
            // view, the channel and this activity.
            delBtn.setOnClickListener(PushChannelRowDeleteListener(mContentView, pushChannel, this))
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                com.yoake.photo.manager.utils.Utils.dip2px(this, 50f)
            )
            findViewById<LinearLayout>(R.id.weChatContainer).addView(mContentView, layoutParams)
        }
    }

    private fun setCatalogs() {
        // Runs only while articleCatalogs is null, which happens on first entry or after a column
        // result without data. It picks the catalog whose id matches DEFAULT_CATALOG in the
        // NEW_FILE preferences.
        if (manuscript.articleCatalogs == null) {//设置默认栏目
            manuscript.articleCatalogs = ArrayList()

            val sp = getSharedPreferences(
                "NEW_FILE", Context.MODE_PRIVATE
            )
            // With no stored default, the lookup key is an empty string, and the list stays empty
            // unless a catalog has that id.
            val defaultCatalogId = sp.getString("DEFAULT_CATALOG", "")
            //直接用本地的数据
            val defaultCatalog = CatalogTools.getCatalogList()
            if (defaultCatalog != null) {
                for (meta in defaultCatalog) {
                    if (meta.id == defaultCatalogId) {
                        manuscript.articleCatalogs.add(meta)
                    }
                }
            }
        }
        // Clears the old rows before redrawing; an empty list also hides the container in the else
        // branch below.
        findViewById<LinearLayout>(R.id.columnContainer).removeAllViews()
        if (manuscript.articleCatalogs != null) {
            if (manuscript.articleCatalogs.size > 0) {
                for (item in manuscript.articleCatalogs) {
                    findViewById<LinearLayout>(R.id.columnContainer).visibility = View.VISIBLE
                    val mContentView =
                        LayoutInflater.from(this).inflate(R.layout.catalog_wechat_selected_item, null)
                    val tvTile = mContentView.findViewById<TextView>(R.id.catalog_wechat_title)
                    val delBtn = mContentView.findViewById<ImageView>(R.id.catalog_wechat_delete)
                    tvTile.text = item.title
                    // Row deletion is handled by CatalogRowDeleteListener with the row, the
                    // catalog item and this activity.
                    delBtn.setOnClickListener(CatalogRowDeleteListener(mContentView, item, this))
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        com.yoake.photo.manager.utils.Utils.dip2px(this, 50f)
                    )
                    findViewById<LinearLayout>(R.id.columnContainer).addView(mContentView, layoutParams)
                }
            } else {
                findViewById<LinearLayout>(R.id.columnContainer).removeAllViews()
                findViewById<LinearLayout>(R.id.columnContainer).visibility = View.GONE
            }
        }
    }

    /**
     * Copies the summary text and the comment switch into the manuscript, then returns it under
     * "manuscript" with result code 1003 so the caller can keep the edits.
     */
    private fun goBackWithData() {
        val intent = Intent()
        manuscript.summary = findViewById<TextView>(R.id.summary).text.toString()
        manuscript.isAllowComment = findViewById<Switch>(R.id.allowComment).isChecked
        val bundle = Bundle()
        bundle.putParcelable("manuscript", manuscript)
        intent.putExtras(bundle)
        setResult(1003, intent)
        finish()
    }

    /**
     * Request codes for the child activities; onActivityResult tells the results apart by these
     * values, so each must be unique.
     */
    companion object {
        private const val SET_LOGO_STYLE = 301
        private const val SET_ARTICLE_CLASSIFY = 208
        private const val SET_SOURCE = 302
        private const val SET_CUSTOM_CATEGORY = 207
        const val TAG = "NextSettingActivity"

        /**
         * Shared publish permission. It starts at -1, which triggers the lookup in initBundleData,
         * and submitArticle allows publishing only when it equals 1.
         */
        var PUBLISH =-1

        private const val SET_COLUMN = 122
        private const val SET_KEY_WORD = 123
        private const val SET_WECHAT_NUMBER = 124
        private const val SET_SCENE = 125
        private const val SET_SUMMARY = 126
        private const val SET_TITLE_LOGO = 121
    }

    /**
     * Assigned from the intent extras and changed in place by every editor on this screen; the
     * whole object is returned on back and sent on save.
     */
    internal lateinit var manuscript: Manuscript

}
