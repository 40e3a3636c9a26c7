/*
 * Shows the signed-in user's circles as a paged list of six rows per request, and lets the user
 * change a circle's status from a row. Requests go out through JHHttpRequest with this fragment as
 * the callback. Each reply comes back to dataBack with the tag it was sent with: 1 for a list page
 * and 2 for a status change. Refresh and load-more move the page index, and a successful status
 * change reloads from page 1. The fragment's init hook must run first, because it builds the view
 * holder, the list and the adapter that every reply uses.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.adapter.JHMyCircleAdapter;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 列表形式，展示圈子信息
 */

public class JHMyCircleFragment extends JHABaseFragment {

    private ViewHolder mViewHolder;
    private JHMyCircleAdapter mAdapter;

    private List<JHCircleAlreadyBean.DataBean.PageRecordsBean> mDataList;
    /**
     * Page data from the latest reply that had data. It is null until the first such reply, and
     * while it is null, load-more reports that there is no next page.
     */
    private JHCircleAlreadyBean.DataBean mEntity;

    /**
     * Page being requested. Refresh and a successful status change set it to 1, and load-more sets
     * it to mLoadedIndex + 1.
     */
    private int mCurIndex = 1;
    /**
     * Last page whose reply parsed with data, and the page load-more counts from. If the request
     * for page 3 fails to parse, this stays at 2, so the next load-more asks for page 3 again.
     */
    private int mLoadedIndex = 1;
    private int mPageSize = 6;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_my_circle;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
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
        if (mEntity != null) {
            if (mEntity.isHasNextPage()) {
                // Example: after pages 1 and 2 have loaded, mLoadedIndex is 2, so this requests
                // page 3.
                mCurIndex = mLoadedIndex + 1;
                requestData();
            } else {
                getRefresh().finishLoadMore();
                showToast("已经是最后一页了");
            }
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }

    }


    private void initView() {
        getTvTitle().setText("我的圈子");
        getImRight().setVisibility(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        mAdapter = new JHMyCircleAdapter(this);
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
                // The row comes from the adapter, which is given the same list that dataBack
                // fills.
                JHCircleAlreadyBean.DataBean.PageRecordsBean bean = (JHCircleAlreadyBean.DataBean.PageRecordsBean) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("detail_circle", bean.getCircleId());
                openActivity(JHCircleDetailActivity.class, bundle);
            }
        });
    }


    /**
     * Sends a status change for the row's circle as tag 2. A blank signed-in id opens login and
     * sends nothing. A JSON error is only logged, so the request still goes out with whichever
     * fields were put.
     */
    public void onClickTvExit(JHCircleAlreadyBean.DataBean.PageRecordsBean bean) {
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            object.put("circleId", bean.getCircleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        JHHttpRequest.getInstance(getContext()).changeCircleStatus(this, object, 2);
    }


    class ViewHolder {
        ListView mLvCircleAll;
        TextView mTvDataError;
        LinearLayout mLinError;

        View view;

        ViewHolder(View view) {
            this.view = view;
            mLvCircleAll = (ListView) view.findViewById(R.id.lv_circle_all);
            mTvDataError = (TextView) view.findViewById(R.id.tv_data_error);
            mLinError = (LinearLayout) view.findViewById(R.id.lin_error);
        }
    }


    /**
     * Builds the list query from the stored user, the page size and mCurIndex, and sends it as tag
     * 1. The reply arrives in dataBack.
     */
    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        JHUserInfoBean bean = JHUserInfoManger.getUserInfo(getContext());
        // Without a user record the request is sent with a blank id.
        map.put("userId", bean != null ? bean.getUserid() : "");
        map.put("pageSize", "" + mPageSize);
        map.put("pageNumber", "" + mCurIndex);
        showLoading();
        JHHttpRequest.getInstance(getContext()).requestCircleFollow(this, map, 1);
    }

    @Override
    public void dataBack(String result, int tag) {
        super.dataBack(result, tag);
        JHCircleAlreadyBean bean = null;
        JHRequestResultBean resultBean = null;

        switch (tag) {
            case 1:

                try {
                    bean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleAlreadyBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean != null && bean.getData() != null) {
                    // The page counts as loaded even when it is empty, so the next load-more moves
                    // past it.
                    mLoadedIndex = mCurIndex;
                    mEntity = bean.getData();
                    if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {

                        // Page 1 replaces the list, and later pages are appended to it.
                        if (mCurIndex == 1) {
                            mDataList.clear();
                        }

                        mDataList.addAll(mEntity.getPageRecords());

                        mViewHolder.mLvCircleAll.setVisibility(View.VISIBLE);
                        mViewHolder.mLinError.setVisibility(View.GONE);

                        mAdapter.setListData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    } else if (mCurIndex == 1) {
                        // An empty first page clears everything and shows the error panel; an
                        // empty later page keeps the rows already loaded. The adapter is not
                        // notified here, because the list view is hidden.
                        mDataList.clear();

                        mViewHolder.mLvCircleAll.setVisibility(View.GONE);
                        mViewHolder.mLinError.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("数据格式异常");
                }
                break;

            case 2:
                try {
                    resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs both the flag and state 200. Anything else, including a body that
                // fails to parse, shows the failure toast.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    showToast("操作成功");
                    // The list is rebuilt from page 1 so that it matches the server after the
                    // change.
                    mCurIndex = 1;
                    requestData();
                } else {
                    showToast("操作失败");
                }
                break;
        }

    }

    @Override
    public void onClickShare(JHShareGridBean bean) {

    }
}
