/*
 * Shows a paged two-column grid of items for one catalog, with a search box, pull-to-refresh and
 * load-more, and plays a tapped item in an inline player panel above the list. initArgs stores the
 * catalog id. initView sets up the title bar and the player, then calls initRecycler. initRecycler
 * wires item clicks, requests page 1 and attaches the refresh listeners. getNavContentList fetches
 * one page and either replaces or appends adapter data, depending on the shared page counter.
 * currentPos and each item's isCurrentPlay flag mark the playing entry; item clicks set them and
 * the close button clears them, while lifecycle and tab selection pause or resume the player.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvarex.project.shanshipin.listadpter.SpaceItem
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.assembly.views.ImageButtonX
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.ContainerPlayerUtil
import com.fenralia.app.newsmodule.fragment.videomonitor.vod.VideoMonitorAdapter
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.LogUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.live.component.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.json.JSONObject

class VideoMonitorFragment : HqyNavFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener {
    val mAdapter = VideoMonitorAdapter(R.layout.item_video_monitor)
    /**
     * Read once, when the fragment object is constructed; it is used only as the text colour of
     * the close button.
     */
    var mainColor = DefaultBgUtil.getTintColor(activity)
    /**
     * One-based page counter shared by refresh, load-more and the response handlers: refresh sets
     * it to 1, load-more increments it, and a failed later page rolls it back.
     */
    var page = 1
    var pageSize = 10
    /**
     * Adapter index of the item now playing, or -1 when the player panel is closed.
     */
    var currentPos = -1
    var playerUtil: ContainerPlayerUtil? = null
    override fun getLayoutResID(): Int {
        return R.layout.fragment_video_monitor
    }

    var catalogID: String? = null
    var catalogItem: CatalogItem? = null

    override fun initView() {
        loadingView = findViewById(R.id.mLoadingView)
        // Inside NavigateActivity the fragment's own title bar is hidden; every other host shows
        // it.
        if (activity is NavigateActivity) {
            requireView().findViewById<FrameLayout>(R.id.title_layout).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.title_layout).visibility =
                View.VISIBLE
        }
        // The back button appears only when the "showBack" argument is true.
        if (arguments?.getBoolean("showBack", false)!!) {
            findViewById<ImageButtonX>(R.id.mTop_back).visibility = View.VISIBLE
        } else {
            findViewById<ImageButtonX>(R.id.mTop_back).visibility = View.GONE
        }
        findViewById<TextView>(com.fenralia.app.reslib.R.id.mTitlebar_name).text = "视频监控"
        findViewById<ImageButtonX>(R.id.mTop_back).setOnClickListener(this)
        findViewById<ImageButtonX>(R.id.mTop_back).setTint(
            Color.parseColor(getContent_show_top_color()),
            Color.parseColor(getContent_show_top_color())
        )
        AppFactoryGlobalConfig.getAppServerConfigInfo(activity).customDetailNavigateBgColor
        requireView().findViewById<TextView>(R.id.text_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_close).setTextColor(mainColor)
        // The player is bound to the video container and close label here, and bound again on each
        // new item tap before data is set.
        playerUtil = ContainerPlayerUtil(activity)
        playerUtil?.setPlayerContainer(
            requireView().findViewById(R.id.videoContainer),
            requireView().findViewById(R.id.text_close)
        )
        initRecycler()
        addListener()
    }

    private fun addListener() {
        requireView().findViewById<EditTextWithDel>(R.id.searchText).setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(textView: TextView?, id: Int, keyEvent: KeyEvent?):Boolean {
                    // Either the IME search action or a hardware Enter key triggers autoRefresh.
                    // That goes through onRefresh, which resets to page 1 and uses the current
                    // search text, and then the keyboard is hidden. Returning true consumes the
                    // key.
                    if (id == EditorInfo.IME_ACTION_SEARCH || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                            .autoRefresh()
                        val imm =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            activity?.currentFocus?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                        return true
                    }
                    return false
                }
            })
    }

    override fun initArgs() {
        super.initArgs()
        // Fresh arguments take priority and are copied into saveInstanceArguments, so a later
        // restore reads the same "id" and "catalog" keys.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem = saveInstanceArguments?.getParcelable("catalog")
        }
    }

    fun getContent_show_top_color(): String? {
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(activity)
        return appServerConfigInfo.content_show_top_color
    }

    private fun initRecycler() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItem(
                activity!!.resources.getDimensionPixelSize(
                    R.dimen.dimen7
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val articleItem = mAdapter.getItem(position)
            // Reads AppCustomParams.movie.monitorVideoStatus and defaults to "直播" when any level
            // is missing, so only an explicit "离线" value blocks playback.
            val json = articleItem?.orginDataObject?.optJSONObject("AppCustomParams")
                ?.optJSONObject("movie")
                ?.optString("monitorVideoStatus", "直播")
            if (json == "离线") {
                ToastUtil.showCustomView(requireContext(), "当前监控已离线，不可查看")
                return@setOnItemClickListener
            }
            // Tapping the item that is already playing does nothing.
            if (position != currentPos) {
                try {
                    // The video string is parsed before any state changes. An unparsable string
                    // throws into the catch and shows a toast, leaving the previous selection and
                    // player untouched.
                    val json = JSONObject(articleItem!!.video)
                    // Clears the flag on the previously playing item so that only one item is
                    // marked.
                    if (currentPos != -1) {
                        mAdapter.getItem(currentPos)?.isCurrentPlay = false
                    }
                    currentPos = position
                    requireView().findViewById<ConstraintLayout>(R.id.layout_video).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.topBar).visibility = View.GONE
                    playerUtil?.setPlayerContainer(
                        requireView().findViewById(R.id.videoContainer),
                        requireView().findViewById(R.id.text_close)
                    )
                    playerUtil?.setVideoData(json)
                    mAdapter.getItem(position)?.isCurrentPlay = true
                    // A full refresh is needed because two rows change, the old item and the new
                    // one.
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.text_refer).text =
                        articleItem.referName
                    requireView().findViewById<TextView>(R.id.text_title).text =
                        articleItem.title
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.show(activity, "视频资源不存在")
                }
            }
        }
        // The first page is requested as soon as the view is built, with the loading state shown
        // until the response arrives.
        showStateView(TYPE_LOADING, false)
        getNavContentList(catalogID + "", page, pageSize)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Closing hides the player panel, restores the top bar, unmarks the item, resets
            // currentPos so the same item can be tapped again, and stops playback.
            R.id.text_close -> {
                requireView().findViewById<ConstraintLayout>(R.id.layout_video).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.topBar).visibility = View.VISIBLE
                mAdapter.getItem(currentPos)?.isCurrentPlay = false
                mAdapter.notifyDataSetChanged()
                currentPos = -1
                playerUtil?.stopPlay()
            }
            R.id.mTop_back -> activity?.finish()
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        playerUtil?.pausePlay()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when this tab is currently selected, so returning to the activity does not
        // restart a player on a hidden tab.
        if (hadChoosed) {
            playerUtil?.player?.resume()
        }
    }

    /**
     * Called when this tab is selected in the navigation; it pairs with unChosoed, which pauses.
     */
    override fun choosed() {
        super.choosed()
        playerUtil?.player?.resume()
    }

    override fun unChosoed() {
        super.unChosoed()
        playerUtil?.pausePlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerUtil?.onDestroy()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page to 1 makes the response handler replace the list instead of appending.
        page = 1
        getNavContentList(catalogID + "", page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter is advanced before the request. If the request fails, the handlers step it
        // back.
        page++
        getNavContentList(catalogID + "", page, pageSize)
    }

    fun getNavContentList(navId: String, pageNumber: Int, pageSize: Int) {
        // The search box is read at request time, so refresh and load-more both keep the current
        // filter; an empty box sends an empty string.
        val searchText =
            requireView().findViewById<EditTextWithDel>(R.id.searchText).text.toString()
        val lanmelorApi = DataInvokeUtil.getLanmeLorApi()
        lanmelorApi
            .getContentList(navId, pageNumber, pageSize, "android", searchText)
            .map { data: JSONObject ->
                ArticleListData().apply {
                    // The raw JSON response is converted into ArticleListData off the main thread,
                    // before the scheduler transform switches delivery.
                    readFromJson(data)
                }
            }
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ listData: ArticleListData ->
                LogUtil.logw("AppFac", listData.toString())
                // The response can arrive after the view is destroyed; returning here avoids
                // touching views that no longer exist.
                if (view == null) return@subscribe
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()

                // state false is treated like a failure: toast and page rollback, with the
                // existing list kept.
                if (listData.state) {
                    val articleList: List<ArticleItem> =
                        listData.articleList
                    // The choice uses the shared page field: page 1 replaces the adapter data and
                    // any other page appends to it.
                    if (page == 1) {
                        mAdapter.setNewData(articleList)
                    } else {
                        mAdapter.addData(articleList)
                    }

                } else {
                    // Rolls back only if this request was for a later page and page still equals
                    // it. For example, if page 3 fails, page becomes 2 and the next load-more asks
                    // for 3 again. If a refresh already reset page to 1, nothing changes.
                    if (pageNumber > 1 && page == pageNumber) page--
                    ToastUtil.show(activity, "拉取数据失败")
                }
            }, { throwable: Throwable ->
                LogUtil.logw("AppFac", throwable.toString())
                // The rollback runs before the view check, so the counter stays consistent even
                // when the view is gone.
                if (pageNumber > 1 && page == pageNumber) page--
                if (view == null) return@subscribe
                closeStateView()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
                requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMore()
                ToastUtil.show(activity, "拉取数据失败")
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adjusts the top padding once the view exists, after the base class has set it up.
        navPaddingTopMatch()
    }
}
