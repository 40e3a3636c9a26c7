/*
 * Shows the live updates of one ArticleItem in a refreshable list, and acts as the view its
 * presenter reports back to. initView builds the list and starts the first load.
 * updateLiveItemData then merges each result: after a reset it replaces the list with the top
 * items first, auto-refresh results go just below the top items, and load-more results go at the
 * end. In newest-first order, the first successful load after a reset starts the presenter's
 * timer. Pull-to-refresh and order-change events set isReset and reload, and load-more pages by
 * the last item's date. Host-activity callbacks are forwarded only when the activity implements
 * IMicroLiveView.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveDetailFragment extends BaseFragment implements IMicroLiveDetailView, IMicroLiveX, OnRefreshListener, OnLoadMoreListener {
    ArticleItem articleItem;
    MicroLiveDetailListAdapter microLiveDetailListAdapter;
    // 0 = newest first (with auto refresh), 1 = oldest first
    public int mQueryOrder = 0;
    MicroLiveDetailPresenter microLiveDetailPresenter;
    RecyclerView recyclerView;
    XSmartRefreshLayout ptrLayout;
    /**
     * True means the next successful result replaces the list instead of adding to it. It is
     * cleared at the end of updateLiveItemData.
     */
    boolean isReset = true;
    /**
     * True means the next successful newest-first load starts auto refresh. It is re-armed by
     * pull-to-refresh and by switching back to newest-first.
     */
    boolean isFirst = true;
    /**
     * The number of top items at the head of the list. Auto-refreshed items are inserted at this
     * index so they stay below the top items.
     */
    int topicSize = 0;

    /**
     * The event's true value maps to order 0 and false maps to 1. Nothing happens when the order
     * is unchanged, so repeated events don't reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeQueryOrder(ChangeMicroLiveDetailOrderEvent changeMicroLiveDetailOrderEvent) {
        Boolean data = changeMicroLiveDetailOrderEvent.getData();
        Log.i(this.TAG, "changeQueryOrder is desc " + data);
        int queryOrder = !data.booleanValue() ? 1 : 0;
        if (this.mQueryOrder != queryOrder) {
            this.isReset = true;
            this.mQueryOrder = queryOrder;
            // Clears the paging cursor so the new order starts from its beginning.
            this.microLiveDetailPresenter.refreshDate = null;
            // Only newest-first auto-refreshes, so switching to oldest-first stops the timer.
            // Switching back re-arms isFirst so the timer restarts after the reload.
            if (this.mQueryOrder == 1) {
                this.microLiveDetailPresenter.cancelAutoRefresh();
            } else {
                this.isFirst = true;
            }
            // The old rows are cleared at once, so the previous order is not shown while the new
            // one loads.
            this.microLiveDetailListAdapter.getData().clear();
            this.microLiveDetailListAdapter.notifyDataSetChanged();
            this.ptrLayout.closeHeaderOrFooter();
            refresh(null);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.micrlive_detailfragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here, before initView, because initView's first refresh already uses the
        // presenter.
        this.microLiveDetailPresenter = new MicroLiveDetailPresenter(this);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        this.articleItem = (ArticleItem) getFragmentArguments().getParcelable("data");
        // Paired with the unregister in destory.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setItemAnimator(null);
        this.ptrLayout = (XSmartRefreshLayout) findViewById(R.id.ptrLayout);
        // Clears the shared static selection, so no video row starts out as selected.
        MicroLiveVideoItemHolder.videoHandler.currentClickIndex = -1;
        this.ptrLayout.setEnableRefresh(true);
        this.ptrLayout.setEnableLoadMore(true);
        this.ptrLayout.setOnRefreshListener(this);
        this.ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.microLiveDetailListAdapter = new MicroLiveDetailListAdapter(getActivity(), R.layout.nomore_microlive);
        this.microLiveDetailListAdapter.articleItem = this.articleItem;
        this.recyclerView.addItemDecoration(new MicroLiveDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dime_nine)));
        this.recyclerView.setAdapter(this.microLiveDetailListAdapter);
        this.recyclerView.setVerticalScrollBarEnabled(false);
        refresh(null);
    }

    void refresh(String refreshDate) {
        if (this.articleItem != null) {
            // Does nothing without an article. Manual loads always pass false for auto refresh.
            this.microLiveDetailPresenter.getMicroLiveData("" + this.articleItem.getId(), false, this.mQueryOrder, refreshDate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MicroLiveDetailPresenter microLiveDetailPresenter = this.microLiveDetailPresenter;
        // The presenter is nulled after being destroyed, so a second onDestroy skips it.
        if (microLiveDetailPresenter != null) {
            microLiveDetailPresenter.destory();
            this.microLiveDetailPresenter = null;
        }
    }

    @Override
    public void destory() {
        // Empties and drops the adapter's data and stops event delivery. The adapter field is null
        // afterwards.
        MicroLiveDetailListAdapter microLiveDetailListAdapter = this.microLiveDetailListAdapter;
        microLiveDetailListAdapter.getData().clear();
        microLiveDetailListAdapter.data = null;
        this.microLiveDetailListAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateVideoLiveStream(List<LivesType3> list) {
        if (getActivity() != null && (getActivity() instanceof IMicroLiveView)) {
            ((IMicroLiveView) getActivity()).updateVideoLiveStream(list);
        }
    }

    @Override
    public void errorCall() {
        this.ptrLayout.finishLoadMore();
        hideLoadingView();
        ((IMicroLiveView) getActivity()).errorCall();
    }

    @Override
    public synchronized void updateLiveItemData(List<Lives> lives, List<Lives> topLives, boolean isAutoRefresh, boolean hasMore) {
        Log.w("APPTAG", "自动刷新后的数据长度 " + (lives != null ? lives.size() : 0));
        hideLoadingView();
        if (lives != null) {
            // On a reset the list is rebuilt with the top items at index 0, and topicSize records
            // how many there are.
            if (this.isReset) {
                this.microLiveDetailListAdapter.getData().clear();
                if (topLives != null) {
                    this.topicSize = topLives.size();
                    this.microLiveDetailListAdapter.getData().addAll(0, topLives);
                } else {
                    this.topicSize = 0;
                }
            }
            if (isAutoRefresh) {
                if (lives.size() > 0) {
                    // The first new item's publishtime becomes the cursor for the next auto
                    // refresh.
                    this.microLiveDetailPresenter.refreshDate = lives.get(0).getPublishtime();
                }
                // For example, with topicSize 2 and 3 new items, they take positions 2 to 4 and
                // the older rows move down.
                this.microLiveDetailListAdapter.getData().addAll(this.topicSize, lives);
                if (MicroLiveVideoItemHolder.videoHandler.currentClickIndex >= 0) {
                    // Shifts the selected video row by the same count so it still points at the
                    // same item, for example 5 becomes 8 after 3 inserts.
                    MicroLiveVideoItemHolder.videoHandler.currentClickIndex += lives.size();
                }
            } else {
                int itemCount = this.microLiveDetailListAdapter.getItemCount() - 1;
                this.microLiveDetailListAdapter.getData().addAll(lives);
            }
            // If there is still no cursor and at least one non-top row exists, the first non-top
            // row's publishdate_format seeds it.
            if (this.microLiveDetailListAdapter.getData().size() > this.topicSize && TextUtils.isEmpty(this.microLiveDetailPresenter.refreshDate)) {
                this.microLiveDetailPresenter.refreshDate = this.microLiveDetailListAdapter.getItem(this.topicSize).getPublishdate_format();
            }
            // Starts the timer once per reset, and only in newest-first order.
            if (this.isFirst && this.mQueryOrder == 0) {
                this.isFirst = false;
                Log.w("APPTAG", "开始自动刷新");
                this.microLiveDetailPresenter.startAutoRefresh();
            }
            this.ptrLayout.finishRefresh();
            // Auto refresh never touches the load-more footer. For manual loads, hasMore false
            // switches the footer to its no-more-data state.
            if (!isAutoRefresh) {
                if (hasMore) {
                    this.ptrLayout.finishLoadMore();
                    this.ptrLayout.setNestedScrollingEnabled(false);
                } else {
                    this.ptrLayout.finishLoadMoreWithNoMoreData();
                    this.ptrLayout.setNestedScrollingEnabled(true);
                }
            }
            this.microLiveDetailListAdapter.notifyDataSetChanged();
            this.isReset = false;
            return;
        }
        errorCall();
    }

    protected void hideLoadingView() {
        if (getActivity() != null && (getActivity() instanceof IMicroLiveView)) {
            ((IMicroLiveView) getActivity()).hideLoadingView();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Stops the timer before reloading. In newest-first order it also clears the cursor and
        // re-arms isFirst, so the reload restarts auto refresh.
        this.isReset = true;
        this.microLiveDetailPresenter.cancelAutoRefresh();
        if (this.mQueryOrder == 0) {
            this.isFirst = true;
            this.microLiveDetailPresenter.refreshDate = null;
        }
        MicroLiveDetailItemVideoPlayEvent microLiveDetailItemVideoPlayEvent = new MicroLiveDetailItemVideoPlayEvent();
        microLiveDetailItemVideoPlayEvent.setData(true);
        // A MicroLiveDetailItemVideoPlayEvent carrying true is posted to subscribers before the
        // reload.
        EventBus.getDefault().post(microLiveDetailItemVideoPlayEvent);
        refresh(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        String refreshDate;
        // The cursor is the last row's publishdate_format. It is null when the list is empty or
        // that date is empty.
        int itemCount = this.microLiveDetailListAdapter.getItemCount();
        if (itemCount <= 0 || TextUtils.isEmpty(this.microLiveDetailListAdapter.getItem(itemCount - 1).getPublishdate_format())) {
            refreshDate = null;
        } else {
            refreshDate = this.microLiveDetailListAdapter.getItem(itemCount - 1).getPublishdate_format();
            Log.w(this.TAG, "refreshDate:" + refreshDate);
        }
        refresh(refreshDate);
    }
}
