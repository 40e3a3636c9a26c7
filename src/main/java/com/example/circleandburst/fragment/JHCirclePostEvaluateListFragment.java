/*
 * Shows the paged comment list for one post, whose id comes from the fragment arguments.
 * requestPostEvaluate asks for page mCurIndex with six comments per page. dataBack with tag 2 then
 * replaces the list for page 1 or appends to it for later pages. Pull-to-refresh resets to page 1.
 * Load-more asks for the page after mLoadedIndex, but only while the last response reported
 * another page. A successful comment like, sent through the adapter callback, and the logout
 * broadcast both reload the list from page 1.
 */
package com.example.circleandburst.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCirclePostEvaluateAdapter;
import com.example.circleandburst.bean.JHCirclePostEvaluateBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JHCirclePostEvaluateListFragment extends JHABaseFragment {
    public final static String POST_ID = "circle_post_id";
    private ViewHolder mViewHolder;
    /**
     * Data of the last page that parsed, or null before the first response. Its hasNextPage flag
     * decides whether load-more sends a request.
     */
    private JHCirclePostEvaluateBean.DataBean mEntity;
    /**
     * Page numbers start at 1; mCurIndex is the page being asked for, and mLoadedIndex is the last
     * requested page whose response parsed with data.
     */
    private int mCurIndex = 1;
    private int mLoadedIndex = 1;
    /**
     * Sent as pageSize on every list request.
     */
    private int mPageSize = 6;
    private String mPostId;
    private List<JHCirclePostEvaluateBean.DataBean.PageRecordsBean> mEvaluateList;
    private JHCirclePostEvaluateAdapter mEvaluateAdapter;
    private LogoutReceiver mLogoutReceiver;

    /**
     * The receiver is registered here and unregistered in onDestroy, not onDestroyView. A view
     * that is recreated while the fragment lives unregisters the earlier receiver before it
     * registers a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册广播接收器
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
        // The receiver field may be null here if onCreateView never ran.
        super.onDestroy();
        //解除注册
        BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_post_evaluate;
    }

    @Override
    protected void init() {
        // The order matters: initView creates the ViewHolder that initData sets the adapter on,
        // and initData creates the adapter that initEvent attaches the like callback to.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // Page 1 makes dataBack clear the list before adding, so a refresh replaces the comments
        // instead of appending them.
        mCurIndex = 1;
        requestPostEvaluate();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        // While no page has parsed, mEntity is null, so load-more only ends the loading state and
        // shows the last-page toast.
        if (mEntity != null && mEntity.isHasNextPage()) {
            // Counts from the last page that answered, e.g. with page 3 loaded it asks for page 4.
            mCurIndex = mLoadedIndex + 1;
            requestPostEvaluate();
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    private void initView() {
        getTvTitle().setText("评论详情");
        getImRight().setVisibility(View.GONE);
        mViewHolder = new ViewHolder(mRootView);

    }

    private void initData() {
        mEvaluateList = new ArrayList<>();
        mEvaluateAdapter = new JHCirclePostEvaluateAdapter(getContext());
        mViewHolder.mLvPostEvaluate.setAdapter(mEvaluateAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument leaves mPostId null, and requestPostEvaluate then refuses to
            // send.
            mPostId = bundle.getString(POST_ID);
        } else {
            showToast("帖子ID获取失败");
        }
        requestPostEvaluate();

    }

    private void initEvent() {
        //点赞的回调
        mEvaluateAdapter.setOnClickZan(new JHCirclePostEvaluateAdapter.onClickZan() {
            @Override
            public void onClickZan(String postCommentId) {
                //评论点赞
                requestEvaluateZan(postCommentId);
            }
        });
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    /*
     获取评论列表
     */
    private void requestPostEvaluate() {
        if (mPostId == null || TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // A guest has an empty user id, which is sent as "0".
        map.put("nowId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        map.put("postId", mPostId);
        map.put("pageSize", "" + mPageSize);
        map.put("pageNumber", "" + mCurIndex);
        showLoading();
        // Tag 2 is the value that dataBack matches for the list response.
        JHHttpRequest.getInstance(getContext()).requestcirclePostComment(JHCirclePostEvaluateListFragment.this, map, 2);
    }

    /*
    评论点赞
     */
    public void requestEvaluateZan(String zanId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postCommentId", zanId);
            // Same guest rule as the list request: an empty user id is sent as "0".
            jsonObject.put("userId",
                    "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" :
                            JHUserInfoManger.getUserInfo(getContext()).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tag 3 routes the result to the like branch of dataBack.
        JHHttpRequest.getInstance(getContext()).circleEvaluateZan(this, jsonObject, 3);
    }


    @Override
    public void dataBack(String data, int position) {
        super.dataBack(data, position);
        switch (position) {
            case 2:
                JHCirclePostEvaluateBean evaluateBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHCirclePostEvaluateBean.class);
                if (evaluateBean != null && evaluateBean.getData() != null) {
                    mEntity = evaluateBean.getData();
                    // Set as soon as data parses, before the record count is checked.
                    mLoadedIndex = mCurIndex;
                    if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {
                        // Page 1 replaces the comments and later pages append, e.g. pages 1 and 2
                        // give up to 12 rows.
                        if (mCurIndex == 1) {
                            mEvaluateList.clear();
                        }
                        mEvaluateList.addAll(mEntity.getPageRecords());
                        mViewHolder.mLvPostEvaluate.setVisibility(View.VISIBLE);
                        // The same list instance is handed to the adapter on every update.
                        mEvaluateAdapter.setListData(mEvaluateList);
                        mEvaluateAdapter.notifyDataSetChanged();
                    } else if (mCurIndex > 1) {
                        // An empty later page keeps the loaded comments and steps the page back.
                        mCurIndex--;
                    } else {
                        // An empty first page clears everything and hides the list.
                        mEvaluateList.clear();
                        mViewHolder.mLvPostEvaluate.setVisibility(View.GONE);
                    }
                } else {
                    // When the response fails to parse or has no data, a later page steps the
                    // requested page back by one, and page 1 stays at 1.
                    if (mCurIndex > 1) {
                        mCurIndex--;
                    }
                    showToast("数据异常");
                }

                break;
            case 3:
                JHRequestResultBean requestResultBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHRequestResultBean.class);
                // A like counts as done only when the success flag is set and the state is 200.
                // The list then reloads from page 1 so the new counts show, and any later pages
                // that were appended are dropped.
                if (requestResultBean != null && requestResultBean.isSuccess() && requestResultBean.getState() == 200) {
                    mCurIndex = 1;
                    requestPostEvaluate();
                } else {
                    showToast("操作失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views of the inflated layout once, from the root view.
     */
    static class ViewHolder {
        View view;
        ListView mLvPostEvaluate;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View view) {
            this.view = view;
            mLvPostEvaluate = view.findViewById(R.id.lv_post_evaluate);
            mTvDataError = view.findViewById(R.id.tv_data_error);
            mLinError = view.findViewById(R.id.lin_error);
        }
    }
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //退出成功的通知，需要刷新回复列表
            mCurIndex = 1;
            requestPostEvaluate();
        }
    }
}
