/*
 * Shows one hot topic: a header with its image, title, people count and post count, and below it a
 * paged list of the topic's posts, six per page. The topic id comes from the arguments under
 * HOT_ID. Every list load goes through requestMyPost, whose reply returns in dataBack with code 2
 * and fills both the header and the list. mCurIndex and mLoadedIndex track the page asked for and
 * the last page that parsed. The public onClickShare and onClickFollow take a post row: follow
 * sends code 4 and reloads page 1 on success, while share stores the row until a share target is
 * picked.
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
import com.example.circleandburst.activity.JHCommunityPostDetailActivity;
import com.example.circleandburst.activity.JHHotPublishPostActivity;
import com.example.circleandburst.adapter.JHCommunityHotPostAdapter;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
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

public class JHCommunityHotDiscussFragment extends JHABaseFragment {
    private ViewHolder mViewHolder;
    /**
     * Argument key the caller must put the topic id under.
     */
    public static final String HOT_ID = "discuss_hot_id";
    private String mHotId;//话题ID
    private List<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> mListDataList;
    private JHCommunityHotPostAdapter mListAdapter;
    private int mCurIndex = 1;
    private int mLoadedIndex = 1;
    private int mPageSize = 6;
    /**
     * Latest parsed page of posts; load-more only sends a request when its hasNextPage is set.
     */
    private JHCommunityMainMyBean.DataBean.PageResultBean mEntity;
    /**
     * Set by the row overload of onClickShare and read by the JHShareGridBean overload; it keeps
     * the last shared row.
     */
    private JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean mCurShareBean;//当前要分享的实体
    private LogoutReceiver mLogoutReceiver;

    /**
     * 重写这个方法，界面中其他部分不用动
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same receiver pattern as the comment list: registered once per fragment instance and
        // removed in onDestroy.
        if (mLogoutReceiver == null) {
            // Listens for the same action string as the comment list fragment.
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
        return R.layout.jh_fragment_hot_discuss;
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
            // Reloading at page 1 rebuilds nowId from the current user info.
            mCurIndex = 1;
            requestMyPost();
        }
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        mCurIndex = 1;
        requestMyPost();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        if(mEntity!=null && mEntity.isHasNextPage()){
            // This counts from the last page that parsed. Example: with pages 1 and 2 loaded, page
            // 3 is asked for.
            mCurIndex = mLoadedIndex + 1;
            requestMyPost();
        }else{
            // No request goes out on this path, so the load-more state is finished here.
            getRefresh().finishLoadMore();
            showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
        }
    }
    @Override
    public void onClickShare(com.example.circleandburst.bean.JHShareGridBean type) {
        // mCurShareBean is filled by the row overload just before showShareDialog; without it, a
        // toast is shown and nothing is shared.
        if(mCurShareBean!=null){
            SocialShareInfo share =new SocialShareInfo();
            share.shareUrl = mCurShareBean.getShareUrl();
            // The post's first image is used; a post with a null or empty image list gets the
            // fixed default image.
            if(mCurShareBean.getImgList()!=null && mCurShareBean.getImgList().size()>0){
                share.imageUrl = mCurShareBean.getImgList().get(0);//分享图片的地址
            }else {
                share.imageUrl = "http://img.example/share_default.jpg";//分享图片的地址
            }
            share.shareTitle = mCurShareBean.getTitle();//分享标题内容
            share.shareContent = mCurShareBean.getContent();//分内容
            // type.getType() selects the share target the user tapped.
            SocialShareControl.share(getActivity(), type.getType(), share);
        }else{
            showToast("\u5e16\u5b50\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
        }
    }

    @Override
    public void onClickImRight() {
        // The right-hand title icon, given the publish drawable in initView, opens the post
        // publishing screen.
        openActivity(JHHotPublishPostActivity.class);
    }

    /**
     * 初始化各个控件
     */
    static class ViewHolder {
        ImageView mImHotImg;//热门话题的图片
        TextView mTvHotName;//话题名称
        TextView mTvHotPeople;//话题参与人数
        TextView mTvHotPost;//话题帖子

        ListView mLvHotPost;
        TextView mTvDataError;
        LinearLayout mLinError;

        ViewHolder(View view) {
            mImHotImg = view.findViewById(R.id.im_hot_img);
            mTvHotName = view.findViewById(R.id.tv_hot_name);
            mTvHotPeople = view.findViewById(R.id.tv_hot_people);
            mTvHotPost = view.findViewById(R.id.tv_hot_post);
            mLvHotPost = view.findViewById(R.id.lv_hot_post);
            mTvDataError = view.findViewById(R.id.tv_data_error);
            mLinError = view.findViewById(R.id.lin_error);
        }

    }


    private void initView() {
        getTvTitle().setText("\u70ed\u95e8\u8ba8\u8bba");
        getImRight().setImageResource(R.drawable.quanzi_nav_fabu);
        mViewHolder = new ViewHolder(mRootView);

        mListDataList = new ArrayList<>();

        // The adapter is given this fragment rather than a Context.
        mListAdapter = new JHCommunityHotPostAdapter(this);
        mViewHolder.mLvHotPost.setAdapter(mListAdapter);
    }


    private void initData() {
        Bundle bundle = getArguments();
        // A missing or empty HOT_ID leaves mHotId null, so the request below shows a toast and
        // sends nothing.
        if(bundle!=null && !TextUtils.isEmpty(bundle.getString(HOT_ID))){
            mHotId = bundle.getString(HOT_ID);
        }
        requestMyPost();

    }

    private void initEvent() {
        mViewHolder.mLvHotPost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Repeated quick taps are dropped so the detail screen opens once.
                if(JHAppUtil.isFastClick()){
                    return;
                }
                JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean data = (JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean) mListAdapter.getItem(position);

                Bundle bundle = new Bundle();
                // This is the same key string as POST_ID in the comment list fragment.
                bundle.putString("hot_post_id", data.getCircleHotPostId());
                openActivity(JHCommunityPostDetailActivity.class, bundle);
            }
        });

    }

    /**
     * 点击分享
     */
    public void onClickShare(JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item) {

        // Stored so the JHShareGridBean overload can build the share from this row.
        mCurShareBean = item;
        showShareDialog();

    }

    /**
     * 点击关注发帖人
     */
    public void onClickFollow(JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item, String status) {

        // A user with an empty id is sent to login and nothing is requested.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }

        // Status "2" stops here with a toast; any other status is sent as it is.
        if (status.equals("2")) {
            showToast("\u60a8\u5df2\u5173\u6ce8");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("fromId","".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())?"0":JHUserInfoManger.getUserInfo(getContext()).getUserid());
            params.put("toId", item.getCreateId());
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // Code 4 routes the reply to the follow branch of dataBack.
        JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, params, 4);
    }

    /**
     * 我的帖子列表
     */
    private void requestMyPost() {
        if(TextUtils.isEmpty(mHotId)){
            showToast("\u8bdd\u9898ID\u83b7\u53d6\u5931\u8d25");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // nowId is "0" only when getUserInfo returns null; otherwise the returned id is sent as it
        // is, empty or not.
        params.put("nowId", JHUserInfoManger.getUserInfo(getContext())==null?"0":JHUserInfoManger.getUserInfo(getContext()).getUserid());//用户ID
        params.put("pageSize", mPageSize + "");//分页数量
        params.put("pageNumber", mCurIndex + "");
        params.put("hotId", mHotId);

        showLoading();
        // Code 2 routes the reply to the list branch of dataBack.
        JHHttpRequest.getInstance(getContext()).requestMyPost(this, params, 2);


    }

    @Override
    public void dataBack(String rep, int ptl) {
        super.dataBack(rep, ptl);
        switch (ptl) {
            case 2:
                JHCommunityMainMyBean myPostBean = com.alibaba.fastjson.JSONObject.parseObject(rep, JHCommunityMainMyBean.class);
                // A reply without data or pageResult changes nothing and shows no toast.
                if (myPostBean != null && myPostBean.getData() != null && myPostBean.getData().getPageResult()!=null) {
                    // The header is refreshed by every page reply that carries the topic, not only
                    // by page 1.
                    if(myPostBean.getData().getHot()!=null){
                        JHGlideUtils.loadNetImg(mViewHolder.mImHotImg,myPostBean.getData().getHot().getImg());
                        // The title is wrapped in hash signs. Example: a title abc shows as #abc#.
                        mViewHolder.mTvHotName.setText("#"+myPostBean.getData().getHot().getTitle()+"#");
                        mViewHolder.mTvHotPeople.setText(myPostBean.getData().getHot().getPeopleCount()+"");
                        mViewHolder.mTvHotPost.setText(myPostBean.getData().getHot().getPostCount()+"");
                    }
                    mEntity = myPostBean.getData().getPageResult();
                    // This is set even for an empty page, so the next load-more moves past it.
                    mLoadedIndex = mCurIndex;
                    if (mEntity.getPageRecords() != null && mEntity.getPageRecords().size() > 0) {
                        // Page 1 replaces the rows and later pages append. Example: three pages
                        // give 18 rows, and a refresh brings the list back to 6.
                        if (mCurIndex == 1) {
                            mListDataList.clear();
                        }
                        mListDataList.addAll(mEntity.getPageRecords());

                        mListAdapter.setListData(mListDataList);
                        mListAdapter.notifyDataSetChanged();
                        mViewHolder.mLvHotPost.setVisibility(View.VISIBLE);
                        mViewHolder.mLinError.setVisibility(View.GONE);

                    } else if (mCurIndex == 1) {
                        // An empty first page clears everything and shows the error layout; an
                        // empty later page keeps the rows already loaded.
                        mListDataList.clear();
                        mListAdapter.setListData(mListDataList);
                        mListAdapter.notifyDataSetChanged();
                        mViewHolder.mLvHotPost.setVisibility(View.GONE);
                        mViewHolder.mLinError.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4://关注
                JHRequestResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(rep, JHRequestResultBean.class);
                // resultBean is null for an empty or unparsable reply, which is treated as a
                // failure.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    //关注成功
                    showToast("\u64cd\u4f5c\u6210\u529f");
                    // The reload starts from page 1 so the new follow state shows, and later pages
                    // are dropped until loaded again.
                    mCurIndex = 1;
                    requestMyPost();
                } else {
                    showToast("\u64cd\u4f5c\u5931\u8d25");
                }
                break;
        }
    }
}
