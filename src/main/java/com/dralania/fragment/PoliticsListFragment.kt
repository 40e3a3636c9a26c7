/*
 * Shows a paged, filterable and searchable list of politics items and keeps it in step with a
 * pull-to-refresh layout. A refresh or load-more gesture ends in refresh(), either directly or
 * after success handles the page-1 content data. refresh() sends the current page, filter
 * condition, order field, user id and search title to the controller, passing this fragment as the
 * listener. The answer comes back through getPoliticListResult or getPoliticListError, which fill
 * the adapter and close the refresh or load-more indicator. The fragment's flags are read in
 * onCreate, the catalog and style in initView, and the controller is chosen in initOther before
 * the first automatic refresh.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleListDataWithAdv
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.RecyclerListFragmentDataFromContentList
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.PoliticsFilterActivity
import com.dralania.activity.PoliticsListActivity
import com.dralania.adapter.PoliticsListAdapter
import com.dralania.controller.IPoliticListController
import com.dralania.controller.PoliticsListController
import com.dralania.controller.PoliticsListListener
import com.dralania.model.list.PoliticListListResult
import com.dralania.model.list.PoliticsListItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.details.MediaAuthorDetailActivity
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.json.JSONObject

class PoliticsListFragment : RecyclerListFragmentDataFromContentList<ArticleListDataWithAdv, PoliticsListAdapter>(), PoliticsListListener {

    /**
     * Taken from the fragment arguments in initOther, or a new PoliticsListController when none
     * was passed; it is destroyed in onDestroy.
     */
    var controller: IPoliticListController? = null
    /**
     * Passed to the tab navigator's onPageSelected each time the header row runs initEvent.
     */
    var topSearchItemDataSelectIndex = 0
    /**
     * Set in initEvent to the space left below the header, for example a recycler view of 1800 px
     * and a header of 500 px gives 1300.
     */
    var emptySearchItemHeight = 0
    var authorName = ""
    var mediaAuthorId: String? = null
    /**
     * Set on page 1 in success; when true, an empty first page only ends load-more instead of
     * showing the no-content view.
     */
    private var haveComponent = false
    var fromeUserCenter = false
    val simpleDialog: SimpleDialog by lazy { SimpleDialog(activity) }
    /**
     * "-1" means no filter, and refresh sends an empty type for it; a filter result replaces it.
     */
    var currentCondition = "-1"
    var orderField = "pushTime"

    var helper: FragmentContainerHelper? = null
    /**
     * Set by a header search and sent with every later request until another search replaces it.
     */
    var currentSearchTitle: String? = null

    /**
     * refresh overwrites this in user-center and author modes, so a value returned by the filter
     * screen only lasts in the plain list.
     */
    var userId: String? = null
    var style = 0
    var politicsFilter: View? = null
    var table: MagicIndicator? = null

    override fun createReceiver(): ArticleListDataWithAdv {
        return ArticleListDataWithAdv()
    }

    override fun getPoliticListResult(result: PoliticListListResult) {

        simpleDialog.dismiss()
        // Only the plain list gets the header row; author and user-center lists start straight
        // with items.
        if (pageIndex == 1) {
            if (!isInMediaAuthorActivity() && !fromeUserCenter) {

                // This only covers a missing meta list; a null data is left as it is and the add
                // below is skipped.
                if (result.data != null && result.data!!.meta == null) {
                    result.data!!.meta = ArrayList()
                }
                // the search header always leads the first page
                val item = TopSearchItemData()
                result.data?.meta?.add(0, item)
            }
        }
        // On a later page an empty result finishes both refresh and load-more, then falls through
        // to the steps below; a failed one steps the page counter back and returns.
        if (!result.isState
            || result.data?.meta?.isEmpty() == true
        ) {

            // Both indicators are closed because the failed or empty request may have been either
            // a refresh or a load-more.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            recyclerView.notifyDataSetChanged()
            if (pageIndex == 1) {
                // When components fill the top of the page, an empty list is not shown as "no
                // content"; the page just stops offering more.
                if (!haveComponent) {
                    showStateView(TYPE_NO_CONTENT, false)
                } else {
                    closeStateView()
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                return
            }
            if (!result.isState) {
                pageIndex--
                return
            }
        }
        // On the plain list a one-item first page is only the header, so a filler row of the
        // measured height is added under it. In author or user-center mode it is one real item. In
        // both cases load-more is turned off until the next onRefresh.
        if (result.data!!.meta!!.size == 1 && pageIndex == 1) {
            if (!isInMediaAuthorActivity() && !fromeUserCenter) {
                if (result.data != null && result.data!!.meta == null) {
                    result.data!!.meta = ArrayList()
                }
                val item = EmptySearchItemData()
                item.height = emptySearchItemHeight
                result.data!!.meta!!.add(item)
            }
            refreshLayout.setEnableLoadMore(false)
        }
        result.data?.let { d ->
            d.meta?.let { list ->
                if (this.pageIndex == 1) {
                    recyclerAdapter.setData(list)
                    if (recyclerAdapter?.data?.isEmpty() == true) {
                        showStateView(TYPE_NO_CONTENT, false)
                    } else {
                        closeStateView()
                    }
                    recyclerView.notifyDataSetChanged()
                } else {
                    recyclerAdapter.data.addAll(list)
                    recyclerView.notifyDataSetChanged()
                }
            }
        }
        result.data?.let { d ->
            d.paging?.let { page ->
                refreshLayout.finishRefresh()
                // For example, lastPage 3 and currentPage 3 stops further loading, while
                // currentPage 2 keeps load-more open.
                if (page.lastPage == page.currentPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
        }

        // Without paging only the indicator for the current request is closed, and load-more stays
        // enabled.
        if (result.data?.paging == null) {
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
        }

    }

    override fun getPoliticListError(msg: String) {
        simpleDialog.dismiss()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The error becomes a state view over an empty list, except on page 1 of the plain list;
        // there the header and filler row are kept so searching and filtering stay reachable.
        if (pageIndex != 1 || isInMediaAuthorActivity() || fromeUserCenter) {
            if (recyclerAdapter != null
                && recyclerAdapter.data != null
                && recyclerAdapter.data.isEmpty()
            ) {
                // An empty adapter means nothing is on screen to keep, so the network-error view
                // is shown; otherwise the rows on screen are kept.
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            } else {
                closeStateView()
            }
            // The page never goes below 1; stepping back makes the next load-more ask for the same
            // page again.
            if (pageIndex > 1) {
                pageIndex--
            }

        } else {
            // The list is rebuilt as just the header and a filler row, and both gestures are
            // disabled. onRefresh later turns load-more back on, but not refresh.
            val list = ArrayList<PoliticsListItem>()
            list.add(TopSearchItemData())
            val item = EmptySearchItemData()
            item.height = emptySearchItemHeight
            list.add(item)
            recyclerAdapter.data.clear()
            recyclerAdapter.data.addAll(list)
            recyclerView.notifyDataSetChanged()
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(false)
        }
    }

    override fun getLayoutResID(): Int {
        // Author and standalone-list hosts use their own layout; all others use the default list
        // layout.
        return if (isInMediaAuthorActivity()) {
            R.layout.author_fragment_politics_list
        } else {
            R.layout.fragment_politics_list
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags are needed before initView and initOther read them.
        fromeUserCenter = fragmentArguments.getBoolean(FROM_USER_CENTER, false)
        fragmentArguments.getString(MEDIA_AUTHOR_NAME, "")?.let { authorName = it }
    }

    override fun initOther() {
        super.initOther()
        // The controller comes back as a Parcelable and is cast to the interface. It must be set
        // before autoRefresh below starts the first load.
        val c: IPoliticListController? =
            fragmentArguments.getParcelable<Parcelable>(CONTROLLER) as IPoliticListController?
        controller = if (c == null) {
            PoliticsListController()
        } else {
            c
        }
        // Same key that newInstance writes.
        mediaAuthorId = fragmentArguments.getString("CURRENT_AUTHORID", null)
        recyclerAdapter.fromUserCenter = fromeUserCenter
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        // Live arguments win; the saved copy is used only when there are none.
        if (fragmentArguments != null) {
            saveInstanceArguments = fragmentArguments
            catalogID = saveInstanceArguments?.getString("id")
            catalogItem =
                saveInstanceArguments?.getParcelable<Parcelable>("catalog") as CatalogItem?
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments!!.getString("id")
            catalogItem =
                saveInstanceArguments!!.getParcelable<Parcelable>("catalog") as CatalogItem?
        }
        Log.e("wywywy", catalogItem?.catalogStyle.toString())
        // catalogItem and style are read here, before super.initView; getRecyclerAdapter reads
        // both.
        style = catalogItem?.catalogStyle!!
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        // The state view is set to loading, and the loading view is then hidden; tapping
        // loadingImage retries unless a load is already showing.
        showStateView(TYPE_LOADING, false)
        loadingView?.visibility = View.GONE
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh(refreshLayout)
            }
        }

        table = mRootView.findViewById<MagicIndicator>(R.id.table)
        // Layouts without the tab strip skip the filter button and tabs here.
        if (table != null) {
            politicsFilter = mRootView.findViewById(R.id.politicsFilter)
            politicsFilter?.setOnClickListener {
                // The request code 28 matches the check in onActivityResult. The flag passed is
                // false only when hosted by MediaAuthorDetailActivity.
                PoliticsFilterActivity.startActivityForResult(
                    activity!!,
                    28,
                    currentCondition,
                    userId,
                    activity !is MediaAuthorDetailActivity, catalogItem!!
                )
            }
            val commonNavigator = CommonNavigator(activity)
            helper = FragmentContainerHelper(table)
            commonNavigator.isAdjustMode = true
            // Tab names are trimmed by mode: from [A, B, C, D] the plain list keeps [A, B, C] and
            // author mode keeps [A, B, D]. When the two tenant resources match, index 1 is also
            // removed.
            val names = activity!!.resources
                .getStringArray(R.array.politics_table_names)
                .toMutableList()
            if (!isInMediaAuthorActivity()) {
               names.removeAt(names.size - 1)
            } else {
                names.removeAt(names.size - 2)
            }
            if (requireActivity().resources.getString(R.string.tenantid) == requireActivity().resources.getString(R.string.tenant_shunyi)){
                names.removeAt(1)
            }
            commonNavigator.adapter = PoliticsTabNavigatorAdapter(names, this)
            table?.navigator = commonNavigator
        }
        loadingView?.visibility = View.GONE
        loadingImage.setOnClickListener {
            if (currentState != TYPE_LOADING) {
                showStateView(TYPE_LOADING, false)
                onRefresh(refreshLayout)
            }
        }
    }

    fun isInMediaAuthorActivity(): Boolean {
        // True for MediaAuthorDetailActivity, and also for PoliticsListActivity when not opened
        // from the user center.
        return activity != null && (activity is MediaAuthorDetailActivity
                || !fromeUserCenter && activity is PoliticsListActivity)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Turns load-more back on after a one-item page or filter result disabled it.
        refreshLayout.setEnableLoadMore(true)
        // In these hosts the base refresh is skipped; the page is reset to 1 and the list is
        // requested directly.
        if (isInMediaAuthorActivity()) {
            pageIndex = 1
            refresh()
            return
        }
        super.onRefresh(refreshLayout)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request; a failed result or an error steps it back.
        pageIndex++
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        controller?.destory()
    }

    override fun success(data: ArticleListDataWithAdv?) {
        // A callback that arrives after the fragment has lost its activity is dropped.
        if (activity == null || isDetached) {
            return
        }
        // Only the first page sets up the float window from the raw "data" object and adds the
        // components; every page then requests the politics list.
        if (pageIndex == 1) {
            var jd: JSONObject? = null
            if (data != null && data.orginData != null) {
                jd = data.orginData.optJSONObject("data")
            }
            if (FloatButtonGroup.haveFloatField(jd)) {
                initFloatWin(jd)
            } else {
                hideFloatWin()
            }
            try {
                // A null component list counts as no components.
                haveComponent = (data?.componentItems?.size ?: 0) != 0
                addComponent(data?.componentItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        refresh()
    }

    fun refresh() {
        // The "-1" sentinel becomes an empty type for the controller.
        val type = if (currentCondition == "-1") "" else currentCondition
        if (fromeUserCenter) {
            // In user-center mode the logged-in user's id is used on every request.
            userId = UserInfo.getUserInfo(activity!!).userid
        } else if (isInMediaAuthorActivity()) {
            userId = mediaAuthorId
            recyclerAdapter.authorId = mediaAuthorId
        }

        // The answer returns through getPoliticListResult or getPoliticListError on this fragment.
        controller?.getPoliticList(
            type, this.pageIndex, orderField,
            userId, this, this.catalogItem?.catid, currentSearchTitle, catalogItem!!.politics_type
        )
    }

    override fun getRecyclerAdapter(): PoliticsListAdapter {
        // Needs catalogItem and style, which initView sets.
        return PoliticsListAdapter(activity!!, catalogItem!!, style)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity, true)!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the filter screen's OK answer with data is handled. The new condition and author id
        // apply from page 1, and the dialog stays up until the result or error dismisses it.
        if (requestCode == 28 && resultCode == Activity.RESULT_OK && data != null) {
            currentCondition = data.getStringExtra("POLITICS_FILTER_CONDITION");
            userId = data.getStringExtra("CURRENT_AUTHORID")
            simpleDialog.show()
            onRefresh(refreshLayout)
        }
    }

    /**
     * Filler row with content type 4 that takes up the space under the header, so the header stays
     * in place when there are no items.
     */
    inner class EmptySearchItemData : PoliticsListItem() {
        override fun getContentType(): Int {
            return 4
        }

        var height = 0
    }

    /**
     * Header row with content type 3. It exposes the fragment, and its search, tab and filter
     * actions act on the fragment's state.
     */
    inner class TopSearchItemData : PoliticsListItem() {
        val fragment: PoliticsListFragment get() = this@PoliticsListFragment
        override fun getContentType(): Int {
            return 3
        }

        /**
         * The title is kept on the fragment, so every later page and filter request carries it.
         */
        fun doSearch(searchText: String) {
            this@PoliticsListFragment.currentSearchTitle = searchText
            onRefresh(refreshLayout)
        }

        /**
         * Rebuilds the tabs inside the header view, with the same name trimming as initView, and
         * reapplies the saved tab selection. It also measures the filler height, so filler rows
         * created later use the latest size.
         */
        fun initEvent(rootView: View) {
            table = rootView.findViewById(R.id.table)
            if (table != null) {
                politicsFilter = rootView.findViewById(R.id.politicsFilter)
                politicsFilter?.setOnClickListener(PoliticsFilterClickListener(this, rootView))
                val commonNavigator = CommonNavigator(activity)
                helper = FragmentContainerHelper(table)
                commonNavigator.isAdjustMode = true
                val names = activity!!.resources
                    .getStringArray(R.array.politics_table_names)
                    .toMutableList()
                if (!isInMediaAuthorActivity()) {
                    names.removeAt(names.size - 1)
                } else {
                    names.removeAt(names.size - 2)
                }
                if (requireActivity().resources.getString(R.string.tenantid) == requireActivity().resources.getString(R.string.tenant_shunyi)){
                    names.removeAt(1)
                }
                commonNavigator.adapter = TopSearchTabNavigatorAdapter(names, this, rootView)
                table?.navigator = commonNavigator
            }
            table?.navigator?.onPageSelected(topSearchItemDataSelectIndex)
            emptySearchItemHeight = recyclerView.height - rootView.height
        }
    }

    companion object {
        const val MEDIA_AUTHOR_NAME = "MEDIA_AUTHOR_NAME"
        const val FROM_USER_CENTER = "FROM_USER_CENTER"
        const val CONTROLLER = "CONTROLLER"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            mediaAuthorId: String? = null,
            mediaAuthorName: String? = null,
            fromUserCenter: Boolean = false,
            controller: IPoliticListController? = null,
            navigate: CatalogItem,
        ): PoliticsListFragment {
            val subjectListFragment = PoliticsListFragment()
            val bundle = Bundle()
            bundle.putParcelable("catalog", navigate)
            bundle.putString("CURRENT_AUTHORID", mediaAuthorId)
            bundle.putString(MEDIA_AUTHOR_NAME, mediaAuthorName)
            bundle.putBoolean(FROM_USER_CENTER, fromUserCenter)
            bundle.putParcelable(CONTROLLER, controller)
            subjectListFragment.arguments = bundle
            return subjectListFragment
        }
    }
}
