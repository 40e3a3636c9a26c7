/*
 * Shows a paged, pull-to-refresh contact directory that drills down through departments, with a
 * horizontal breadcrumb bar above the main list. The main list holds department rows (type 3), a
 * separator row (type 4) and people rows (type 5), rebuilt from ZCCTDataHelper results. Taps on a
 * department row or a breadcrumb change currentDepartment and invokeDepartmentUser, then call
 * onRefresh, which resets the paging and goes through loadData to
 * ZCCTDataHelper.getDepartmentData. Results return through resultData or faultResult. page,
 * currentDepartment and the two invoke flags are read when each request is sent, so they must be
 * set before loadData runs.
 */
package com.zc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.DataModel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zc.ccmode.ContactItem
import com.zc.ccmode.Department
import com.zc.ccmode.DepartmentPeopleResult
import com.zc.ccmode.DepartmentResult

class ZCContactsActivity : BaseBackActivity(), OnRefreshLoadMoreListener, ZCCTDataHelper.Companion.ZCCTCallBack {

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ZCContactActivityAdapter

    //部门层级导航
    lateinit var topLayerList: RecyclerView
    lateinit var topOrgLayerAdapter: ZCContactOrgLayerAdapter
    //当前选中的部门
    var currentDepartment: String? = null

    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore raises it, and faultResult
     * lowers it again after a failed load-more.
     */
    var page = 1
    var pageSize = 15

    /**
     * True only on refresh. Load-more clears it because department rows are only shown on page 1,
     * so they are not requested again.
     */
    var invokeDepartment = true //是否请求部门信息
    /**
     * Stays false while only the top-level crumbs are shown, so no people are requested for the
     * unscoped view.
     */
    var invokeDepartmentUser = false //是否请求部门下人员

    companion object {
        const val ID = "departId"
        const val Name = "deparName"

        /**
         * departmentId String? department of contacts
         * departmentName String? the name of contacts department group
         */
        @JvmStatic
        fun startActivity(context: Context, departmentId: String? = null, departmentName: String? = null) {
            // A null or empty id or name is left out of the intent. onCreate opens a department's
            // crumb only when both the id and the name arrive non-empty.
            val intent = Intent(context, ZCContactsActivity::class.java)
            departmentId?.let {
                if (it.isNotEmpty())
                    intent.putExtra(ID, it)
            }
            departmentName?.let {
                if (it.isNotEmpty())
                    intent.putExtra(Name, it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Appends the next page of people. invokeDepartment is cleared before loadData reads it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        invokeDepartment = false
        loadData()
    }

    /**
     * Called by the pull gesture and directly by both click listeners, always restarting from page
     * 1 with department rows included.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        invokeDepartment = true
        loadData()
    }

    override fun getLayoutResID(): Int {
        return R.layout.zccontacts
    }

    override fun onResume() {
        super.onResume()
        mTitileBar?.setBackgroundColor(Color.WHITE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView = findViewById(R.id.recyclerView)
        findViewById<View>(R.id.searchtxt).setOnClickListener {
            startActivity(Intent(this@ZCContactsActivity, ZCContactSearchActivity::class.java))
        }

        adapter = ZCContactActivityAdapter(this)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter

        //topLayerList
        topLayerList = findViewById(R.id.topLayerList)
        topOrgLayerAdapter = ZCContactOrgLayerAdapter(this)
        topLayerList.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, false)
        topLayerList.adapter = topOrgLayerAdapter
        // The trail starts with the two top-level crumbs from buildDefaultTopLayerOrgData.
        topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
        topOrgLayerAdapter.notifyDataSetChanged()
        topOrgLayerAdapter.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, isLongClick: Boolean, adapter: BaseRecyclerAdapter<Any>) {
                val data = topOrgLayerAdapter.getItem(position)
                // A top-level crumb replaces the whole trail with a fresh default list, which
                // drops every department crumb.
                if (data.isTopLevel) {
                    topOrgLayerAdapter.data = buildDefaultTopLayerOrgData()
                    currentDepartment = null
                    invokeDepartmentUser = false //如果是无层级数据, 则不加载
                } else {
                    currentDepartment = data.departId
                    invokeDepartmentUser = true
                    // Cuts off every crumb after the tapped one. For example, with crumbs 0 to 4,
                    // tapping position 2 clears the sublist from 3 to 5 and leaves crumbs 0 to 2.
                    topOrgLayerAdapter.data.subList(position + 1, topOrgLayerAdapter.data.size).clear()
                }
                topOrgLayerAdapter.notifyDataSetChanged()
                // Scrolls the trail so its last, current crumb is visible.
                topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount.minus(1))
                onRefresh(refreshLayout)
            }

        })

        adapter.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener {
            override fun onItemClick(position: Int, isLongClick: Boolean, adapter: BaseRecyclerAdapter<Any>) {
                val item = this@ZCContactsActivity.adapter.getItem(position)
                // Only department rows react to taps. Their data holds a Department, which is
                // pushed as a new crumb and becomes the department being loaded.
                if (item.type == 3) {
                    val departmentData = ZCTopLayerData()
                    val department: Department = item.data as Department
                    departmentData.title = department.name
                    departmentData.departId = department.id
                    currentDepartment = department.id
                    topOrgLayerAdapter.data.add(departmentData)
                    topOrgLayerAdapter.notifyDataSetChanged()

                    topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount.minus(1))
                    invokeDepartmentUser = true
                    onRefresh(refreshLayout)
                }
            }
        })
        // If an id arrives without a name, it is still used as currentDepartment, but people are
        // not requested and the trail stays at its default.
        currentDepartment = intent.getStringExtra(ID)
        var title: String? = intent.getStringExtra(Name)
        if (currentDepartment?.isNotEmpty() == true && title?.isNotEmpty() == true) {
            invokeDepartmentUser = true
            topOrgLayerAdapter.data.clear()
            topOrgLayerAdapter.data.addAll(buildDefaultTopLayerOrgData())
            // This crumb carries the department id, so tapping it later reloads that department.
            val defaultTopData = ZCTopLayerData()
            defaultTopData.title = title
            defaultTopData.departId = currentDepartment
            topOrgLayerAdapter.data.apply {
                add(defaultTopData)
            }
            topOrgLayerAdapter.notifyDataSetChanged()

            topLayerList.smoothScrollToPosition(topOrgLayerAdapter.itemCount.minus(1))

        }
        // Triggers onRefresh, which performs the first load with the state set above.
        refreshLayout.autoRefresh()
        StatusBarUtil.setLightMode(this)
    }

    //默认的顶层数据
    fun buildDefaultTopLayerOrgData(): MutableList<ZCTopLayerData> {
        // Both entries are flagged isTopLevel and carry no departId, so tapping either one returns
        // to the unscoped view.
        return mutableListOf<ZCTopLayerData>().apply {
            this.add(ZCTopLayerData().apply {
                title = "通讯录"
                isTopLevel = true
            })
            this.add(ZCTopLayerData().apply {
                title = "示例单位"
                isTopLevel = true
            })
        }
    }

    /**
     * Sends the request only for a logged-in user. Otherwise it just stops both spinners so the
     * layout does not hang in a loading state.
     */
    fun loadData() {

        var user: UserInfo = UserInfo.getUserInfo(this)
        if (user.isLogin) {
            ZCCTDataHelper.getDepartmentData(currentDepartment, user.mobile, page, pageSize, invokeDepartment, invokeDepartmentUser, this)
        } else {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun resultData(department: DepartmentResult?, dptUser: DepartmentPeopleResult?) {
        // Skips all view updates when the activity is finishing, because the callback can arrive
        // after the screen has closed.
        if (isFinish) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // On page 1 the list is cleared and rebuilt. Department rows come only from this branch;
        // later pages only append people.
        if (page == 1) {
            adapter.data.clear()
            department?.apply {
                val data: DataModel<List<Department>>? = this.data
                if (data != null) {
                    val meta: List<Department>? = data.meta
                    // Null or empty department data adds no rows, so the list can start directly
                    // with the separator and people.
                    if (meta != null && !meta.isEmpty()) { //嵌入部门
                        var departments = this.data
                        var meta = departments?.meta
                        for (department: Department in meta!!) {
                            val item = ZCContactViewItem()
                            item.type = 3
                            item.data = department
                            adapter.data.add(item)
                        }
                    }
                }
            }
        }
        var users: List<ContactItem>?
        val dataUser: DataModel<List<ContactItem>>? = dptUser?.data
        var meta: List<ContactItem>? = dataUser?.meta
        if (dptUser != null && dataUser != null && meta != null && !meta.isEmpty()) { //嵌入人员
            // The type 4 separator is added once, on the first page, ahead of that page's people.
            if (page == 1) { //add a bar if is a first page
                var item = ZCContactViewItem()
                item.type = 4
                adapter.data.add(item)
            }
            users = dptUser.data?.meta
            for (user: ContactItem in users!!) {
                val item = ZCContactViewItem()
                item.type = 5
                item.data = user
                adapter.data.add(item)
            }
            // haveMore decides the footer: without more data, load-more shows the no-more-data
            // state. Otherwise the layout is re-armed after an earlier no-more-data result.
            if (!dptUser.haveMore()) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.setNoMoreData(false)
            }
        } else {
            // A missing or empty people result also counts as no more data, which includes the top
            // level, where people are not requested.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Jumps back to the top only after a full reload, so appended pages keep the user's scroll
        // position.
        if (page == 1) recyclerView.scrollToPosition(0)
        adapter.notifyDataSetChanged()
    }

    override fun faultResult() {
        if (isFinish) return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. For example, if page 3 fails, page becomes 2 and the next load-more requests 3.
        if (page > 1) page--
        ToastUtil.showCustomView(this, "没有想要的东西")
    }

    override fun getStatusBarColor(): Int {
        // A transparent status bar, paired with the light mode set in onCreate.
        return Color.TRANSPARENT
    }
}
