/*
 * Shows a tabbed, searchable list of author items and either forwards or returns the one the user
 * taps. initOther asks the presenter to load tag groups; onGetClassifySuccess turns them into
 * indicator titles, selects the first tag and requests that tag's list, which lands in
 * onRefreshSuccess or onRefreshFailed. Tab clicks and search submissions both change the
 * presenter's tagId or searchString and refresh again, so the presenter holds the filter state
 * that all three paths share. What a tap does depends on the IsStep1Choose argument read in
 * initArgs.
 */
package com.dralania.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.BaseAdapter
import com.base.BaseRefreshContract
import com.base.BaseRefreshFragment
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.adapter.PoliticsMediaNumberRecyclerAdapterV2
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult
import com.dralania.model.filter.PoliticsAuthorItem
import com.dralania.view.AppFactoryMagicIndicator
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class PoliticsMediaNumberTypeListFragmentV2 : BaseRefreshFragment<Presenter, AuthorListResult, PoliticsAuthorItem>(),
    RefreshView {
    /**
     * Read from the fragment arguments in initArgs; true makes a tap open the asking screen, false
     * makes it return the item to the calling activity.
     */
    var isStep1Choose: Boolean = false

    override fun getAdapter(): PoliticsMediaNumberRecyclerAdapterV2 {
        // context!! throws if the adapter is requested while the fragment has no context.
        return PoliticsMediaNumberRecyclerAdapterV2(context!!)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_politics_media_number_type
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun getPresenter(): Presenter {
        // The presenter keeps this fragment as its RefreshView and calls back into it with every
        // result.
        return Presenter(this)
    }

    override fun setPresenter(presenter: BaseRefreshContract.BaseRefreshPresenter) {
    }

    override fun initArgs() {
        super.initArgs()
        isStep1Choose = this.getFragmentArguments().getBoolean(IsStep1Choose, false)
    }

    override fun onGetClassifySuccess(classifyData: PoliticsMediaNumberTypeGroupListData) {
        // Kept so a later tab click can map its position back to a tag id.
        this.classifyData = classifyData
        val tagList: ArrayList<String> = ArrayList()
        // Titles are added in meta order, so tab position N corresponds to meta[N] in the title
        // click handler.
        for (item in classifyData.data.meta) {
            tagList.add(item.authorTagName)
        }
        appFactoryMagicIndicator?.setTitles(tagList)

        // The presenter only reports success when meta is not empty, so index 0 exists here; the
        // first tab's authors are loaded by default.
        mPresenter?.tagId = classifyData.data.meta.get(0).authorTagId
        mPresenter?.refresh()
    }

    override fun onGetClassifyFailed(data: Any?) {
        // With no tags no list request is made, so the loading view is replaced by the no-content
        // view.
        this.showStateView(TYPE_NO_CONTENT, false)
    }

    /**
     * Load more is switched off in initView and the presenter's loadMore makes no request, so both
     * load-more callbacks are left empty.
     */
    override fun onLoadMoreFailed(data: Any?) {
    }

    override fun onLoadMoreSuccess(data: AuthorListResult) {
    }

    override fun onRefreshFailed(data: Any?) {
        // Stops the pull-to-refresh spinner before the no-content view is shown.
        smartRefreshLayout?.finishRefresh()
        showStateView(TYPE_NO_CONTENT, false)
    }

    override fun onRefreshSuccess(data: AuthorListResult) {
        // A new list replaces the adapter's data, so each tab or search result replaces the
        // previous one instead of appending.
        val list: ArrayList<PoliticsAuthorItem> = ArrayList()
        list.addAll(data.data.meta)
        baseAdapter?.listData = list
        smartRefreshLayout?.finishRefresh()
        // The state view is cleared first and shown again only for an empty list, e.g. a search
        // that matches no author ends on the no-content view.
        closeStateView()
        if (baseAdapter?.listData?.isEmpty() == true) {
            showStateView(TYPE_NO_CONTENT, false)
        }
    }

    private var classifyData: PoliticsMediaNumberTypeGroupListData? = null

    private var searchViewUtils: SearchViewUtils? = null
    private var appFactoryMagicIndicator: AppFactoryMagicIndicator? = null
    private var helper: FragmentContainerHelper? = null
    override fun initView() {
        super.initView()
        // Read once and captured by the click listener; when it is null the listener passes an
        // empty CatalogItem instead.
        val catalog = getFragmentArguments().getParcelable<CatalogItem>(NavigateArgs)
        baseAdapter?.itemClickListener = (object : BaseAdapter.OnItemClickListener<PoliticsAuthorItem> {
            override fun onItemClick(
                clickView: View?,
                position: Int,
                data: PoliticsAuthorItem?,
                adapter: BaseAdapter<PoliticsAuthorItem>?
            ) {
                // First step of asking: open the question form; otherwise hand the choice back to the caller
                if (isStep1Choose) {
                    val catalogItem: CatalogItem = if (catalog != null) catalog else CatalogItem()
                    // The asking screen gets the tapped item and catalog, and finishing afterwards
                    // removes this list from the back stack.
                    NeedToAskingPoliticsActivity.startActivityWithObjectPolitics(activity!!, data, catalogItem)
                    activity?.finish()
                } else {
                    // The caller reads the chosen item under SELECT_MEDIA_TYPE when it receives
                    // RESULT_OK.
                    val result = Intent()
                    result.putExtra(SELECT_MEDIA_TYPE, data)
                    activity?.setResult(Activity.RESULT_OK, result)
                    activity?.finish()
                }
            }
        })


        appFactoryMagicIndicator = findViewById(R.id.table) as AppFactoryMagicIndicator?
        appFactoryMagicIndicator?.setOnTitleClickListener(object : AppFactoryMagicIndicator.OnTitleClickListener {
            override fun onTitleClick(position: Int, title: String?) {
                // Taps that arrive before the tags have loaded are ignored because there is no tag
                // id to map the position to.
                if (classifyData != null) {
                    helper?.handlePageSelected(position)
                    mPresenter?.tagId = classifyData!!.data.meta.get(position).authorTagId
                    // Switching tab clears both the visible search text and the presenter's
                    // searchString, so the new tab lists every author of that tag.
                    searchViewUtils?.searchEdit?.setText("")
                    mPresenter?.searchString = ""
                    mPresenter?.refresh()
                }
            }
        })
        // The helper is created after the listener is set; this works because the listener only
        // reads helper when a title is clicked.
        helper = FragmentContainerHelper(appFactoryMagicIndicator)
        // The loading view stays until onRefreshSuccess closes it or a failure callback replaces
        // it.
        showStateView(TYPE_LOADING, false)

        smartRefreshLayout?.setEnableLoadMore(false)

        initSearch()
    }

    // Builds the search bar and puts it at the top of the content frame
    private fun initSearch() {
        // The layout must contain frame_content as a FrameLayout, otherwise this cast throws.
        val frameLayout: FrameLayout = findViewById(R.id.frame_content) as FrameLayout


        searchViewUtils =
            SearchViewUtils.SearchViewBuilder(context!!).setSearchParent(frameLayout).setSearchViewEventListener(
                object :
                    OnSearchViewEventListener {
                    override fun onCloseImageClick() {

                    }

                    override fun onTextChange(text: String) {

                    }

                    override fun onCloseSearchRelativeView() {

                    }

                    override fun onShowSearchRelativeView() {

                    }

                    // Only submitting a search sends a request; the current tagId is kept, so the
                    // search is limited to the selected tab.
                    override fun onSearch(searchText: String) {
                        mPresenter?.searchString = searchText
                        mPresenter?.refresh()
                    }

                    override fun onStartImageClick() {
                    }
                }
            ).needSuspensionView(activity!!, true).build();

        // The start margin of the search area is removed because the start image is hidden below.
        var dasda = searchViewUtils!!.searchView!!.findViewById<View>(R.id.linear_search_area);
        var py: LinearLayout.LayoutParams =
            dasda.getLayoutParams() as LinearLayout.LayoutParams
        py.marginStart = 0
        dasda.setLayoutParams(py)

        searchViewUtils?.searchEdit?.hint = "融媒号搜索"
        searchViewUtils?.imageStart?.visibility = View.GONE
        // Index 0 inserts the search view before the frame's existing children.
        frameLayout.addView(searchViewUtils!!.searchView, 0)
        val layoutParams: ViewGroup.LayoutParams = searchViewUtils?.searchView!!.layoutParams
        // The search view is forced to the full screen width in pixels.
        layoutParams.width = resources.displayMetrics.widthPixels
        searchViewUtils?.searchView?.layoutParams = layoutParams
    }

    override fun initOther() {
        super.initOther()
        // Only the tag request starts here; the first author list is requested from
        // onGetClassifySuccess.
        mPresenter?.start()
    }

    companion object {
        const val IsStep1Choose = "IsStep1Choose"
        const val NavigateArgs = "NavigateArgs"
        /**
         * Intent extra key under which the selected item is returned to the caller.
         */
        val SELECT_MEDIA_TYPE = "select_media_type"
    }
}
