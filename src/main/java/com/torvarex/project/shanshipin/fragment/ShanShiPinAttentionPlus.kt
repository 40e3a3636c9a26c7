/*
 * Shows a short-video feed with two modes chosen by login state. Logged-out users get a two-column
 * grid of recommended accounts under the no-login header. Logged-in users get a linear list of
 * videos from followed accounts under a header that lists the followed public numbers.
 * resetRecyclerViewMode swaps the layout manager, adapter and header, and must run before loadData
 * so each response fills the adapter currently attached. pageIndex is the shared paging cursor
 * that refresh, load-more and error handling all move. Play-icon clicks go to VideoListPlayerUtil.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendHeader
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils
import com.lanmelor.model.listitem.LanmeLorListItem
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.Callback

class ShanShiPinAttentionPlus
    : BaseRecyclerListFragment<BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>>(),
    PlayClickListener {
    // Lazy, so it is first built when the view is set up; activity!! means it must not be touched
    // before the fragment is attached.
    val recommendAdapter by lazy {
        ShanShiPinRecommendAdapter(
            activity!!,ArrayList<PageRecords>()
        )
    }
    val followAdapter by lazy {
        ShanShiPinVideoAdapter(
            activity!!,
            ArrayList(),this
        )
    }
    // Captures whatever recyclerView is at first use, so it must not be read before the view
    // exists.
    val videoPlayerListenerUtil:VideoListPlayerUtil by lazy {
        VideoListPlayerUtil(activity!!,recyclerView)
    }
    val NOLOGIN = 1
    val LOGIN = 2
    // Recomputed from the stored user on every loadData call, so it follows logins and logouts
    // between loads.
    var mode = NOLOGIN
    val lanmeLorDetailController: LanmeLorDetailController by lazy(LanmeLorDetailControllerInitializer)
    val noLoginHeader: View by lazy {
        LayoutInflater.from(activity!!).inflate(
            R.layout.shanshipin_attentionplus_nologinheader,
            null
        )
    }
    val loginHeader: View by lazy {
        LayoutInflater.from(activity!!).inflate(
            R.layout.shanshipin_attentionplus_loginheader,
            null
        )
    }

    // Building the holder forces loginHeader to inflate, and the holder then keeps that one view
    // for the fragment's lifetime.
    val holder: ShanShiPinRecommendHeader by lazy { ShanShiPinRecommendHeader(loginHeader) }
    // Advances the page before fetching; the followed-video error path steps it back if the
    // request fails.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData()
    }

    // In logged-in mode the followed-account strip is fetched only on page 1. A refresh therefore
    // updates both header and list, while load-more only appends videos. The two requests run
    // independently.
    private fun loadData() {
        mode = if (UserInfo.getUserInfo(activity).isLogin) {
            LOGIN
        } else {
            NOLOGIN
        }
        if (mode == NOLOGIN) {
            guessYouLike()
        } else {
            if(pageIndex == 1){
                getAttentionAccount()
            }
            getAttentionPublishList()
        }
    }

    // pageIndex is always 1 here because loadData only calls this on the first page. Every failure
    // and load-more callback is a no-op, so the header keeps its previous contents.
    private fun getAttentionAccount() {
        lanmeLorDetailController.getMyAttentionPublicNumberList(
            UserInfo.getUserInfo(
                context
            ).cmsAccessToken, pageIndex, perPageSize, object: IGetSpecialNumberTypeCallback<PublicNumberList> {
                override fun onRefreshSuccess(data: PublicNumberList?, tagObj: Any?) {
                    // Unchecked cast of the response's meta field. A null data argument throws
                    // here.
                    val meta = data!!.data.meta as List<PublicNumber>
                    holder.updateData(meta)
                }

                override fun onLoadMoreFailed(tagObj: Any) {}
                override fun onLoadMoreSuccess(data: PublicNumberList?, tagObj: Any?) {}
                override fun onRefreshFailed(tagObj: Any) {}
            })
    }

    // Loads followed-account videos with the user's CMS access token. Each response either
    // replaces the list (page 1) or appends to it (later pages).
    private fun getAttentionPublishList() {
        DataInvokeUtil.getLanmeLorApi()
            .getLanmeLorAttentionList(
                catalogID,
                pageIndex,
                perPageSize,
                UserInfo.getUserInfo(
                    context
                ).cmsAccessToken
            )
            .compose(LanmeLorRxUtils.handleAttentionList())
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<LanmeLorAttentionListResult> {
                override fun onNext(listResult: LanmeLorAttentionListResult) {
                    this@ShanShiPinAttentionPlus.closeStateView()
                    // Both finish calls are made so the spinner stops whichever gesture started
                    // the load.
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.finishRefresh()
                    if (pageIndex == 1) {
                        followAdapter.data.clear()
                    }
                    followAdapter.data.addAll(listResult.lanmeLorListItemList)
                    // Notifies through the recycler wrapper rather than the adapter, so header
                    // rows are included in the update.
                    recyclerView!!.notifyDataSetChanged()
                    // An empty page ends paging; a non-empty page leaves load-more enabled.
                    if (listResult.lanmeLorListItemList != null && listResult.lanmeLorListItemList.isEmpty()) {
                        refreshLayout!!.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(e: Throwable) {
                    closeStateView()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.finishRefresh()
                    // A failed later page rolls the cursor back so the next load-more retries it.
                    // For example, if page 3 fails, pageIndex returns to 2 and the next swipe asks
                    // for 3 again. A failed first page shows the network-error state instead.
                    if (pageIndex > 1) {
                        pageIndex--
                    } else {
                        showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                    }
                }

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
            })
    }

    // Fetches recommended accounts for logged-out users; null is passed in the third argument
    // slot.
    private fun guessYouLike() {
        DataInvokeUtil.guanzhuliebiao(
            pageIndex,
            perPageSize,
            null,
            object : Callback.CommonCallback<GuanZhuModel?> {
                override fun onFinished() {
                }

                override fun onSuccess(result: GuanZhuModel?) {
                    this@ShanShiPinAttentionPlus.closeStateView()
                    refreshLayout!!.finishLoadMore()
                    refreshLayout!!.finishRefresh()
                    if (pageIndex == 1) {
                        recommendAdapter.data.clear()
                    }
                    recommendAdapter.data.addAll(result!!.data.pageRecords)
                    recyclerView!!.notifyDataSetChanged()
                    // Checked after appending, so the adapter is empty only when page 1 came back
                    // with nothing; that case shows the no-content state. An empty later page just
                    // disables further load-more.
                    if (recommendAdapter.data.isEmpty()) {
                        this@ShanShiPinAttentionPlus.showStateView(TYPE_NO_CONTENT, false)
                    } else if (result.data.pageRecords != null && result.data.pageRecords.isEmpty()) {
                        refreshLayout!!.finishLoadMoreWithNoMoreData()
                    }
                }

                // Cancellation is treated like a network error, but the refresh indicators are not
                // finished on this path.
                override fun onCancelled(cex: Callback.CancelledException?) {
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
                }
            })
    }

    // The mode is configured before the first load, so results land in the adapter that is
    // attached.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetRecyclerViewMode()
        loadData()
        loadingView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(clickedView: View?) {
                // autoRefresh leads to onRefresh, which restarts from page 1.
                refreshLayout!!.autoRefresh()
            }
        })
        noLoginHeader.setOnClickListener(SubscribeMoreClickListener)
    }

    // Delivered on the main thread because it reattaches adapters and headers.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent?) {
        resetRecyclerViewMode()
        // The swap cleared the list, so an automatic refresh refills it from page 1 in the new
        // mode.
        refreshLayout!!.autoRefresh()
    }

    // Shows the loading state, clears the adapter about to be attached, and removes the other
    // mode's header first. After each call exactly one of the two headers is present. Logged-in
    // mode uses a fresh linear manager; logged-out mode uses the fragment's layoutManager.
    private fun resetRecyclerViewMode() {
        showStateView(TYPE_LOADING, false)
        if (UserInfo.isLogin(activity)) {
            followAdapter.data.clear()
            recyclerView!!.removeHeaderView(noLoginHeader)
            recyclerView!!.layoutManager = LinearLayoutManager(activity)
            recyclerView!!.adapter = followAdapter
            recyclerView!!.addHeaderView(loginHeader)
        } else {
            recommendAdapter.data.clear()
            recyclerView!!.removeHeaderView(loginHeader)
            recyclerView!!.layoutManager = layoutManager
            recyclerView!!.adapter = recommendAdapter
            recyclerView!!.addHeaderView(noLoginHeader)
        }
    }

    // The base class always receives the recommend adapter, even in logged-in mode. The cast is
    // unchecked.
    override fun getRecyclerAdapter(): BaseRecyclerAdapterX<ILanmeLor2ListItemInfo> {
        return recommendAdapter as BaseRecyclerAdapterX<ILanmeLor2ListItemInfo>
    }

    // Returns a new two-column vertical grid on every call.
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity!!,2,LinearLayoutManager.VERTICAL,false)
    }

    override fun onPlayIcoClick(
        rootView: View,
        container: ViewGroup?,
        item: ArticleItem?
    ) {
        // item must be non-null. The flag passed is true when the item has a non-empty goodsID.
        // The click handler stamps the current catalog id as the item's parentId before opening
        // it.
        videoPlayerListenerUtil.setPlayerContainer(rootView, container, !TextUtils.isEmpty(item!!.goodsID),View.OnClickListener{
            item.parentId = catalogItem?.catid
            NewsItemClickUtils.OpenItemNewsHandle(activity, item.type,item as Parcelable, catalogItem)
        })
        // If catalogItem is null, the safe call followed by toString passes the text "null" as the
        // id.
        videoPlayerListenerUtil.setVideoDetail(catalogItem?.catid.toString(),item)
    }
}
