/*
 * Shows one post's detail screen: author, text with an optional link, images and videos, like and
 * follow state, share buttons and a paged comment list with an input box. Requests go out through
 * JHHttpRequest with a request code (1 detail, 2 comment page, 3 comment or comment-like, 4
 * post-like or follow), and dataBack switches on that code to update the views. The post id read
 * from the arguments in init() must be set before any request can run. Many actions depend on
 * mCurPostMsg, which is filled by the first detail response. mCurIndex and mLoadedIndex track
 * comment paging across refresh and load-more.
 */
package com.example.circleandburst.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.app.bean.AppCircleItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCommunityEvaluateListActivity;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.adapter.JHCommunityPostEvaluateAdapter;
import com.example.circleandburst.adapter.JHShowImgBigAdapter;
import com.example.circleandburst.bean.JHCommunityPostEvaluateBean;
import com.example.circleandburst.bean.JHHotPostDetailBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.LoginUtils;
import com.example.circleandburst.view.JHCircleImageView;
import com.example.circleandburst.view.JHNotScrollGridView;
import com.example.circleandburst.view.JHNotScrollListView;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 帖子 详情页面
 */
public class JHCommunityPostDetailFragment extends JHABaseFragment implements View.OnClickListener {
    /**
     * Created in initView from mRootView; every later view access goes through it, so initView
     * must run before initData, initEvent and any response handling.
     */
    private ViewHolder mViewHolder;
    // 评论数据实体
    private JHCommunityPostEvaluateBean.DataBean mEntity;
    /**
     * Accumulates comment pages in display order; it is cleared only when a page-1 response
     * arrives, and the adapter is given this same list on each update.
     */
    private List<JHCommunityPostEvaluateBean.DataBean.PageRecordsBean> mEvaluateList;
    private JHCommunityPostEvaluateAdapter mEvaluateAdapter;
    private JHShowImgBigAdapter mGridImgAdapter;
    /**
     * Null until the first successful detail response; share, follow, like and opening the full
     * comment list all check it and show a toast while it is null.
     */
    private JHHotPostDetailBean.DataBean mCurPostMsg;

    /**
     * Read once from the arguments under POST_ID; if it is missing, every request method stops
     * early with a toast.
     */
    private String mPostId;
    private String mShareUrl;
    /**
     * Argument key for the post id; the same string is used as a literal when opening the full
     * comment list.
     */
    public static final String POST_ID = "hot_post_id";
    /**
     * Page number sent in the next comment request; onResume, refresh and successful comment
     * actions reset it to 1, and load-more sets it to mLoadedIndex + 1.
     */
    private int mCurIndex = 1;
    /**
     * Last page whose response carried data. Example: with pages 1 and 2 loaded, load-more asks
     * for 3; if that response has no data, this stays 2, so the next load-more asks for page 3
     * again.
     */
    private int mLoadedIndex = 1;
    /**
     * Comments requested per page.
     */
    private int mPageSize = 6;

    /**
     * The logout receiver is registered here and unregistered in onDestroy. A recreated view
     * unregisters the previous receiver before registering a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 广播
        IntentFilter filter = new IntentFilter("logout_receiver");
        if (mLogoutReceiver != null) {
            BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
        }
        mLogoutReceiver = new LogoutReceiver();
        BroadCastManager.getInstance().registerReceiver(getContext(),mLogoutReceiver,filter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same manager used in onCreateView, so the receiver stops triggering
        // reloads once the fragment is destroyed.
        BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
    }

    @Override
    protected int getLayout() {
        // Layout inflated by the base fragment; the ViewHolder looks up its ids in it.
        return R.layout.jh_fragment_community_post_detail;
    }

    @Override
    protected void init() {
        // Order matters: initView builds mViewHolder, initData creates the comment adapter on it,
        // and initEvent attaches the comment-like listener to that adapter.
        initView();
        initData();
        initEvent();
    }

    /**
     * Both requests run on every resume so likes, follows and comments made on other screens show
     * up when the user returns. The comments are reloaded from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestPostDetail();
        // Reset before the call because requestPostEvaluate reads mCurIndex as the page number,
        // and page 1 makes the response replace the list instead of appending.
        mCurIndex = 1;
        requestPostEvaluate();
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // Pull-to-refresh reloads only the comments from page 1; the post detail is not fetched
        // again here.
        mCurIndex = 1;
        requestPostEvaluate();
    }

    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        // mEntity is the last comment response; before any response arrives it is null, so
        // load-more just ends with the last-page toast.
        if (mEntity != null && mEntity.isHasNextPage()){
            // Built from the last loaded page rather than from mCurIndex + 1, so a page that came
            // back without data is asked for again.
            mCurIndex = mLoadedIndex + 1;
            requestPostEvaluate();
        } else {
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {
        // Needs both the share URL and the post from the detail response; before it arrives every
        // share target shows the failure toast.
        if (!TextUtils.isEmpty(mShareUrl)
                && mCurPostMsg != null){
            SocialShareInfo info = new SocialShareInfo();
            info.shareUrl = mShareUrl;
            // The first post image is used as the share thumbnail, with a fixed image URL as the
            // fallback when the post has no images.
            if (mCurPostMsg.getImgList() != null && mCurPostMsg.getImgList().size() > 0){
                info.imageUrl = mCurPostMsg.getImgList().get(0);
            } else {
                info.imageUrl = "http://avatar.example/default_share.jpg";
            }
            info.shareTitle = mCurPostMsg.getTitle();
            info.shareContent = mCurPostMsg.getContent();
            SocialShareControl.share(getActivity(), bean.getType(), info);
        } else {
            showToast("帖子信息获取失败");
        }
    }

    private void initView() {
        getTvTitle().setText("帖子详情");
        mViewHolder = new ViewHolder(mRootView);
        mViewHolder.mTvShareWx.setOnClickListener(this);
        mViewHolder.mTvShareBlog.setOnClickListener(this);
        mViewHolder.mTvShareCopy.setOnClickListener(this);
        mViewHolder.mTvShareFriend.setOnClickListener(this);
        mViewHolder.mTvAdd.setOnClickListener(this);
        mViewHolder.mTvCommentRead.setOnClickListener(this);
        mViewHolder.mLinZan.setOnClickListener(this);
        // All of these views route to onClick below, which tells them apart by view id.
        mViewHolder.mInCommentShare.setOnClickListener(this);
    }

    private void initData() {
        mEvaluateList = new ArrayList<>();
        mEvaluateAdapter = new JHCommunityPostEvaluateAdapter(getContext());
        mViewHolder.mLvComment.setAdapter(mEvaluateAdapter);
        mGridImgAdapter = new JHShowImgBigAdapter(getContext());
        mViewHolder.mGvPhoto.setAdapter(mGridImgAdapter);

        // A missing or empty id only shows a toast here; mPostId stays null and the request
        // methods then refuse to run.
        Bundle arguments = getArguments();
        if (arguments != null
                && !TextUtils.isEmpty(arguments.getString(POST_ID))){
            mPostId = arguments.getString(POST_ID);
        } else {
            showToast("帖子ID获取失败");
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the interval checked by JHAppUtil are dropped for every button
        // handled here.
        if (JHAppUtil.isFastClick()){
            return;
        }
        if (v.getId() == R.id.tv_share_wx) { // 微信
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.WEIXIN);
            onClickShare(bean);
        } else if (v.getId() == R.id.tv_share_friend) { // 朋友圈
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.WEIXIN_CIRCLE);
            onClickShare(bean);
        } else if (v.getId() == R.id.tv_share_blog) { // 微博
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.SINA);
            onClickShare(bean);
        } else if (v.getId() == R.id.tv_share_copy) { // url 复制
            // Copies mShareUrl as it is now, which is null until the detail response has set it.
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(mShareUrl);
            showToast("复制成功");
        } else if (v.getId() == R.id.tv_add) { // 关注
            // An empty user id means no logged-in user, so the login screen is opened instead of
            // the action.
            if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            if (mCurPostMsg != null) {
                // Already following passes "2", which onFollow turns into a toast only; otherwise
                // "0" is sent as the new follow status.
                if (mCurPostMsg.isIsFocus()) {
                    onFollow("2");
                } else {
                    onFollow("0");
                }
            } else {
                showToast("帖子信息获取失败");
            }
        } else if (v.getId() == R.id.tv_comment_read) { // 查看所有评论
            if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            if (mCurPostMsg != null) {
                Bundle bundle = new Bundle();
                // Passes the post id from the loaded detail rather than mPostId, so this only
                // works after the detail response.
                bundle.putString("hot_post_id", mCurPostMsg.getCircleHotPostId());
                openActivity(JHCommunityEvaluateListActivity.class, bundle);
            } else {
                showToast("帖子信息获取失败");
            }
        } else if (v.getId() == R.id.lin_zan) { // 点赞
            if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            onSpot();
        } else if (v.getId() == R.id.in_comment_share){
            onClickImRight();
        }
    }

    private void initEvent() {
        mViewHolder.mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits; other editor actions return false and the
                // EditText handles them normally.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String evaluate = v.getText().toString();
                    // Allowed length is 1 to 225 characters, counted in UTF-16 units by
                    // String.length().
                    if (evaluate.length() > 0 && evaluate.length()
                            <= 225) {
                        requestEvaluate(evaluate);
                    } else {
                        showToast("评论内容不能为空且只能发送225个字");
                    }
                    // Returning true consumes the send action, including when the text is
                    // rejected.
                    return true;
                }
                return false;
            }
        });
        mEvaluateAdapter.setOnClickZan(new JHCommunityPostEvaluateAdapter.onClickZan() {
            @Override
            public void onClickZan(String evaluateId) {
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                    LoginUtils.invokeLogin(getActivity());
                    return;
                }
                // The adapter reports only the comment id; the user id is added inside
                // requestEvaluateZan.
                requestEvaluateZan(evaluateId);
            }
        });
    }

    /**
     * 请求 帖子详情
     */
    private void requestPostDetail() {
        if (TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败，请重试");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Guests are sent as user id "0", so the server can still return the post without per-user
        // like and follow flags.
        map.put("userId",
                "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                        "0"
                        : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        map.put("id", mPostId);
        String detailUrl = getResources().getString(R.string.request_hot_post_detail);

        showLoading();
        // Request code 1 is handled in dataBack, where the whole header section is refreshed.
        JHHttpRequest.getInstance(getContext()).requestHotPostDetail(this, detailUrl, map, 1);
    }

    /**
     * 请求 帖子详情评论
     */
    private void requestPostEvaluate() {
        if (mPostId == null || TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("nowId",
                "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                        "0"
                        : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        map.put("hotPostId", mPostId);
        map.put("pageSize", mPageSize + "");
        // mCurIndex decides which page comes back; dataBack uses it again to choose between
        // replacing and appending.
        map.put("pageNumber",  mCurIndex + "");

        showLoading();
        // Request code 2 is handled in dataBack, where the comment list and counts are updated.
        JHHttpRequest.getInstance(getContext()).requestHotPostComment(this, map, 2);
    }

    /**
     * 点赞 评论
     */
    public void requestEvaluateZan(String evaluateId) {
        JSONObject object = new JSONObject();
        try {
            object.put("hotPostCommentId", evaluateId);
            object.put("userId",
                    "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                            "0"
                            : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shares request code 3 with posting a comment, so a successful like also reloads comments
        // from page 1 and clears the input box.
        JHHttpRequest.getInstance(getContext()).hotEvaluateZan(this, object, 3);
    }

    /**
     * 请求 评论
     */
    private void requestEvaluate(String evaluate) {
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        if (TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败，请重试");
            return;
        }
        // groupId is read from the stored preferences and sent as it is, even when nothing is
        // stored under that key.
        String groupId = JHPreferencesUtils.getString(getActivity(), "groupId");

        JSONObject object = new JSONObject();
        try {
            object.put("hotPostId", mPostId);
            object.put("userId",
                    "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                            "0"
                            : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            object.put("headImg", JHUserInfoManger.getUserInfo(getContext()).getAvatar());
            object.put("name", JHUserInfoManger.getUserInfo(getContext()).getNickname());
            object.put("comment", evaluate);
            object.put("groupId", groupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        // A success response reloads comments from page 1 and empties the input box.
        JHHttpRequest.getInstance(getContext()).hotEvaluate(this, object, 3);
    }

    /**
     * 点赞 帖子
     */
    public void onSpot() {
        if (mCurPostMsg == null) {
            showToast("未获取到帖子信息");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userId",
                    "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                            "0"
                            : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            object.put("circleHotPostId" , mCurPostMsg.getCircleHotPostId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Request code 4 makes a success response re-fetch the detail, which updates the like
        // checkbox and count from the server.
        JHHttpRequest.getInstance(getContext()).changeHotPostStatus(this, object, 4);
    }

    /**
     * 关注 作者
     */
    private void onFollow(String status) {
        // Status "2" comes from onClick when isIsFocus is already true, so only "0" reaches the
        // server.
        if (status.equals("2")) {
            showToast("您已关注");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("fromId",
                    "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ?
                            "0"
                            : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            // Follows the post's author, so mCurPostMsg must be non-null; onClick checks this
            // before calling.
            object.put("toId", mCurPostMsg.getCreateId());
            object.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();
        // Shares code 4 with liking, so a success response re-fetches the detail and redraws the
        // follow button.
        JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, object, 4);
    }

    @Override
    public void dataBack(String result, int requestCode) {
        super.dataBack(result, requestCode);
        // The codes match the last argument of each JHHttpRequest call in this class.
        switch (requestCode) {
            case 1: // 帖子详情
                JHHotPostDetailBean bean = com.alibaba.fastjson.JSONObject.parseObject(result, JHHotPostDetailBean.class);
                if (bean != null && bean.getData() != null) {
                    // Kept for later clicks: sharing, copying the link and opening the personal
                    // page all read these fields.
                    mCurPostMsg = bean.getData();
                    mShareUrl = mCurPostMsg.getShareUrl() ;
                    JHGlideUtils.LoadHeadImage(mViewHolder.mImUser, mCurPostMsg.getCreateImg());
                    mViewHolder.mUserName.setText(mCurPostMsg.getCreateName());
                    // The creation time is formatted as year-month-day hour:minute by JHDateUtils.
                    mViewHolder.mTvTime.setText(JHDateUtils.getDateToString(mCurPostMsg.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    mViewHolder.mWherePhone.setText(mCurPostMsg.getFromPhone());

                    // The link is added only when getUrl() contains "http". The span offsets start
                    // at the content length, so with content "abc" and a URL of length 20 the link
                    // covers characters 3 to 23. A null getContent() is treated as empty text.
                    if (!TextUtils.isEmpty(mCurPostMsg.getUrl()) && mCurPostMsg.getUrl().contains("http")) {
                        String body = mCurPostMsg.getContent() == null ? "" : mCurPostMsg.getContent();
                        String content = body + mCurPostMsg.getUrl();

                        SpannableString mSpannableString = new SpannableString(content);
                        mSpannableString.setSpan(new UnderlineSpan(), body.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSpannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                JHJumpUtils.jumpToUrl(getContext(), mCurPostMsg.getUrl());
                            }
                        }, body.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mSpannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue)),
                                body.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mViewHolder.mContent.setText(mSpannableString);
                        // 活动点击事件，必须添加 超链接才有用
                        mViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        mViewHolder.mContent.setText(mCurPostMsg.getContent());
                    }

                    // The checkbox shows both the like state and the like count as its text.
                    mViewHolder.mCkZan.setChecked(mCurPostMsg.isIsLike());
                    mViewHolder.mCkZan.setText(mCurPostMsg.getLikeCount() + "");

                   // For the post's own author the follow button is hidden; for anyone else it
                   // shows the followed or not-followed style.
                   if (JHUserInfoManger.getUserInfo(getContext()) != null) {
                       if (JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(mCurPostMsg.getCreateId())) {
                           mViewHolder.mTvAdd.setVisibility(View.GONE);
                       } else {
                           mViewHolder.mTvAdd.setVisibility(View.VISIBLE);
                           if (mCurPostMsg.isIsFocus()) { // 已关注
                               mViewHolder.mTvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                               mViewHolder.mTvAdd.setText("已关注");
                           } else {
                               mViewHolder.mTvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                               mViewHolder.mTvAdd.setText("+关注");
                           }
                       }
                   }

                    // Cleared before refilling so a repeated detail response does not duplicate
                    // media; images are added first, then videos, so 2 images and 1 video give 3
                    // items with the video last.
                    mGridImgAdapter.getListData().clear();
                    if ((mCurPostMsg.getImgList() != null
                            && mCurPostMsg.getImgList().size() > 0) || (mCurPostMsg.getVideoList() != null
                            && mCurPostMsg.getVideoList().size() > 0)) {
                        mViewHolder.mGvPhoto.setVisibility(View.VISIBLE);
                        if (mCurPostMsg.getImgList() != null) { // 图片
                            for (String url : mCurPostMsg.getImgList()) {
                                // Image items have an empty video URL and the third flag false;
                                // video items below swap these.
                                AppCircleItemImpl appCircleItem = new AppCircleItemImpl(url, "", false, false);
                                mGridImgAdapter.getListData().add(appCircleItem);
                            }
                        }

                        if (mCurPostMsg.getVideoList() != null) { // 视频
                            for (String vUrl : mCurPostMsg.getVideoList()) {
                                AppCircleItemImpl appCircleItem = new AppCircleItemImpl("", vUrl, true, false);
                                mGridImgAdapter.getListData().add(appCircleItem);
                            }
                        }
                        mGridImgAdapter.notifyDataSetChanged();
                    } else {
                        // With no images and no videos the grid is hidden, leaving the previous
                        // items cleared.
                        mViewHolder.mGvPhoto.setVisibility(View.GONE);
                    }

                    // 进入 个人主页
                    mViewHolder.mImUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JHAppUtil.isFastClick()){
                                return;
                            }
                            Intent intent = new Intent(getContext(), JHPersonalPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("personal_page_id", mCurPostMsg.getCreateId());
                            bundle.putString("user_head_img", mCurPostMsg.getCreateImg());
                            bundle.putString("user_create_name", mCurPostMsg.getCreateName());

                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    });
                }
                break;
            case 2: // 帖子评论列表
                JHCommunityPostEvaluateBean evaluateBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHCommunityPostEvaluateBean.class);
                if (evaluateBean != null && evaluateBean.getData() != null) {
                    mEntity = evaluateBean.getData();
                    // Recorded only when the response carried data, which keeps load-more paging
                    // in step with what was actually loaded.
                    mLoadedIndex = mCurIndex;
                    if (mEntity.getPageRecords() != null
                            && mEntity.getPageRecords().size() > 0) {
                        // Page 1 replaces the list and later pages append; for example, after page
                        // 1 with 6 items and page 2 with 4, the list holds 10.
                        if (mCurIndex == 1){
                            mEvaluateList.clear();
                        }
                        mEvaluateList.addAll(mEntity.getPageRecords());
                        mViewHolder.mLvComment.setVisibility(View.VISIBLE);
                        mEvaluateAdapter.setListData(mEvaluateList);
                        mEvaluateAdapter.notifyDataSetChanged();
                        // Both counters show the server's total comment count, not the number of
                        // comments loaded so far.
                        mViewHolder.mTvCommentNum.setText(mEntity.getTotalRecords() + "");
                        mViewHolder.mTvCommentRead.setText(mEntity.getTotalRecords() + "");
                    } else if (mCurIndex == 1) {
                        mEvaluateList.clear();
                        mEvaluateAdapter.notifyDataSetChanged();
                        mViewHolder.mLvComment.setVisibility(View.GONE);
                        mViewHolder.mTvCommentNum.setText("0");
                        mViewHolder.mTvCommentRead.setText("0");
                    }
                } else {
                    showToast("数据异常");
                }

                break;
            case 3: // 评论，点赞评论
                JHRequestResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                // resultBean is null-checked, so an empty response counts as a failure. The same
                // holds for case 4.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    // After a new comment or a comment like, the list is reloaded from page 1 so
                    // the change shows with fresh counts.
                    mCurIndex = 1;
                    requestPostEvaluate();
                    // The input is cleared only on success, so rejected text stays for the user to
                    // retry.
                    mViewHolder.mEdtComment.setText("");
                } else {
                    showToast("操作失败");
                }
                break;
            case 4: // 点赞 & 关注  图标
                JHRequestResultBean resultStatusBean = com.alibaba.fastjson.JSONObject.parseObject(result, JHRequestResultBean.class);
                if (resultStatusBean != null && resultStatusBean.isSuccess() && resultStatusBean.getState() == 200) {
                    // On failure nothing is shown; the like and follow views keep their previous
                    // state.
                    requestPostDetail();
                }
                break;
        }
    }

    /**
     * Holds the views from the fragment layout, looked up once in the constructor.
     */
    static class ViewHolder {
        View view;
        JHCircleImageView mImUser;
        TextView mUserName;
        TextView mTvTime;
        TextView mWherePhone;
        TextView mTvAdd;
        TextView mContent;
        JHNotScrollGridView mGvPhoto;
        TextView mTvShareWx;
        TextView mTvShareFriend;
        TextView mTvShareBlog;
        TextView mTvShareCopy;
        TextView mTvCommentNum;
        JHNotScrollListView mLvComment;
        EditText mEdtComment;
        TextView mTvCommentRead;
        CheckBox mCkZan;
        LinearLayout mLinZan;
        ImageView mInCommentShare;

        ViewHolder(View view) {
            this.view = view;
            mImUser = view.findViewById(R.id.im_user);
            mUserName = view.findViewById(R.id.user_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mWherePhone = view.findViewById(R.id.where_phone);
            mTvAdd = view.findViewById(R.id.tv_add);
            mContent = view.findViewById(R.id.content);
            mGvPhoto = view.findViewById(R.id.gv_photo);
            mTvShareWx = view.findViewById(R.id.tv_share_wx);
            mTvShareFriend = view.findViewById(R.id.tv_share_friend);
            mTvShareBlog = view.findViewById(R.id.tv_share_blog);
            mTvShareCopy = view.findViewById(R.id.tv_share_copy);
            mTvCommentNum = view.findViewById(R.id.tv_comment_num);
            mLvComment = view.findViewById(R.id.lv_comment);
            mEdtComment = view.findViewById(R.id.edt_comment);
            mTvCommentRead = view.findViewById(R.id.tv_comment_read);
            mCkZan = view.findViewById(R.id.ck_zan);
            mLinZan = view.findViewById(R.id.lin_zan);
            mInCommentShare = view.findViewById(R.id.in_comment_share);
        }
    }

    /**
     * Created and registered in onCreateView for the "logout_receiver" action and unregistered in
     * onDestroy.
     */
    private LogoutReceiver mLogoutReceiver;
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the detail and the comments at whatever page mCurIndex holds, so both are
            // fetched again when the logout broadcast arrives.
            requestPostDetail();
            requestPostEvaluate();
        }
    }
}
