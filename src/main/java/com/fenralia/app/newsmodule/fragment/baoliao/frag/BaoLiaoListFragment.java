/*
 * Shows a paged list of reports for one catalog. The data comes from NewsListDataInvoker, which
 * calls back into success or fault with the parsed page. onRefresh first paints the cached copy of
 * page one when the list is empty, then requests page one, while onLoadMore requests the next
 * page. Both paths share pageIndex, which success and fault read to tell a first page from an
 * appended one. Rows the user has blocked, by report id or by author uid, are dropped on arrival
 * and removed in place when blocked from the item's bottom-sheet menu, and adapter video playback
 * is paused, resumed or stopped as the fragment's visibility changes and when an item is opened.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.torvarex.project.shanshipin.bean.OnPauseBaoliaoViedeoList;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListDataWithAdv;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.model.AddHistoryParamsData;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.HistoryInvoker;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaoLiaoListFragment extends BaseRecyclerListFragment<BaoLiaoNavListAdapter> implements DataInvokeCallBack<ArticleListDataWithAdv>, BaseRecyclerAdapter.ItemClickListener, SimpleBottomSheetDialog.ItemClickListener {

    /**
     * Created in onViewCreated, so it is null before the view exists; the destroy paths check for
     * that.
     */
    protected NewsListDataInvoker newsListDataInvoker;
    /**
     * Created lazily on the first item click and reused for every later history request.
     */
    HistoryInvoker historyInvoker;
    /**
     * Page count shown before the last refresh started, kept so fault can restore it when a
     * refresh fails; e.g. a refresh started at page 4 that fails sets pageIndex back to 4 instead
     * of leaving it at 1.
     */
    private int pageIndexBeforeRefresh = 1;

    @Override
    public BaoLiaoNavListAdapter getRecyclerAdapter() {
        // Kept in the adapter field so onRefresh can switch the news style on the same instance
        // this method returns.
        adapter = new BaoLiaoNavListAdapter(getActivity(), recyclerView);
        return adapter;
    }

    @Override
    public void onPause() {
        super.onPause();
            // Pauses rather than stops, so onResume can continue the same playback through
            // playResume.
            recyclerAdapter.pausePlay();
    }

    @Override
    public void onResume() {
        super.onResume();
            recyclerAdapter.playResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding, unlike pausing, stops playback outright; the null check covers a call before the
        // adapter exists.
        if (hidden&&recyclerAdapter!=null){
            recyclerAdapter.stopPlay();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops playback when the fragment is reported as not visible to the user through this
        // hint.
        if (!isVisibleToUser&&recyclerAdapter!=null){
            recyclerAdapter.stopPlay();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsListDataInvoker = new NewsListDataInvoker(this);
        // Starts a refresh after a 200 ms delay, which reaches onRefresh and issues the first
        // request.
        refreshLayout.autoRefresh(200);
        // The adapter reports row taps to onItemClick and bottom-sheet menu choices to
        // itemClicked.
        recyclerAdapter.itemClickListener = this;
        recyclerAdapter.simpleBtmItemClickListener = this;

        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a request is already in flight; otherwise it restarts from
                // page one with the loading view shown.
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    pageIndex = 1;
                    newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true);
                }
            }
        });
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return ViewUtils.generateRecyclerLinearLayoutManager(getActivity(), true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so when success or fault runs, pageIndex names the page
        // that was asked for.
        pageIndex++;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true);
    }

    @Override
    public void onDestroy() {
        // Both onDestroy and onDetach cut off pending requests; the null check covers a fragment
        // whose view was never created.
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // 在Fragment退出时，将接口请求切断
        super.onDetach();
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        // Catalog style 1 selects the news layout; any other style, or no catalog at all, selects
        // the default layout.
        if(catalogItem!=null) {
            if (catalogItem.getCatalogStyle() == 1) {
                adapter.setNewsStyle(true);
            } else {
                adapter.setNewsStyle(false);
            }
        }else
        {
            adapter.setNewsStyle(false);
        }
        ArticleListDataWithAdv articleListDataWithAdvCache = CacheDataKt.readData(this, catalogID, ArticleListDataWithAdv.class);


        // 当adapter.getItemCount() == 0时，则表示打开界面之后的第一件事，就是读取缓存文件 ，来显示缓存文件
        if (recyclerAdapter != null && recyclerAdapter.getItemCount() == 0&&articleListDataWithAdvCache!=null && articleListDataWithAdvCache.articleList.size() > 0) {
            success(articleListDataWithAdvCache);
        }
        // 刷新时，页面重置为 1
        pageIndexBeforeRefresh = pageIndex;
        pageIndex = 1;
        newsListDataInvoker.getArticleListById(catalogID, pageIndex, perPageSize, true);
    }

    @Override
    public void success(ArticleListDataWithAdv data) {
        // Only a first page ends the refresh animation and replaces the cached copy, stored as the
        // raw JSON text under catalogID.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            CacheDataKt.saveData(this, catalogID, data.orginData + "");
        }
        // The response's more flag decides whether the footer still allows loading further pages.
        if (!data.more) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Float buttons are read from the response's data object and rebuilt only on page one; a
        // page-one response without them hides any that are showing.
        JSONObject jsonObject = data.orginData.optJSONObject("data");
        if (pageIndex == 1) {
            if (FloatButtonGroup.haveFloatField(jsonObject)) {
                initFloatWin(jsonObject);
            } else {
                hideFloatWin();
            }
        }

        if (pageIndex == 1) {
            // A first page replaces everything: old rows are cleared and the page's component
            // items are added before the article rows.
            recyclerAdapter.getData().clear();
            try {
                addComponent(data.componentItems); // 添加组件数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read once per response and applied to every row below; a row is dropped if its id, as a
        // string, is in the blocked-items set or its uid is in the blocked-people set.
        Set<String> blockList = BaoLiaoBlockListUtils.getUserBlockedList(getActivity());
        Set<String> blockPeopleList = BaoLiaoBlockListUtils.getUserBlockedPeopleList(getActivity());

        // Counted before the new rows are appended, so it is the insert start.
        int lastNum = recyclerAdapter.getItemCount();
        for (ArticleItem articleItem : data.articleList) {
            // 获取元数据
            if(articleItem.orginDataObject!=null) {
                try {
                    BaoNiaoListItem item = JSON.parseObject(articleItem.orginDataObject + "", BaoNiaoListItem.class);
                    if (!blockList.contains(item.getId()+"") && !blockPeopleList.contains(item.getUid())) {
                        recyclerAdapter.getData().add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The range count covers only rows actually added, not those blocked or skipped.
        if (pageIndex == 1) {
            recyclerView.notifyDataSetChanged();
        } else {
            // E.g. with getItemCount at 20 and a page of 10 articles of which 2 are blocked, this
            // inserts 8 rows starting at position 20.
            recyclerView.notifyItemRangeInserted(lastNum, recyclerAdapter.getItemCount() - lastNum);
        }

        //没有缓存数据 且 没有数据，则 显示无数据图
        if(pageIndex==1&&recyclerAdapter.getData()!=null&& recyclerAdapter.getData().size() == 0&&data.componentItems.size()==0)
        {
            // The empty view appears only when page one brought neither list rows nor component
            // items; any other outcome closes the state view.
            showStateView("noContent",false);
        }else{
            closeStateView();
        }

        // Empties the delivered object's article list once its rows are copied, so that object,
        // the cached copy included, carries no articles afterwards.
        data.articleList.clear();
    }

    @Override
    public void fault(Object message) {
        // Both footer and header animations are ended because a failure can follow either a
        // refresh or a load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Undoes the increment from onLoadMore so the next load asks for the same page again; a
        // failed refresh goes back to the pages still shown.
        pageIndex = pageIndex > 1 ? pageIndex - 1 : pageIndexBeforeRefresh;

        // The empty view is shown only when nothing is on screen, so a failed refresh over cached
        // or earlier rows keeps them visible.
        if (recyclerAdapter.getItemCount() == 0) {
            showStateView("noContent", false);
        } else {
            closeStateView();
        }
    }

    @Override
    public void onItemClick(int position, boolean isLongCLick, BaseRecyclerAdapter adapter) {

        // Rows with is_display 0 are not opened; the tap is only logged.
        if (recyclerAdapter.getItem(position).getIs_display()==0) {
            Log.w("APPTAG","审核没过的  不能点");
            return;
        }
        // The detail screen receives the row's id, status and share URL as extras.
        Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
        intent.putExtra("id", recyclerAdapter.getItem(position).getId());
        intent.putExtra("status", recyclerAdapter.getItem(position).getStatus());
        intent.putExtra("url", recyclerAdapter.getItem(position).getShareHtml());
        startActivity(getActivity(), intent);
        if (recyclerAdapter != null) {
            // Stops list playback so it does not keep running behind the detail screen.
            recyclerAdapter.stopPlay();
        }

        if (historyInvoker == null) {
            historyInvoker = new HistoryInvoker();
        }

        // History is recorded only for a logged-in user, with source 19, type "19", the row's id
        // as source_id, its title, share URL and logo, and an empty summary; an error callback
        // does nothing.
        if (UserInfo.getUserInfo(getContext()).isLogin()) {
            BaoNiaoListItem item = recyclerAdapter.getItem(position);
            AddHistoryParamsData data = new AddHistoryParamsData();
            data.source = 19;
            data.source_id = recyclerAdapter.getItem(position).getId();
            data.summary = "";
            data.title = item.getTitle();
            data.type = "19";
            data.url = item.getShareHtml();
            data.logo = item.getLogo();
            historyInvoker.addHistory(UserInfo.getUserInfo(getContext()).getUserid(), data, new HistoryInvoker.AddHistoryCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.e("添加成功");
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Delivered on the main thread; a login change calls f5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        f5();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseVideo(OnPauseBaoliaoViedeoList event) {
        if (recyclerAdapter != null) {
            recyclerAdapter.stopPlay();
        }
    }

    /**
     * Same instance that getRecyclerAdapter creates; onRefresh uses it to switch the news style.
     */
    private BaoLiaoNavListAdapter adapter;

    @Override
    public void itemClicked(int type, Object data) {
        // 0  屏蔽此人爆料
        // 1  屏蔽此条爆料
        // 2  点击举报
        switch (type) {
            case 0:
                // Rejects -1 and any position at or past getItemCount before the row is read.
                if (recyclerAdapter.currentClickMorePosition > -1 && recyclerAdapter.currentClickMorePosition < recyclerAdapter.getItemCount()) {
                    // The author's uid is stored as a string, then every row by that author is
                    // removed, not only the one tapped.
                    String uid = "" + recyclerAdapter.getData().get(recyclerAdapter.currentClickMorePosition).getUid();
                    BaoLiaoBlockListUtils.addBlockPeople(getActivity(), uid);
                    removeDataByBlockPeople();
                }
                break;
            case 1:
                // 此处监听的是点击屏蔽某个具体爆料事件，所以只需要删除对应的爆料就可以
                if (recyclerAdapter.currentClickMorePosition > -1 && recyclerAdapter.currentClickMorePosition < recyclerAdapter.getItemCount()) {
                    // Stores the id so success filters it out on later loads, and removes only
                    // this row.
                    String idString = recyclerAdapter.getData().get(recyclerAdapter.currentClickMorePosition).getId() + "";
                    BaoLiaoBlockListUtils.addUserBlockItem(getActivity(), idString);
                    recyclerAdapter.getData().remove(recyclerAdapter.currentClickMorePosition);
                    recyclerView.notifyDataSetChanged();
                }
                break;
            case 2:
                // Opens the report dialog for the author of the row whose menu was used.
                BaoLiaoItemMoreHandler.showReportDialog(getContext(), recyclerAdapter.getItem(recyclerAdapter.currentClickMorePosition).getUid(), getChildFragmentManager());
        }
    }

    private void removeDataByBlockPeople() {
        // Re-reads the stored blocked-people set, which now includes the author just added.
        Set<String> blockPeopleList = BaoLiaoBlockListUtils.getUserBlockedPeopleList(getActivity());
        // Iterates over a copy because removing from the list while iterating it directly would
        // throw ConcurrentModificationException.
        ArrayList<BaoNiaoListItem> listItems = new ArrayList<>(recyclerAdapter.getData());

        for (BaoNiaoListItem user : listItems) {
            try {
                if (blockPeopleList.contains(user.getUid())) {
                    recyclerAdapter.getData().remove(user);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Redraws the whole list once after all removals.
        recyclerView.notifyDataSetChanged();
    }

}
