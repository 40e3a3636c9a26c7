/*
 * Shows a two-pane side navigation for one catalog: a vertical list of sub-catalogs on one side
 * and the content fragment of the chosen entry in R.id.container. onRefresh fetches the
 * sub-catalogs through ApiInvoker, puts the catalog itself first, selects it and shows its
 * content; the load runs on resume or, 500 ms after the tab is chosen, only until it has run once.
 * changeFragment hides every content fragment and shows a cached one for the chosen id or adds a
 * new one, so each sub-catalog's fragment is created once and kept.
 */
package com.fenralia.app.newsmodule.fragment.cebian;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.NoPaddingTopFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 侧边第一级导航公共fragment

public class CebianFragment extends HqyNavFragment implements NoPaddingTopFragment {
    private RecyclerView recyclerView;
    private CeBianAdapter mAdapter;
    private ApiInvoker invoker;
    /**
     * Backing list for the adapter; index 0 is always the parent catalog itself, followed by the
     * fetched sub-catalogs.
     */
    private List<NavigateBean.DataBean> dataBeanList = new ArrayList<>();
    private FragmentTransaction transaction;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 沉浸式 状态栏
        SecondFloorHandlerKt.navPaddingTopMatch(this);
        View topLine = view.findViewById(R.id.topLine);
        if(getRootFragment() instanceof SecondNav){
            topLine.setVisibility(View.GONE);
        }else {
            topLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read in initArgs from the "id" and "catalog" arguments; catalogItem must be set before
     * onRefresh runs, as its catid is used for both the request and the first entry.
     */
    protected String catalogID;
    protected CatalogItem catalogItem;

    /**
     * attached and checkInited both become true in onRefresh, which stops further automatic loads
     * from onResume and choosed.
     */
    protected boolean attached = false;
    boolean checkInited = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_cebian;
    }


    /**
     * Fresh fragment arguments take priority and are copied into saveInstanceArguments; otherwise
     * the values come from the saved copy.
     */
    @Override
    protected void initArgs() {
        super.initArgs();
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        }
    }

    @Override
    public void initView() {
        initRecycler();
        invoker = new ApiInvoker();
    }

    /**
     * Loads on resume only before the first load, and only if the inherited hadChoosed flag is set
     * or navigateIndex is 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!attached) {
            if (hadChoosed || navigateIndex == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (invoker != null) {
            invoker.destory();
        }
    }

    /**
     * The load is delayed 500 ms on mRootView; if checkInited becomes true before it runs,
     * onRefresh still runs once more when the delay ends.
     */
    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            if (!checkInited) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 500);
            }
        }
    }

    void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        attached = true;
        checkInited = true;
        // Type 0 is passed to the API along with the parent catalog id.
        invoker.getSecondNav(catalogItem.getCatid(), 0, new ApiInvoker.SecondNavCallback() {
            @Override
            public void onSuccess(NavigateBean navigateBean) {
                LogUtil.e("获取数据success");
                // An empty or missing sub-catalog list is treated like a failure, so the list
                // falls back to the parent catalog alone.
                if (navigateBean.data == null || navigateBean.data.size() == 0) {
                    onError();
                    return;
                }
                dataBeanList.clear();
                NavigateBean.DataBean dataBean = new NavigateBean.DataBean();
                // Integer.valueOf throws NumberFormatException if the catid is not a whole number.
                dataBean.id = Integer.valueOf(catalogItem.getCatid());
                // The first entry is named after the navigate short name when it is present and
                // non-empty, otherwise after the catalog name.
                dataBean.name = catalogItem.getNavigate() != null ? (!TextUtils.isEmpty(catalogItem.getNavigate().sname) ? catalogItem.getNavigate().sname : catalogItem.getCatname()) : catalogItem.getCatname();
                dataBeanList.add(dataBean);
                dataBeanList.addAll(navigateBean.data);

                // The parent entry starts selected, and its content fragment is shown right away.
                dataBeanList.get(0).isSelected = true;

                mAdapter.setNewData(dataBeanList);
                changeFragment(dataBean);
            }

            @Override
            public void onError() {
                LogUtil.e("获取数据failed");
                NavigateBean.DataBean dataBean = new NavigateBean.DataBean();
                dataBean.id = Integer.valueOf(catalogItem.getCatid());
                dataBean.name = catalogItem.getNavigate() != null ? (!TextUtils.isEmpty(catalogItem.getNavigate().sname) ? catalogItem.getNavigate().sname : catalogItem.getCatname()) : catalogItem.getCatname();

                dataBeanList.clear();
                dataBeanList.add(dataBean);

                dataBeanList.get(0).isSelected = true;

                mAdapter.setNewData(dataBeanList);
                changeFragment(dataBean);
            }
        });

    }

    private void initRecycler() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new CeBianAdapter(R.layout.item_cebian_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter.bindToRecyclerView(recyclerView);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NavigateBean.DataBean item = (NavigateBean.DataBean) adapter.getData().get(position);
                // Clicking the row that is already selected changes nothing except a redraw.
                if (!item.isSelected) {
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        dataBeanList.get(i).isSelected = false;
                    }
                    // position indexes dataBeanList directly, which matches the adapter's rows
                    // because that list was handed to setNewData.
                    dataBeanList.get(position).isSelected = true;
                    changeFragment(item);
                }

                // Redraws every row so the old selection loses its highlight and the new one gains
                // it.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Content fragments keyed by catalog id string, so returning to an entry reuses its fragment
     * and keeps its state.
     */
    Map<String,Fragment> cacheFragment = new HashMap<>();

    private void changeFragment(NavigateBean.DataBean item) {
        FragmentManager fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();

        String catId = item.id + "";
        int category = item.category;
        // Everything is hidden and committed at once before the chosen fragment is shown, so only
        // one content fragment is visible.
        for(Map.Entry<String, Fragment> entry: cacheFragment.entrySet()) {
            Fragment fragment =entry.getValue();
            transaction.hide(fragment);
        }
        // Also hides container fragments the manager holds but the cache lacks, such as ones
        // restored after recreation.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getId() == R.id.container) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();

        // A fragment restored by the manager under this tag is adopted into the cache instead of
        // adding a duplicate.
        if (!cacheFragment.containsKey(catId) && fragmentManager.findFragmentByTag(catId) != null) {
            cacheFragment.put(catId, fragmentManager.findFragmentByTag(catId));
        }


        if (cacheFragment.containsKey(catId)) {
            transaction = fragmentManager.beginTransaction();
            transaction.show(cacheFragment.get(catId));
            transaction.commitNowAllowingStateLoss();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", catId);

            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid(catId);
            bundle.putParcelable("catalog", catalogItem);

            // The new content fragment is built from a CatalogItem that carries only the catid,
            // and it is added to the container tagged with that id.
            Fragment contentFragment = AppModuleUtils.getViewContentFragment(getActivity(), catalogItem);
            cacheFragment.put(catId, contentFragment);

            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container,contentFragment, catId);
            transaction.commitNowAllowingStateLoss();

        }
    }

}
