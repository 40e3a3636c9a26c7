/*
 * Shows one circle post (author, text, images and videos, circle, like and follow state) with its
 * paged comments, and lets the user like, follow, join, comment, share or report. Every server
 * call goes through the shared request singleton with this fragment as the callback, and dataBack
 * dispatches on the request code: 1 loads the detail, 2 loads a comment page, 3 covers comment
 * posting and comment likes, and 4 covers post like, follow and join. The post id must arrive in
 * the arguments under POST_ID before any request can run. The detail response fills mCurPostMsg
 * and mShareUrl, and most click handlers refuse to act until that has happened.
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
import android.util.Log;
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
import com.example.app.dialog.GiveScoreDialog;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleIntroduceActivity;
import com.example.circleandburst.activity.JHCirclePostEvaluateActivity;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.adapter.JHCirclePostEvaluateAdapter;
import com.example.circleandburst.adapter.JHShowImgBigAdapter;
import com.example.circleandburst.bean.JHCirclePostDetailBean;
import com.example.circleandburst.bean.JHCirclePostEvaluateBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.net.JHRequestCallBack;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDateUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.utils.JHJumpUtils;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.JHToastUtils;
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
 * 描述: 帖子详情
 */
public class JHCirclePostDetailFragment extends JHABaseFragment implements View.OnClickListener {
    /**
     * Argument key for the post id; it is read in initData and also used as the extra key when
     * opening the comment list screen.
     */
    public static final String POST_ID = "circle_post_id";
    /**
     * Data from the last successful detail response (code 1); it stays null until then, and the
     * share, like, follow, join, score and circle-image handlers check it before use.
     */
    private JHCirclePostDetailBean.DataBean mCurPostMsg;
    /**
     * Last parsed comment page; onBaseLoadMore reads its has-next-page flag to decide whether
     * another page exists.
     */
    private JHCirclePostEvaluateBean.DataBean mEntity;
    private JHCirclePostEvaluateAdapter mEvaluateAdapter;
    /**
     * Comments collected across the loaded pages; it is cleared only when page 1 comes back, and
     * later pages are appended.
     */
    private List<JHCirclePostEvaluateBean.DataBean.PageRecordsBean> mEvaluateList;
    private String mPostId;
    /**
     * Page number sent with the next comment request; refresh, resume, logout and a successful
     * comment post reset it to 1.
     */
    private int mCurIndex = 1;
    /**
     * Last page number that actually came back; load more asks for this plus one, so a failed page
     * is asked for again. For example, after page 2 arrives, mLoadedIndex is 2 and load more
     * requests page 3.
     */
    private int mLoadedIndex = 1;
    /**
     * Comments per page, sent as the pageSize parameter.
     */
    private int mPageSize = 6;
    private ViewHolder mViewHolder;
    /**
     * Share link taken from the detail response; the copy button puts it on the clipboard, and
     * share requests are refused while it is empty.
     */
    private String mShareUrl;
    private JHShowImgBigAdapter mGridImgAdapter;
    /**
     * Created and registered at most once because of the null check in onCreateView, and
     * unregistered in onDestroy.
     */
    private LogoutReceiver mLogoutReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again when the view is recreated; the null check stops a second
        // receiver from being registered for the same fragment.
        if (mLogoutReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("logout_receiver");
            mLogoutReceiver = new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(this.getContext(),mLogoutReceiver,intentFilter);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView, so broadcasts stop reaching a
        // destroyed fragment.
        BroadCastManager.getInstance().unregisterReceiver(this.getContext(),mLogoutReceiver);
    }

    /**
     * Reacts to the "logout_receiver" broadcast by reloading the post and page 1 of its comments,
     * so the like and follow state is fetched again for the new user id, which may now be "0".
     */
    private class LogoutReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The page resets before the reload so the comment response clears the old list
            // instead of appending to it.
            mCurIndex = 1;
            requestPostDetail();
            requestPostEvaluate();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_post_detail;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads everything from page 1, so changes made on screens
        // opened from here, such as the comment list, show up.
        mCurIndex = 1;
        requestPostDetail();
        requestPostEvaluate();
    }

    /**
     * 刷新
     */
    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        // A pull-to-refresh starts again from page 1; dataBack clears mEvaluateList when page 1
        // arrives.
        mCurIndex = 1;
        requestPostDetail();
        requestPostEvaluate();
    }

    /**
     * 加载更多
     */
    @Override
    public void onBaseLoadMore() {
        super.onBaseLoadMore();
        // With no page loaded yet, or with the server reporting no further page, the load-more
        // spinner is stopped and the user is told this is the last page.
        if (null != mEntity && mEntity.isHasNextPage()) {
            // The next page comes from mLoadedIndex rather than mCurIndex, so a request that
            // failed does not skip a page.
            mCurIndex = mLoadedIndex + 1;
            requestPostEvaluate();
        } else {
            // The spinner must be finished by hand here because no request is sent that could end
            // it.
            getRefresh().finishLoadMore();
            showToast("已经是最后一页了");
        }
    }

    @Override
    public void onClickShare(JHShareGridBean shareContent) {
        // The KAKAO share type does not share anything here; it is the report entry. It needs a
        // logged-in user and loaded post data, and then sends a report instead of opening a share.
        if (shareContent.getType() == SHARE_MEDIA.KAKAO) {

            JHUserInfoBean userInfoBean = JHUserInfoManger.getUserInfo(getContext());
            // A missing user object or an empty user id both count as not logged in; the user is
            // sent to login and the report is dropped.
            if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getUserid())) {
                JHToastUtils.showToast(getActivity(), "请先登录");
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            // Without loaded post data there is nothing to report, so the tap does nothing.
            if (null != mCurPostMsg) {
                reportAction();
            }
        } else {
            // Real shares need both the share link and the post data; either one missing ends the
            // share with a toast.
            if (TextUtils.isEmpty(mShareUrl) || null == mCurPostMsg) {
                showToast("帖子信息获取失败");
                return;
            }
            SocialShareInfo socialShareInfo = new SocialShareInfo();
            socialShareInfo.shareUrl = mShareUrl;
            // The first image of the post becomes the share thumbnail; a post without images falls
            // back to a fixed default image address.
            if (null != mCurPostMsg.getImgList() && mCurPostMsg.getImgList().size() > 0) {
                socialShareInfo.imageUrl = mCurPostMsg.getImgList().get(0);
            } else {
                socialShareInfo.imageUrl = "http://images.example/share_default.jpg";
            }
            socialShareInfo.shareTitle = mCurPostMsg.getTitle();
            socialShareInfo.shareContent = mCurPostMsg.getContent();
            SocialShareControl.share(getActivity(), shareContent.getType(), socialShareInfo);
        }
    }

    /**
     * Builds a report of the current post: the informer is the logged-in user, the reported party
     * is the post author, and the reported object is the post id. It expects a logged-in user and
     * a non-null mCurPostMsg, which onClickShare checks before calling.
     */
    void reportAction(){
        JHUserInfoBean userInfoBean = JHUserInfoManger.getUserInfo(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt leaves out a key when its value is null, so a missing nickname or id is not
            // sent at all.
            jsonObject.putOpt("informerId",userInfoBean.getUserid());
            jsonObject.putOpt("informerNickname",userInfoBean.getNickname());
            jsonObject.putOpt("beInformerId",mCurPostMsg.getCreateId());
            jsonObject.putOpt("beInformerNickname",mCurPostMsg.getCreateName());
            jsonObject.putOpt("beObjId",mCurPostMsg.getCirclePostId());
            jsonObject.putOpt("beObjContent","帖子举报");
            jsonObject.putOpt("reason","帖子举报");
            jsonObject.putOpt("reasonType",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The report uses its own anonymous callback and not the fragment's dataBack, so its reply
        // never reaches the request-code switch.
        JHHttpRequest.getInstance(getContext()).reportCircleUser(new JHRequestCallBack() {
            @Override
            public void dataBack(String entity, int controllerCode) {
                // The reply can arrive after the fragment has left its activity; returning early
                // keeps the toast and dialog code away from a missing activity.
                if (isDetached() || getActivity() == null) return;
                Log.w("FUCK","dataBack:"+entity);
                // Code 10010 is the request code passed in below; only that reply closes the share
                // panel and shows the toast.
                if (controllerCode == 10010) {
                    dismissShare();
                    JHToastUtils.showToast(getActivity(),"举报成功，等待后台审核");
                }
            }

            @Override
            public void errorBack(String error, int controllerCode) {
                // The error path closes the share panel and shows the same message as the success
                // path.
                dismissShare();
                JHToastUtils.showToast(getActivity(),"举报成功，等待后台审核");
            }

            @Override
            public void finishBack() {

            }
        },jsonObject,10010);
    }

    /**
     * Binds views and sends every clickable one to onClick. The circle image listener set here is
     * replaced by the one in initEvent, because init calls initView before initEvent.
     */
    private void initView() {
        getTvTitle().setText("帖子详情");
        mViewHolder=new ViewHolder(mRootView);
        mViewHolder.mTvShareWx.setOnClickListener(this);
        mViewHolder.mTvShareBlog.setOnClickListener(this);
        mViewHolder.mTvShareCopy.setOnClickListener(this);
        mViewHolder.mTvShareFriend.setOnClickListener(this);
        mViewHolder.mTvAdd.setOnClickListener(this);
        mViewHolder.mTvCircleAdd.setOnClickListener(this);
        mViewHolder.mTvCommentRead.setOnClickListener(this);
        mViewHolder.mLinZan.setOnClickListener(this);
        mViewHolder.mLinAllZan.setOnClickListener(this);
        mViewHolder.mInCommentShare.setOnClickListener(this);
        mViewHolder.mShare.setOnClickListener(this);
        mViewHolder.mImCircleImg.setOnClickListener(this);
        // The score button is looked up on the root view directly instead of through ViewHolder
        // and is kept in the giveScore field.
        giveScore = mRootView.findViewById(R.id.giveScore);
        giveScore.setOnClickListener(this);
    }

    /**
     * Creates the comment and media adapters and reads the post id. Without arguments mPostId
     * stays null, and every later request stops at its own id check with a toast.
     */
    private void initData() {
        mEvaluateList = new ArrayList<>();
        mEvaluateAdapter = new JHCirclePostEvaluateAdapter(getContext());
        mViewHolder.mLvComment.setAdapter(mEvaluateAdapter);

        mGridImgAdapter = new JHShowImgBigAdapter(getContext());
        mViewHolder.mGvPhoto.setAdapter(mGridImgAdapter);

        // Runs inside init, before onResume, so the id is in place when onResume sends the first
        // requests.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mPostId = bundle.getString(POST_ID);
        } else {
            showToast("帖子ID获取失败");
        }
    }
    /**
     * Score button found in initView; onClick sends taps on it to showGiveScore.
     */
    View giveScore;
    @Override
    public void onClick(View v) {
        //防止重复点击
        if (JHAppUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_share_wx) {//微信
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.WEIXIN);
            onClickShare(bean);

        } else if (v.getId() == R.id.tv_share_friend) {//朋友圈
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.WEIXIN_CIRCLE);
            onClickShare(bean);

        } else if (v.getId() == R.id.tv_share_blog) {//微博
            JHShareGridBean bean = new JHShareGridBean();
            bean.setType(SHARE_MEDIA.SINA);
            onClickShare(bean);
        } else if (v.getId() == R.id.tv_share_copy) {//复制帖子地址
            // Copies whatever mShareUrl holds at the time of the tap, which is null before the
            // detail response arrives.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(mShareUrl);
            showToast("复制成功");
        } else if (v.getId() == R.id.tv_add) {//右上角关注按钮
            // An empty user id counts as logged out. The follow, join, comment-list, like and
            // comment-like branches all send the user to login on this check before doing
            // anything.
            String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
            if ("".equals(userId)) {
                //未登录
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            if (null != mCurPostMsg) {
                // isFocus 2 means already followed and 0 means not followed; any other value
                // leaves the tap without effect.
                if (mCurPostMsg.getIsFocus() == 2) {//已关注
                    onFollow("2");
                } else if (mCurPostMsg.getIsFocus() == 0) {//未关注
                    onFollow("0");
                }
            } else {
                showToast("帖子信息获取失败");
            }
        } else if (v.getId() == R.id.tv_circle_add) {//右下角加入圈子
            // The join button shows "已加入" or "+加入" from the circle's isFocus flag, and onClickAdd
            // checks the same flag again before sending.
            String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
            if ("".equals(userId)) {
                //未登录
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            onClickAdd();

        } else if (v.getId() == R.id.tv_comment_read) {//查看更多评论
            // The full comment list opens on its own screen, keyed by the post id from the loaded
            // detail.
            String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
            if ("".equals(userId)) {
                //未登录
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            if (null != mCurPostMsg) {
                Bundle bundle=new Bundle();
                bundle.putString(POST_ID,mCurPostMsg.getCirclePostId());
                openActivity(JHCirclePostEvaluateActivity.class,bundle);
            } else {
                showToast("帖子信息获取失败");
            }
        } else if (v.getId() == R.id.lin_zan) {//点赞
            // Both like areas, the top one here and the bottom one in the lin_all_zan branch, call
            // onSpot; the server changes the like state and dataBack code 4 reloads the detail to
            // show the new state.
            String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
            if ("".equals(userId)) {
                //未登录
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            onSpot();

        }else if (v.getId() == R.id.in_comment_share) {
                 // The comment-area share icon and the top share icon both open the panel through
                 // onClickImRight.
                 onClickImRight();
        }else if (v.getId() == R.id.iv_share) {
            onClickImRight();
        }else if(v.getId() == R.id.lin_all_zan){
            String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
            if ("".equals(userId)) {
                //未登录
                LoginUtils.invokeLogin(getActivity());
                return;
            }
            onSpot();
        }else if(v.getId() == R.id.giveScore){

            showGiveScore();

        }
    }

    /**
     * Opens the score dialog with the current user and post. It needs a user id and loaded post
     * data; with no post data the tap does nothing.
     */
    protected void showGiveScore(){
        JHUserInfoBean userInfoBean = JHUserInfoManger.getUserInfo(getContext());
        if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getUserid())) {
            JHToastUtils.showToast(getActivity(), "请先登录");
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        if (null != mCurPostMsg) {
            GiveScoreDialog giveScoreDialog = new GiveScoreDialog(getActivity(),userInfoBean,mCurPostMsg);
            giveScoreDialog.show();
        }
    }

    private void initEvent() {
        // Replaces the circle image listener set in initView, so taps on that image open the
        // circle introduction screen instead of reaching onClick.
        mViewHolder.mImCircleImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 Intent intentQrCode = new Intent(getContext(), JHCircleIntroduceActivity.class);
                Bundle bd = new Bundle();
                // Reads mCurPostMsg, so this tap needs the detail response to have arrived.
                if (null == mCurPostMsg) {
                    showToast("帖子信息获取失败");
                    return;
                }
                bd.putString("introduce_circle_id", mCurPostMsg.getCircleId());
                intentQrCode.putExtras(bd);
                openActivity(intentQrCode, 1);
            }
        });
        mViewHolder.mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“发送”键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String comment = v.getText().toString();
                    // Comments must be 1 to 225 characters; the event is still consumed (true)
                    // when the length is wrong, so the keyboard action does nothing else.
                    if (comment.length() <= 0||comment.length() > 225) {
                        showToast("评论内容不能为空且只能发送225个字");
                        return true;
                    }
                    requestEvaluate(comment);
                    return true;
                }
                //记得返回false
                return false;
            }
        });
        // A like on one comment sends its id through requestEvaluateZan; the reply arrives as code
        // 3 and reloads comments from page 1.
        mEvaluateAdapter.setOnClickZan(new JHCirclePostEvaluateAdapter.onClickZan() {
            @Override
            public void onClickZan(String commId) {
                String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
                if ("".equals(userId)) {
                    //未登录
                    LoginUtils.invokeLogin(getActivity());
                    return;
                }
                requestEvaluateZan(commId);
            }
        });
    }

    /**
     * 点赞
     */
    public void onSpot() {
        // Sends a like for the whole post under request code 4. The server decides the new state,
        // so nothing changes on screen until dataBack reloads the detail.
        if (null == mCurPostMsg) {
            showToast("帖子信息获取失败");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user is sent as "0"; the same rule is used for the user id in every
            // request in this class.
            jsonObject.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            jsonObject.put("circlePostId", mCurPostMsg.getCirclePostId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator shown here is left to the base class to close when the request
        // ends.
        showLoading();
        JHHttpRequest.getInstance(getContext()).changePostStatus(this, jsonObject, 4);
    }

    /**
     * 关注
     */
    private void onFollow(String status) {//0未关注，2已关注
        // status "2" means already following, so only "0" ever reaches the server. The request
        // goes from the current user to the post author and shares code 4 with like and join.
        if (status.equals("2")) {
            showToast("您已关注");
                return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            // Needs mCurPostMsg; the only caller, the tv_add branch of onClick, checks it first.
            jsonObject.put("toId", mCurPostMsg.getCreateId());
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        JHHttpRequest.getInstance(getContext()).changeFollowStatus(this, jsonObject, 4);
    }

    /**
     * 加入圈子
     */
    private void onClickAdd() {
        // Joining needs both the post data and its circle. An already joined circle only shows a
        // toast, and otherwise the join is sent under code 4.
        if (null != mCurPostMsg && null != mCurPostMsg.getCircle()) {
            if (mCurPostMsg.getCircle().isIsFocus()) {
                showToast("您已加入该圈子");
                return;
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
                    jsonObject.put("circleId", mCurPostMsg.getCircle().getCircleId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showLoading();
                JHHttpRequest.getInstance(getContext()).changeCircleStatus(this, jsonObject, 4);

            }
        } else {
            showToast("圈子信息获取失败");
        }
    }

    /**
     * 请求帖子详情
     */
    private void requestPostDetail() {
        // The null check and the isEmpty check both turn away a missing post id; the same guard
        // opens requestPostEvaluate and requestEvaluate.
        if (null == mPostId || TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The detail request carries the viewer's id so the reply can hold this user's like and
        // follow state; a logged-out viewer is sent as "0".
        map.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        map.put("id", mPostId);
        showLoading();
        String url = getResources().getString(R.string.request_circle_post_detail);
        // The endpoint comes from a string resource and not from the request class; the reply is
        // handled as code 1.
        JHHttpRequest.getInstance(getContext()).requestCirclePostDetail(this, url, map, 1);
    }

    //帖子评论
    private void requestPostEvaluate() {
        if (null == mPostId || TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The comment query names the viewer "nowId" rather than "userId"; a logged-out viewer is
        // sent as "0" as elsewhere.
        map.put("nowId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        map.put("postId", mPostId);
        // Both numbers are sent as strings; for example page 3 with mPageSize 6 sends pageSize "6"
        // and pageNumber "3".
        map.put("pageSize", "" + mPageSize);
        map.put("pageNumber", "" + mCurIndex);
        showLoading();
        // Handled as code 2 in dataBack; mLoadedIndex moves forward only when that reply parses.
        JHHttpRequest.getInstance(getContext()).requestcirclePostComment(this, map, 2);
    }
    //评论点赞
    public void requestEvaluateZan(String commId) {
        // Sends a comment like without showing a loading indicator; the reply comes back as code
        // 3, the same as a new comment.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postCommentId", commId);
            jsonObject.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 3 is shared with circleEvaluate, so a successful like also clears the
        // comment box and reloads comments from page 1.
        JHHttpRequest.getInstance(getContext()).circleEvaluateZan(this, jsonObject, 3);
    }
    //评论帖子
    private void requestEvaluate(String content) {
        // The login check runs again here even though the editor listener does not check login
        // before calling this.
        String userId = JHUserInfoManger.getUserInfo(getContext()).getUserid();
        if ("".equals(userId)) {
            //未登录
            LoginUtils.invokeLogin(getActivity());
            return;
        }
        if (null == mPostId || TextUtils.isEmpty(mPostId)) {
            showToast("帖子ID获取失败");
            return;
        }
        // The groupId saved in preferences goes along with the comment; a value never saved there
        // is passed on as the preference helper returns it.
        String groupId = JHPreferencesUtils.getString(getActivity(),"groupId");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", mPostId);
            jsonObject.put("userId", "".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid()) ? "0" : JHUserInfoManger.getUserInfo(getContext()).getUserid());
            jsonObject.put("headImg", JHUserInfoManger.getUserInfo(getContext()).getAvatar());
            jsonObject.put("name", JHUserInfoManger.getUserInfo(getContext()).getNickname());
            jsonObject.put("comment", content);
            jsonObject.put("groupId",groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // Success comes back as code 3, where the input box is cleared and the comments reload
        // from page 1.
        JHHttpRequest.getInstance(getContext()).circleEvaluate(this, jsonObject, 3);
    }

    @Override
    public void dataBack(String data, int requestCode) {
        // The base class is called first with each reply, and then the code picks which view to
        // update.
        super.dataBack(data, requestCode);

        switch (requestCode) {
            case 1:
                // A body that fastjson cannot turn into data skips the whole view update and
                // leaves mCurPostMsg as it was.
                JHCirclePostDetailBean bean = com.alibaba.fastjson.JSONObject.parseObject(data, JHCirclePostDetailBean.class);
                if (null != bean && null != bean.getData()) {
                    mCurPostMsg = bean.getData();
                    // A later share or copy uses the link from the newest detail, because every
                    // detail reply overwrites it.
                    mShareUrl = mCurPostMsg.getShareUrl();

                    JHGlideUtils.LoadHeadImage(mViewHolder.mImUser,mCurPostMsg.getCreateImg());
                    mViewHolder.mUserName.setText(mCurPostMsg.getCreateName());
                    mViewHolder.mTvTime.setText(JHDateUtils.getDateToString(mCurPostMsg.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    mViewHolder.mWherePhone.setText(mCurPostMsg.getFromPhone());

                    // A link that is empty or has no "http" in it is not shown, and the plain text
                    // is used; otherwise the link is appended to the text as a blue, underlined,
                    // clickable part.
                    if (TextUtils.isEmpty(mCurPostMsg.getUrl()) || !(mCurPostMsg.getUrl().contains("http"))) {
                        mViewHolder.mContent.setText(mCurPostMsg.getContent());
                    } else {
                        // A null text becomes "" so the link span starts at 0; for example a text
                        // "Hi " (3 chars) with an 8-char link gives content of 11 chars, and every
                        // span covers indices 3 to 11.
                        String body = mCurPostMsg.getContent() == null ? "" : mCurPostMsg.getContent();
                        String content = body + mCurPostMsg.getUrl();
                        SpannableString spanString = new SpannableString(content);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styles from growing onto text
                        // inserted at either edge of the link.
                        spanString.setSpan(new UnderlineSpan(), body.length(), content.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The click reads mCurPostMsg when tapped, so it follows the link
                                // of the newest detail, not the one from when the span was built.
                                JHJumpUtils.jumpToUrl(getContext(),mCurPostMsg.getUrl());
                            }
                        };
                        spanString.setSpan(clickableSpan, body.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.jh_blue)),
                                body.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mViewHolder.mContent.setText(spanString);
                        // LinkMovementMethod is needed for the ClickableSpan to get taps; without
                        // it the link is drawn but cannot be clicked.
                        mViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Both like check boxes, the top one and the bottom one, show the same state
                    // and count from the reply.
                    mViewHolder.mCkZan.setChecked(mCurPostMsg.isIsLike());//点赞(左上角)
                    mViewHolder.mCkZan.setText("" + mCurPostMsg.getLikeCount());//点赞数量

                    mViewHolder.mCkAllZan.setChecked(mCurPostMsg.isIsLike());//点赞(右下)
                    mViewHolder.mCkAllZan.setText("" + mCurPostMsg.getLikeCount());//点赞数量(右下)

                    // The circle row updates only when the post has a circle; otherwise it keeps
                    // what it showed before.
                    if (null != mCurPostMsg.getCircle()) {
                        mViewHolder.mTvCircleName.setText(mCurPostMsg.getCircle().getName());//圈子名称
                        JHGlideUtils.loadNetImg(mViewHolder.mImCircleImg,mCurPostMsg.getCircle().getImg());
                        if (mCurPostMsg.getCircle().isIsFocus()) {
                            mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                            mViewHolder.mTvCircleAdd.setText("已加入");
                        } else {
                            mViewHolder.mTvCircleAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                            mViewHolder.mTvCircleAdd.setText("+加入");
                        }
                    }
                    // A user object must be present before the follow button can be compared with
                    // the author id.
                    if (null != JHUserInfoManger.getUserInfo(getContext())) {
                        // The follow button is hidden on the user's own post; for other posts,
                        // isFocus 2 shows "已关注", 0 shows "+关注", and any other value leaves the
                        // previous look.
                        if (JHUserInfoManger.getUserInfo(getContext()).getUserid().equals(mCurPostMsg.getCreateId())) {
                            mViewHolder.mTvAdd.setVisibility(View.GONE);
                        } else {
                            mViewHolder.mTvAdd.setVisibility(View.VISIBLE);
                            if (mCurPostMsg.getIsFocus() == 2) {
                                mViewHolder.mTvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_gray);
                                mViewHolder.mTvAdd.setText("已关注");
                            } else if (mCurPostMsg.getIsFocus() == 0) {
                                mViewHolder.mTvAdd.setBackgroundResource(R.drawable.jh_shape_all_corner_shi_red);
                                mViewHolder.mTvAdd.setText("+关注");
                            }
                        }
                    }
                    //多图片
                    mGridImgAdapter.getListData().clear();
                    // The media grid is hidden only when the post has neither images nor videos;
                    // otherwise images are listed first and videos after them in one adapter.
                    if ((null == mCurPostMsg.getImgList() || mCurPostMsg.getImgList().size() <= 0) &&
                            (null == mCurPostMsg.getVideoList() || mCurPostMsg.getVideoList().size() <= 0)) {
                        mViewHolder.mGvPhoto.setVisibility(View.GONE);
                    } else {
                        mViewHolder.mGvPhoto.setVisibility(View.VISIBLE);
                        if (null != mCurPostMsg.getImgList()) {
                            for (String uri : mCurPostMsg.getImgList()) {
                                // An image item has an empty video path and false for the video
                                // flag.
                                AppCircleItemImpl itemImpl = new AppCircleItemImpl(uri, "", false, false);
                                mGridImgAdapter.getListData().add(itemImpl);
                            }
                        }
                        if (null != mCurPostMsg.getVideoList()) {
                            for (String videoPath : mCurPostMsg.getVideoList()) {
                                // A video item has an empty image path and true for the video
                                // flag, so the adapter can tell the two kinds apart.
                                AppCircleItemImpl itemImpl = new AppCircleItemImpl("", videoPath, true, false);
                                mGridImgAdapter.getListData().add(itemImpl);
                            }
                        }
                        mGridImgAdapter.notifyDataSetChanged();
                    }
                    // The avatar listener is set again on each detail reply and reads mCurPostMsg
                    // when tapped, so it opens the page of the current author.
                    mViewHolder.mImUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (JHAppUtil.isFastClick()) {
                                return;
                            }
                            Intent intent=new Intent(getContext(), JHPersonalPageActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("personal_page_id",mCurPostMsg.getCreateId());
                            bundle.putString("user_head_img", mCurPostMsg.getCreateImg());
                            bundle.putString("user_create_name", mCurPostMsg.getCreateName());
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    });
                }
                break;
            case 2:
                // Comment pages land here. A body that cannot be parsed shows "数据异常" and leaves
                // both the list and mLoadedIndex as they were.
                JHCirclePostEvaluateBean iBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHCirclePostEvaluateBean.class);
                if (null != iBean && null != iBean.getData()) {
                    mEntity = iBean.getData();
                    // Records the requested page as loaded even if it is empty, so load more moves
                    // on from here.
                    mLoadedIndex = mCurIndex;
                    // Page 1 replaces the list and later pages append; both set the count labels
                    // to the server's total.
                    if (null != mEntity.getPageRecords() && mEntity.getPageRecords().size() > 0) {
                        if (mCurIndex == 1) {
                            mEvaluateList.clear();
                        }
                        mEvaluateList.addAll(mEntity.getPageRecords());
                        mViewHolder.mLvComment.setVisibility(View.VISIBLE);
                        mEvaluateAdapter.setListData(mEvaluateList);
                        mEvaluateAdapter.notifyDataSetChanged();
                        mViewHolder.mTvCommentNum.setText("" + mEntity.getTotalRecords());
                        mViewHolder.mTvCommentRead.setText("" + mEntity.getTotalRecords());
                    } else if (mCurIndex == 1) {
                        mEvaluateList.clear();
                        mViewHolder.mLvComment.setVisibility(View.GONE);
                        mViewHolder.mTvCommentNum.setText("0");
                    }
                } else {
                    showToast("数据异常");
                    return;
                }
                break;
            case 3:
                // Code 3 covers both a new comment and a comment like.
                JHRequestResultBean resultBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHRequestResultBean.class);
                // An empty response counts as a failure; success needs both the success flag
                // and state 200.
                if (resultBean != null && resultBean.isSuccess() && resultBean.getState() == 200) {
                    // Both code-3 actions reload comments from page 1 so the change shows up, and
                    // the input box is cleared.
                    mCurIndex = 1;
                    requestPostEvaluate();
                    mViewHolder.mEdtComment.setText("");
                } else {
                    showToast("操作失败");
                    return;
                }
                break;
            case 4:
                // Like, follow and join all share code 4; any of them succeeding reloads the
                // detail, which redraws the like count, follow button and join button.
                JHRequestResultBean resultBean1 = com.alibaba.fastjson.JSONObject.parseObject(data, JHRequestResultBean.class);
                if (resultBean1 != null && resultBean1.isSuccess() && resultBean1.getState() == 200) {
                    // Only the detail is fetched again; the comment list and its page number stay
                    // as they are.
                    requestPostDetail();
                }
                break;
        }
    }

    /**
     * Returns true to the base class, which decides what this flag turns on.
     */
    @Override
    protected boolean addReport() {
        return true;
    }

    /**
     * Holds the views of the detail layout, all looked up once from the root view in the
     * constructor.
     */
    static class ViewHolder {
        View view;
        JHCircleImageView mImUser;
        TextView mUserName;
        TextView mTvTime, mWherePhone, mTvAdd, mContent;
        JHNotScrollGridView mGvPhoto;
        ImageView mImCircleImg;
        TextView mTvCircleName, mTvCircleAdd;
        TextView mTvShareWx, mTvShareFriend, mTvShareBlog, mTvShareCopy;
        TextView mTvCommentNum;
        JHNotScrollListView mLvComment;
        EditText mEdtComment;
        TextView mTvCommentRead;
        CheckBox mCkZan, mCkAllZan;
        LinearLayout mLinAllZan, mLinZan;
        ImageView mInCommentShare, mShare;

        /**
         * Each id must exist in jh_fragment_circle_post_detail; a missing one leaves its field
         * null, and the first call on it throws.
         */
        ViewHolder(View view) {
            this.view = view;
            mImUser = view.findViewById(R.id.im_user);
            mUserName = view.findViewById(R.id.user_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mWherePhone = view.findViewById(R.id.where_phone);
            mTvAdd = view.findViewById(R.id.tv_add);
            mContent = view.findViewById(R.id.content);
            mGvPhoto = view.findViewById(R.id.gv_photo);
            mImCircleImg = view.findViewById(R.id.im_circle_img);
            mTvCircleName = view.findViewById(R.id.tv_circle_name);
            mTvCircleAdd = view.findViewById(R.id.tv_circle_add);
            mTvShareWx = view.findViewById(R.id.tv_share_wx);
            mTvShareFriend = view.findViewById(R.id.tv_share_friend);
            mTvShareBlog = view.findViewById(R.id.tv_share_blog);
            mTvShareCopy = view.findViewById(R.id.tv_share_copy);
            mTvCommentNum = view.findViewById(R.id.tv_comment_num);
            mLvComment = view.findViewById(R.id.lv_comment);
            mEdtComment = view.findViewById(R.id.edt_comment);
            mTvCommentRead = view.findViewById(R.id.tv_comment_read);
            mCkZan = view.findViewById(R.id.ck_zan);
            mCkAllZan = view.findViewById(R.id.cb_all);
            mLinAllZan = view.findViewById(R.id.lin_all_zan);
            mLinZan=view.findViewById(R.id.lin_zan);
            mInCommentShare=view.findViewById(R.id.in_comment_share);
            mShare=view.findViewById(R.id.iv_share);
        }
    }
}
