/*
 * Lets the user pick a location from a list of nearby points of interest and returns the chosen
 * one to the caller. Views are built only after the device location service is on and the
 * fine-location permission is granted. Each refusal shows a dialog that either closes the screen
 * or opens settings, and onActivityResult and onResume re-enter the checks afterwards. The main
 * list starts with a "none" row and a "my location" row, then Baidu nearby searches fill it page
 * by page, driven by loadIndex and keyWord. A search overlay shows suggestions as the user types,
 * and checkPosition, shared by the holders and the confirm button, marks and returns the selected
 * row.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.fenralia.app.assembly.util.AppfactoryPermissionUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.PermissionPageUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.location.AppLocationUtils
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.regex.Pattern

/**
 * Hosts the two lists and their adapters as inner classes so the holders can read and write the
 * activity's selection state directly.
 */
class BaoLiaoLocationActivity : BaseBackActivity() {
    lateinit var recyclerView: RecyclerView
    private lateinit var searchRecyclerView: RecyclerView
    /**
     * Index into recyclerAdapter's data of the selected row. Every rebuild of the list sets it to
     * 1, which preselects "my location". It is read when rows are bound and when the confirm
     * button returns a result.
     */
    var checkPosition = 0
    /**
     * Holds the permission-denied dialog so onResume can rerun the permission check once that
     * dialog has been dismissed.
     */
    var dialog: AlertDialog? = null
    private var permissionPageUtils: PermissionPageUtils? = null
    private var recyclerAdapter: RecyclerAdapter? = null
    private var xSmartRefreshLayout: XSmartRefreshLayout? = null
    private var searchXSmartRefreshLayout: XSmartRefreshLayout? = null
    /**
     * Page number for nearbyPoiSearch: 0 makes poiListener replace the list, and any higher value
     * makes it append.
     */
    var loadIndex = 0
    /**
     * When false, a first page of results is preceded by the "none" and "my location" rows.
     */
    var isSearch = false
    private var viewCancel: TextView? = null
    private var searchEdit: EditTextWithDel? = null
    private var showSearchView: View? = null
    private var searchContent: View? = null
    /**
     * Created with the activity and released in onDestroy.
     */
    private val poiSearch: PoiSearch = PoiSearch.newInstance()
    private var locationUtils: AppLocationUtils? = null

    private var searchRecyclerAdapter: MySearchRecyclerAdapter? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_bao_liao_location
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionPageUtils = PermissionPageUtils(this)
        // Starts the check chain. initView, which sets up the lateinit recyclerView, runs only
        // after both the service and permission checks pass.
        checkLocationService()
    }

    /**
     * 检测位置服务是否开启 未开启需要开启以后才可以继续定位并获取位置数据
     */
    private fun checkLocationService() {
        if (isLocationEnabled) {
            checkPermission()
        } else {
            // Declared before assignment so the button lambdas can refer to the dialog being
            // built.
            var settingDialog: AlertDialog? = null
            settingDialog = AlertDialog.Builder(this)
                .setTitle("您没有定位权限，请到设置中开启！")
                .setNegativeButton("取消") { _, _ ->
                    settingDialog?.dismiss()
                    // Declining to turn on the location service leaves the screen without
                    // returning a result.
                    finish()
                }.setPositiveButton("确定") { _, _ ->
                    settingDialog?.dismiss()
                    // 12360 is the request code that onActivityResult watches, so the service is
                    // checked again when the user comes back from settings.
                    Utility.openGPSSetting(this, 12360)
                }.show()
        }
    }

    /**
     * 位置服务是否开启
     */
    val isLocationEnabled: Boolean
        get() = Utility.isOPenGPS(this)

    /**
     * 动态申请定位权限
     */
    private fun checkPermission() {
        // Below API 23 permissions are granted at install time, so that branch goes straight to
        // initView. Request code 12359 is the one onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                AppfactoryPermissionUtils.getLocationPermissions(), 12359
            )
        } else {
            initView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Acts only when a denial dialog exists and has been closed. Clearing the field first
        // makes the recheck run once per dialog. For example, the user confirms, visits the
        // permission page and returns; the dialog is no longer showing, so checkPermission runs
        // again.
        if (dialog != null) {
            if (!dialog!!.isShowing) {
                dialog = null
                checkPermission()
            }
        }
    }

    /**
     * Reached from checkPermission or from a granted permission result. It wires the state view,
     * the pull-to-refresh list, the cancel button, the confirm text and the search overlay.
     */
    fun initView() {
        setTitle(getString(R.string.loaction))
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        loadingView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are ignored while the state view already shows loading; otherwise the
                // default list is rebuilt from scratch.
                if ("loading" != currentState) {
                    showStateView("loading", false)
                    initDefaultList()
                }
            }
        })
        xSmartRefreshLayout = findViewById(R.id.x_smart_refresh_layout)
        xSmartRefreshLayout?.setEnableRefresh(true)
        xSmartRefreshLayout?.setEnableLoadMore(true)
        // Refresh resets to page 0 so the list is replaced, while load-more increments the page so
        // results are appended. Both reuse the keyword of the last search.
        xSmartRefreshLayout?.setOnRefreshListener(OnRefreshListener {
            loadIndex = 0
            nearbyPoiSearch(keyWord)
        })
        xSmartRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            loadIndex++
            nearbyPoiSearch(keyWord)
        })
        recyclerView = findViewById(R.id.location_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        initDefaultList()
        viewCancel = findViewById(R.id.cancel)
        viewCancel?.setTextColor(DefaultBgUtil.getTintColor(this))
        viewCancel?.setOnClickListener {
            closeSearch()
        }
        // The title-bar text acts as the confirm button, which is handled in moreClicked.
        mMoreText.visibility = View.VISIBLE
        setMoreText("确认")
        initSearchView()
    }

    /**
     * 初始化默认列表
     */
    fun initDefaultList() {
        // There are two paths. A location already stored in AppFactoryGlobalConfig is used at
        // once; otherwise a one-shot location request runs first. Either way row 0 is "none", row
        // 1 is "my location" and is checked, and the nearby search fills the rest asynchronously.
        if (AppFactoryGlobalConfig.location != null) {
            val data = ArrayList<PoiInfo>()
            val bean = PoiInfo()
            bean.name = getString(R.string.none_loaction)
            // An empty address makes the holder hide the detail line for this row.
            bean.address = ""
            data.add(bean)
            checkPosition = 1
            val myBean = PoiInfo()
            myBean.name = getString(R.string.my_location)
            myBean.address = AppFactoryGlobalConfig.location.addrStr
            data.add(myBean)
            recyclerAdapter = RecyclerAdapter(data, this)
            recyclerView.adapter = recyclerAdapter
            // The stored address text becomes the search keyword and is kept for later refresh and
            // load-more calls.
            keyWord = AppFactoryGlobalConfig.location.address.address
            nearbyPoiSearch(keyWord)
        } else {
            val appLocationUtils = AppLocationUtils()
            locationUtils = appLocationUtils
            // The locator is disposed on the first callback, so only one fix is used. A successful
            // fix is written into the global config, which nearbyPoiSearch, sugSearch and
            // poiListener read afterwards.
            appLocationUtils.start(this, object : AppLocationUtils.AppLocationListener {
                override fun getLocationSuccess(mLocation: AppLocationUtils.LocationModel) {
                    appLocationUtils.dispose()
                    AppFactoryGlobalConfig.locationAddress = mLocation.address
                    AppFactoryGlobalConfig.latitude = mLocation.latitude
                    AppFactoryGlobalConfig.longitude = mLocation.longitude
                    AppFactoryGlobalConfig.location = mLocation.location
                    val myBean = PoiInfo()
                    myBean.name = getString(R.string.my_location)
                    myBean.address = mLocation.location.addrStr
                    val data = ArrayList<PoiInfo>()
                    val bean = PoiInfo()
                    bean.name = getString(R.string.none_loaction)
                    bean.address = ""
                    data.add(bean)
                    checkPosition = 1
                    data.add(myBean)
                    recyclerAdapter = RecyclerAdapter(data, this@BaoLiaoLocationActivity)
                    recyclerView.adapter = recyclerAdapter
                    keyWord = AppFactoryGlobalConfig.location.address.address
                    nearbyPoiSearch(keyWord)
                }

                override fun getLocationFailed() {
                    appLocationUtils.dispose()
                    // Below API 23, with a working network, the stored address and coordinates are
                    // cleared. Every failure ends on the noContent state, and tapping the loading
                    // view retries.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (Utility.netstatusOk(applicationContext)) {
                            AppFactoryGlobalConfig.locationAddress = null
                            AppFactoryGlobalConfig.latitude = ""
                            AppFactoryGlobalConfig.longitude = ""
                        }
                    }
                    showStateView("noContent", false)
                }
            })
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Coming back from the location settings screen reruns the service check, so the dialog
        // reappears if the service is still off.
        if (12360 == requestCode) {
            checkLocationService()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12359) {
            // An empty result array occurs when the request is interrupted, and it is treated as a
            // denial. Only the first entry is examined.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView()
            } else {
                Log.d(TAG, "USER NO LOCATION Permission")
                // Kept in the field so onResume can recheck the permission when the user returns
                // from the permission page.
                dialog = AlertDialog.Builder(this)
                    .setTitle("您没有定位权限，请到设置中开启！")
                    .setNegativeButton("取消") { dialog, which -> // 不允许获取位置服务，直接finish
                        dialog?.dismiss()
                        finish()
                    }.setPositiveButton("确定") { dialog, which ->
                        dialog?.dismiss()
                        if (permissionPageUtils != null) {
                            permissionPageUtils!!.jumpPermissionPage()
                        }
                    }.create()
                dialog?.show()
            }
        }
    }

    /**
     * Returns the row at checkPosition as the "location" extra with result code 12358. The extra
     * is null when the adapter was never set up, and choosing row 0 returns the "none" entry. If
     * reading the row throws, for example an index out of range, no result is set, but finish
     * still runs.
     */
    override fun moreClicked() {
        val intent = Intent()
        try {
            val data: List<PoiInfo>? = recyclerAdapter?.data
            val poiInfo = if (recyclerAdapter == null || data == null) {
                null
            } else {
                data[checkPosition]
            }
            intent.putExtra("location", poiInfo)
            setResult(12358, intent)
        } catch (e: Exception) {

        }
        finish()
    }


    /**
     * The search list's refresh and load-more gestures only end themselves; sugSearch turns both
     * off once suggestions arrive.
     */
    private fun initSearchView() {
        searchXSmartRefreshLayout = findViewById(R.id.search_x_smart_refresh_layout)
        searchXSmartRefreshLayout?.setEnableRefresh(true)
        searchXSmartRefreshLayout?.setEnableLoadMore(true)
        searchXSmartRefreshLayout?.setOnRefreshListener(OnRefreshListener { it.finishRefresh() })
        searchXSmartRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener { it.finishLoadMore() })
        searchRecyclerView = findViewById(R.id.search_location_recycler_view)
        searchRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchRecyclerAdapter = MySearchRecyclerAdapter(ArrayList(), this)
        searchRecyclerView.adapter = searchRecyclerAdapter
        searchEdit = findViewById(R.id.searchText)
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.d(TAG, "beforeTextChanged")
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.d(TAG, "onTextChanged")
            }

            // Empty text clears the suggestion list. Non-empty text sends a suggestion request on
            // every change, but only when a location is known, because sugSearch reads its city.
            override fun afterTextChanged(p0: Editable?) {
                if (TextUtils.isEmpty(searchEdit?.text.toString())) {
                    searchRecyclerAdapter?.data?.clear()
                    searchRecyclerAdapter?.notifyDataSetChanged()
                } else {
                    if (AppFactoryGlobalConfig.location != null) {
                        sugSearch(searchEdit?.text.toString())
                    }
                }
            }
        })
        showSearchView = findViewById(R.id.linear_search_box)
        searchContent = findViewById(R.id.search_mask_view)
        showSearchView?.setOnClickListener {
            showSearch()
        }
    }

    /**
     * INVISIBLE keeps the search box's layout space. Focus is requested first because showKeyBoard
     * does nothing without a focused view that has a window token.
     */
    private fun showSearch() {
        searchContent?.visibility = View.VISIBLE
        showSearchView?.visibility = View.INVISIBLE
        searchEdit?.requestFocus()
        showKeyBoard()
    }


    /**
     * Hides the keyboard from the focused view's window, and does nothing if there is no focus or
     * no token.
     */
    private fun hintKeyBoard() {
        val imm: InputMethodManager =
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        if (imm.isActive) {
            if (currentFocus != null) {
                if (currentFocus!!.windowToken != null) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
                }
            }
        }
    }


    private fun showKeyBoard() {
        val imm: InputMethodManager =
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
        if (imm.isActive) {
            if (currentFocus != null) {
                if (currentFocus!!.windowToken != null) {
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED)
                }
            }
        }
    }

    /**
     * Resets the overlay. setText("") also fires afterTextChanged with empty text, which clears
     * the suggestion list a second time.
     */
    fun closeSearch() {
        searchContent?.visibility = View.GONE
        showSearchView?.visibility = View.VISIBLE
        searchRecyclerAdapter?.data?.clear()
        searchRecyclerAdapter?.notifyDataSetChanged()
        searchEdit?.setText("")
        hintKeyBoard()
    }

    /**
     * Created with the activity and released in onDestroy.
     */
    private var mSuggestionSearch: SuggestionSearch? = SuggestionSearch.newInstance()
    private var onGetSuggestionResultListener: OnGetSuggestionResultListener? = null
    var keyWord = ""
    var searchType = true

    /**
     * 搜索
     * @param keyWord String
     */
    fun sugSearch(keyWord: String) {
        // The listener is built and registered only on the first call; later calls send new
        // requests through the same listener.
        if (onGetSuggestionResultListener == null) {
            val onGetSuggestionResultListener = object : OnGetSuggestionResultListener {
                override fun onGetSuggestionResult(suggestionResult: SuggestionResult) {
                    // A null suggestion list leaves the current rows and the refresh layout
                    // unchanged.
                    if (suggestionResult.allSuggestions == null) {
                        Log.d(
                            TAG,
                            "sugSearch onGetSuggestionResultListener" +
                                    " onGetSuggestionResult suggestionResult.allSuggestions is null"
                        )
                        return
                    }
                    // Suggestions arrive as one batch, so pull gestures on the search list are
                    // switched off once they are shown.
                    searchXSmartRefreshLayout?.setEnableLoadMore(false)
                    searchXSmartRefreshLayout?.setEnableRefresh(false)
                    searchXSmartRefreshLayout?.setBackgroundColor(Color.WHITE)
                    searchType = true
                    val list = ArrayList<PoiInfo>()
                    for (sugInfo in suggestionResult.allSuggestions) {
                        val info = PoiInfo()
                        info.name = sugInfo.key
                        info.city = sugInfo.city
                        info.location = sugInfo.pt
                        info.uid = sugInfo.uid
                        // City and district are joined with no separator; city "A" with district
                        // "B" gives the address "AB".
                        info.address = sugInfo.city + sugInfo.district
                        list.add(info)
                    }
                    searchRecyclerAdapter?.data?.clear()
                    searchRecyclerAdapter?.data?.addAll(list)
                    searchRecyclerAdapter?.notifyDataSetChanged()
                }
            }
            this.onGetSuggestionResultListener = onGetSuggestionResultListener
            mSuggestionSearch?.setOnGetSuggestionResultListener(onGetSuggestionResultListener)
        }
        // The request is limited to the current location's city, so
        // AppFactoryGlobalConfig.location must be non-null here.
        mSuggestionSearch?.requestSuggestion(
            SuggestionSearchOption().city(AppFactoryGlobalConfig.location.city)
                .keyword(keyWord)
        )
    }

    /**
     * Without a point, the search is centred on the stored location; a suggestion supplies its own
     * point. Results are sorted nearest first, 20 per page, within radius 5000, and the page comes
     * from loadIndex. The listener is set again on every call.
     */
    fun nearbyPoiSearch(keyWord: String, location: LatLng? = null) {
        poiSearch.setOnGetPoiSearchResultListener(poiListener)
        var option1 = PoiNearbySearchOption().keyword(keyWord)
            .sortType(PoiSortType.distance_from_near_to_far)

        option1 = option1.location(
            if (location == null) LatLng(
                AppFactoryGlobalConfig.location.latitude,
                AppFactoryGlobalConfig.location.longitude
            ) else location
        )
            .pageNum(loadIndex)
            .pageCapacity(20)
            .radius(5000)
        poiSearch.searchNearby(option1)

    }

    /**
     * Page 0 finishes the refresh gesture and rebuilds the list, with the two fixed rows first
     * unless isSearch is set. Later pages finish load-more and append. The adapter's list is
     * changed in place, so selection indexes from earlier rows stay valid while appending.
     */
    private val poiListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult) {
            closeStateView()
            if (loadIndex == 0) {
                xSmartRefreshLayout?.finishRefresh()
                val data = ArrayList<PoiInfo>()
                if (!isSearch) {
                    val bean = PoiInfo()
                    bean.name = getString(R.string.none_loaction)
                    bean.address = ""
                    data.add(bean)
                    // Rebuilding moves the selection back to "my location", including after a
                    // suggestion tap.
                    checkPosition = 1
                    val myBean = PoiInfo()
                    myBean.name = getString(R.string.my_location)
                    myBean.address = AppFactoryGlobalConfig.location.addrStr
                    // The coordinates are stored as strings in the global config and parsed here,
                    // so this row returns a point when confirmed.
                    myBean.location = LatLng(
                        AppFactoryGlobalConfig.latitude.toDouble(),
                        AppFactoryGlobalConfig.longitude.toDouble()
                    )
                    data.add(myBean)
                }
                // With no results, the first page holds only the fixed rows.
                if (poiResult.allPoi != null) {
                    data.addAll(poiResult.allPoi)
                }
                recyclerAdapter?.data?.clear()
                recyclerAdapter?.data?.addAll(data)
                recyclerAdapter?.notifyDataSetChanged()
            } else {
                xSmartRefreshLayout?.finishLoadMore()
                if (poiResult.allPoi != null) {
                    recyclerAdapter?.data?.addAll(poiResult.allPoi)
                }
                recyclerAdapter?.notifyDataSetChanged()
            }
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {}
        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {}
    }

    /**
     * Releases both search clients and any locator that is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        poiSearch.destroy()
        mSuggestionSearch?.destroy()
        locationUtils?.dispose()
    }

    /**
     * Inner so holders reach checkPosition and recyclerAdapter. Open so the search adapter can
     * supply its own holder.
     */
    open inner class RecyclerAdapter(data: List<PoiInfo>?, context: Context?) :
        BaseRecyclerAdapter<PoiInfo>(data, context) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = layoutInflater?.inflate(R.layout.bao_liao_location_item, null, false)!!
            return MyViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MyViewHolder) {
                val poiInfo: PoiInfo = getItem(position)
                holder.onBingViewHolder(position, poiInfo)
            }
        }
    }

    /**
     * Uses the same item layout, but binds MySearchViewHolder, which highlights matches and
     * searches on tap.
     */
    inner class MySearchRecyclerAdapter(data: List<PoiInfo>?, context: Context?) :
        RecyclerAdapter(data, context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = layoutInflater?.inflate(R.layout.bao_liao_location_item, null, false)!!
            return MySearchViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MySearchViewHolder) {
                val poiInfo: PoiInfo = getItem(position)
                holder.onBingViewHolder(position, poiInfo)
            }
        }
    }

    /**
     * Binding attaches the click handler, looks up the row views, then sets the check mark before
     * filling the text.
     */
    open inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val activity: BaoLiaoLocationActivity
            get() = this@BaoLiaoLocationActivity

        var tvTitle: TextView? = null
        var tvDetail: TextView? = null
        var imageChecked: ImageView? = null

        /**
         * Views are looked up again on every bind, so the fields always refer to this item's
         * views.
         */
        open fun onBingViewHolder(position: Int, poi: PoiInfo) {
            setItemViewClickListener(position, poi)
            itemView!!.setBackgroundColor(Color.WHITE)
            tvTitle = itemView?.findViewById(R.id.tv_title)
            tvDetail = itemView?.findViewById(R.id.tv_detail)
            imageChecked = itemView?.findViewById(R.id.image_check)
            showCheckedPosition(position)

            tvTitle?.text = poi.name
            tvDetail?.text = poi.address
            if (TextUtils.isEmpty(poi.address)) {
                tvDetail?.visibility = View.GONE
            } else {
                tvDetail?.visibility = View.VISIBLE
            }
        }

        /**
         * Only the row whose position equals checkPosition shows the check image.
         */
        open fun showCheckedPosition(position: Int) {
            if (position == checkPosition) {
                imageChecked?.visibility = View.VISIBLE
            } else {
                imageChecked?.visibility = View.GONE
            }
        }

        /**
         * The position captured at bind time becomes the selection. The whole main list is redrawn
         * so the previous check mark disappears.
         */
        open fun setItemViewClickListener(position: Int, poi: PoiInfo) {
            itemView.setOnClickListener {
                checkPosition = position
                recyclerAdapter?.notifyDataSetChanged()
            }
        }
    }

    inner class MySearchViewHolder(itemView: View) : MyViewHolder(itemView) {

        /**
         * Closes the overlay and restarts paging at 0. It then searches around the suggestion's
         * point with its name as keyword, so poiListener replaces the main list.
         */
        override fun setItemViewClickListener(position: Int, poi: PoiInfo) {
            itemView.setOnClickListener {
                closeSearch()
                loadIndex = 0
                keyWord = poi.name
                nearbyPoiSearch(keyWord, poi.location)
            }
        }

        /**
         * After the base bind, the title is replaced by a version with the typed text highlighted.
         */
        override fun onBingViewHolder(position: Int, poi: PoiInfo) {
            super.onBingViewHolder(position, poi)
            tvDetail?.text = poi.address
            val sourceString: String = poi.name
            // the typed text is matched literally, ignoring case
            val mMatcher = Pattern.compile("(?i)" + Pattern.quote(searchEdit?.text.toString())).matcher(sourceString)
            // Keys are the distinct spellings actually found. For example, typing "ab" into "Ab
            // cab" collects "Ab" and "ab".
            val mMap = HashMap<String, String>()
            while (mMatcher.find()) {
                mMap[mMatcher.group()] = mMatcher.group()
            }
            var content = sourceString
            // Each distinct spelling is wrapped in a font tag through a case-sensitive replace of
            // every occurrence outside tags already inserted, then the result is parsed as HTML.
            mMap.forEach { (key, _) ->
                content = Regex(Pattern.quote(key) + "(?![^<]*>)").replace(content) {
                    // For example, "Ab" becomes a font element wrapping "Ab", and the later pass
                    // for "ab" finds only the lowercase "ab" in "cab".
                    replaceString(
                        key,
                        resources.getDimension(R.dimen.sp_17).toInt()
                    )
                }
            }
            // Html.fromHtml turns the font tags into coloured spans for the title.
            tvTitle?.text = Html.fromHtml("" + content)
        }

        /**
         * The colour comes from the app's server config; the size is the sp_17 dimension converted
         * to pixels and truncated to an integer.
         */
        private fun replaceString(keyString: String, fontSize: Int): String {
            val info = AppFactoryGlobalConfig.getAppServerConfigInfo(this@BaoLiaoLocationActivity)
            return "<font color=\"${info.color}\" font-size=\"${fontSize}\"px>${keyString}</font>"
        }
    }
}
