/*
 * Shows one circle's details with a join button, plus a list of recommended circles that leads to
 * other circles. init sets up the title bar and asks for recommendations; then, if the arguments
 * carry a circle id under CIRCLE_ID, it asks for that circle's details. Each reply returns to
 * dataBack, where request code 1 fills the header, 2 handles a join and 3 fills the recommendation
 * list. mCircleDetailBean holds the latest details and must be set before a join is sent. A
 * successful join reloads both the details and the recommendations, while a logout broadcast
 * reloads only the recommendations.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.adapter.JHCircleIntroduceAdapter;
import com.example.circleandburst.bean.JHCircleDetailBean;
import com.example.circleandburst.bean.JHCircleRecommendBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.LoginUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 圈子介绍
 */
public class JHCircleIntroduceFragment extends JHABaseFragment {

    /**
     * Argument key under which the caller supplies the circle id.
     */
    public static final String CIRCLE_ID = "introduce_circle_id";

    /**
     * Number of recommended circles asked for, sent both as count and in the formatted request
     * URL.
     */
    private int mPageSize = 6;
    /**
     * Set only from the arguments; without an id it stays null and no detail request is made.
     */
    private String mCircleId;

    private ViewHolder mViewHolder;
    private JHCircleIntroduceAdapter mAdapter;

    /**
     * Details from the last successful code-1 reply; while it is null, the join button only shows
     * a toast.
     */
    private JHCircleDetailBean.DataBean mCircleDetailBean;

    private LogoutReceiver mLogoutReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**注册广播**/
        IntentFilter intentFilter = new IntentFilter("logout_receiver");
        // Registered once for the fragment instance and removed only in onDestroy.
        if (mLogoutReceiver == null) {
            mLogoutReceiver = new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(), mLogoutReceiver, intentFilter);
        }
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
        return R.layout.jh_fragment_circle_introduce;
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
        requestCircleRecommend();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    private void initView() {

        // The title is fixed and the right button hidden. Load-more is off because recommendations
        // are asked for as a single count, not in pages.
        getTvTitle().setText("圈子介绍");
        getImRight().setVisibility(View.GONE);
        getRefresh().setEnableLoadMore(false);

        mViewHolder = new ViewHolder(mRootView);
        mAdapter = new JHCircleIntroduceAdapter(this);
        mViewHolder.mLvCircleIntroduce.setAdapter(mAdapter);
    }

    private void initData() {

        // Recommendations are requested even when the circle id is missing.
        requestCircleRecommend();

        Bundle bundle = getArguments();
        // An absent or empty id shows a toast and skips the detail request, so the header stays
        // unfilled.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(CIRCLE_ID))) {
            mCircleId = bundle.getString(CIRCLE_ID);

            requestCircleDetail();
        }else {
            showToast("圈子ID获取失败");
        }
    }

    private void initEvent() {

        mViewHolder.mLvCircleIntroduce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }

                // The item is read from the adapter and cast to a recommendation entry.
                JHCircleRecommendBean.DataBean dataBean = (JHCircleRecommendBean.DataBean) mAdapter.getItem(position);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The host activity gets result code 2 before it is finished, provided it is
                    // still alive.
                    getActivity().setResult(2);
                }

                Bundle bundle = new Bundle();
                bundle.putString("detail_circle", dataBean.getCircleId());
                openActivity(JHCircleDetailActivity.class, bundle);
                // This page closes after starting the detail activity for the chosen circle.
                finishPage();
            }
        });

        mViewHolder.mTvCircleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joining needs loaded details; until they arrive, the button only shows a toast.
                if (mCircleDetailBean != null) {
                    // With an empty user id, the login screen opens instead of the join request.
                    if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                        LoginUtils.invokeLogin(getActivity());
                        return;
                    }
                    // Action "1" is the join; onClickAdd stops it when the circle is already
                    // joined.
                    onClickAdd(mCircleDetailBean.getCircleId(), "1");
                } else {
                    showToast("圈子信息获取失败");
                }
            }
        });
    }


    /**
     * 圈子详情
     */
    private void requestCircleDetail() {
        HashMap<String, String> map = new HashMap<>();
        // Same userId rule as the other requests: an empty id becomes 0.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }

        map.put("circleId", mCircleId);
        showLoading();
        // The endpoint comes from a string resource, and the reply returns with code 1.
        String url = getResources().getString(R.string.request_circle_detail);
        JHHttpRequest.getInstance(getContext())
                .requestCircleDetail(this, url, map, 1);
    }

    /**
     * 请求推荐圈子列表
     */
    private void requestCircleRecommend() {

        // groupId comes from stored preferences and goes to the server unchanged.
        String proId = JHPreferencesUtils.getString(getActivity(), "groupId");

        HashMap<String, String> map = new HashMap<>();
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }

        map.put("count", "" + mPageSize);
        map.put("groupId", proId);
        showLoading();

        // The format string is filled with the count and then the user id, using the same 0
        // substitution as the map. E.g. count 6 and an empty user id fill the placeholders with 6
        // and 0.
        String url = String.format(getResources().getString(R.string.request_circle_recommend), "" + mPageSize, ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid()));
        // The reply returns with code 3.
        JHHttpRequest.getInstance(getContext())
                .requestCircleRecommend(this, url, map, 3);
    }


    /**
     * 加入圈子
     */
    public void onClickAdd(String circleId, String action) {

        // Precondition: mCircleDetailBean must be set, as the click handler checks. Only action
        // "1" on a circle already joined stops here; any other call sends the request.
        if (mCircleDetailBean.isIsFocus() && action.equals("1")) {
            showToast("您已加入该圈子");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                jsonObject.put("userId", "0");
            } else {
                jsonObject.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            }

            jsonObject.put("circleId", circleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // The reply comes back with code 2.
        JHHttpRequest.getInstance(getContext()).changeCircleStatus(this, jsonObject, 2);
    }


    @Override
    public void dataBack(String result, int CODE) {
        super.dataBack(result, CODE);

        // 1 is circle details, 2 is the join result, 3 is the recommendations.
        switch (CODE) {
            case 1:
                // A malformed response leaves the bean null, so the error toast is shown.
                JHCircleDetailBean circleDetailBean = null;
                try {
                    circleDetailBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleDetailBean.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                // State must also be 200; a failure keeps the earlier details and header and shows
                // a toast.
                if (circleDetailBean != null && circleDetailBean.getData() != null && circleDetailBean.getState() == 200) {
                    mCircleDetailBean = circleDetailBean.getData();

                    /**圈子基本信息**/
                    JHGlideUtils.loadNetImg(mViewHolder.mImCircleImg, mCircleDetailBean.getImg());
                    mViewHolder.mTvCircleName.setText(mCircleDetailBean.getName());
                    mViewHolder.mTvCircleDesc.setText(mCircleDetailBean.getIntroduce());
                    // Counts are joined to an empty string so that setText receives text and not
                    // an int resource id.
                    mViewHolder.mTvCirclePeople.setText("" + mCircleDetailBean.getMemberCount());
                    mViewHolder.mTvCircleRead.setText("" + mCircleDetailBean.getPostCount());

                    /**介绍**/
                    mViewHolder.mTvIntroduce.setText(mCircleDetailBean.getIntroduce());
                    /**公告**/
                    mViewHolder.mTvNotice.setText(mCircleDetailBean.getNotice());

                    /*关注状态*/
                    if (mCircleDetailBean.isIsFocus()) {
                        // A joined circle turns the button gray; onClickAdd also reads this flag
                        // to refuse a second join.
                        mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                        mViewHolder.mTvCircleAdd.setText("已加入");
                    } else {
                        mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                        mViewHolder.mTvCircleAdd.setText("+加入");
                    }
                } else {
                    showToast("数据异常");
                }
                break;

            case 2:
                JHRequestResultBean requestResultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                // Success needs both the flag and state 200.
                if (requestResultBean != null && requestResultBean.isSuccess() && requestResultBean.getState() == 200) {
                    showToast("操作成功");
                    // Both requests run again, so the header and the recommendations are rebuilt
                    // from fresh replies.
                    requestCircleDetail();
                    requestCircleRecommend();
                } else {
                    showToast("操作失败");
                }
                break;

            case 3:
                JHCircleRecommendBean recommendBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleRecommendBean.class);
                // A null or empty list hides the list view and shows the error layout.
                if (recommendBean != null && recommendBean.getData() != null && recommendBean.getData().size() > 0) {
                    mViewHolder.mLvCircleIntroduce.setVisibility(View.VISIBLE);
                    mViewHolder.mLinError.setVisibility(View.GONE);

                    // Each reply hands the adapter the full new list.
                    mAdapter.setListData(recommendBean.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mViewHolder.mLvCircleIntroduce.setVisibility(View.GONE);
                    mViewHolder.mLinError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Holds view lookups done once from the inflated root. Being static, it keeps no reference to
     * the fragment.
     */
    static class ViewHolder {
        View view;
        ImageView mImCircleImg;
        TextView mTvCircleName;
        TextView mTvCircleDesc;
        TextView mTvCirclePeople;
        TextView mTvCircleRead;
        TextView mTvCircleAdd;
        TextView mTvIntroduce;
        TextView mTvNotice;
        LinearLayout mLinRecommend;
        ListView mLvCircleIntroduce;
        TextView mTvDataError;
        LinearLayout mLinError;


        ViewHolder(View v) {

            view = v;
            mImCircleImg = v.findViewById(R.id.im_circle_img);
            mTvCircleName = v.findViewById(R.id.tv_circle_name);
            mTvCircleDesc = v.findViewById(R.id.tv_circle_desc);
            mTvCirclePeople = v.findViewById(R.id.tv_circle_people);
            mTvCircleRead = v.findViewById(R.id.tv_circle_read);
            mTvCircleAdd = v.findViewById(R.id.tv_circle_add);
            mTvIntroduce = v.findViewById(R.id.tv_introduce);
            mTvNotice = v.findViewById(R.id.tv_notice);
            mLinRecommend = v.findViewById(R.id.lin_recommend);
            mLvCircleIntroduce = v.findViewById(R.id.lv_circle_introduce);
            mTvDataError = v.findViewById(R.id.tv_data_error);
            mLinError = v.findViewById(R.id.lin_error);
        }
    }

    /**
     * 注册广播
     **/
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Logout reloads only the recommendations; the header keeps the details fetched
            // earlier.
            requestCircleRecommend();
        }
    }
}
