/*
 * Shows the current user's browsing history as a paged list grouped under date headers, and lets
 * the user delete selected entries or clear the whole history. Requests go through HistoryInvoker,
 * which answers through this activity's GetHistoryListCallback methods. onSuccess merges each page
 * into mDataList and then advances mParams.page, so a refresh has to reset the page to 1 before it
 * asks. Edit mode is held both in the visibility of bottomLayout and in each record's isEdit flag,
 * and moreClicked flips both of them.
 */
package com.fenralia.app.newsmodule.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.BrowseHisListAdapter
import com.fenralia.app.newsmodule.model.HistoryBeanResult
import com.fenralia.app.newsmodule.model.HistoryListParamsBean
import com.fenralia.app.newsmodule.model.HistorySectionBean
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo

import kotlinx.android.synthetic.main.activity_browse_history_list.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class BrowseHistoryListActivity : BaseBackActivity() , HistoryInvoker.GetHistoryListCallback , BrowseHisListAdapter.SelectedListener {
    /**
     * The disabled colour is the same colour in ARGB form with a translucent alpha byte, so the
     * button looks dimmed.
     */
    var delEnableColor = Color.parseColor("#FF3F17")
    var delunEnableColor = Color.parseColor("#80FF3F17")
    /**
     * Hook of the adapter's SelectedListener: the delete button is enabled and shown at full
     * colour only while at least one record is reported selected.
     */
    override fun haveSelected(has: Boolean) {
        btnDelete.isEnabled=has
        btnDelete.textColor=if (has ) delEnableColor else delunEnableColor
    }
    override fun getLayoutResID(): Int {
        return R.layout.activity_browse_history_list
    }
    companion object{
        @JvmStatic
        fun active(act: Activity){
            act.startActivity<BrowseHistoryListActivity>();
        }
    }
    /**
     * Uses separate item and section-header layouts and starts empty; rows arrive later through
     * setNewData in onSuccess.
     */
    private val mAdapter: BrowseHisListAdapter by lazy { BrowseHisListAdapter(R.layout.layout_browse_his_title,R.layout.layout_browse_his_header,ArrayList()) }
    private val invoker:HistoryInvoker by lazy {
        HistoryInvoker()
    }
    /**
     * Holds the paging state shared by refresh and load-more. initData sets page back to 1, and
     * each successful non-empty load increments it.
     */
    private val mParams = HistoryListParamsBean()
    /**
     * Collects header and record rows across pages. Page 1 clears it, and later pages append to
     * it.
     */
    private val mDataList = ArrayList<HistorySectionBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // The title comes from the "TITLE" extra, which active() does not put on the intent.
        title = intent.getStringExtra("TITLE")
        mMoreText.visibility =View.VISIBLE
        btnDelete.textColor = delunEnableColor;
        setMoreText("编辑")
        recyclerView.adapter=mAdapter
        mAdapter.selectedListener = this
        refreshLayout.setOnRefreshListener {
            initData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more reuses mParams as it is, so it asks for the page after the last one
            // loaded.
            invoker.getHistoryList(UserInfo.getUserInfo(this@BrowseHistoryListActivity).userid,mParams,this@BrowseHistoryListActivity)
        }
        val view = LayoutInflater.from(this@BrowseHistoryListActivity).inflate(R.layout.empty_new, null)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val appServerConfigInfo: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@BrowseHistoryListActivity)
        GlideUtils.loadUrl(appServerConfigInfo.noContent, imageView, null, resources.getDrawable(R.drawable.no_content))
        mAdapter.setEmptyView(view)
        // Header rows ignore taps. In edit mode a tap toggles the record's selection; otherwise
        // the record is copied into an ArticleItem and opened like a news item.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item: HistorySectionBean = mAdapter.data[position] as HistorySectionBean
            if (!item.isHeader){
                if (item.t != null && item.t!!.isEdit){
                    (mAdapter.data[position] as HistorySectionBean).t?.isSelect = (mAdapter.data[position] as HistorySectionBean).t?.isSelect == false
                    mAdapter.notifyDataSetChanged()
                }else{
                    val articleItem = ArticleItem()
                    articleItem.type=item.t!!.type.toInt()
                    articleItem.title=item.t!!.title
                    articleItem.summary = item.t!!.summary
                    articleItem.url = item.t!!.url
                    articleItem.logo = item.t!!.logo
                    articleItem.id = item.t!!.source_id.toLong()
                    // The big-image flag follows the server config's content_list_images value
                    // rather than anything in the history record.
                    articleItem.isBigImageStyle =  AppFactoryGlobalConfig.getAppServerConfigInfo(
                        this@BrowseHistoryListActivity
                    ) . content_list_images == "4"
                    NewsItemClickUtils.OpenItemNewsHandle(this@BrowseHistoryListActivity,articleItem.type,articleItem,CatalogItem());
                }
            }
        }
        btnClear.setOnClickListener {
            invoker.clearHistoryList(UserInfo.getUserInfo(this@BrowseHistoryListActivity).userid,this)
        }
        btnDelete.setOnClickListener {
            checkDeleteData()
        }
    }
    private fun initData(){
        mParams.page = 1
        mParams.prePage = 20
        invoker.getHistoryList(UserInfo.getUserInfo(this@BrowseHistoryListActivity).userid,mParams,this)
    }
    //获取需要删除的数据
    private fun checkDeleteData(){
        //计算式滤出选中的数据
        val needDelList = mAdapter.data.filter { it.t?.isSelect == true }.toMutableList()
        //拼接成ID组

        //调用删接口
        if (needDelList.size > 0) {
            // Joins the IDs with commas and no trailing separator, e.g. IDs 12, 15 and 20 become
            // "12,15,20".
            var mSb = StringBuilder()
            for ((index, bean) in needDelList.withIndex()) {
                mSb.append(bean.t!!.id);
                if (index < needDelList.size - 1) {
                    mSb.append(",")
                }
            }
            invoker.delHistoryList(UserInfo.getUserInfo(this@BrowseHistoryListActivity).userid,mSb.toString(),this)
        } else {
            Toast.makeText(this, "请选择需要删除的记录", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * 更多被点击
     */
    override fun moreClicked() {
        // The bottom bar's visibility is the edit-mode state, so each call switches to the
        // opposite mode.
        layoutState(if (bottomLayout.visibility==View.VISIBLE) false else true)
    }
    private fun layoutState(isEdit:Boolean){
        bottomLayout.visibility=if (isEdit )  View.VISIBLE else View.GONE
        setMoreText(if (isEdit)  "取消" else "编辑")
        showListSelectView(isEdit);
    }

    /**
     * 显示列表删除框
     */
    private fun showListSelectView(isEdit: Boolean) {
        // Leaving edit mode also clears every selection, so stale selections cannot reach the next
        // delete.
        for (history in mDataList) {
            if (!history.isHeader){
                if (history.t != null){
                    history.t!!.isEdit = isEdit
                    if (isEdit == false) {
                        history.t!!.isSelect = false
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onSuccess(data: HistoryBeanResult?) {
        // A missing response or missing meta is treated the same as an empty page.
        var dataList = data?.data?.meta ?: ArrayList()
        if (dataList.size > 0) {
            //当前列表里面是否存在编辑状态
            val page = data?.data?.page?:1
            // If any visible row is already in edit mode, the new rows join that mode so the whole
            // list stays consistent.
            val haveEdit = mAdapter.data.filter { it?.t?.isEdit == true  }.size>0
            if (page==1) mDataList.clear()
            dataList.forEach {
                // A header is added only when no record already in the list has this date. Records
                // dated A, A, B therefore become header A, A, A, header B, B.
                if (!hasSameDay(mDataList,it.dateTypeString)) mDataList.add(HistorySectionBean(true,it.dateTypeString))
                it.isEdit = haveEdit
                mDataList.add(HistorySectionBean(it))
            }
            // Load-more stays enabled only while the response reports more data.
            refreshLayout.isEnableLoadMore=data?.haveMore()?:false;
            mAdapter.setNewData(mDataList)
            mParams.page++
        } else {
            // An empty first page replaces the list, which shows the empty view. An empty later
            // page keeps the rows already loaded.
            if (mParams.page == 1) mAdapter.setNewData(ArrayList())
            refreshLayout.isEnableLoadMore=false;
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Compares only against records, because header rows have a null t. This is a linear scan for
     * each incoming record.
     */
    private fun hasSameDay(list: MutableList<HistorySectionBean>, dateTitle: String): Boolean {
        val anyList = list.filter { it.t?.dateTypeString == dateTitle}
        return anyList.size > 0
    }

    override fun onError() {
        // Passing false ends the refresh and load-more animations as failed.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    override fun onDelSuccess() {
        initData()
        // Reloads from page 1, then flips the mode; this leaves edit mode only if the bottom bar
        // was showing.
        moreClicked()
        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show()
    }

    override fun onDelError() {
        Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show()
    }

    override fun onClearSuccess() {
        Toast.makeText(this,"清除成功",Toast.LENGTH_SHORT).show()
        // Same steps as after a delete, in the opposite order; moreClicked is still a toggle, not
        // an explicit exit from edit mode.
        moreClicked()
        initData()
    }

    override fun onClearError() {
        Toast.makeText(this,"清除失败",Toast.LENGTH_SHORT).show()
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }
}
