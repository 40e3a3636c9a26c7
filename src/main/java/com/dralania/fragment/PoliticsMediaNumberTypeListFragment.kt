/*
 * Shows a searchable list of politics authors, with a bottom wheel picker that filters them by
 * tag. The base list fragment loads content-list data, and success() hands the list style to the
 * adapter and starts doSearch(). doSearch() queries the author list using the current keyword and
 * selected tag, then replaces the adapter data. The search bar's keyword and the wheel's confirmed
 * tag are both kept in fields, so every query combines the two. getClassifyData() fills the wheel
 * with a catch-all entry followed by the server's tags, and tapping an author opens the asking
 * activity for that author.
 */
package com.dralania.fragment

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.view.WheelView
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.RecyclerListFragmentDataFromContentList
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.adapter.PoliticsMediaNumberRecyclerAdapter
import com.dralania.model.PoliticsMediaNumberArticleListData
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem
import com.dralania.model.filter.PoliticsMediaNumberTypeGroupItem
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

/**
 * Item clicks reach onItemClick because initView registers this fragment as the adapter's click
 * listener.
 */
class PoliticsMediaNumberTypeListFragment : RecyclerListFragmentDataFromContentList<PoliticsMediaNumberArticleListData?, PoliticsMediaNumberRecyclerAdapter>(), BaseRecyclerAdapter.ItemClickListener {
    var searchViewUtils: SearchViewUtils? = null
    /**
     * Display names for the wheel, appended in the same order as
     * politicsMediaNumberTypeGroupItemList.
     */
    private var bannerData: ArrayList<String> = ArrayList<String>()
    /**
     * Tag items in wheel order, so index i here matches bannerData[i]; getClassifyData appends to
     * both lists together.
     */
    private var politicsMediaNumberTypeGroupItemList: ArrayList<PoliticsMediaNumberTypeGroupItem> = ArrayList<PoliticsMediaNumberTypeGroupItem>()
    /**
     * Tag filter used by doSearch. When it is null or its authorTagId is empty, no tag_id
     * parameter is sent.
     */
    private var selectPoliticsMediaNumberTypeGroupItem: PoliticsMediaNumberTypeGroupItem? = null
    private var wheelContent: View? = null
    /**
     * List index of the wheel row last scrolled to. It takes effect only when the sure button is
     * tapped.
     */
    private var selectedPosition = 0
    private var classifyView: View? = null
    /**
     * Number of padding rows the wheel adds, subtracted from the wheel index to get a list index.
     * For example, wheel index 3 gives position 1.
     */
    private val offset = 2
    private var wheelView: WheelView? = null
    private var searchString: String = ""
    /**
     * Subscription of the latest author query. It is disposed when a newer query subscribes or
     * when the view is destroyed.
     */
    private var searchDisposable: Disposable? = null
    var showAnimation: Animation? = null
    var hideAnimation: Animation? = null
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        // Rows are cast to PoliticsAuthorItem, which is the type doSearch puts into the adapter.
        // authorId is passed for two of the activity's parameters.
        val item: PoliticsAuthorItem = adapter!!.getData().get(index) as PoliticsAuthorItem
        NeedToAskingPoliticsActivity.startActivity(context!!, item.userName, item.authorId, item.authorId, false, CatalogItem())
    }

    override fun createReceiver(): PoliticsMediaNumberArticleListData {
        return PoliticsMediaNumberArticleListData()
    }

    /**
     * Builds the query from current state. username_by_like is added only for a non-empty keyword,
     * and tag_id only for a selected tag with a non-empty id, so an empty keyword plus the
     * catch-all entry requests the unfiltered list.
     */
    fun doSearch() {
        showStateView(TYPE_LOADING, false)
        val commParams: HashMap<String, String> = HashMap()
        if (searchString.length != 0) {
            commParams.put("username_by_like", searchString)
        }
        if (selectPoliticsMediaNumberTypeGroupItem != null) {
            if (selectPoliticsMediaNumberTypeGroupItem!!.authorTagId.length > 0) {
                commParams.put("tag_id", selectPoliticsMediaNumberTypeGroupItem!!.authorTagId)
            }
        }
        DataInvokeUtil.getLanmeLorApi().getPoliticsAuthorList(commParams).compose(TransUtils.fastJSonTransform(AuthorListResult::class.java)).compose(RxUtils.schedulersTransformer()).subscribe(object : Observer<AuthorListResult> {
            override fun onSubscribe(d: Disposable) {
                // Disposing the previous subscription drops any query still in flight, so only the
                // newest search writes to the adapter.
                searchDisposable?.dispose()
                searchDisposable = d
            }

            override fun onNext(authorListResult: AuthorListResult) {
                if (authorListResult.isState) {
                    recyclerAdapter.setData(authorListResult.data.meta)
                    // An empty result shows the no-content state only when page 1 added no
                    // components. Otherwise the state view closes so the components stay visible.
                    if (recyclerAdapter.data.isEmpty() && !hasComponent) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                    recyclerView.notifyDataSetChanged()
                } else {
                    // A response whose state is false is shown the same way as an empty list.
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }

            override fun onError(e: Throwable) {
                // Any request or parsing error shows the network-failure state.
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            }

            override fun onComplete() {}
        })
    }

    override fun initView() {
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
        // Load-more is off because doSearch replaces the adapter data in a single call and does
        // not page.
        refreshLayout.setEnableLoadMore(false)
        // The loading state is shown before initSearchView runs. That order works only because the
        // loading branch of showStateView never reads the search view.
        showStateView(TYPE_LOADING, false)
        initSearchView()
        initClassifyView()
        recyclerAdapter.setItemClickListener(this)
    }

    private var searchSuspensionView: View? = null
    /**
     * The pending query is disposed before the base class tears down the view, so a late response
     * does not reach the adapter or the state view.
     */
    override fun onDestroyView() {
        searchDisposable?.dispose()
        super.onDestroyView()
        if (searchSuspensionView != null) {
            (activity!!.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).removeView(searchSuspensionView)
        }
    }

    /**
     * Loading places the loading view at the top. Every other state sets its top margin to the
     * search view's layout height, so the message sits below the search bar; this branch needs
     * searchViewUtils to have been built by initSearchView.
     */
    override fun showStateView(type: String?, forceDefault: Boolean) {
        if (TYPE_LOADING == type) {
            var layoutParams: RelativeLayout.LayoutParams = loadingView.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.topMargin = 0
            loadingView.setLayoutParams(layoutParams)
        } else {
            var layoutParams: RelativeLayout.LayoutParams = loadingView.getLayoutParams() as RelativeLayout.LayoutParams
            val searchView: View? = searchViewUtils?.searchView
            layoutParams.topMargin = searchView!!.layoutParams.height
            loadingView.setLayoutParams(layoutParams)
        }
        super.showStateView(type, forceDefault)
    }

    /**
     * Builds the search bar inside headerViewContainer. A submitted keyword is stored and searched
     * immediately, and the leading image opens the tag picker.
     */
    private fun initSearchView() {
        val builder: SearchViewUtils.SearchViewBuilder = SearchViewUtils.SearchViewBuilder(context!!)
        searchViewUtils = builder.setSearchParent(headerViewContainer).setSearchViewEventListener(object : OnSearchViewEventListener {
            override fun onSearch(keyword: String) {
                searchString = keyword
                doSearch()
            }

            // Makes the picker overlay visible, then cancels and resets the slide-in animation so
            // it always replays from the start.
            override fun onStartImageClick() {
                if (classifyView != null) {
                    classifyView!!.visibility = View.VISIBLE
                }
                if (showAnimation != null) {
                    showAnimation!!.cancel()
                }
                if (showAnimation != null) {
                    showAnimation!!.reset()
                }
                if (wheelContent != null) {
                    wheelContent!!.startAnimation(showAnimation)
                }
            }

            override fun onCloseImageClick() {}
            override fun onShowSearchRelativeView() {}
            override fun onCloseSearchRelativeView() {}
            override fun onTextChange(searchContent: String) {}
        }).needSuspensionView(activity!!, true).build()
        if (searchViewUtils != null) {
            if (searchViewUtils!!.searchEdit != null) {
                searchViewUtils!!.searchEdit?.setHint("融媒号搜索")
            }
        }
        // Inserted at index 0 so the search bar sits above any other header views.
        if (headerViewContainer != null) headerViewContainer.addView(searchViewUtils!!.searchView, 0)
        // The search view is stretched to the full screen width in pixels. If it has no layout
        // params, a NullPointerException is thrown.
        val layoutParams: ViewGroup.LayoutParams = searchViewUtils?.searchView?.layoutParams
                ?: throw NullPointerException()
        layoutParams.width = resources.displayMetrics.widthPixels
        searchViewUtils?.searchView?.setLayoutParams(layoutParams)
    }

    /**
     * Inflates the bottom picker overlay into realyContentView, hidden until the search bar's
     * start image is tapped. Cancel, sure and a tap on the overlay each play the hide animation,
     * and only sure also applies the selected tag.
     */
    private fun initClassifyView() {
        classifyView = layoutInflater.inflate(R.layout.suggestion_bottomview, realyContentView, false)
        classifyView?.visibility = View.GONE
        realyContentView?.addView(classifyView)
        wheelContent = classifyView?.findViewById<View>(R.id.wheelContent)
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_share_hide)

        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            // The overlay becomes GONE only when the hide animation ends, so the slide-out stays
            // visible while it plays.
            override fun onAnimationEnd(animation: Animation) {
                classifyView?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_share_show)
        wheelView = findViewById<WheelView>(R.id.wheelView)
        wheelView?.drawLine(true)
        wheelView?.setOffset(offset)
        wheelView?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String) {
                super.onSelected(selectedIndex, item)
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item)
                // the wheel index counts the padding rows set by setOffset
                selectedPosition = selectedIndex - offset
            }
        })
        // Text sizes divide a pixel dimension by density, and setTextSize reads the result as sp.
        // For example, 32 px at density 2 gives 16.
        val density: Float = context!!.resources.displayMetrics.density
        val textView: TextView? = classifyView?.findViewById<TextView>(R.id.tv_cancel)
        textView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hideAnimation != null) {
                    hideAnimation!!.cancel()
                }
                if (hideAnimation != null) {
                    hideAnimation!!.reset()
                }
                if (wheelContent != null) {
                    wheelContent!!.startAnimation(hideAnimation)
                }
            }
        })
        textView?.setBackgroundColor(Color.TRANSPARENT)
        textView?.setTextColor(Color.parseColor("#999999"))
        textView?.setTextSize(context!!.getResources().getDimension(R.dimen.size_16) / density)
        val sureTextView: TextView? = classifyView?.findViewById<TextView>(R.id.tv_sure)
        sureTextView?.setBackgroundColor(Color.TRANSPARENT)
        sureTextView?.setTextColor(Color.parseColor("#EA5655"))
        sureTextView?.setText(context!!.getResources().getString(R.string.complete))
        sureTextView?.setTextSize(context!!.getResources().getDimension(R.dimen.size_16) / density)
        sureTextView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hideAnimation != null) {
                    hideAnimation!!.cancel()
                }
                if (hideAnimation != null) {
                    hideAnimation!!.reset()
                }
                if (wheelContent != null) {
                    wheelContent!!.startAnimation(hideAnimation)
                }
                try {
                    // If selectedPosition is outside the list, get throws before the assignment.
                    // The exception is printed, the previous selection is kept, and no search
                    // runs.
                    selectPoliticsMediaNumberTypeGroupItem = politicsMediaNumberTypeGroupItemList.get(selectedPosition)
                    Log.d(TAG, "selectedIndex: selectPoliticsMediaNumberTypeGroupItem  " + selectPoliticsMediaNumberTypeGroupItem!!.authorTagName)
                    doSearch()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // A tap on the overlay itself dismisses the picker the same way cancel does, without
        // changing the filter.
        classifyView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hideAnimation != null) {
                    hideAnimation!!.cancel()
                }
                if (hideAnimation != null) {
                    hideAnimation!!.reset()
                }
                if (wheelContent != null) {
                    wheelContent!!.startAnimation(hideAnimation)
                }
            }
        })
        val dividerView: View? = classifyView?.findViewById<View>(R.id.view_divider)
        dividerView?.visibility = View.GONE
    }

    override fun initOther() {
        super.initOther()
        // Starts a refresh of the content-list data, whose success() later starts the author
        // search, then loads the picker tags.
        refreshLayout.autoRefresh()
        getClassifyData()
    }

    /**
     * Seeds both lists with a catch-all item whose authorTagId is empty and makes it the current
     * selection. List index 0 therefore clears the tag filter, and server tags follow it; for
     * example, two tags give three rows.
     */
    private fun getClassifyData() {
        bannerData.clear()
        selectPoliticsMediaNumberTypeGroupItem = PoliticsMediaNumberTypeGroupItem()
        selectPoliticsMediaNumberTypeGroupItem!!.authorTagName = "全部"
        if (selectPoliticsMediaNumberTypeGroupItem != null) {
            selectPoliticsMediaNumberTypeGroupItem!!.authorTagId = ""
        }
        bannerData.add(selectPoliticsMediaNumberTypeGroupItem!!.authorTagName)
        politicsMediaNumberTypeGroupItemList.add(selectPoliticsMediaNumberTypeGroupItem!!)
        DataInvokeUtil.getLanmeLorApi().politicsMediaNumberTypeGroup.compose(TransUtils.fastJSonTransform(PoliticsMediaNumberTypeGroupListData::class.java)).compose(RxUtils.schedulersTransformer())
                .subscribe({ result ->
                    if (result.isState) {
                        // Tags are appended only when the state is true and the list is non-empty.
                        // The wheel still receives bannerData in every success case, even if it
                        // holds only the catch-all entry.
                        if (!result.data.meta.isEmpty()) {
                            for (item in result.data.meta) {
                                bannerData.add(item.authorTagName)
                                politicsMediaNumberTypeGroupItemList.add(item)
                            }
                            if (wheelView != null) {
                                // The offset is also set in initClassifyView, so the wheel keeps
                                // its padding rows even when the server returns no tags.
                                wheelView!!.setOffset(offset)
                            }
                            selectedPosition = 0
                        }
                    }
                    if (wheelView != null) {
                        wheelView!!.setItems(bannerData)
                    }
                }, { throwable ->
                    Log.d(TAG, "result $throwable")
                    // On error the wheel still shows the catch-all entry on its own, so the picker
                    // keeps one selectable row.
                    if (wheelView != null) {
                        wheelView!!.setItems(bannerData)
                    }
                })
    }

    override fun getRecyclerAdapter(): PoliticsMediaNumberRecyclerAdapter {
        return PoliticsMediaNumberRecyclerAdapter(context!!)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_politics_media_number_recycler_list
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity as Context?, true)!!
    }

    /**
     * Called with the base content-list data. A non-null list style is given to the adapter and
     * the author search starts, so the author list is requested from here only when a style is
     * present.
     */
    override fun success(data: PoliticsMediaNumberArticleListData?) {
        if (data is PoliticsMediaNumberArticleListData) {
            val result: PoliticsMediaNumberArticleListData = data as PoliticsMediaNumberArticleListData
            if (result.politics_spider_list_style != null) {
                recyclerAdapter.listStyle = result.politics_spider_list_style
                doSearch()
            }
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Page 1 also decides the floating button and the component header. hasComponent records
        // whether any components exist, and doSearch reads it to choose between the no-content
        // state and closing the state view.
        if (pageIndex == 1) {
            val result: JSONObject? = data!!.orginData.optJSONObject("data")
            if (FloatButtonGroup.haveFloatField(result)) {
                initFloatWin(result)
            } else {
                hideFloatWin()
            }
            try {
                hasComponent = if (data.componentItems == null || data.componentItems!!.isEmpty()) false else true
                addComponent(data.componentItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * False until success() on page 1 finds at least one component item.
     */
    private var hasComponent = false
    /**
     * Ads are not requested for this list.
     */
    override fun needAd(): Boolean {
        return false
    }
}
