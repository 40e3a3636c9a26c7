/*
 * Searches contacts by the typed text and shows the matches as a paged, pull-to-refresh list. A
 * search from the keyboard or a pull-to-refresh sets page back to 1, and load-more moves it
 * forward; each then calls loadData. loadData sends the text, the current user's mobile, page and
 * pageSize to ZCCTDataHelper.searchUser, with this activity as the callback. The reply arrives in
 * resultData or faultResult, which read the shared page to decide whether to replace rows, append
 * them or step the page back.
 */
package com.zc

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zc.ccmode.DepartmentPeopleResult

// 通讯录查找联系人列表功能页面
class ZCContactSearchActivity : BaseBackActivity(),
    OnRefreshLoadMoreListener, ZCCTDataHelper.Companion.ConcatSearchCallBack {

    /**
     * One-based page number. It is written before each request and read by the callbacks when the
     * reply comes back.
     */
    var page = 1
    var pageSize = 15

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moved forward before the request is sent, so a failure must undo it in faultResult.
        page += 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1 // 重新刷新
        loadData()
    }

    /**
     * The search box text is read at call time, so a refresh or load-more uses whatever text is
     * there now.
     */
    fun loadData() {
        ZCCTDataHelper.searchUser(
            searchtxt.text.toString(),
            UserInfo.getUserInfo(this).mobile, page, pageSize, this
        )
    }

    override fun getLayoutResID(): Int {
        return R.layout.zcconcatsearch
    }

    lateinit var searchtxt: EditText
    lateinit var cancelSearch: View
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ZCContactActivityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        searchtxt = findViewById(R.id.searchtxt)
        cancelSearch = findViewById(R.id.cancelSearch)
        cancelSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        refreshLayout = findViewById(R.id.refreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        adapter = ZCContactActivityAdapter(this)
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerView.layoutManager = ViewUtils.generateRecyclerLinearLayoutManager(this, true)
        recyclerView.adapter = adapter

        searchtxt.setEnabled(true)

        // 搜索响应
        searchtxt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {

                // True for the IME send action, or for any key event with the Enter key code,
                // whether key down or key up.
                val isSearch: Boolean =
                    (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER))

                // With empty text this returns false: no request is sent and the editor handles
                // the action itself.
                if (searchtxt.text.toString().length > 0 && isSearch) {
                    // 相关search逻辑
                    page = 1
                    loadData()
                    hideKeyBroad()
                    return true
                }
                return false
            }
        })
        StatusBarUtil.setLightMode(this)
    }

    override fun resultData(dptUser: DepartmentPeopleResult?) {
        // A reply that arrives after the screen has closed is dropped, so views are not touched.
        if (isFinish) {
            return
        }
        refreshLayout.finishRefresh()
        // Page 1 means a new search or a refresh, so the old rows are replaced; page 3, for
        // example, is added after the rows of pages 1 and 2.
        if (page == 1) { // 第一页时需要清理数据
            adapter.data.clear()
        }
        val metas = dptUser?.data?.meta

        if (dptUser != null && metas != null && metas.size > 0) {
            for (m in metas) {
                val item = ZCContactViewItem()
                // Each meta entry becomes a row of type 5.
                item.type = 5
                item.data = m
                adapter.data.add(item)
            }
            // haveMore decides whether load-more stays open or shows that there is no more data.
            if (dptUser.haveMore()) {
                refreshLayout.finishLoadMore()
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else { // 没有数据 提示一下
            // This also runs for an empty later page: rows from earlier pages stay, and load-more
            // is closed.
            ToastUtil.show(this, "没有搜到相应的联系人")
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * A toast is shown, refresh and load-more are finished, and a failed later page can be asked for again.
     */
    override fun faultResult() {
        if (isFinish) {
            return
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // For example, if load-more from page 2 to 3 fails, page goes back to 2, so the next
        // load-more asks for 3 again.
        if (page > 1) page--
        ToastUtil.show(this, "没有搜到相应的联系人")
    }


    // 颜色设置
    override fun onResume() {
        super.onResume()
        if (mTitileBar != null) {
            mTitileBar.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * A transparent status bar, paired with the light mode set in onCreate.
     */
    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }
}
