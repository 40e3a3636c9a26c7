/*
 * Shows a paged list of the circles the current user has joined and hands the tapped circle back
 * to the host activity. Requests go through JHHttpRequest with this fragment as the callback and
 * flag 1. dataBack parses each reply with fastjson and appends its records to mDataList, which the
 * adapter displays. Pull-to-refresh and the logout broadcast restart from page 1, and load-more
 * asks for the page after the last one that arrived. Tapping a row sets the circle's id and name
 * as an OK result and closes the page.
 */
package com.example.circleandburst.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCircleAlreadyAddAdapter;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已加入圈子fragment
 */
public class JHCircleAlreadyAddFragment extends JHABaseFragment {

    /**
     * Keys of the result Intent extras that carry the chosen circle back to the activity's caller.
     */
    public static final String CIRCLE_ID = "already_circle_id";
    public static final String CIRCLE_NAME = "already_circle_name";

    private ViewHolder mViewHolder;
    /**
     * Page number sent with the next request: refresh and logout set it to 1, and load-more sets
     * it to mLoadedIndex + 1.
     */
    private int mCurIndex = 1; //当前加载页数
    /**
     * Page of the last reply that parsed with a data part. dataBack copies it from mCurIndex.
     */
    private int mLoadedIndex = 1;
    private int mPageSize = 6; //每页数量
    private JHCircleAlreadyAddAdapter mAdapter;
    /**
     * Records of every loaded page in arrival order. The same list object is handed to the adapter
     * each time.
     */
    private List<JHCircleAlreadyBean.DataBean.PageRecordsBean> mDataList;
    /**
     * Data part of the last parsed reply. Its hasNextPage flag gates load-more, and while it is
     * null, load-more only closes the indicator.
     */
    private JHCircleAlreadyBean.DataBean mEntity;
    private LogoutReceiver mLogoutReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check keeps one receiver per fragment instance even if the view is created
        // again. onDestroy unregisters it.
        if (mLogoutReceiver == null) {
            IntentFilter filter = new IntentFilter("logout_receiver");
            mLogoutReceiver=new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(),mLogoutReceiver,filter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * On a "logout_receiver" broadcast the list is reloaded from page 1.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCurIndex = 1;
            requestData();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_all;
    }

    @Override
    protected void init() {
        // initView must run first because it creates the list and adapter that the reply to
        // initData's request writes into.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // With page 1, dataBack clears the list before adding the reply, so a refresh replaces the
        // rows instead of appending them.
        mCurIndex = 1;
        requestData();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        if (mEntity != null && mEntity.isHasNextPage()) {
            // The next page follows the last page that arrived, so a failed request is asked for
            // again.
            mCurIndex = mLoadedIndex + 1;
            requestData();
        } else {
            // No request is made on this path, so the load-more indicator has to be closed here.
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    private void initView() {
        setTitleLayVisibile(8);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        // The adapter receives its rows only through setListData in dataBack, so it stays empty
        // until the first reply arrives.
        mAdapter = new JHCircleAlreadyAddAdapter(getContext());
        mViewHolder.mLvCircleAll.setAdapter(mAdapter);
    }

    private void initData() {
        requestData();
    }

    private void initEvent() {
        //条目点击事件，回调当前点击圈子信息
        mViewHolder.mLvCircleAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JHCircleAlreadyBean.DataBean.PageRecordsBean item = (JHCircleAlreadyBean.DataBean.PageRecordsBean) mAdapter.getItem(position);
                // The result is set only while the activity is alive and the record has a circle.
                // Otherwise the tap does nothing.
                if(getActivity()!=null && !getActivity().isFinishing() &&item.getCircle()!=null){
                    Intent intent = new Intent();
                    intent.putExtra(CIRCLE_ID,item.getCircle().getCircleId());
                    intent.putExtra(CIRCLE_NAME,item.getCircle().getName());
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    finishPage();
                }
            }
        });
    }

    /**
     * 请求已加入圈子数据
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        // A user id of "" is sent as "0".
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }
        map.put("pageSize", mPageSize + "");
        // Example: after pages 1 and 2 have arrived, load-more sends pageNumber=3 with pageSize=6.
        map.put("pageNumber", mCurIndex + "");
        showLoading();
        // Flag 1 is passed back to dataBack to identify this reply.
        JHHttpRequest.getInstance(getContext()).requestCircleFollow(this, map, 1);
    }


    @Override
    public void dataBack(String result, int flag) {
        super.dataBack(result, flag);
        if (flag == 1) {
            JHCircleAlreadyBean alreadyBean = null;
            try {
                alreadyBean = JSONObject.parseObject(result, JHCircleAlreadyBean.class);
            } catch (Exception e) {
                // A parse failure is handled like a reply with no data: it shows the format toast
                // and leaves the list unchanged.
                alreadyBean = null;
            }
            if (alreadyBean != null && alreadyBean.getData() != null) {
                mEntity = alreadyBean.getData();
                mLoadedIndex = mCurIndex;
                // An empty page 1 clears the list and shows the error layout. An empty later page
                // changes nothing, so the loaded rows stay visible.
                if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {
                    if (mCurIndex == 1) {
                        mDataList.clear();
                    }
                    mDataList.addAll(mEntity.getPageRecords());
                    mViewHolder.mLvCircleAll.setVisibility(View.VISIBLE);
                    mViewHolder.mLinError.setVisibility(View.GONE);
                    mAdapter.setListData(mDataList);
                    mAdapter.notifyDataSetChanged();
                } else if (mCurIndex == 1) {
                    mDataList.clear();
                    mViewHolder.mLvCircleAll.setVisibility(View.GONE);
                    mViewHolder.mLinError.setVisibility(View.VISIBLE);
                }
            } else {
                showToast("数据格式异常");
            }
        }
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {

    }

    /**
     * Holds the views looked up once from the root view.
     */
    class ViewHolder {
        View view;
        ListView mLvCircleAll;
        TextView mTvDataError;
        LinearLayout mLinError;

        public ViewHolder(View view) {
            this.view = view;
            mLvCircleAll = view.findViewById(R.id.lv_circle_all);
            mTvDataError = view.findViewById(R.id.tv_data_error);
            mLinError = view.findViewById(R.id.lin_error);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreateView.
        BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
    }
}
