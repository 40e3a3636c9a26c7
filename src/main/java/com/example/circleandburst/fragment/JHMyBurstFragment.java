/*
 * Shows the logged-in user's burst reports for one tenant as a paged list. initData reads the
 * tenant id from the arguments and calls requestData. requestData asks for page mCurIndex, 6 rows
 * at a time, with flag 1. dataBack replaces the list for page 1 and appends later pages. Refresh
 * returns to page 1, and load more moves on only while the total from the last reply is larger
 * than the rows already held.
 */
package com.example.circleandburst.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHBurstDetailActivity;
import com.example.circleandburst.adapter.JHMyBurstAdapter;
import com.example.circleandburst.bean.JHMyBurstBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 我的爆料
 */
public class JHMyBurstFragment extends JHABaseFragment {

    /**
     * Argument key for the tenant id; without it requestData shows a toast and sends no request.
     */
    public static final String JH_TENANT_ID = "jh_main_tenant_id";
    private ViewHolder mViewHolder;
    private JHMyBurstAdapter mAdapter;
    /**
     * Page numbers start at 1 and are sent as the pageNum parameter.
     */
    private int mCurIndex = 1;
    private int mPageSize = 6;
    private List<JHMyBurstBean.DataBean.RowsBean> mDataList;
    /**
     * Holds the last reply's data, whose total decides whether load more fetches another page; it
     * is null before the first reply, so load more just ends.
     */
    private JHMyBurstBean.DataBean mEntity;


    private String mTenantId;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_my_burst;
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
        // For example, with a total of 14 and 12 rows held, page 3 is requested; with a total of
        // 12 and 12 held, load more finishes and the last-page toast is shown.
        if (mEntity != null && mEntity.getTotal() > mDataList.size()) {
            mCurIndex++;
            requestData();
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {

        // Only the share platform comes from the tapped grid item; the URL, image, title and
        // content are the same for every share.
        SocialShareInfo info = new SocialShareInfo();
        info.shareUrl = "https://download.example/app";
        info.imageUrl = "http://images.example/avatar.jpg";
        info.shareTitle = "分享标题";
        info.shareContent = "分享内容";
        SocialShareControl.share(getActivity(), bean.getType(), info);
    }

    private void initView() {
        getTvTitle().setText("我的爆料");
        getImRight().setVisibility(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        mAdapter = new JHMyBurstAdapter(this);
        mViewHolder.mLvMyBurst.setAdapter(mAdapter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tenantId = bundle.getString(JH_TENANT_ID);
            if (!TextUtils.isEmpty(tenantId)) {
                mTenantId = tenantId;
            }
        }
        requestData();
    }

    private void initEvent() {
        mViewHolder.mLvMyBurst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                openActivity(JHBurstDetailActivity.class);
            }
        });
    }


    private void requestData() {

        if (TextUtils.isEmpty(mTenantId)) {
            showToast("租户ID不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tenantId", mTenantId);
        // The logged-in user's id is sent as tipUserId, so only that user's reports are returned.
        params.put("tipUserId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        params.put("pageNum", mCurIndex + "");
        params.put("pageSize", mPageSize + "");
        showLoading();
        JHHttpRequest.getInstance(getContext()).getMyBurst(this, params, 1);
    }

    @Override
    public void dataBack(String result, int actionFlag) {
        super.dataBack(result, actionFlag);
        if (actionFlag == 1) {
            JHMyBurstBean bean = JSONObject.parseObject(result, JHMyBurstBean.class);
            // A missing body or missing data leaves the list and mEntity as they were.
            if (bean == null || bean.getData() == null) {
                return;
            }
            mEntity = bean.getData();
            // Any page without rows clears the held list and swaps the list view for the error
            // layout.
            if (mEntity.getRows() == null || mEntity.getRows().size() <= 0) {
                //没有数据时显示错误页
                mDataList.clear();
                mViewHolder.mLvMyBurst.setVisibility(View.GONE);
                mViewHolder.mLinError.setVisibility(View.VISIBLE);
                return;
            }
            // Page 1, as from initData or a refresh, replaces the rows, and later pages append, so
            // a refresh does not duplicate rows.
            if (mCurIndex == 1) {
                mDataList.clear();
            }
            mDataList.addAll(mEntity.getRows());
            mViewHolder.mLvMyBurst.setVisibility(View.VISIBLE);
            mViewHolder.mLinError.setVisibility(View.GONE);
            mAdapter.setListData(mDataList);
            mAdapter.notifyDataSetChanged();


        }
    }

    /**
     * Looks up the list, the error text and the error layout from the fragment's root view.
     */
    class ViewHolder {
        View view;
        ListView mLvMyBurst;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View view) {
            this.view = view;
            mLvMyBurst = (ListView) view.findViewById(R.id.lv_my_burst);
            mTvDataError = (TextView) view.findViewById(R.id.tv_data_error);
            mLinError = (LinearLayout) view.findViewById(R.id.lin_error);
        }
    }

}
