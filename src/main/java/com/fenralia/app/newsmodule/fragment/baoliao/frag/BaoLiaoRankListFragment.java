/*
 * Shows a paged ranking of reports fed by NewsListDataInvoker.getRankList, which answers through
 * success or fault. onRefresh paints the cached page one, stored under the fixed key
 * "baoliaoRank", when the list is empty, then requests page one, while onLoadMore asks for the
 * next page. pageIndex, shared by all these methods, tells success and fault whether a first page
 * or a later page answered. Rows are parsed from each article's raw JSON and added without
 * checking the block lists, and blocking from the bottom-sheet menu removes rows in place; tapping
 * an approved row opens its detail screen.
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
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoBlockListUtils;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lanmelor.fragment.LanmeLorAttentionDivider;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaoLiaoRankListFragment extends BaseRecyclerListFragment<BaoLiaoRankListAdapter> implements DataInvokeCallBack<ArticleListData>, BaseRecyclerAdapter.ItemClickListener, SimpleBottomSheetDialog.ItemClickListener {

    /**
     * Created in onViewCreated; the destroy paths check it for null because it may never have been
     * created.
     */
    protected NewsListDataInvoker newsListDataInvoker;

    @Override
    public BaoLiaoRankListAdapter getRecyclerAdapter() {
        // Returns a new adapter on each call; no reference to it is kept in this class.
        return new BaoLiaoRankListAdapter(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newsListDataInvoker = new NewsListDataInvoker(this);
        refreshLayout.autoRefresh(200); //开始刷新一次
        // Separates rows with a divider whose sizes come from the dimen5 resource and whose colour
        // is the given ARGB constant.
        recyclerView.addItemDecoration(new LanmeLorAttentionDivider(view.getResources().getDimensionPixelOffset(R.dimen.dimen5), 0xffeeeeee, view.getResources().getDimensionPixelOffset(R.dimen.dimen5)));
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from page one unless a load is already in progress.
                if (!currentState.equals("loading")) {
                    showStateView("loading", false);
                    pageIndex = 1;
                    newsListDataInvoker.getRankList( pageIndex, perPageSize);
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
        // Raised before the request so the callbacks see the page that was asked for; fault lowers
        // it again.
        pageIndex++;
        newsListDataInvoker.getRankList( pageIndex, perPageSize);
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
        // The cache key is fixed rather than per catalog, so every instance of this fragment reads
        // and writes one cached ranking.
        ArticleListData articleListDataWithAdvCache = CacheDataKt.readData(this, "baoliaoRank", ArticleListData.class);
        // 当adapter.getItemCount() == 0时，则表示打开界面之后的第一件事，就是读取缓存文件 ，来显示缓存文件
        if (recyclerAdapter != null&&recyclerAdapter.getItemCount()==0&& articleListDataWithAdvCache != null && articleListDataWithAdvCache.articleList.size() > 0) {
            success(articleListDataWithAdvCache);
        }
        // 刷新时，页面重置为 1
        pageIndex = 1;
        newsListDataInvoker.getRankList( pageIndex, perPageSize);
    }

    @Override
    public void success(ArticleListData data) {
        // A first page ends the refresh animation and overwrites the cache with the raw JSON text.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            CacheDataKt.saveData(this, "baoliaoRank", data.orginData + "");
        }
        // The more flag decides whether loading further pages stays possible.
        if (!data.more) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Float buttons are rebuilt from the data object on page one only, and hidden when page
        // one has none.
        JSONObject jsonObject = data.orginData.optJSONObject("data");
        if (pageIndex == 1) {
            if (FloatButtonGroup.haveFloatField(jsonObject)) {
                initFloatWin(jsonObject);
            } else {
                hideFloatWin();
            }
        }

        if (pageIndex == 1) {
            // Page one replaces the list: rows are cleared and component items are added before
            // the article rows.
            recyclerAdapter.getData().clear();
            try {
                addComponent(data.componentItems); // 添加组件数据
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int lastNum = recyclerAdapter.getItemCount();
        for (ArticleItem articleItem : data.articleList) {
            // 获取元数据
            if(articleItem.orginDataObject!=null) {
                try {
                    // Articles without raw JSON, or whose parse throws, are skipped; no block list
                    // is consulted here.
                    BaoNiaoListItem item = JSON.parseObject(articleItem.orginDataObject + "", BaoNiaoListItem.class);
                    recyclerAdapter.getData().add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Taken before appending, so the insert notification starts at the first new row and
        // covers the rows actually added.
        if (pageIndex == 1) {
            recyclerView.notifyDataSetChanged();
        } else {
            // E.g. with getItemCount at 20 before a page of 10 parsable articles, this inserts 10
            // rows at positions 20 to 29.
            recyclerView.notifyItemRangeInserted(lastNum, recyclerAdapter.getItemCount() - lastNum);
        }

        //没有缓存数据 且 没有数据，则 显示无数据图
        if(pageIndex==1&& recyclerAdapter.getData()!=null&& recyclerAdapter.getData().size() == 0&&data.componentItems.size()==0)
        {
            // The empty view needs page one with no rows and no component items; otherwise any
            // state view is closed.
            showStateView("noContent",false);
        }else{
            closeStateView();
        }

        // Leaves the passed object, the cached copy included, with no articles once they are in
        // the adapter.
        data.articleList.clear();
    }

    @Override
    public void fault(Object message) {
        // Undoes the page step of the failed load: a failed refresh or retry drops from 1 to 0,
        // and a failed load of page 3 drops to 2.
        pageIndex--;
        //通过pageIndex==0来判断是什么提示类型进行分支显示
        if (message != null && pageIndex == 0) {
            // At 0 with a message the network error view is shown; at 0 or below without one, the
            // empty view is shown instead.
            showStateView("network", false);
        } else if (pageIndex > 0) {
            // After a failed later page only the footer is ended, marked as failed, and the rows
            // already shown stay.
            refreshLayout.finishLoadMore(false);
        } else {
            showStateView("noContent", false);
        }
    }

    @Override
    public void onItemClick(int position, boolean isLongCLick, BaseRecyclerAdapter adapter) {

        // Rows with is_display 0 are not opened; the tap is only logged.
        if (recyclerAdapter.getItem(position).getIs_display()==0) {
            Log.w("APPTAG","审核没过的  不能点");
            return;
        }
        // The detail screen gets the row's id, status and share URL; this fragment handles no
        // playback or history on a tap.
        Intent intent = new Intent(getActivity(), BaoLiaoDetailActivity.class);
        intent.putExtra("id", recyclerAdapter.getItem(position).getId());
        intent.putExtra("status", recyclerAdapter.getItem(position).getStatus());
        intent.putExtra("url", recyclerAdapter.getItem(position).getShareHtml());
        NewsItemClickUtils.startActivity(getActivity(), intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginState(LoginEvent event) {
        f5();
    }

    @Override
    public void itemClicked(int type, Object data) {
        // 0  屏蔽此人爆料
        // 1  屏蔽此条爆料
        // 2  点击举报
        switch (type) {
            case 0:
                // Rejects -1 and any position at or past getItemCount before the row is read.
                if (recyclerAdapter.currentClickMorePosition > -1 && recyclerAdapter.currentClickMorePosition < recyclerAdapter.getItemCount()) {
                    // Stores the author's uid as a string, then removes every row by that author.
                    String uid = "" + recyclerAdapter.getData().get(recyclerAdapter.currentClickMorePosition).getUid();
                    BaoLiaoBlockListUtils.addBlockPeople(getActivity(), uid);
                    removeDataByBlockPeople();
                }
                break;
            case 1:
                // 此处监听的是点击屏蔽某个具体爆料事件，所以只需要删除对应的爆料就可以
                if (recyclerAdapter.currentClickMorePosition > -1 && recyclerAdapter.currentClickMorePosition < recyclerAdapter.getItemCount()) {
                    // Stores the id and removes only this row, then redraws the list.
                    String idString = recyclerAdapter.getData().get(recyclerAdapter.currentClickMorePosition).getId() + "";
                    BaoLiaoBlockListUtils.addUserBlockItem(getActivity(), idString);
                    recyclerAdapter.getData().remove(recyclerAdapter.currentClickMorePosition);
                    recyclerView.notifyDataSetChanged();
                }
                break;
            case 2:
                // Bounds are checked as in the blocking cases.
                if (recyclerAdapter.currentClickMorePosition > -1 && recyclerAdapter.currentClickMorePosition < recyclerAdapter.getItemCount()) {
                    BaoLiaoItemMoreHandler.showReportDialog(getContext(), recyclerAdapter.getItem(recyclerAdapter.currentClickMorePosition).getUid(), getChildFragmentManager());
                }
        }
    }

    private void removeDataByBlockPeople() {
        Set<String> blockPeopleList = BaoLiaoBlockListUtils.getUserBlockedPeopleList(getActivity());
        // A copy is iterated so that removing from the live list does not throw
        // ConcurrentModificationException.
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
        // One full redraw after all removals.
        recyclerView.notifyDataSetChanged();
    }

}
