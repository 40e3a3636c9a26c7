/*
 * Shows a paged list of the signed-in user's purchase records inside a screen that hosts a single
 * fragment. The activity adds MyBuyContentFragment on create and removes it in finish. The
 * fragment asks MyPayContentController for one page at a time and gets the answer back through
 * resultBuyContent or getBuyContentError. pageIndex is the shared state: refresh sets it to 1,
 * load-more advances it, and the result handler uses it to choose between replacing and appending
 * rows. Each row and each click read their fields from the record's bill_sourceJson "meta" object.
 */
package com.fenralia.app.appfactory.activity.pay

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.user.model.UserInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyBuyContentActivity : BaseBackActivity() {
    var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen title comes from the launching intent's "title" extra.
        setTitle(intent.getStringExtra("title"))
        fragment = MyBuyContentFragment()
        // Committing now attaches the fragment synchronously, before onCreate returns.
        supportFragmentManager.beginTransaction().add(R.id.fragment, (fragment)!!)
            .commitNowAllowingStateLoss()
    }

    public override fun getLayoutResID(): Int {
        return R.layout.activity_userbuycontent
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }

    public override fun finish() {
        // The fragment is removed before super.finish, and the field is then nulled so a repeated
        // finish skips the removal.
        if (fragment != null) supportFragmentManager.beginTransaction().remove((fragment)!!)
            .commitNowAllowingStateLoss()
        fragment = null
        super.finish()
    }

    class MyBuyContentFragment : BaseRecyclerListFragment<MyBuContentListAdapter>(),
        MyPayContentController.MyBuyContentCallListener {
        var controller: MyPayContentController? = null
        override fun initOther() {
            super.initOther()
            // The controller must exist before load runs, because load uses a safe call and would
            // otherwise send no request at all.
            controller = MyPayContentController()
            load()
        }

        var empty_buycontenttips: View? = null
        public override fun initView() {
            super.initView()
            // The empty-state view is created hidden and added over the whole root, since -1 is
            // MATCH_PARENT for both sides. Only the result and error handlers change its
            // visibility.
            val view = View.inflate(activity, R.layout.empty_buycontenttips, null)
            empty_buycontenttips = view
            if (view != null) {
                view.setVisibility(View.GONE)
                mRootView.addView(view, RelativeLayout.LayoutParams(-1, -1))
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // pageIndex is advanced before the request and rolled back on error, so a failed
            // load-more requests that page again on the next attempt.
            pageIndex++
            load()
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // A refresh restarts from the first page, so resultBuyContent replaces the list
            // instead of appending to it.
            pageIndex = 1
            load()
        }

        fun load() {
            // activity!! throws if this runs while the fragment is detached from its activity.
            controller?.getMyBuyContent(
                UserInfo.getUserInfo(activity!!).userid,
                perPageSize, pageIndex, this
            )
        }

        public override fun getRecyclerAdapter(): MyBuContentListAdapter {
            // The adapter is also stored in recyclerAdapter, which resultBuyContent and the
            // empty-state check read.
            recyclerAdapter = MyBuContentListAdapter(activity)
            return recyclerAdapter as MyBuContentListAdapter
        }

        public override fun getLayoutManager(): RecyclerView.LayoutManager {
            return ViewUtils.generateRecyclerLinearLayoutManager(activity, true)
        }

        public override fun onDestroy() {
            // The controller is released before the base teardown runs.
            controller?.destory()
            super.onDestroy()
        }

        public override fun resultBuyContent(result: PayRecordResult) {
            var meta: List<PayRecordItem>? = null
            var hasmore = false
            // If result.data or its meta is null, the list is left untouched and hasmore stays
            // false, so the footer reports no more data.
            if (result != null && result.data != null && result.data.meta != null) {
                meta = result.data.meta
                // More data is assumed whenever a page has rows. For example, if the last full
                // page has perPageSize items, one extra request returns an empty page before the
                // footer shows no more data.
                hasmore = !meta.isEmpty()
                // A first page replaces the list, so refresh drops stale rows; later pages
                // append. An empty first page leaves the list empty.
                if (pageIndex == 1) recyclerAdapter.getData().clear()
                if (!meta.isEmpty()) {
                    recyclerAdapter.getData().addAll(meta!!)
                }
            }
            closeStateView()
            // The empty-state view and the refresh spinner are only updated for first-page
            // results; later pages only end the load-more.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh()
                if (recyclerAdapter.getItemCount() == 0) {
                    empty_buycontenttips?.setVisibility(View.VISIBLE)
                } else {
                    empty_buycontenttips?.setVisibility(View.GONE)
                }
            }
            if (hasmore == false) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
            recyclerView.notifyDataSetChanged()
        }

        public override fun getBuyContentError(msg: String?) {
            // A failed request shows the network state view and, if a message came back, a short
            // snackbar (-1 is LENGTH_SHORT).
            showStateView(TYPE_NET_NOT_GIVE_FORCE, false)
            if (msg != null) Snackbar.make(mRootView, msg, -1).show()
            empty_buycontenttips?.setVisibility(View.GONE)
            // Stepping back undoes the increment from onLoadMore. The first page is never reduced
            // below 1.
            if (pageIndex > 1) pageIndex--
        }
    }

    class MyBuContentListAdapter(context: Context?) : BaseRecyclerAdapterX<PayRecordItem>(
        context
    ) {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflate(R.layout.adapter_mybuyitem, parent)
            return BuyItemHolder(view)
        }

        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder is BuyItemHolder) {
                holder.update(getItem(position))
            }
        }

        public override fun onClick(v: View) {
            super.onClick(v)
            // Items without a position tag fall back to the first entry
            val position = v.getTag(R.id.recyclerItemTag) as Int? ?: 0
            // A tag that points past the end of the list is ignored, so a stale position opens
            // nothing.
            if (itemCount > 0 && position < itemCount) {
                // Missing meta fields become empty strings or zeros, and an empty CatalogItem is
                // passed along with the item.
                val newsItem = ArticleItem()
                val bill_source = getItem(position).bill_sourceJson
                val json = bill_source?.optJSONObject("meta")
                newsItem.title = json?.optString("title", "") ?: ""
                newsItem.type = json?.optInt("type", 0) ?: 0
                newsItem.logo = json?.optString("logo", "") ?: ""
                newsItem.id = json?.optLong("id", 0) ?: 0
                newsItem.url = json?.optString("url", "") ?: ""
                newsItem.summary = json?.optString("summary", "") ?: ""
                NewsItemClickUtils.OpenItemNewsHandle(context, newsItem.type, newsItem, CatalogItem())
            }
        }
    }

    class BuyItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var buy_item_image: ImageView
        var buy_item_title: TextView
        var buy_item_cost: TextView
        var buy_item_date: TextView
        /**
         * A single rounding transform is built per holder and reused for every bind.
         */
        var transform: GlideRoundTransform

        init {
            buy_item_cost = itemView.findViewById(R.id.buy_item_cost)
            buy_item_date = itemView.findViewById(R.id.buy_item_date)
            buy_item_title = itemView.findViewById(R.id.buy_item_title)
            buy_item_image = itemView.findViewById(R.id.buy_item_image)
            transform = GlideRoundTransform(itemView.context)
        }

        fun update(payItem: PayRecordItem) {
            buy_item_date.setText(payItem.payment_time_format)
            // If bill_sourceJson or its meta is missing, the title and logo URL come out as empty
            // strings rather than null.
            val json = payItem.bill_sourceJson?.optJSONObject("meta")
            buy_item_title.setText(json?.optString("title", "")?: "")
            buy_item_cost.text =
                itemView.resources.getString(R.string.buy_item_costfmt, payItem.trade_price)
            val json2 = payItem.bill_sourceJson?.optJSONObject("meta")
            val imageurl = json2?.optString("logo", "")?:""
            GlideUtils.loadUrl(
                imageurl, buy_item_image, null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, transform
            )
        }
    }
}
