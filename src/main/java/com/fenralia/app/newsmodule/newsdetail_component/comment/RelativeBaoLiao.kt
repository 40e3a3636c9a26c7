/*
 * Shows a list of related BaoNiaoListItem entries on a detail page. bindData stores the article
 * and component ids and then sends a type-5 request through a new ComponentRelativeInvoker.
 * onDataSuccess parses the response's "data" array, drops entries blocked locally by id or uid,
 * and attaches the adapter. An empty or failed result makes the view remove itself from its
 * parent. Tapping a row opens BaoLiaoDetailActivity and records history for logged-in users, and
 * the bottom-sheet menu blocks a poster, blocks an item or opens a report dialog.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter
import com.fenralia.app.newsmodule.fragment.recommend.BaseComponentRelatedView
import com.fenralia.app.newsmodule.model.AddHistoryParamsData
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler
import com.fenralia.app.newsmodule.utils.ComponentRelativeInvoker
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo

class RelativeBaoLiao : BaseComponentRelatedView, BaseRecyclerAdapter.ItemClickListener,
    SimpleBottomSheetDialog.ItemClickListener {

    var scroller: View? = null
    val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerview)
    }

    /**
     * Built lazily with a null list and no video player util. onDataSuccess appends to its data
     * list and the menu handlers remove from it.
     */
    val baoliaoAdapter: BaoLiaoNavListAdapter by lazy {
        val adaptor = BaoLiaoNavListAdapter(context,null)
        adaptor.videoListPlayerUtil = null
        adaptor
    }
    var historyInvoker: HistoryInvoker = HistoryInvoker()

    @JvmOverloads
    constructor(
        context: Context,
        scroller: View? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.scroller = scroller
    }

    override fun setLayoutRes(): Int {
        return R.layout.detailcomponent_baoliao
    }

    /**
     * Order matters: article_id and componentId are written into the base-class fields before
     * getRelateNewsList, which passes them to the request.
     */
    fun bindData(articleItem: ArticleItem, componentItem: ComponentItem, catalogId: String) {
        setMoreStyle(componentItem);
        setTitleStyles(componentItem);

        article_id = articleItem.id.toString();
        componentId = componentItem.id.toString();
        this.componentItem = componentItem
        getRelateNewsList(catalogId)
    }

    /**
     * Each call replaces the callback and invoker with new instances. The catalog id is stored in
     * tipoff_catalogid and also passed to the request, and type 5 is kept in the field before the
     * call.
     */
    fun getRelateNewsList(catalogId: String) {
        tipoff_catalogid = catalogId

        mDataCallBack =
            RelatedDataCallBack()
        componentRelativeInvoker =
            ComponentRelativeInvoker(mDataCallBack)
        type = 5
        componentRelativeInvoker.getContentComponent(
            componentId, article_id, null, null, catalogId, 0, 0, type,
            ArticleListData()
        )
    }


    /**
     * Removing itself hides the whole block. A view with no parent is left untouched, and the cast
     * assumes the parent is a ViewGroup.
     */
    override fun onDataFault(data: Any?) {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }

    override fun initOtherViews() {
        val qingdaoSeparate = mRootView.findViewById<View>(R.id.qingdao_separate)
        qingdaoSeparate.visibility = View.GONE
    }

    /**
     * A non-null response is not enough: data.state must also be true, otherwise the fault path
     * runs.
     */
    override fun onDataSuccess(data: ArticleListData?) {
        if (data != null && data.state) {
            // The block lists are read once per response. For example, an item with id 42 is
            // checked as "42" against the blocked-id list and by uid against the blocked-people
            // list, and either match skips it.
            val block = BaoLiaoBlockListUtils.getUserBlockedList(context)
            val peopleBlock = BaoLiaoBlockListUtils.getUserBlockedPeopleList(context)
            data.originData?.let { o ->
                o.optJSONArray("data")?.let { arr ->
                    for (i in 0 until arr.length()) {
                        // The try wraps each element separately, so a malformed entry is logged
                        // and skipped while the rest still load.
                        try {
                            val item = JSON.parseObject(
                                arr.optJSONObject(i).toString(),
                                BaoNiaoListItem::class.java
                            )
                            if (!block.contains("" + item.id) && !peopleBlock.contains(item.uid))
                                baoliaoAdapter.data.add(item)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // A missing array or a list that the block filters empty is handled the same way as a
            // failed request.
            if (baoliaoAdapter.getItemCount() == 0) {
                onDataFault(null)
            } else {
                visibility = View.VISIBLE
                mRootView.visibility = View.VISIBLE
                // The click listeners are set before the adapter is attached, so the first rows
                // shown already route taps and menu picks here.
                baoliaoAdapter.itemClickListener = this
                baoliaoAdapter.simpleBtmItemClickListener = this
                recyclerView.adapter = baoliaoAdapter
            }
        } else {
            onDataFault(null)
        }
    }

    /**
     * Entries whose is_display is 0 cannot be opened. The log line notes that they did not pass
     * review.
     */
    override fun onItemClick(index: Int, isFromAdaptor: Boolean, adapter: BaseRecyclerAdapter<*>?) {
        if (baoliaoAdapter.getItem(index).getIs_display() == 0) {
            Log.w("APPTAG", "审核没过的  不能点")
            return
        }
        val intent = Intent(context, BaoLiaoDetailActivity::class.java)
        // The detail screen receives the item's id, status and shareHtml under the extras "id",
        // "status" and "url".
        intent.putExtra("id", baoliaoAdapter.getItem(index).id)
        intent.putExtra("status", baoliaoAdapter.getItem(index).status)
        intent.putExtra("url", baoliaoAdapter.getItem(index).shareHtml)
        context.startActivity(intent)

        if (baoliaoAdapter != null) {
            baoliaoAdapter.stopPlay()

        }
        // History is recorded only for a logged-in user. The entry takes its title, url and logo
        // from the clicked item with an empty summary, and both callbacks ignore the outcome.
        val userInfo: UserInfo = UserInfo.getUserInfo(context)
        if (userInfo.isLogin) {
            val baoNiaoListItem = baoliaoAdapter.getItem(index)
            val data = AddHistoryParamsData()
            data.source = 19
            data.source_id = baoliaoAdapter.getItem(index).id
            data.summary = ""
            data.title = baoNiaoListItem.title
            data.type = "19"
            data.url = baoNiaoListItem.shareHtml
            data.logo = baoNiaoListItem.logo
            historyInvoker.addHistory(
                UserInfo.getUserInfo(context).userid,
                data,
                object : HistoryInvoker.AddHistoryCallback {
                    override fun onError() {
                    }

                    override fun onSuccess() {
                    }
                }
            )
        }
    }

    /**
     * index is the position in the bottom-sheet menu: 0 blocks the poster, 1 blocks this item and
     * 2 opens a report. Any other index, or a tag that is not a BaoNiaoListItem, does nothing.
     */
    override fun itemClicked(index: Int, tagData: Any?) {
        var baoNiaoListItem = tagData as? BaoNiaoListItem
        baoNiaoListItem?.let { baoNiaoListItem ->
            when (index) {
                0 -> {
                    // 屏蔽此人
                    ToastUtil.show(context, "屏蔽此人")
                    BaoLiaoBlockListUtils.addBlockPeople(context, "" + baoNiaoListItem.uid)
                    // The row removed is the one at currentClickMorePosition, not index, because
                    // index here is the menu choice. The uid stays in the block list, so later
                    // loads filter this poster out.
                    baoliaoAdapter.data.removeAt(baoliaoAdapter.currentClickMorePosition)
                    baoliaoAdapter.notifyDataSetChanged()
                }
                1 -> {
                    // The item id is stored as a string, matching the "" + item.id form that
                    // onDataSuccess checks.
                    BaoLiaoBlockListUtils.addUserBlockItem(context, "" + baoNiaoListItem.id)
                    baoliaoAdapter.data.removeAt(baoliaoAdapter.currentClickMorePosition)
                    baoliaoAdapter.notifyDataSetChanged()
                }
                2 -> {
                    val uid = baoNiaoListItem.uid
                    // The hosting activity is found from the view's context to get its fragment
                    // manager for the dialog, so the host must be a FragmentActivity.
                    val activity =
                        ViewUtils.searchTintContextHostActivity(context) as FragmentActivity
                    BaoLiaoItemMoreHandler.showReportDialog(
                        context,
                        uid,
                        activity.supportFragmentManager
                    )
                }
            }
        }
    }
}
