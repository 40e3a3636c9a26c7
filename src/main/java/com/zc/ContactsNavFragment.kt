/*
 * Shows a contacts navigation list for the logged-in user. The list has fixed header rows, the
 * user's departments, a search row and frequently called contacts. Pull-to-refresh, load-more,
 * resume, a click on the loading view and login events all run through load. load either requests
 * departments by mobile number or attaches an inline login prompt. A successful response is
 * rebuilt into typed rows by refresh, and a failed one shows the empty state. Request
 * subscriptions live in a disposable set that is cleared when the view is destroyed.
 */
package com.zc

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.zc.ccmode.ContactItem

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONObject

class ContactsNavFragment : BaseRecyclerListFragment<ZCContactsNavAdapter>(), InnerDialogView.InnerDialogListener {

    /**
     * The prompt is created on first use, which needs the fragment to be attached to an activity.
     */
    val dialogView: InnerDialogView by lazy { InnerDialogView(activity as Context) }

    private val disposables = CompositeDisposable()

    /**
     * Load-more is disabled in onViewCreated. If it fires anyway, it reloads the whole list rather
     * than appending.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        load()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        load()
    }

    override fun innerDialogOkAction() {
        LoginUtils.invokeLogin(activity as Context)
    }

    /**
     * autoRefresh leads back to onRefresh and then load. If the user is still logged out, the
     * prompt is attached again.
     */
    override fun innerDialogCancelAction() {
        dialogView.dismiss()
        this.refreshLayout.autoRefresh()
    }

    fun load() {
        // Any login prompt from an earlier call is dismissed first, so it does not stay up after a
        // successful reload.
        dialogView.dismiss()
        val userInfo: UserInfo = UserInfo.getUserInfo(activity as Context)
        if (userInfo.isLogin) {
            disposables.add(DataInvokeUtil.getLanmeLorApi().zcUserbyphone(userInfo.mobile).compose(RxUtils.schedulersTransformer()).subscribe(object : Consumer<JSONObject?> {
                override fun accept(response: JSONObject?) {
                    Log.w("APPTAG", "" + response.toString())
                    val data = response?.optJSONObject("data")
                    val department = data?.optJSONObject("meta")?.optJSONArray("department")
                    // A missing data or department object gives null here. refresh still builds
                    // the fixed rows and the frequent contacts.
                    refresh(department)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable?) {
                    Log.w("APPTAG", "" + throwable.toString())
                    // Errors show the empty state and stop the refresh indicator.
                    refreshLayout.finishRefresh()
                    showStateView(TYPE_NO_CONTENT, false)
                }
            }))
        } else {
            // The logged-out branch stops both refresh indicators and overlays the prompt on the
            // content view, which must already exist.
            this.refreshLayout.finishRefresh()
            this.refreshLayout.finishLoadMore()
            dialogView.attachView(realyContentView!!)
            dialogView.setTitle(activity!!.resources.getString(R.string.mediacloudapp_no_login_msg))
            dialogView.setOkayLabel(R.string.go_to_login)
            dialogView.setCancelLabel(R.string.cancel)
            dialogView.setDialogContent(R.string.please_login)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userLoginEvent(loginEvent: LoginEvent) {
        // Login events can arrive while the fragment is detached. Without this check, the activity
        // casts below would fail.
        if (activity == null) return
        if (UserInfo.isLogin(activity as Context?)) {
            dialogView.dismiss()
            showStateView(TYPE_LOADING, false)
            load()
        } else {
            // On logout, the existing rows are removed and the empty state is shown instead of
            // stale contacts.
            recyclerAdapter.data.clear()
            recyclerAdapter.notifyDataSetChanged()
            showStateView(TYPE_NO_CONTENT, false)
        }
    }

    /**
     * Clears the list, then adds rows in a fixed order: types 1, 2 and 3, one type 4 per
     * department, type 5, and one type 6 per frequent contact. For example, three departments and
     * two contacts give 3 + 3 + 1 + 2 = 9 rows. Clearing first keeps repeated loads from
     * duplicating rows.
     */
    fun refresh(department: JSONArray?) {
        refreshLayout.finishRefresh()
        closeStateView()
        recyclerAdapter.data.clear()
        var item = ZCContactNavItem().apply {
            type = 1
        }
        recyclerAdapter.add(item)
        item = ZCContactNavItem().apply {
            type = 2
        }
        recyclerAdapter.add(item)

        item = ZCContactNavItem().apply {
            type = 3
        }
        recyclerAdapter.add(item)

        department?.let {
            for (index in 0 until it.length()) {
                item = ZCContactNavItem().apply {
                    type = 4
                    data = it.optJSONObject(index)
                    // Only the final department is flagged, so OrgItem hides the connector line on
                    // that row alone.
                    if (index == it.length() - 1) setLast(true)
                }
                recyclerAdapter.add(item)
            }
        }

        item = ZCContactNavItem().apply {
            type = 5 //展示搜索框
        }
        recyclerAdapter.add(item)

        // Frequent contacts come from local storage through ZCCTDataHelper, not from the response,
        // so they appear even when the department array is absent.
        val offenCallContact = ZCCTDataHelper.getOffenCallContact(activity!!, ContactItem::class.java)
        for (contact in offenCallContact) {
            item = ZCContactNavItem().apply {
                type = 6
                data = contact
            }
            recyclerAdapter.add(item)
        }

        recyclerView.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView.dialogListener = this
        // The loading state is shown until refresh or the error handler replaces it. autoRefresh
        // then triggers onRefresh and so load.
        showStateView(TYPE_LOADING, false)
        this.refreshLayout.setEnableLoadMore(false)
        this.refreshLayout.setEnableOverScrollDrag(true)
        this.refreshLayout.setEnableOverScrollBounce(true)

        loadingView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!UserInfo.isLogin(activity as Context)) {
                    LoginUtils.invokeLogin(activity as Context)
                    return
                }
                // Clicks while a load is already showing do nothing, so repeated taps do not stack
                // requests.
                if (TYPE_LOADING != currentState) {
                    showStateView(TYPE_LOADING, false)
                    load()
                }
            }
        })

        this.refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // load runs on every resume, so returning from the login screen refreshes the list or the
        // prompt.
        load()
    }

    override fun onDestroyView() {
        // Pending requests are disposed before the view is torn down, so their callbacks never
        // touch destroyed views.
        disposables.clear()
        super.onDestroyView()
    }

    override fun getRecyclerAdapter(): ZCContactsNavAdapter {
        return ZCContactsNavAdapter(activity as Context)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return ViewUtils.generateRecyclerLinearLayoutManager(activity as Context, true)
    }
}
