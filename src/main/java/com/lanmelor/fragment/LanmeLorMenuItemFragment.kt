/*
 * Shows an author's menu content as a paged list that can be refreshed and extended, with inline
 * video playback. newInstance packs the menu item, user id and style flag into arguments.
 * onViewCreated reads them back, adds the divider and video helper, then calls f5(). Refresh
 * resets pageIndex to 1 and load-more increments it, and both go through loadData: its success
 * handler replaces or appends the adapter data and closes the refresh footer, while its error
 * handler steps the page back. The video helper is stopped on pause or on isChecked(false), and
 * released on destroy.
 */
package com.lanmelor.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.adapter.LanmeLorMenuItemFragmentListAdapter
import com.lanmelor.details.ArticleShareActivity
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.details.been.menufragmentlist.AuthorMenuItemResult
import com.lanmelor.details.been.menufragmentlist.IMenuItemList
import com.lanmelor.view.RecycleViewDivider
import io.reactivex.functions.Consumer

class LanmeLorMenuItemFragment : BaseRecyclerListFragment<BaseRecyclerAdapterX<IMenuItemList>>(), OnRefreshLoadMoreListener, PlayClickListener{
    var isShanShiPinStyle = false // 是否是视频列表样式

    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<IMenuItemList> {
        isShanShiPinStyle = arguments?.getBoolean(IS_SHANSHIPIN_STYLE, false) ?: false
        // The concrete adapter is unchecked-cast to the generic adapter type that the base list
        // fragment expects.
        return LanmeLorMenuItemFragmentListAdapter(activity!!,this) as BaseRecyclerAdapterX<IMenuItemList>
    }

    override fun initView() {
        super.initView()
        recyclerView.isNestedScrollingEnabled = true
    }

    var menuItem: AuthorMenuItem? = null
    var user_id: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These arguments must be read before any loadData call, because the request is keyed by
        // user_id and menuItem.id.
        menuItem = arguments?.getParcelable(DATA)
        user_id = arguments?.getString(USER_ID, "")
        // The helper takes the list's recyclerView, so it is created only after
        // super.onViewCreated has run.
        videoPlayerListenerUtil = VideoListPlayerUtil(activity, recyclerView)
        val divider = RecycleViewDivider(activity!!, 1, R.drawable.recycler_view_divider) // 线
        recyclerView?.addItemDecoration(divider)
        f5()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The index is bumped before the request; a failed load-more steps it back in onError.
        pageIndex++;
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1;
        loadData()
    }

    private fun loadData() {
        // A result that arrives once the fragment has no activity is dropped entirely, so no views
        // are touched.
        val onNext = Consumer<AuthorMenuItemResult> {
            if (activity != null) {
                refreshLayout.finishRefresh()
                closeStateView()
                // lastPage is the total page count. For example, with lastPage 3, loading page 3
                // closes the footer with no more data, while pages 1 and 2 leave load-more
                // enabled.
                if (pageIndex == it.data.paging.lastPage) { //lastPage  总页数
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore()
                }
                if (it.isState()) {
                    // Only menu type 1 changes the list. Types 2 and 3 only log, and any other
                    // type does nothing.
                    when (menuItem?.type) {
                        1 -> {
                            // 文章
                            if (pageIndex == 1) {
                                recyclerAdapter.setData(it.data.meta.article)
                            } else {
                                recyclerAdapter.data.addAll(it.data.meta.article)
                            }
                            if (pageIndex == 1) {
                                recyclerView.adapter = recyclerAdapter
                            } else {
                                recyclerAdapter.notifyDataSetChanged()
                            }
                            // The host gets the whole accumulated list, not just the latest page.
                            if (activity is ArticleShareActivity){
                                (activity as ArticleShareActivity).setShareData(recyclerAdapter.data)
                            }
                        }
                        2 -> {
                            Log.w("APPTAG","no action")
                        }
                        3 -> {
                            Log.w("APPTAG","no action")
                        }
                    }
                }
                // The empty state shows whenever the adapter holds no items, even if isState() was
                // false.
                if (recyclerAdapter?.data != null && recyclerAdapter?.data?.isEmpty()!!) {
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }
        }
        val onError = Consumer<Throwable> {
            Log.w("APPTAG", it.message.toString())
            if (pageIndex > 1) {
                pageIndex--
            }
            // Both finishRefresh and finishLoadMore are called because the handler does not know
            // which of the two started the request.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
        }

        // The response is parsed with fastJSON into AuthorMenuItemResult before it reaches onNext
        // or onError.
        DataInvokeUtil.getLanmeLorApi().getAuthorMenuContent(user_id, menuItem?.id, pageIndex).compose(RxUtils.schedulersTransformer())
                .compose(TransUtils.fastJSonTransform(AuthorMenuItemResult::class.java))
                .subscribe(onNext, onError)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity!!, true)
    }

    var videoPlayerListenerUtil: VideoListPlayerUtil? = null

    /**
     * The third argument is true only when the item has a non-empty goodsID. The lambda tags the
     * item with the catalog's catid and opens it through NewsItemClickUtils.
     */
    override fun onPlayIcoClick(rootView: View, container: ViewGroup, item: ArticleItem) {
        videoPlayerListenerUtil?.setPlayerContainer(rootView, container, !TextUtils.isEmpty(item.goodsID)
        ) {
            item.parentId = catalogItem?.catid
            NewsItemClickUtils.OpenItemNewsHandle(activity as Context?, item.type, item, catalogItem)
        }
        videoPlayerListenerUtil?.setVideoDetail(catalogItem?.catid.toString() + "", item)
    }

    /**
     * Passing false stops playback. Passing true leaves the player as it is.
     */
    fun isChecked(value: Boolean) { //未选中时停止播放
        if (!value) {
            videoPlayerListenerUtil?.stopPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        videoPlayerListenerUtil?.stopPlay()
    }

    override fun onDestroy() {
        // The player is released before the base fragment is destroyed.
        videoPlayerListenerUtil?.onDestroy()
        super.onDestroy()
    }

    companion object {
        const val IS_SHANSHIPIN_STYLE = "IS_SHANSHIPIN_STYLE"
        const val DATA = "data"
        const val USER_ID = "user_id"

        @JvmStatic
        @JvmOverloads
        fun newInstance(mentItem: AuthorMenuItem, user_id: String, isShanShiPinStyle: Boolean = false): LanmeLorMenuItemFragment {
            return LanmeLorMenuItemFragment().apply {
                arguments = bundleOf(DATA to mentItem, USER_ID to user_id, IS_SHANSHIPIN_STYLE to isShanShiPinStyle)
            }
        }
    }

}
