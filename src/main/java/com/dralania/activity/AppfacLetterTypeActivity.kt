/*
 * Shows a list of letter types fetched from the server and returns the one the user taps to the
 * caller. The caller passes a catalog navigation object under the ACTION_ATTACH_DATA extra.
 * onCreate reads it for the title, and request() reads it again for the type to query. Results are
 * added to the adapter, and empty or failed loads show the state view. A tapped item is returned
 * with RESULT_OK under the same extra key, and the screen finishes.
 */
package com.dralania.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.base.BaseAdapter
import com.base.BaseAdapter.OnItemClickListener
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.fenralia.app.view.XSmartRefreshLayout
import com.model.AppfacLetterResult
import com.model.AppfacLetterResult.LetterItem
import com.dralania.adapter.AppfacLetterTypeAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/*来信类型选择界面，选中后作为结果返回*/
class AppfacLetterTypeActivity : BaseBackActivity(), OnRefreshLoadMoreListener,
    OnItemClickListener<LetterItem> {
    /**
     * Created on first access, which happens in onCreate when the adapter is attached to the
     * RecyclerView.
     */
    val adapter by lazy {
        AppfacLetterTypeAdapter(
            this
        )
    }

    override fun getLayoutResID(): Int {
        return R.layout.appfaclettertypeactivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView)
        initStateView()
        // Tapping the loading or error state view shows the loading state again and repeats the
        // request.
        loadingView.setOnClickListener {
            showStateView("loading", false)
            request()
        }

        findViewById<XSmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(this)
        // Refresh and load-more are both disabled right after the listener is set, so the list is
        // filled only by request().
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<XSmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        adapter.itemClickListener = this
        request()
        val navigate = intent.getParcelableExtra<ICatalogNav>(Intent.ACTION_ATTACH_DATA)
        title =
            resources.getString(R.string.choose_appfac_tytpe_title, navigate?.politics_identification)
    }

    private fun request() {
        val navigate = intent.getParcelableExtra<ICatalogNav>(Intent.ACTION_ATTACH_DATA)
        // Without a navigation extra the type defaults to 1. Both callbacks first return if the
        // activity is finishing, so a late response never updates its views.
        DataInvokeUtil.getLanmeLorApi().getPoliticsType(navigate?.politics_type ?: 1)
            .compose(RxUtils.schedulersTransformer())
            .compose(TransUtils.fastJSonTransform(AppfacLetterResult::class.java))
            .subscribe({ result: AppfacLetterResult ->
                if (isFinish) return@subscribe
                closeStateView()
                // Items are shown only when data, meta and a non-empty meta list are all present.
                // They are added to the adapter's existing list rather than replacing it, and any
                // other response falls through to the no-content state.
                if (result.data != null && result.data!!.meta != null && result.data!!.meta?.isNotEmpty()!!) {
                    val listData = adapter.listData
                    listData?.addAll(result.data!!.meta!!)
                    adapter.notifyDataSetChanged()
                } else {
                    showStateView("noContent", false)
                }
            }) {
                if (isFinish) return@subscribe
                closeStateView()
                // Any error that reaches this callback, including a failed parse, ends in the
                // network error state.
                showStateView("network", false)
            }
    }

    override fun onItemClick(
        clickView: View?, position: Int, data: LetterItem?,
        adapter: BaseAdapter<LetterItem>?
    ) {
        // A null item is ignored and the screen stays open.
        if (data != null) {
            val intent = Intent()
            intent.putExtra(Intent.ACTION_ATTACH_DATA, data)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    companion object {
        fun startActivity(
            context: FragmentActivity,
            navigate: ICatalogNav,
            callBack: Function1<LetterItem, Unit>
        ) {
            val intent = Intent(context, AppfacLetterTypeActivity::class.java)
            intent.putExtra(Intent.ACTION_ATTACH_DATA, navigate)
            // Only the navigation object is passed on. The tapped item comes back to the calling
            // activity's onActivityResult with request code 20 and RESULT_OK.
            context.startActivityForResult(intent, 20)
        }
    }
}
