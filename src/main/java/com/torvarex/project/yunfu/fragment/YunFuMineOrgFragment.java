/*
 * Shows the logged-in user's own organizations, with a join action on each row, as the first page
 * of 20 in a pull-to-refresh list. onViewCreated finds the views, then sets up the adapter with a
 * loading empty view, then calls getOrgList. getOrgList clears the list before each request and
 * swaps in an empty view when a result is empty or fails. Pull-to-refresh, an EventBus event with
 * code 901 and the first show all go through getOrgList. The join header button opens
 * SearchOrganizationActivity, and a rename result from an opened organization updates its row in
 * place.
 */
package com.torvarex.project.yunfu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.yunfu.activity.SearchOrganizationActivity;
import com.torvarex.project.yunfu.adapter.OrganizationAdapter;
import com.torvarex.project.yunfu.model.GroupBean;
import com.torvarex.project.yunfu.model.OrgResult;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.EventBusUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class YunFuMineOrgFragment extends HqyNavFragment implements View.OnClickListener, OnRefreshLoadMoreListener {

    private QMUIRoundButton mBtnJoin;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private OrganizationAdapter mAdapter;
    private List<GroupBean> orgList = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.yunfu_fragment_myorganization;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
        // The first load shows the loading empty-view set in initData. That view is replaced only
        // when the request completes.
        getOrgList(false);
    }

    /**
     * isRefresh tells the callbacks whether to stop the pull-to-refresh spinner. The list is
     * cleared and redrawn before the request, so rows disappear until the response arrives. When
     * the user is not logged in, no request is made and the list stays empty.
     */
    private void getOrgList(boolean isRefresh) {

        if (orgList != null) {
            orgList.clear();
            mAdapter.notifyDataSetChanged();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            DataInvokeUtil.getYunFuTongApi().getMyOrg(userInfo.getUserid(), 1, 20)
                    .compose(TransUtils.fastJSonTransform(OrgResult.class))
                    .compose(RxUtils.schedulersTransformer())
                    .subscribe(result -> {

                        if (isRefresh) {
                            // The refresh spinner is stopped whenever a result comes back.
                            mRefreshLayout.finishRefresh();
                        }
                        // A result with zero rows or a false state swaps in the empty_new view.
                        // Rows are appended to the list that was just cleared, so each call shows
                        // only page 1.
                        if (result.state && result != null) {
                            List<GroupBean> meta = (List<GroupBean>) result.getData().getMeta();
                            if (meta.size() == 0) {
                                mAdapter.setEmptyView(R.layout.empty_new, mRecyclerView);
                            }

                            // Load-more is enabled only when the server reports pages after the
                            // current one.
                            if(result.getData().getPaging().getCurrentPage()<result.getData().getPaging().getLastPage()){
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                            this.orgList.addAll(meta);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            mAdapter.setEmptyView(R.layout.empty_new, mRecyclerView);
                        }
                    }, throwable -> {
                        Log.e(TAG, "throwable ==== > >" + throwable.getMessage());
                        if (isRefresh) {
                            mRefreshLayout.finishRefresh();
                        }
                        // A failed request also shows empty_new in place of the loading view.
                        mAdapter.setEmptyView(R.layout.empty_new, mRecyclerView);
                    });
        }
    }

    private void initData() {
        // Mode 1 shows the join button on every row; the click listener below handles it.
        mAdapter = new OrganizationAdapter(orgList, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter.setEmptyView(R.layout.lib_request_loading_layout, mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableLoadMore(false);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {


            // The join button opens the tapped organization through OpenMyOrgActionResult, passing
            // its id and name.
            if (view.getId() == R.id.btn_item_join) {

                if (mAdapter.getData() != null) {

                    int id = mAdapter.getData().get(position).getId();
                    String orgName = mAdapter.getData().get(position).getOrgName();
                    OpenMyOrgActionResult openMyOrgActionResult = new OpenMyOrgActionResult(getActivity(), id, orgName);
                    openMyOrgActionResult.createIntent();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if(data!=null){
                EditResultInfo resultInfo = data.getParcelableExtra(Intent.ACTION_ATTACH_DATA);
                if (resultInfo != null) {
                    List<GroupBean> mDatas = mAdapter.getData();
                    for (int i=0;i<mDatas.size();i++) {
                        GroupBean groupBean = mDatas.get(i);
                        if (resultInfo.getOrgId().equals("" + groupBean.getId())) { //通过id进行更名，"" + 将其强转为字符串类型
                            groupBean.setOrgName(resultInfo.getOrgName());
                            mAdapter.notifyItemChanged(i);//刷新当前item
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void initView() {
        mBtnJoin = (QMUIRoundButton) findViewById(R.id.btn_join);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // This second lookup replaces the one two lines above, so srl_organization is the layout
        // that gets the listener and that getOrgList stops.
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_organization);
        mBtnJoin.setOnClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join) {
            startActivity(new Intent(getActivity(), SearchOrganizationActivity.class));
        }
    }

    @Subscribe
    public void isOutEvent(EventBusUtils<Boolean> usualWithdrawn) {

        switch (usualWithdrawn.getWhat()) {

            case 901:
                getOrgList(false);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getOrgList(true);
    }
}
