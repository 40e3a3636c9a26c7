/*
 * Shows the comments of one post in a paged list of six per page, and lets the user like a
 * comment. The post id comes from the fragment arguments under POST_ID. init builds the views,
 * reads that id and asks for page 1. Every later load (refresh, load-more, a liked comment, the
 * logout broadcast) goes through requestPostEvaluate, whose reply comes back in dataBack with code
 * 2. Paging state is shared by mCurIndex, the page asked for, and mLoadedIndex, the last page
 * whose reply parsed. A like is sent with code 3 and, on success, reloads from page 1.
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
import com.example.circleandburst.adapter.JHCommunityPostEvaluateAdapter;
import com.example.circleandburst.bean.JHCommunityPostEvaluateBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JHCommunityEvaluateListFragment extends JHABaseFragment {
    private ViewHolder mViewHolder;
    private String mPostId;//帖子ID
    /**
     * Page number sent as pageNumber; it is set to 1 for every reload and to mLoadedIndex + 1 for
     * load-more.
     */
    private int mCurIndex = 1;
    /**
     * Last page whose reply parsed with data; load-more counts from here rather than from
     * mCurIndex.
     */
    private int mLoadedIndex = 1;
    /**
     * Rows per page sent as pageSize, so a full page holds 6 comments.
     */
    private int mPageSize = 6;
    private JHCommunityPostEvaluateAdapter mEvaluateAdapter;
    private List<JHCommunityPostEvaluateBean.DataBean.PageRecordsBean> mEvaluateList;//评论列表
    /**
     * Latest parsed page; its hasNextPage flag decides whether load-more sends a request, and it
     * stays null until the first reply parses.
     */
    private JHCommunityPostEvaluateBean.DataBean mEntity;//服务器返回的评论列表实体
    /**
     * Argument key the caller must put the post id under.
     */
    public static final String POST_ID = "hot_post_id";
    private LogoutReceiver mLogoutReceiver;
    /**
     * 重写这个方法，界面中其他部分不用动
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered on the first view creation only and removed in onDestroy, so
        // register and unregister stay paired even when the view is created again.
        if (mLogoutReceiver == null) {
            // The action string must match the one sent through BroadCastManager, or the receiver
            // never fires.
            IntentFilter intent = new IntentFilter("logout_receiver");
            mLogoutReceiver = new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(),mLogoutReceiver,intent);
        }
        return super.onCreateView(inflater, container, savedInstanceState);//这个是获取了根布局容器，源码中已经得到了，所以直接使用就行
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_community_evaluate;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the broadcast the comments are requested again from page 1; the
            // user id is read afresh inside the request.
            mCurIndex = 1;
            requestPostEvaluate();
        }
    }
    /**
     * Holds the views found once in the root layout, so later code does not look them up again.
     */
    static class ViewHolder {
        View view;

        ListView mLvCommunity;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View view) {
            this.view = view;
            mLvCommunity = view.findViewById(R.id.lv_community);
            mTvDataError = view.findViewById(R.id.tv_data_error);
            mLinError = view.findViewById(R.id.lin_error);
        }
    }


    @Override
    public void onClickShare(JHShareGridBean type) {

    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // Pull-to-refresh restarts at page 1; dataBack then clears the old rows before adding the
        // new page.
        mCurIndex = 1;
        requestPostEvaluate();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        if(mEntity!=null && mEntity.isHasNextPage()){
            // The next page follows the last page that arrived, so a failed page is retried by
            // the next load-more.
            mCurIndex = mLoadedIndex + 1;
            requestPostEvaluate();
        }else{
            // No request goes out on this path, so the load-more state is finished here before the
            // last-page toast.
            getRefresh().finishLoadMore();
            showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
        }
    }

    private void initView() {
        getTvTitle().setText("\u8bc4\u8bba\u8be6\u60c5");
        getImRight().setVisibility(View.GONE);
        // mRootView must already hold the inflated layout, because the holder looks up its views
        // there.
        mViewHolder = new ViewHolder(mRootView);


    }

    private void initData() {
        mEvaluateList = new ArrayList<>();
        mEvaluateAdapter = new JHCommunityPostEvaluateAdapter(getContext());
        mViewHolder.mLvCommunity.setAdapter(mEvaluateAdapter);

        Bundle bundle = getArguments();
        // A missing or empty id leaves mPostId null; the request below then finds no id, shows its
        // own toast and sends nothing.
        if(bundle!=null && !TextUtils.isEmpty(bundle.getString(POST_ID))){
            mPostId = bundle.getString(POST_ID);
        }else {
            showToast("\u5708\u5b50ID\u83b7\u53d6\u5931\u8d25");
        }

        requestPostEvaluate();
    }

    private void initEvent() {
        // The adapter reports the id of the tapped comment, which becomes hotPostCommentId in the
        // like request.
        mEvaluateAdapter.setOnClickZan(new JHCommunityPostEvaluateAdapter.onClickZan() {
            @Override
            public void onClickZan(String id) {
                requestEvaluateZan(id);
            }
        });

    }

    /**
     * 获取历史的帖子评论
     */
    private void requestPostEvaluate() {
        if (mPostId != null && !TextUtils.isEmpty(mPostId)) {
            HashMap<String, String> params = new HashMap<>();
            // An empty user id is sent as "0".
            params.put("nowId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())?"0":JHUserInfoManger.getUserInfo(getContext()).getUserid());
            params.put("hotPostId",mPostId );
            params.put("pageSize", mPageSize + "");
            // Example: after pages 1 and 2 have loaded, load-more sends pageNumber 3 with pageSize
            // 6.
            params.put("pageNumber", mCurIndex + "");
            showLoading();
            // Code 2 routes the reply to the comment-list branch of dataBack.
            JHHttpRequest.getInstance(getContext()).requestHotPostComment(this, params, 2);
        } else {
            showToast("\u5e16\u5b50ID\u83b7\u53d6\u5931\u8d25");
        }

    }

    /**
     * 评论的赞功能
     * @param id 评论的id
     */
    public void requestEvaluateZan(String id){
        // Without a logged-in user, the login screen opens and no like is sent.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("hotPostCommentId",id);
            params.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())?"0":JHUserInfoManger.getUserInfo(getContext()).getUserid());//用户ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code 3 routes the reply to the like branch of dataBack.
        JHHttpRequest.getInstance(getContext()).hotEvaluateZan(this, params, 3);
    }

    @Override
    public void dataBack(String rep, int ptl) {
        super.dataBack(rep, ptl);
        switch (ptl) {
            case 2:
                JHCommunityPostEvaluateBean evaluateBean = com.alibaba.fastjson.JSONObject.parseObject(rep, JHCommunityPostEvaluateBean.class);
                if (evaluateBean != null && evaluateBean.getData() != null) {
                    mEntity = evaluateBean.getData();
                    // This is set even when the page is empty, so an empty later page still moves
                    // the load-more base forward. Example: page 3 returns no rows, mLoadedIndex
                    // becomes 3, and the next load-more asks for page 4 if hasNextPage is set.
                    mLoadedIndex = mCurIndex;
                    if (mEntity.getPageRecords()!=null && mEntity.getPageRecords().size() > 0) {
                        // Only page 1 replaces the list; later pages append. Example: pages 1 and
                        // 2 give 12 rows, and a refresh brings the list back to 6.
                        if (mCurIndex == 1) {
                            mEvaluateList.clear();
                        }
                        mEvaluateList.addAll(mEntity.getPageRecords());

                        mViewHolder.mLvCommunity.setVisibility(View.VISIBLE);
                        // The same list object is handed over each time, then the adapter is told
                        // to redraw.
                        mEvaluateAdapter.setListData(mEvaluateList);
                        mEvaluateAdapter.notifyDataSetChanged();

                    } else {
                        // An empty first page clears every loaded comment and hides the list; an
                        // empty later page keeps the comments already shown.
                        if (mCurIndex == 1) {
                            mEvaluateList.clear();
                            mEvaluateAdapter.notifyDataSetChanged();
                            mViewHolder.mLvCommunity.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // A reply that does not parse, or has no data, leaves the list, mEntity and
                    // mLoadedIndex unchanged.
                    showToast("\u6570\u636e\u5f02\u5e38");
                }

                break;
                case 3:
                    // resultBean is checked for null, so a reply that parses to null shows the
                    // failure toast.
                    JHRequestResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(rep, JHRequestResultBean.class);
                    if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                        //点赞成功
                        mCurIndex = 1;
                        // The reload restarts at page 1 so the liked state is shown, and rows from
                        // later pages are dropped until loaded again. Example: with 18 rows shown,
                        // the list falls back to the first 6.
                        requestPostEvaluate();
                    } else {
                        showToast("\u64cd\u4f5c\u5931\u8d25");
                    }
                break;
        }
    }


}
