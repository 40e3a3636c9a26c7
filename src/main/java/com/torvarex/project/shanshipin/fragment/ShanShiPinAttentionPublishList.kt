/*
 * Shows the followed-accounts tab in one of two layouts, chosen on every resume by login state.
 * Logged-out users see a paged two-column grid of recommended accounts. Logged-in users see a
 * horizontal strip of followed public numbers above a paged video feed. Each list is a mutable
 * field that the fetch callbacks edit in place before notifying the matching adapter.
 * Pull-to-refresh resets a page counter to 1 and clears the list before appending, while load-more
 * appends the next page. Video requests are Rx subscriptions collected in disposables; the other
 * two fetches use callbacks.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvarex.project.shanshipin.activity.ShanShiPinAttentionMoreActivity
import com.torvarex.project.shanshipin.listadpter.ShanShiPinFollowAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinRecommendAdapter
import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoAdapter
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.guanzhu.GuanZhuModel
import com.fenralia.app.newsmodule.guanzhu.PageRecords
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanmelor.controler.LanmeLorDetailController
import com.lanmelor.interfaces.IGetSpecialNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumber
import com.lanmelor.model.attentionlist.PublicNumberList
import com.lanmelor.model.attentionlist.LanmeLorAttentionListResult
import com.lanmelor.model.attentionlist.LanmeLorRxUtils
import com.lanmelor.model.listitem.LanmeLorListItem
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.TypeCastException
import org.xutils.common.Callback

class ShanShiPinAttentionPublishList : HqyNavFragment() {

    private lateinit var id: String
    /**
     * Next recommendation page to request; getRecommendList sets it to Int.MAX_VALUE once the
     * server reports no next page.
     */
    private var pageNum = 1
    /**
     * Next video page to request, set by getVideo to one past the page that came back.
     */
    private var videoPageNum = 1
    /**
     * Recommendation records for the grid, cleared on a refresh and appended to on each page
     * before the adapter is notified.
     */
    private var data = mutableListOf<PageRecords>()
    /**
     * Followed public numbers for the horizontal strip, changed only by a successful getFollow
     * refresh.
     */
    private var followData = mutableListOf<PublicNumber>()
    private var videoData = mutableListOf<LanmeLorListItem>()
    /**
     * The adapters are rebuilt on every onResume over the same list fields, so list contents
     * persist between resumes until a refresh clears them.
     */
    private lateinit var shanShiPinRecommendAdapter: ShanShiPinRecommendAdapter
    private lateinit var shanShiPinFollowAdapter: ShanShiPinFollowAdapter
    private lateinit var shanShiPinVideoAdapter: ShanShiPinVideoAdapter
    /**
     * Created in initView; getFollow uses it, so initView must have run before the logged-in
     * branch of onResume.
     */
    private lateinit var lanmeLorDetailController: LanmeLorDetailController
    /**
     * Holds the video request subscriptions so onDestroyView can stop them together.
     */
    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()

        // Login state is read on every resume, so logging in or out elsewhere switches the layout
        // when the user returns.
        if (UserInfo.getUserInfo(context).isLogin) {
            requireView().findViewById<LinearLayout>(R.id.llLogin).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLogout).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvUserFollow).layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            shanShiPinFollowAdapter = ShanShiPinFollowAdapter(
                context!!,
                followData
            )
            requireView().findViewById<RecyclerView>(R.id.rvUserFollow).adapter =
                shanShiPinFollowAdapter
            requireView().findViewById<RecyclerView>(R.id.rvVideo).layoutManager =
                LinearLayoutManager(context)
            shanShiPinVideoAdapter = ShanShiPinVideoAdapter(
                context!!,
                videoData
            )
            requireView().findViewById<RecyclerView>(R.id.rvVideo).adapter = shanShiPinVideoAdapter
            // The follow strip is always replaced in full, and the video feed is reloaded
            // from page 1.
            getFollow()
            videoPageNum = 1
            getVideo(videoPageNum, true)
        } else {
            requireView().findViewById<LinearLayout>(R.id.llLogout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLogin).visibility = View.GONE
            // Two columns, so each recommendation page of 10 fills five rows.
            requireView().findViewById<RecyclerView>(R.id.rvFollow).layoutManager =
                GridLayoutManager(context, 2)
            shanShiPinRecommendAdapter = ShanShiPinRecommendAdapter(
                context!!,
                data
            )
            requireView().findViewById<RecyclerView>(R.id.rvFollow).adapter =
                shanShiPinRecommendAdapter
            // Resets paging so the first recommendation page replaces whatever the grid held
            // before.
            pageNum = 1
            getRecommendList(pageNum, true)
            // This branch can run on many resumes; each setOnClickListener call replaces the
            // previous listener rather than adding one.
            requireView().findViewById<TextView>(R.id.tvGoAll).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    ShanShiPinAttentionMoreActivity.start(context!!)
                }
            })
        }
    }

    override fun initView() {
        // A missing "id" argument turns into the text "null" here, not a Kotlin null, and that
        // text is then sent to getLanmeLorAttentionList.
        id = fragmentArguments?.getString("id").toString()
        loadingView = findViewById(R.id.mLoadingView)
        initStateView()
        lanmeLorDetailController = LanmeLorDetailController()

        // Refresh layout of the recommendation grid; both of its listeners below drive
        // getRecommendList through pageNum.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow).setEnableAutoLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Int.MAX_VALUE is the no-next-page sentinel set by getRecommendList, so the
                    // footer is switched to its no-more-data state.
                    if (pageNum == Int.MAX_VALUE) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow)
                            .setNoMoreData(true)
                    }
                    getRecommendList(pageNum, false)
                    // finishLoadMore runs straight after the request is issued, not from the
                    // request's callback.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow)
                        .finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNum = 1
                    getRecommendList(pageNum, true)
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xrlFollow)
                        .finishRefresh()

                }
            })

        // Refresh layout of the video feed, paged through videoPageNum in the same way as the
        // grid.
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setEnableLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).setEnableAutoLoadMore(true)
        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // There is no sentinel for videoPageNum; getVideo only moves it on to the
                    // page after the one it received.
                    if (videoPageNum == Int.MAX_VALUE) {
                        requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo)
                            .setNoMoreData(true)
                    }
                    getVideo(videoPageNum, false)
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).finishLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    videoPageNum = 1
                    getVideo(videoPageNum, true)
                    // As with the grid, the refresh indicator is dismissed without waiting for
                    // getVideo's result.
                    requireView().findViewById<XSmartRefreshLayout>(R.id.xslVideo).finishRefresh()

                }
            })


        // Opens the same screen as tvGoAll in the logged-out layout.
        requireView().findViewById<TextView>(R.id.tvAllFollow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ShanShiPinAttentionMoreActivity.start(context!!)
            }
        })
    }

    /**
     * Requests one page of 10 recommended accounts. On success it clears the list when isRefresh
     * is true, moves pageNum to the next page or to the Int.MAX_VALUE sentinel, appends the
     * records and notifies the grid adapter. The counter is advanced from the field, not from
     * pageNo; for example, a refresh sets pageNum to 1, and if that page reports hasNextPage the
     * next load-more asks for page 2.
     */
    private fun getRecommendList(pageNo: Int, isRefresh: Boolean) {
        DataInvokeUtil.guanzhuliebiao(pageNo, 10,
            null, object : Callback.CommonCallback<GuanZhuModel> {
                // Every outcome closes the state view, and onFinished closes it again after the
                // others.
                override fun onFinished() {
                    closeStateView()
                }

                override fun onSuccess(result: GuanZhuModel?) {
                    closeStateView()
                    if (isRefresh) {
                        data.clear()
                    }
                    // result!! throws if the callback delivers a null model.
                    val dataNew = result!!.data
                    if (dataNew.hasNextPage) {
                        pageNum += 1
                    } else {
                        pageNum = Int.MAX_VALUE
                    }
                    data.addAll(result.data.pageRecords)
                    shanShiPinRecommendAdapter.notifyDataSetChanged()
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    closeStateView()
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    closeStateView()
                }
            })
    }

    /**
     * Loads the user's followed public numbers using the CMS access token. Only onRefreshSuccess
     * changes the strip, replacing followData with result.data.meta and notifying its adapter; the
     * other three callbacks just close the state view.
     */
    private fun getFollow() {
        lanmeLorDetailController.getMyAttentionPublicNumberList(
            UserInfo.getUserInfo(context).cmsAccessToken,
            1,
            1,
            object : IGetSpecialNumberTypeCallback<PublicNumberList?> {
                override fun onRefreshFailed(tagObj: Any) {
                    closeStateView()
                }

                override fun onLoadMoreFailed(tagObj: Any) {
                    closeStateView()
                }

                override fun onLoadMoreSuccess(result: PublicNumberList?, tagObj: Any?) {
                    closeStateView()
                }

                override fun onRefreshSuccess(result: PublicNumberList?, tagObj: Any?) {
                    closeStateView()
                    // A null meta throws TypeCastException instead of leaving the strip empty.
                    val data = result!!.data.meta
                        ?: throw TypeCastException("null cannot be cast to non-null type kotlin.collections.List<com.lanmelor.model.attentionlist.PublicNumber>")
                    followData!!.clear()
                    followData!!.addAll(data)
                    shanShiPinFollowAdapter!!.notifyDataSetChanged()
                }
            })
    }

    /**
     * Requests one page of 10 attention-list videos for the id argument and the CMS token. The
     * response passes through the attention-list transformer and the scheduler transformer before
     * it reaches the observer. Each onNext clears the list when isRefresh is true, then appends
     * the items.
     */
    private fun getVideo(pageNo: Int, isRefresh: Boolean) {
        DataInvokeUtil.getLanmeLorApi().getLanmeLorAttentionList(
            id, pageNo, 10, UserInfo.getUserInfo(context).cmsAccessToken
        )
            .compose(LanmeLorRxUtils.handleAttentionList())
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<LanmeLorAttentionListResult> {
                override fun onComplete() {
                    // The state view is closed here and in onError, not in onNext.
                    closeStateView()

                }

                // The Disposable is kept so the request is dropped when the view is destroyed.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: LanmeLorAttentionListResult) {
                    if (isRefresh) {
                        videoData.clear()
                    }
                    // The counter comes from the requested page; for example, a successful page 1
                    // sets videoPageNum to 2 for the next load-more.
                    videoPageNum = pageNo + 1
                    videoData.addAll(t.lanmeLorListItemList)
                    shanShiPinVideoAdapter.notifyDataSetChanged()
                }

                // On failure the state view is closed.
                override fun onError(e: Throwable) {
                    closeStateView()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the top of the fragment to match the navigation area.
        navPaddingTopMatch()

    }

    override fun onDestroyView() {
        // clear disposes the in-flight video requests but leaves the composite usable if a new
        // view is created; it runs before super tears the view down.
        disposables.clear()
        super.onDestroyView()
    }

    override fun getLayoutResID(): Int {
        return R.layout.shanshipin_account_publishlist
    }
}
