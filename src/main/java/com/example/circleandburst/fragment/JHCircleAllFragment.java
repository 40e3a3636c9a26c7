/*
 * Shows a paged list of circles, six per page, requested with the current user id ("0" when logged
 * out) and a group id from preferences, and lets the user open a circle or join it. mCurIndex
 * holds the page number: refresh and the logout broadcast reset it to 1, load-more increases it
 * only when the last page reported more pages, and failed or malformed page replies step it back.
 * Replies arrive in dataBack, where type 1 is page data and type 2 a join result; a successful
 * join reloads from page 1.
 */
package com.example.circleandburst.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.adapter.JHCircleAllAdapter;
import com.example.circleandburst.bean.JHCircleAllBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部圈子
 */
public class JHCircleAllFragment extends JHABaseFragment {

    private ViewHolder mViewHolder;
    private List<JHCircleAllBean.DataBean.PageRecordsBean> mDataList;
    private JHCircleAllAdapter mAdapter;
    private LogoutReceiver mLogoutReceiver;
    /**
     * Data from the last page reply; its hasNextPage flag decides whether load-more may ask for
     * another page.
     */
    private JHCircleAllBean.DataBean mEntity;
    /**
     * One-based number of the page requested last.
     */
    private int mCurIndex = 1;
    private int mPageSize = 6;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_all;
    }

    @Override
    protected void init() {
        // The first page is requested before initView builds the list and adapter; dataBack
        // handles the reply and uses both.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    /**
     * The logout receiver is registered here, replacing any earlier one, and unregistered in onDestroy, so the list reloads
     * whenever a "logout_receiver" broadcast arrives while the fragment exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter("logout_receiver");
        if (mLogoutReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
        }
        mLogoutReceiver = new LogoutReceiver();
        BroadCastManager.getInstance().registerReceiver(getContext(), mLogoutReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreateView registered.
        BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
    }

    /**
     * On logout or login change, it reloads from page 1 so joined states reflect
     * the new user.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("onReceive", "===========>");
            mCurIndex = 1;
            requestData();
        }
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        mCurIndex = 1;
        requestData();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        // For example, on page 2 with hasNextPage true the index becomes 3 and page 3 is
        // requested; with false, load-more ends and a toast says this is the last page.
        if (null != mEntity && mEntity.isHasNextPage()) {
            mCurIndex++;
            requestData();
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    private void initView() {
        setTitleLayVisibile(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        mAdapter = new JHCircleAllAdapter(this);
        mViewHolder.mLvCircleAll.setAdapter(mAdapter);
    }

    private void initData() {
        requestData();
    }

    private void initEvent() {
        mViewHolder.mLvCircleAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                JHCircleAllBean.DataBean.PageRecordsBean recordsBean = (JHCircleAllBean.DataBean.PageRecordsBean) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen receives the circle id under the key "detail_circle".
                bundle.putString("detail_circle", recordsBean.getCircleId());
                openActivity(JHCircleDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 加入圈子
     */
    public void onClickTvAdd(JHCircleAllBean.DataBean.PageRecordsBean item, boolean has) {

        // An empty user id means nobody is logged in, so the login flow opens instead of sending a
        // join request.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }

        // The has flag comes from the caller and means the user has already joined this circle.
        if (has) {
            showToast("您已加入该圈子");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            jsonObject.put("circleId", item.getCircleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // Request type 2, with a JSON body holding userId and circleId; dataBack case 2 handles
        // the reply.
        JHHttpRequest.getInstance(getContext()).changeCircleStatus(this, jsonObject, 2);
    }

    private void requestData() {
        String groupId = JHPreferencesUtils.getString(getActivity(), "groupId");
        HashMap<String, String> params = new HashMap<>();
        // Logged-out users are sent as userId "0".
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            params.put("userId", "0");
        } else {
            params.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }
        // Page size and page number are sent as strings.
        params.put("pageSize", "" + mPageSize);
        params.put("pageNumber", "" + mCurIndex);
        params.put("groupId", groupId);
        showLoading();
        JHHttpRequest.getInstance(getContext()).requestAllCircle(this, params, 1);
    }

    @Override
    public void dataBack(String result, int requestType) {
        super.dataBack(result, requestType);
        switch (requestType) {
            case 1:
                JHCircleAllBean allBean = null;
                try {
                    allBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleAllBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == allBean || null == allBean.getData()) {
                    showToast("数据格式异常");
                    // Rolls back a load-more that got a bad reply. For example, if page 3 fails to
                    // parse, the index returns to 2, so the next load-more asks for page 3 again.
                    if (mCurIndex > 1) {
                        mCurIndex--;
                    }
                    return;
                }
                mEntity = allBean.getData();
                // An empty first page clears the list and shows the error view; an empty later
                // page keeps the rows already loaded.
                if (null == mEntity.getPageRecords() || mEntity.getPageRecords().size() <= 0) {
                    if (mCurIndex > 1) {
                        return;
                    }
                    mDataList.clear();
                    mViewHolder.mLvCircleAll.setVisibility(View.GONE);
                    mViewHolder.mLinError.setVisibility(View.VISIBLE);
                    return;
                }
                // Page 1 replaces the rows, and later pages are appended.
                if (mCurIndex == 1) {
                    mDataList.clear();
                }
                mDataList.addAll(mEntity.getPageRecords());
                mViewHolder.mLvCircleAll.setVisibility(View.VISIBLE);
                mViewHolder.mLinError.setVisibility(View.GONE);
                mAdapter.setListData(mDataList);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                JHRequestResultBean resultBean = null;
                try {
                    resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs both the success flag and state 200; the list then reloads from
                // page 1 so the joined state is shown.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    showToast("操作成功");
                    mCurIndex = 1;
                    requestData();
                } else {
                    showToast("操作失败");
                }
                break;
        }
    }

    @Override
    public void errorBack(String json, int position) {
        super.errorBack(json, position);
        // A failed page is asked for again by the next load-more.
        if (position == 1 && mCurIndex > 1) {
            mCurIndex--;
        }
    }

    class ViewHolder {
        View view;
        ListView mLvCircleAll;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View rootView) {
            this.view = rootView;
            this.mLvCircleAll = (ListView) rootView.findViewById(R.id.lv_circle_all);
            this.mTvDataError = (TextView) rootView.findViewById(R.id.tv_data_error);
            this.mLinError = (LinearLayout) rootView.findViewById(R.id.lin_error);
        }
    }
}
