/*
 * Shows a paged list of circle posts for the saved group, and lets the user open a post, follow
 * its author or share. init builds the views, asks for page 1 and wires item clicks. Refresh,
 * load-more, a successful follow and a logout broadcast all lead into requestData, whose reply
 * returns to dataBack with request code 1, while follow changes return with code 4. mCurIndex is
 * the page being asked for and mLoadedIndex the last page that arrived; a reply for page 1
 * replaces mDataList, and later pages append to it.
 */
package com.example.circleandburst.fragment;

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

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCirclePostDetailActivity;
import com.example.circleandburst.adapter.JHCircleFriendAdapter;
import com.example.circleandburst.bean.JHCircleFriendBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JHCircleFriendFragment extends JHABaseFragment {

    /**
     * Page number sent with the next list request; when it is 1, the list is rebuilt from scratch
     * once the reply arrives.
     */
    private int mCurIndex = 1;
    /**
     * Last page whose reply parsed; load-more asks for this plus one. E.g. pages 1 and 2 loaded
     * and page 3 fails: this stays 2, so the next load-more asks for page 3 again.
     */
    private int mLoadedIndex = 1;
    /**
     * Posts asked for per page, sent as pageSize.
     */
    private int mPageSize = 6;

    private ViewHolder mViewHolder;
    /**
     * Every post shown so far, in page order; item clicks index into it by list position.
     */
    private List<JHCircleFriendBean.DataBean.PageRecordsBean> mDataList;
    private JHCircleFriendAdapter mAdapter;
    /**
     * Data of the latest parsed page, whose hasNextPage flag decides load-more; while it is null,
     * load-more just ends with the last-page toast.
     */
    private JHCircleFriendBean.DataBean mEntity;

    private LogoutReceiver mLogoutReceiver;

    /**
     * Looks up the list and the error views once from the inflated root.
     */
    class ViewHolder {
        View view;
        ListView mLvCircleFriend;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View v) {
            view = v;
            mLvCircleFriend = v.findViewById(R.id.lv_circle_friend);
            mTvDataError = v.findViewById(R.id.tv_data_error);
            mLinError = v.findViewById(R.id.lin_error);
        }
    }

    /**
     * The logout receiver is registered here and unregistered in onDestroy; a receiver left from
     * an earlier view is unregistered before the new one replaces it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**注册广播**/
        if (mLogoutReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
        }
        IntentFilter intentFilter = new IntentFilter("logout_receiver");
        mLogoutReceiver = new LogoutReceiver();
        BroadCastManager.getInstance().registerReceiver(getContext(), mLogoutReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**取消注册广播**/
        BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
    }


    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_friend;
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
        // Only the requested page is reset here; mDataList is cleared when page 1 arrives, so the
        // old posts stay visible until then.
        mCurIndex = 1;
        requestData();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        if (mEntity != null) {
            if (mEntity.isHasNextPage()) {
                // The next page follows the last page that arrived, so a failed page is asked for
                // again by the next load-more.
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

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

        SocialShareInfo socialShareInfo = new SocialShareInfo();
        // The share content is fixed; only the platform type comes from the chosen grid item.
        socialShareInfo.shareUrl = "https://www.pgyer.com/I2Vn";
        socialShareInfo.imageUrl = "http://avatar.example/4/E/D/1_sample_user.jpg";
        socialShareInfo.shareTitle = "分享标题";
        socialShareInfo.shareContent = "分享内容";
        SocialShareControl.share(getActivity(), shareGridBean.getType(), socialShareInfo);
    }

    private void initView() {
        setTitleLayVisibile(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        mAdapter = new JHCircleFriendAdapter(this);
        mViewHolder.mLvCircleFriend.setAdapter(mAdapter);
    }

    private void initData() {

        requestData();
    }

    private void initEvent() {

        mViewHolder.mLvCircleFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Returns early when JHAppUtil.isFastClick reports a repeated tap, so one tap
                // opens one detail page.
                if (JHAppUtil.isFastClick()) {
                    return;
                }

                JHCircleFriendBean.DataBean.PageRecordsBean pageRecordsBean = mDataList.get(position);

                Bundle bundle = new Bundle();
                // Passes the tapped post's id to the detail page under circle_post_id.
                bundle.putString("circle_post_id", pageRecordsBean.getCirclePostId());
                openActivity(JHCirclePostDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 分享
     */
    public void onClickShare(JHCircleFriendBean.DataBean.PageRecordsBean pageRecordsBean) {

        // Runs the base fragment's right-button action; the tapped post is not passed on.
        onClickImRight();
    }

    /**
     * 加关注
     */
    public void onClickFollow(JHCircleFriendBean.DataBean.PageRecordsBean pageRecordsBean, String status) {

        // With an empty user id, the login screen is invoked instead of sending the change.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }

        // Status "2" stops here with an already-followed toast; any other status is sent as given.
        if (status.equals("2")) {
            showToast("您已关注");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                jsonObject.put("fromId", "0");
            } else {
                jsonObject.put("fromId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            }

            // toId is the post's creator, so the follow acts on the author rather than on the
            // post.
            jsonObject.put("toId", pageRecordsBean.getCreateId());
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // The reply comes back to dataBack with request code 4.
        JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, jsonObject, 4);
    }

    private void requestData() {

        // groupId comes from stored preferences and goes to the server unchanged.
        String proId = JHPreferencesUtils.getString(getActivity(), "groupId");

        HashMap<String, String> map = new HashMap<>();
        // An empty user id is sent as userId 0.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }

        map.put("pageSize", "" + mPageSize);
        // E.g. after a refresh this is 1; after a load-more that follows a loaded page 2, it is 3.
        map.put("pageNumber", "" + mCurIndex);
        map.put("groupId", proId);
        showLoading();
        // Code 1 routes the reply to the list branch of dataBack.
        JHHttpRequest.getInstance(getContext()).requestCircleFriend(this, map, 1);
    }

    @Override
    public void dataBack(String result, int CODE) {
        super.dataBack(result, CODE);

        // The code tells which request this reply answers: 1 for the post list, 4 for a follow
        // change.
        switch (CODE) {
            case 1:
                JHCircleFriendBean circleFriendBean = null;
                try {
                    // Any parse exception is caught, leaving the bean null and leading to the
                    // format toast.
                    circleFriendBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleFriendBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (circleFriendBean != null && circleFriendBean.getData() != null) {
                    mEntity = circleFriendBean.getData();
                    // Set as soon as the page parses, even when it has no records, so an empty
                    // page still counts as loaded.
                    mLoadedIndex = mCurIndex;
                    if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {
                        // Page 1 replaces the list, which is how a refresh, a follow change and a
                        // logout drop the older pages.
                        if (mCurIndex == 1) {
                            mDataList.clear();
                        }
                        mDataList.addAll(mEntity.getPageRecords());

                        mViewHolder.mLvCircleFriend.setVisibility(View.VISIBLE);
                        mViewHolder.mLinError.setVisibility(View.GONE);

                        // The adapter is handed the whole accumulated list each time, not just the
                        // new page.
                        mAdapter.setListData(mDataList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears the list and shows the error view; an empty
                        // later page keeps the posts already loaded.
                        if (mCurIndex == 1) {
                            mDataList.clear();
                            mViewHolder.mLvCircleFriend.setVisibility(View.GONE);
                            mViewHolder.mLinError.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showToast("数据格式异常");
                }
                break;

            case 4:
                JHRequestResultBean resultBean = null;
                try {
                    resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The change counts as done only when both the success flag and state 200 hold.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    showToast("操作成功");
                    //重新加载数据
                    mCurIndex = 1;
                    // Reloading from page 1 picks up the author's new follow status and drops any
                    // later pages loaded so far.
                    requestData();
                } else {
                    showToast("操作失败");
                }
                break;
        }
    }

    /**
     * 注册广播
     **/
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On logout the list reloads from page 1, replacing what was shown.
            mCurIndex = 1;
            requestData();
        }
    }
}
