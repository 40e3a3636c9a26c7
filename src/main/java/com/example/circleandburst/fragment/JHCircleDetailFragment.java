/*
 * Shows one circle's header (image, name, introduction, member and post counts, joined state)
 * above a paged list of its posts. From this page the user can join the circle, follow a post's
 * author, share a post, open a post, open the circle's introduction or start a new post. Every
 * request passes this fragment as the callback, and dataBack branches on the flag: 1 is the circle
 * detail, 2 the join result, 3 a page of posts and 4 the follow result. A successful join fetches
 * the detail again so the button updates, and a successful follow reloads the posts from page 1.
 * The circle id comes from the arguments under CIRCLE_ID. A logout broadcast reloads both the
 * header and the posts.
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
import com.example.circleandburst.activity.JHCircleIntroduceActivity;
import com.example.circleandburst.activity.JHCirclePostDetailActivity;
import com.example.circleandburst.activity.JHCirclePublishPostActivity;
import com.example.circleandburst.adapter.JHCircleDetailAdapter;
import com.example.circleandburst.bean.JHCircleDetailBean;
import com.example.circleandburst.bean.JHCirclePostListBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子详情fragment
 */
public class JHCircleDetailFragment extends JHABaseFragment {

    //bendle标记--圈子ID
    public static final String CIRCLE_ID = "detail_circle";
    private ViewHolder mViewHolder;
    /**
     * Set from the arguments in initData. It stays null when that value is missing or empty, and
     * requestCirclePost then only shows a toast.
     */
    private String mCircleId;//圈子ID
    private int mCurIndex = 1; //当前加载页数
    private int mLoadedIndex = 1;
    private int mPageSize = 6; //每页数量
    private JHCircleDetailAdapter mAdapter;
    /**
     * Set only by a successful flag-1 reply. The header and join click handlers check it before
     * use, and onClickTvAdd reads it directly.
     */
    private JHCircleDetailBean.DataBean mCircleDetailBean;
    /**
     * Post stored by onClickShare(PageRecordsBean) and read by onClickShare(JHShareGridBean).
     */
    private JHCirclePostListBean.DataBean.PageRecordsBean mCurShareBean; //当前分享数据
    private List<JHCirclePostListBean.DataBean.PageRecordsBean> mPostList;
    /**
     * Data part of the last post page. Its hasNextPage flag gates load-more.
     */
    private JHCirclePostListBean.DataBean mEntity;
    private LogoutReceiver mLogoutReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter("logout_receiver");
        // The receiver is created and registered only once per fragment instance. onDestroy
        // removes it.
        if (mLogoutReceiver == null) {
            mLogoutReceiver=new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(),mLogoutReceiver,filter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_detail;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    //下拉刷新当前页
    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        mCurIndex = 1;
        requestCirclePost();
    }

    //加载下一页
    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        if (mEntity != null && mEntity.isHasNextPage()) {
            // Example: after pages 1 and 2 have arrived, mLoadedIndex is 2 and page 3 is
            // requested. If that reply never comes, the next load-more asks for page 3 again.
            mCurIndex = mLoadedIndex + 1;
            requestCirclePost();
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }


    //点击分享按钮
    @Override
    public void onClickShare(JHShareGridBean bean) {
        // When no post has been stored, only a toast is shown and nothing is shared.
        if(mCurShareBean!=null){
            SocialShareInfo info = new SocialShareInfo();
            info.shareUrl = mCurShareBean.getShareUrl();
            // The post's first image becomes the share thumbnail. A fixed default image is used
            // when the post has no images.
            if (mCurShareBean.getImgList() != null && mCurShareBean.getImgList().size() > 0) {
                info.imageUrl = mCurShareBean.getImgList().get(0);
            } else {
                info.imageUrl = "http://avatar.example/4/E/D/1_sample_user.jpg";
            }
            info.shareTitle = mCurShareBean.getTitle();
            info.shareContent = mCurShareBean.getContent();
            // bean.getType() selects which share target receives the info.
            SocialShareControl.share(getActivity(), bean.getType(), info);
        }else{
            showToast("帖子信息获取失败");
        }
    }

    //点击发帖按钮
    @Override
    public void onClickImRight() {
        // The title bar's right icon, set in initView, opens the publish page.
        openActivity(JHCirclePublishPostActivity.class);
    }

    private void initView() {
        getTvTitle().setText("圈子详情");
        getImRight().setImageResource(R.drawable.quanzi_nav_fabu);
        mViewHolder = new ViewHolder(mRootView);
        mPostList = new ArrayList<>();
        // Unlike the other list fragment's adapter, this adapter is built from the fragment itself
        // rather than a Context.
        mAdapter = new JHCircleDetailAdapter(this);
        mViewHolder.mLvCircleFriend.setAdapter(mAdapter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(CIRCLE_ID))) {
            mCircleId = bundle.getString(CIRCLE_ID);
        } else {
            showToast("圈子ID获取失败");
        }
        // Both requests are sent together with different flags, so their replies can arrive in
        // either order. Each dataBack branch updates only its own part of the screen.
        requestCirclePost();
        requestCircleDetail();
    }

    private void initEvent() {
        //点击圈子信息
        mViewHolder.mLinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleDetailBean != null) {
                    // The click is dropped when JHAppUtil.isFastClick() returns true.
                    if (JHAppUtil.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), JHCircleIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("introduce_circle_id", mCircleDetailBean.getCircleId());
                    intent.putExtras(bundle);
                    // Request code 1. onActivityResult closes this page whenever the result code
                    // is 2, whatever the request code.
                    openActivity(intent,1);
                } else {
                    showToast("圈子信息获取失败");
                }
            }
        });
        //点击条目进入帖子详情
        mViewHolder.mLvCircleFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mPostList directly.
                JHCirclePostListBean.DataBean.PageRecordsBean bean = mPostList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("circle_post_id", bean.getCirclePostId());
                openActivity(JHCirclePostDetailActivity.class, bundle);
            }
        });
        //加入圈子
        mViewHolder.mTvCircleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCircleDetailBean != null) {
                    // A user id of "" opens login instead of sending a join request.
                    if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                        LoginUtils.invokeLogin(getActivity());
                    } else {
                        onClickTvAdd();
                    }
                } else {
                    showToast("圈子信息获取失败");
                }
            }
        });
    }

    /**
     * 请求固定圈子信息
     */
    private void requestCircleDetail() {
        HashMap<String, String> map = new HashMap<>();
        // With no user id, "0" is sent so the detail can still be loaded.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid()); //用户ID
        }
        map.put("circleId", mCircleId);  //圈子ID
        showLoading();
        String url = getResources().getString(R.string.request_circle_detail);
        // The endpoint comes from a string resource, and the reply is tagged with flag 1.
        JHHttpRequest.getInstance(getContext()).requestCircleDetail(this, url, map, 1);
    }

    /**
     * 固定圈子请求帖子数据
     */
    private void requestCirclePost() {
        if (TextUtils.isEmpty(mCircleId)) {
            showToast("圈子ID获取失败");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            map.put("userId", "0");
        } else {
            map.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid()); //用户ID
        }
        map.put("circleId", mCircleId);  //圈子ID
        map.put("pageSize", mPageSize + "");
        map.put("pageNumber", mCurIndex + "");
        showLoading();
        // Flag 3 marks the reply as a post page.
        JHHttpRequest.getInstance(getContext()).requestCirclePost(this, map, 3);
    }

    /**
     * 加入圈子
     */
    public void onClickTvAdd() {
        // If the loaded detail says the user has already joined, only a toast is shown and no
        // request is made. Callers must make sure mCircleDetailBean is not null.
        if (mCircleDetailBean.isIsFocus()) {
            showToast("您已加入该圈子");
        } else {
            JSONObject object = new JSONObject();
            try {
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                    object.put("userId", "0");
                } else {
                    object.put("userId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
                }
                // The id is taken from the loaded detail, not from mCircleId.
                object.put("circleId", mCircleDetailBean.getCircleId());
            } catch (JSONException e) {
                // If a put fails, it is only logged, and the request is still sent with the fields
                // added so far.
                e.printStackTrace();
            }
            showLoading();
            JHHttpRequest.getInstance(getContext()).changeCircleStatus(JHCircleDetailFragment.this, object, 2);
        }
    }


    @Override
    public void dataBack(String result, int flag) {
        super.dataBack(result, flag);
        if (flag == 1) {
            JHCircleDetailBean detailBean = null;
            try {
                detailBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCircleDetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This branch also requires state 200, whereas the post-page branch only checks that
            // data is present.
            if (detailBean != null && detailBean.getData() != null && detailBean.getState() == 200) {
                mCircleDetailBean = detailBean.getData();
                mViewHolder.mLinCircle.setVisibility(View.VISIBLE);
                JHGlideUtils.loadNetImg(mViewHolder.mImCircleImg, mCircleDetailBean.getImg());
                mViewHolder.mTvCircleName.setText(mCircleDetailBean.getName());
                mViewHolder.mTvCircleDesc.setText(mCircleDetailBean.getIntroduce());
                mViewHolder.mTvCirclePeople.setText(mCircleDetailBean.getMemberCount() + "");
                mViewHolder.mTvCircleRead.setText(mCircleDetailBean.getPostCount() + "");
                // The button's background and text follow isFocus. After a join, the flag-2 branch
                // fetches the detail again and this block redraws the button.
                if (mCircleDetailBean.isIsFocus()) {
                    mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                    mViewHolder.mTvCircleAdd.setText("已加入");
                } else {
                    mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                    mViewHolder.mTvCircleAdd.setText("+加入");
                }
            } else {
                mViewHolder.mLinCircle.setVisibility(View.GONE);
                showToast("数据异常");
            }

        } else if (flag == 2) {
            JHRequestResultBean resultBean = null;
            try {
                resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                showToast("操作成功");
                // The detail is fetched again instead of changed locally, so the joined state and
                // counts come from the server.
                requestCircleDetail();
            } else {
                showToast("操作失败");
            }
        } else if (flag == 3) {
            JHCirclePostListBean listBean = null;
            try {
                listBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCirclePostListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listBean != null && listBean.getData() != null) {
                mEntity = listBean.getData();
                // mLoadedIndex advances only when the reply has a data part, so load-more
                // continues from the last page that actually arrived.
                mLoadedIndex = mCurIndex;
                if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {
                    if (mCurIndex == 1) {
                        mPostList.clear();
                    }
                    mPostList.addAll(mEntity.getPageRecords());
                    mViewHolder.mLvCircleFriend.setVisibility(View.VISIBLE);
                    mViewHolder.mLinError.setVisibility(View.GONE);
                    mAdapter.setListData(mPostList);
                    mAdapter.notifyDataSetChanged();
                } else if (mCurIndex == 1) {
                    mPostList.clear();
                    mAdapter.notifyDataSetChanged();
                    mViewHolder.mLvCircleFriend.setVisibility(View.GONE);
                    mViewHolder.mLinError.setVisibility(View.VISIBLE);
                }
            } else {
                showToast("数据异常");
            }
        }else if(flag==4){
            JHRequestResultBean resultBean = null;
            try {
                resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                showToast("操作成功");
                //重新加载帖子列表以刷新关注状态
                mCurIndex=1;
                requestCirclePost();
            } else {
                showToast("操作失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
    }

    //点击分享
    public void onClickShare(JHCirclePostListBean.DataBean.PageRecordsBean bean) {
        mCurShareBean = bean;
        showShareDialog();
    }

    //点击关注或取消关注
    public void onClickFollow(JHCirclePostListBean.DataBean.PageRecordsBean bean, String status) {
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
        } else {
            // Status "2" gets only a toast. Any other value is sent as given in the status field.
            if (status.equals("2")) {
                showToast("您已关注");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    // fromId is the current user and toId is the post's creator. The reply comes
                    // back with flag 4.
                    jsonObject.put("fromId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
                    jsonObject.put("toId", bean.getCreateId());
                    jsonObject.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoading();
                JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, jsonObject, 4);
            }
        }
    }

    /**
     * Holds the header and list views looked up once from the root view.
     */
    class ViewHolder {
        View view;
        ImageView mImCircleImg;
        TextView mTvCircleName;
        TextView mTvCircleDesc;
        TextView mTvCirclePeople;
        TextView mTvCircleRead;
        TextView mTvCircleAdd;
        ListView mLvCircleFriend;
        TextView mTvDataError;
        LinearLayout mLinError;
        LinearLayout mLinCircle;

        public ViewHolder(View view) {
            this.view = view;
            mImCircleImg = view.findViewById(R.id.im_circle_img);
            mTvCircleName = view.findViewById(R.id.tv_circle_name);
            mTvCircleDesc = view.findViewById(R.id.tv_circle_desc);
            mTvCirclePeople = view.findViewById(R.id.tv_circle_people);
            mTvCircleRead = view.findViewById(R.id.tv_circle_read);
            mTvCircleAdd = view.findViewById(R.id.tv_circle_add);
            mLvCircleFriend = view.findViewById(R.id.lv_circle_friend);
            mTvDataError = view.findViewById(R.id.tv_data_error);
            mLinError = view.findViewById(R.id.lin_error);
            mLinCircle = view.findViewById(R.id.lin_circle);
        }
    }
    /**
     * Each request reads the user id again, so after logout both reloads are sent with whatever id
     * JHUserInfoManger holds at that point, starting again from post page 1.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCurIndex = 1;
            requestCirclePost();
            requestCircleDetail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //关闭当前页面  （圈子详情-圈子简介-圈子详情）
        if(resultCode==2){
            finishPage();
        }
    }
}
