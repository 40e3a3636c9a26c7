/*
 * Shows a catalog's articles in a two-column grid with pull refresh and load-more, fetched page by
 * page through NewsListDataInvoker. initArgs first creates the callback object by reflection and
 * then the invoker that reports to it; initView sets up the grid and starts the first load.
 * refresh and loadMore set the shared pageIndex before load, and the callback's success and fault
 * read that same pageIndex to choose between replacing and appending items and to undo a failed
 * page step. Tapping the loading image either opens login or reloads, depending on Mode.
 */
package com.torvarex.project.shanshipin.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoGridAdapter;
import com.torvarex.project.shanshipin.listadpter.SpaceItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;

/**
 * Description : 栏目库写法
 */

public class ShanShiPinProgramLib extends BaseRecyclerListFragment<ShanShiPinVideoGridAdapter>implements BaseRecyclerAdapter.ItemClickListener {
    /**
     * Built by initCallBackInstance from getDataInvokeCallBackClass; it stays null if the
     * reflective creation throws.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    private final int LOGIN=1;
    private final int REFRESH=2;
    /**
     * Read when the loading image is tapped: LOGIN opens login and any other value reloads.
     */
    private int Mode=REFRESH;
    private NewsListDataInvoker dataInvoker;

    @Override
    public ShanShiPinVideoGridAdapter getRecyclerAdapter() {
        ShanShiPinVideoGridAdapter grid=new ShanShiPinVideoGridAdapter(getActivity());
        // Registers this fragment so item taps reach onItemClick.
        grid.setItemClickListener(this);
        return grid;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        //设置item间隔
        recyclerView.addItemDecoration(new SpaceItem(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen3)));
        //去掉item动画
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Horizontal padding of dimen10 on both sides, none at top and bottom.
        recyclerView.setPadding((int)getResources().getDimension(R.dimen.dimen10),0,(int)getResources().getDimension(R.dimen.dimen10),0);
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Mode==LOGIN){
                    LoginUtils.invokeLogin(getActivity());
                }else {
                    // Shows the loading state before the request so the tap gets immediate
                    // feedback.
                    showStateView("loading", false);
                    refresh();
                }
            }
        });
        // Starts loading page one as soon as the views exist.
        refresh();
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Must run first: initDataInvoker passes dataCallback into the invoker, which would
        // otherwise receive null.
        initCallBackInstance();
        initDataInvoker();
    }

    protected void refresh() {
        // Page 1 makes success clear the list and redraw the whole grid.
        pageIndex = 1;
        load();
    }

    /**
     * 加载更多数据
     */
    protected void loadMore() {
        // Example: from page 2 this requests page 3, and a failure brings pageIndex back to 2 in
        // fault.
        pageIndex++;
        load();
    }
    private void load() {
        // Each load resets Mode so that a later tap on the loading image reloads.
        Mode=REFRESH;
        //使用栏目库获取 列表
        dataInvoker.getArticleListById(catalogID, pageIndex, perPageSize);
    }
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }


    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {

        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> cls = getDataInvokeCallBackClass();
        try {
            // The class is instantiated through its first public constructor with this fragment as
            // the only argument; an inner class such as BaseNewsDataInvokeCallBack takes its
            // enclosing fragment that way, so a replacement class must accept the same argument.
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) cls.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            // Only a first-page load has a pull refresh to end.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            // When more is false load-more is switched off; otherwise the load-more animation ends
            // and load-more stays on.
            if (!result.more) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }

            JSONObject jobj = result.orginData.optJSONObject("data");

            // The float button group is set up or hidden only from first-page data.
            if (pageIndex == 1) {
                if (FloatButtonGroup.haveFloatField(jobj)) {
                    initFloatWin(jobj);
                } else {
                    hideFloatWin();
                }
            }
            // A null list leaves the grid and the state view as they were.
            if (result.articleList != null) {
                closeStateView();
                if (pageIndex == 1) {
                    recyclerAdapter.getData().clear();
                }
                // The count is taken before the articles are added, so it is the position where
                // they start.
                int lastCount = recyclerAdapter.getItemCount();
                recyclerAdapter.getData().addAll(result.articleList);
                LogUtil.i("result.componentItems " + result.componentItems.size());
                try {
                    // A failure here is printed and does not stop the grid update below.
                    addComponent(result.componentItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: with 20 items shown and 10 new ones on page 2, positions 20 to 29 are
                // inserted; page 1 redraws everything after the clear.
                if (pageIndex == 1) {
                    recyclerView.notifyDataSetChanged();
                } else {
                    recyclerView.notifyItemRangeInserted(lastCount, result.articleList.size());
                }
            }
        }
    }

    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object msg) {
            // Ends both refresh and load-more, whichever of them was running.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            // Undoes the increment from loadMore. On a failed refresh pageIndex stays at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }

            // With an empty list, a non-null message shows the network state and a null one shows
            // the no-content state; when items are present, the state view is closed so the old
            // list stays visible.
            if (msg != null && (recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0))) {
                showStateView("network", false);
            } else if (recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }
            // The "failed to get data" toast is shown in every case.
            ViewUtils.showToast(getActivity(),"获取数据失败");
        }
    }

    @Override
    public void onItemClick(int position, boolean child, BaseRecyclerAdapter adapter) {
        //item点击事件
        ArticleItem articleItem=recyclerAdapter.getItem(position);
        // The article type selects how NewsItemClickUtils opens it, together with this fragment's
        // catalog item.
        int type=articleItem.getType();
        NewsItemClickUtils.OpenItemNewsHandle(getContext(),type,articleItem,catalogItem);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多动作
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新动作
        refresh();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the invoker; the null check skips this when it was never created.
        if (dataInvoker != null)
            dataInvoker.destory();
    }
}
