/*
 * Shows the circles of the user whose id arrives in the fragment arguments, six per page. When the
 * first row belongs to someone other than the signed-in user, it also shows a bar for following
 * and blocking that user. Requests go through JHHttpRequest with this fragment as the callback,
 * and dataBack tells replies apart by tag: 1 for a list page, 2 for a follow or block change, and
 * 3 for the current follow state. A list page with rows triggers the follow-state query. A
 * successful change reloads page 1 and queries the state again, so the button labels match the
 * server. A logout broadcast also reloads page 1, and an optional BackCircleNum listener receives
 * the total record count after each parsed page.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.adapter.JHPersonalCircleAdapter;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.bean.JHIsFollowBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.LoginUtils;
import com.example.circleandburst.view.JHDrawableCenterTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 个人圈子展示(Personal)
 */

public class JHPersonalCircleFragment extends JHABaseFragment {

    private ViewHolder mViewHolder;
    /**
     * Id of the user whose circles are shown. It stays null unless the arguments carry a non-empty
     * JH_USER_ID, and while it is null every request only shows a toast and is not sent.
     */
    private String mUserId;
    private JHPersonalCircleAdapter mAdapter;
    private List<JHCircleAlreadyBean.DataBean.PageRecordsBean> mDataList;
    private JHCircleAlreadyBean.DataBean mEntity;
    private int mCurIndex = 1;
    /**
     * Last page that parsed with data. Load-more asks for the page after it, so a page whose reply
     * failed is requested again.
     */
    private int mLoadedIndex = 1;
    private int mPageSize = 6;
    /**
     * Follow state from the last tag-3 reply. It is null until one arrives, and until then the
     * follow and block buttons only show a toast.
     */
    private JHIsFollowBean.DataBean mIsFollowBean;

    /**
     * Receives the total record count, which comes from the server's page data rather than from
     * the size of mDataList. It is called on each tag-1 reply with data.
     */
    interface BackCircleNum {
        void result(int num);
    }

    private BackCircleNum mBackCircleNum;


    private LogoutReceiver mLogoutReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check stops the receiver from being registered a second time when the view is
        // created again. The receiver is unregistered in onDestroy.
        if (mLogoutReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("logout_receiver");
            mLogoutReceiver = new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(), mLogoutReceiver, intentFilter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
    }

    /**
     * Argument key from which initData reads the shown user's id.
     */
    public static final String JH_USER_ID = "jh_circle_user_id";

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_personal_circle;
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
                // Example: with pages 1 and 2 loaded, mLoadedIndex is 2, so page 3 is requested.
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
        setTitleLayVisibile(View.GONE);
        mViewHolder = new ViewHolder(mRootView);
        mDataList = new ArrayList<>();
        mAdapter = new JHPersonalCircleAdapter(getContext());
        mViewHolder.mLvCircleAll.setAdapter(mAdapter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // A missing or empty id leaves mUserId unset, so the first requestData call only shows a
        // toast.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(JH_USER_ID))) {
            mUserId = bundle.getString(JH_USER_ID);
        }
        requestData();
    }

    private void initEvent() {
        mViewHolder.mLvCircleAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                JHCircleAlreadyBean.DataBean.PageRecordsBean bean = (JHCircleAlreadyBean.DataBean.PageRecordsBean) mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("detail_circle", bean.getCircleId());
                openActivity(JHCircleDetailActivity.class, bundle);
            }
        });

        mViewHolder.mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                    LoginUtils.invokeLogin(getActivity());
                    return;
                }
                // Code 0 sends status "0" and code 2 sends status "2". Code 1 matches neither
                // branch, so nothing is sent.
                if (mIsFollowBean != null) {
                    if (mIsFollowBean.getIsFocus() == 0) {  //关注
                        requestFollowOrNot("0");
                    } else if (mIsFollowBean.getIsFocus() == 2) {    //取消关注
                        requestFollowOrNot("2");
                    }
                } else {
                    showToast("未找到个人信息");
                }
            }
        });

        mViewHolder.mTvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO:暂无聊天功能
                showToast("聊天");
            }
        });

        mViewHolder.mTvBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                    LoginUtils.invokeLogin(getActivity());
                    return;
                }
                // Any code except 1 sends status "1". Code 1 only shows a toast.
                if (mIsFollowBean != null) {
                    if (mIsFollowBean.getIsFocus() == 1) {  //拉黑
                        showToast("您已拉黑");
                    } else {
                        requestFollowOrNot("1");
                    }
                } else {
                    showToast("未找到个人信息");
                }
            }
        });

    }

    class ViewHolder {
        ListView mLvCircleAll;
        TextView mTvDataError;
        LinearLayout mLinError;
        JHDrawableCenterTextView mTvFollow;
        JHDrawableCenterTextView mTvChat;
        JHDrawableCenterTextView mTvBlack;
        LinearLayout mLinFollow;

        ViewHolder(View view) {
            mLvCircleAll = (ListView) view.findViewById(R.id.lv_circle_all);
            mTvDataError = (TextView) view.findViewById(R.id.tv_data_error);
            mLinError = (LinearLayout) view.findViewById(R.id.lin_error);
            mTvFollow = (JHDrawableCenterTextView) view.findViewById(R.id.tv_follow);
            mTvChat = (JHDrawableCenterTextView) view.findViewById(R.id.tv_chat);
            mTvBlack = (JHDrawableCenterTextView) view.findViewById(R.id.tv_black);
            mLinFollow = (LinearLayout) view.findViewById(R.id.lin_follow);
        }
    }

    private void requestData() {
        if (TextUtils.isEmpty(mUserId)) {
            showToast("未找到个人信息");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mUserId);
        map.put("pageSize", "" + mPageSize);
        map.put("pageNumber", "" + mCurIndex);
        // A blank signed-in id is sent as "0", the same as fromId in requestIsFollow.
        map.put("nowId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        showLoading();
        JHHttpRequest.getInstance(getContext()).requestCircleFollow(this, map, 1);
    }


    private void requestIsFollow() {
        if (TextUtils.isEmpty(mUserId)) {
            showToast("未找到个人信息");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String fromId = "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid();
        map.put("fromId", fromId);
        map.put("toId", mUserId);
        // Both ids go into the format placeholders of the string resource and also into the map.
        String url = String.format(getResources().getString(R.string.request_is_follow), fromId, mUserId);
        showLoading();
        JHHttpRequest.getInstance(getContext()).isFollow(this, url, map, 3);
    }

    /**
     * Sends a follow or block change as tag 2 with the given status code. A successful reply
     * reloads the list and the follow state.
     */
    private void requestFollowOrNot(String status) {
        if (TextUtils.isEmpty(mUserId)) {
            showToast("未找到个人信息");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("fromId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            object.put("toId", mUserId);
            object.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, object, 2);
    }

    @Override
    public void dataBack(String result, int tag) {
        super.dataBack(result, tag);
        JHCircleAlreadyBean bean = null;
        switch (tag) {
            case 1:
                bean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleAlreadyBean.class);
                if (bean != null && bean.getData() != null) {
                    mEntity = bean.getData();
                    mLoadedIndex = mCurIndex;
                    if (mBackCircleNum != null) {
                        mBackCircleNum.result(mEntity.getTotalRecords());
                    }
                    if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {

                        if (mCurIndex == 1) {
                            mDataList.clear();
                        }

                        mDataList.addAll(mEntity.getPageRecords());

                        mViewHolder.mLvCircleAll.setVisibility(View.VISIBLE);
                        mViewHolder.mLinError.setVisibility(View.GONE);

                        mAdapter.setListData(mDataList);
                        mAdapter.notifyDataSetChanged();

                        // The owner of the first row is compared with the signed-in user. A match
                        // hides the follow bar; otherwise the follow state is requested as tag 3
                        // and the bar is shown. This runs for every non-empty page, including
                        // load-more pages.
                        if (JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(mDataList.get(0).getUserId())) {
                            mViewHolder.mLinFollow.setVisibility(View.GONE);
                        } else {
                            requestIsFollow();
                            mViewHolder.mLinFollow.setVisibility(View.VISIBLE);
                        }
                    } else if (mCurIndex == 1) {
                        mDataList.clear();

                        mViewHolder.mLvCircleAll.setVisibility(View.GONE);
                        mViewHolder.mLinError.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("数据格式异常");
                }
                break;

            case 2:
                JHRequestResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                // Like the list parse, this result is null-checked, so an empty body counts as a
                // failure.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    // The page index is reset, and the list and the follow state are requested
                    // again.
                    mCurIndex = 1;
                    requestData();
                    requestIsFollow();
                } else {
                    showToast("操作失败");
                }
                break;

            case 3:
                JHIsFollowBean isFollowBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHIsFollowBean.class);
                // A reply without data leaves mIsFollowBean and the button labels unchanged.
                if (isFollowBean != null && isFollowBean.getData() != null) {
                    mIsFollowBean = isFollowBean.getData();
                    // Code 0 shows the plain follow and block labels. Code 1 marks the block
                    // button as already blocked, and code 2 turns the follow button into an
                    // unfollow button. Any other code leaves the labels as they were.
                    if (mIsFollowBean.getIsFocus() == 0) {
                        mViewHolder.mTvFollow.setText("关注");
                        mViewHolder.mTvBlack.setText("拉黑");
                    } else if (mIsFollowBean.getIsFocus() == 1) {
                        mViewHolder.mTvFollow.setText("关注");
                        mViewHolder.mTvBlack.setText("已拉黑");
                    } else if (mIsFollowBean.getIsFocus() == 2) {
                        mViewHolder.mTvFollow.setText("取消关注");
                        mViewHolder.mTvBlack.setText("拉黑");
                    }
                }
                break;
        }
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {

    }

    /**
     * Reloads page 1 on the logout broadcast, so nowId is sent again from the current user record.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCurIndex = 1;
            requestData();
        }
    }

    /**
     * Passing null stops the count callback.
     */
    public void setBackCircleNum(BackCircleNum backCircleNum) {
        mBackCircleNum = backCircleNum;
    }
}
