/*
 * Shows one user's personal page. It reads the user id, avatar and name from the fragment
 * arguments, fills the header from them, asks the server for the user's circle list and shows its
 * total count, and builds a three-tab pager. The init method runs view setup, then data loading,
 * then listeners; data loading must come after view setup because it writes into the ViewHolder
 * views. The reply comes back into dataBack tagged with the order value 1 passed to
 * requestCircleFollow. A broadcast on "logout_receiver" reruns the same request; the receiver is
 * registered in onCreateView and unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCircleAlreadyBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.google.android.material.tabs.TabLayout;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人主页
 */
public class JHPersonalPageFragment extends JHABaseFragment {
    // 记录当前是第几页
    private int mCurIndex = 1;
    // 一页的数据
    private int mPageSize = 6;
    /**
     * Set from the "personal_page_id" argument; a null or empty value stops requestData with a
     * toast, and the same value is handed to the circle tab.
     */
    private String mUserId;
    private ViewHolder mViewHolder;
    // tab标题
    public static final String[] tabTitles = new String[]{"主页","圈子","直播"};
    /**
     * Data block of the last successfully parsed reply to order 1, replaced on every such reply.
     */
    private JHCircleAlreadyBean.DataBean mEntity;
    /**
     * Built in initTab; its index order must match tabTitles, so position 1 (圈子) is the circle
     * fragment.
     */
    private List<Fragment> mFragmentList = null;
    private String mUserHeadImg;
    private String mUserCreateName;
    /**
     * Null until the first onCreateView, which checks it so each instance registers at most one
     * receiver.
     */
    private LogoutReceiver mLogoutReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here rather than in onCreate so the receiver exists whenever the view does;
        // it is removed only in onDestroy, so a view recreated on the same instance keeps the
        // receiver already registered.
        if (mLogoutReceiver == null) {
            IntentFilter filter = new IntentFilter("logout_receiver");
            mLogoutReceiver = new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(), mLogoutReceiver, filter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver object that onCreateView registered.
        BroadCastManager.getInstance().unregisterReceiver(getContext(), mLogoutReceiver);
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_personal_page;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

        SocialShareInfo shareInfo = new SocialShareInfo();
        shareInfo.shareUrl = "https://www.pgyer.com/I2Vn";
        shareInfo.imageUrl = "http://img.example/avatar/sample_user.jpg";
        shareInfo.shareTitle = "分享标题";
        shareInfo.shareContent = "分享内容";

        SocialShareControl.share(getActivity(), shareGridBean.getType(), shareInfo);

    }

    private void initView() {
        // Hides the base title bar; this layout has its own back and share buttons held in the
        // ViewHolder.
        setTitleLayVisibile(View.GONE);

        // Pull-to-refresh and load-more are both off, so data is fetched once during init and
        // again only when the broadcast arrives.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mViewHolder = new ViewHolder(mRootView);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 用户id
            mUserId = bundle.getString("personal_page_id");
            // 用户头像路径
            mUserHeadImg = bundle.getString("user_head_img");
            // 用户姓名
            mUserCreateName = bundle.getString("user_create_name");
        }
        // The header is filled from the arguments, not from the server reply; if no arguments were
        // given, the image path and the name are both null.
        JHGlideUtils.LoadHeadImage(mViewHolder.mImUser, mUserHeadImg);
        mViewHolder.mTvUserName.setText(mUserCreateName);

        // The request is asynchronous, so the tabs are built straight away without waiting for the
        // reply.
        requestData();

        initTab();
    }

    private void requestData() {

        // Without a user id there is nothing to query, so the call returns before showing the
        // loading indicator.
        if (TextUtils.isEmpty(mUserId)) {
            showToast("未找到个人信息");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mUserId);
        // Paging values are sent as strings; with the current fields this gives pageSize "6" and
        // pageNumber "1".
        map.put("pageSize", "" + mPageSize);
        map.put("pageNumber", "" + mCurIndex);
        // The order argument 1 tags this call so that dataBack can tell its reply apart from
        // others.
        showLoading();
        // 调用接口
        JHHttpRequest.getInstance(getContext()).requestCircleFollow(this, map, 1);
    }

    private void initEvent() {
        mViewHolder.mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out rapid repeat taps so the page is not finished twice.
                if (!JHAppUtil.isFastClick()) {
                    finishPage();
                }
            }
        });

        mViewHolder.mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!JHAppUtil.isFastClick()) {
                    // Share taps go through the base class's right-image handler rather than
                    // calling onClickShare directly.
                    onClickImRight();
                }
            }
        });
    }

    private void initTab() {
        // Binding the TabLayout before the adapter is set is fine; the tabs take their labels from
        // the adapter's getPageTitle once it is attached.
        mViewHolder.mTabLayout.setupWithViewPager(mViewHolder.mViewPage);
        // 创建集合并设置fragment
        mFragmentList = new ArrayList<>();

        // The circle tab gets the user id under "jh_circle_user_id"; if mUserId is null, null is
        // stored.
        JHPersonalCircleFragment circleFragment = new JHPersonalCircleFragment();
        // 创建bundle
        Bundle bundle = new Bundle();
        // bundle保存数据
        bundle.putString("jh_circle_user_id", mUserId);
        // 传递给fragment
        circleFragment.setArguments(bundle);
        // Positions 0 and 2, the 主页 and 直播 tabs, each get their own JHTestFragment instance.
        mFragmentList.add(new JHTestFragment());
        mFragmentList.add(circleFragment);
        mFragmentList.add(new JHTestFragment());
        // Uses the child fragment manager so the pages follow this fragment's lifecycle.
        // getPageTitle indexes tabTitles by position, so the list must never hold more than its 3
        // entries.
        mViewHolder.mViewPage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        mViewHolder.mViewPage.setCurrentItem(0);
    }

    @Override
    public void dataBack(String backJson, int order) {
        super.dataBack(backJson, order);
        // Only replies tagged 1 are handled here; the super call runs for every order.
        if (order == 1) {
            // 配置数据
            JHCircleAlreadyBean bean = JSONObject.parseObject(backJson, JHCircleAlreadyBean.class);
            // A null parse result or a missing data block is reported with a toast, and the count
            // is left as it was.
            if (bean == null || bean.getData() == null) {
                showToast("数据格式异常");
                return;
            }
            mEntity = bean.getData();
            // For example, totalRecords 12 shows "圈子数量:12".
            mViewHolder.mTvFollowNum.setText("圈子数量:"+mEntity.getTotalRecords());
        }
    }

    /**
     * Looks up each child view of the root once; every id must exist in jh_fragment_personal_page,
     * or the field is null.
     */
    static class ViewHolder {
        // 返回
        Button mBack;
        // 分享
        ImageView mShare;
        // 头像
        JHCircleImageView mImUser;
        // 用户名
        TextView mTvUserName;
        // 关注数量
        TextView mTvFollowNum;
        // 我的备注
        TextView mTvMyRemark;
        // 顶部滑动
        TabLayout mTabLayout;
        // 中部viewPage
        ViewPager mViewPage;

        ViewHolder(View view) {
            mBack = view.findViewById(R.id.back);
            mShare = view.findViewById(R.id.share);
            mImUser = view.findViewById(R.id.im_user);
            mTvUserName = view.findViewById(R.id.tv_user_name);
            mTvFollowNum = view.findViewById(R.id.tv_follow_num);
            mTvMyRemark = view.findViewById(R.id.tv_my_remark);
            mTabLayout = view.findViewById(R.id.tab_layout);
            mViewPage = view.findViewById(R.id.view_page);
        }
    }

    /**
     * Any broadcast that matches the filter reruns requestData for the same user and page.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JHPersonalPageFragment.this.requestData();
        }
    }

}
