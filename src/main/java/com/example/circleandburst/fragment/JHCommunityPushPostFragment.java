/*
 * Collects a post's title, content, optional photos or videos and an optional link, checks them,
 * uploads any chosen media and then submits the post to the chosen hot topic. The topic arrives
 * through onActivityResult with request code 2, and media choices arrive through selectResult.
 * Tapping post runs post() for a logged-in user. If media is chosen but not yet uploaded, post()
 * starts one upload per item and returns. Each reply in dataBack (flag 1 for images, 10 for
 * videos) adds a server URL, and once the URL counts equal the chosen-item count, post() runs
 * again to send the post with flag 2. Both URL lists are cleared whenever the selection changes,
 * so uploads for an older selection are never sent.
 */
package com.example.circleandburst.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.example.app.utils.PictureAndVideoSelectUtils;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHHotDiscussTitleActivity;
import com.example.circleandburst.adapter.JHShowImgDeleteAdapter;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.bean.JHUpLoadImgBean;
import com.example.circleandburst.bean.JHUpLoadVideoBean;
import com.example.circleandburst.bean.LocalMediaWithState;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.utils.JHStringUtil;
import com.example.circleandburst.utils.LoginUtils;
import com.example.circleandburst.view.JHNotScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 圈子里面发布帖子.
 * 发帖之前必须要选择哟要发布的热议.
 */
public class JHCommunityPushPostFragment extends JHABaseFragment implements JHShowImgDeleteAdapter.OnDeleteImg,
        PictureAndVideoSelectUtils.OnSelectResultListener {

    /**
     * Built in initView from mRootView, so it is null until init has run.
     */
    private ViewHolder mViewHolder;
    /**
     * 显示已选择的图片和视频
     */
    private JHShowImgDeleteAdapter mAdapter;
    /**
     * 本地路径
     */
    private List<LocalMediaWithState> mImgPathList;

    /**
     * One entry is added per video upload reply, and its size plus mImgUrlList's size tells post()
     * whether every chosen item has been uploaded.
     */
    private List<String> mVideoUrlList; //视频上传到服务器地址列表
    /**
     * 上传到服务器的图片地址
     */
    private List<String> mImgUrlList;


    private ProgressDialog mProgressDialog;

    private static final int REQUEST_CODE_CHOOSE = 40;

    /**
     * Created in init with a limit of 9, and it reports the user's choices back through
     * selectResult.
     */
    PictureAndVideoSelectUtils pictureAndVideoSelectUtils;

    /**
     * Set only from the topic screen's result, and post() stops with a toast while it is empty, so
     * a sent post always carries a topic id.
     */
    private String mCurSelectHotId;

    /**
     * Sent as hotTitle and shown on the select-module view.
     */
    private String mCurSelectHotName;

    /**
     * Request code passed with the storage permission request made in init.
     */
    private static final int EXTERNAL_STORAGE_REQ_CODE = 30;

    /**
     * 应用需要的写入存储的权限
     */
    private static final String WRITE_EXTERNAL_STORAGE
            = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_hot_publish_post;
    }

    @Override
    protected void init() {
        // initView must run before initEvent, because the listeners are attached to views that the
        // ViewHolder created there.
        initView();
        initData();
        initEvent();
        pictureAndVideoSelectUtils = new PictureAndVideoSelectUtils(getActivity(), 9);

        pictureAndVideoSelectUtils.setSelectResultListener(this);
        // Storage access is requested only when it is not already granted; the request is
        // asynchronous and init does not wait for the answer.
        if (ActivityCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 进入到这里代表没有权限.
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
        }
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {

    }

    private void initData() {
    }

    private void initView() {
        getTvTitle().setText("发布帖子");
        getImRight().setVisibility(View.GONE);
        getRefresh().setEnableRefresh(false);
        getRefresh().setEnableLoadMore(false);

        // Shown only while media uploads run; back can cancel it but a touch outside cannot.
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在上传文件");

        mViewHolder = new ViewHolder(mRootView);
        mAdapter = new JHShowImgDeleteAdapter(getContext());
        mAdapter.setOnClickDeleteImg(this);

        // All three lists start empty, so a post without media skips the upload branch in post().
        mImgPathList = new ArrayList<>();
        mVideoUrlList = new ArrayList<>();
        mImgUrlList = new ArrayList<>();

        mViewHolder.mGridImg.setAdapter(mAdapter);

    }

    private void initEvent() {
        mViewHolder.mTvAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // The adapter holds the current selection, and this limit of 9 matches the
                // picker's own limit set in init.
                if (mAdapter.getCount() >= 9) {
                    showToast("最多可上传9张图片");
                } else {
                    // Choices from the picker come back through selectResult by way of the
                    // listener set in init.
                    pictureAndVideoSelectUtils.checkPermission(1, JHCommunityPushPostFragment.this);

                }
            }
        });
        mViewHolder.mTvSelectModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoiceCircle();
            }
        });
        //发布帖子.
        mViewHolder.mTvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JHAppUtil.isFastClick()) {
                    return;
                }
                // An empty user id counts as not logged in, so login is started and nothing is
                // posted.
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {//未登录
                    LoginUtils.invokeLogin(getActivity());
                    return;
                }
                post();
            }
        });
    }

    @Override
    public void onDeleteImg(LocalMediaWithState localMediaWithState) {
        // Removing an item invalidates the uploaded URLs, so both URL lists are cleared. For
        // example, with 3 items uploaded, deleting one leaves 3 URLs for 2 paths; after clearing,
        // the counts are 0 and 2, so the next post() uploads both again.
        mImgPathList.remove(localMediaWithState);
        pictureAndVideoSelectUtils.removeItem(localMediaWithState);
        mImgUrlList.clear();
        mVideoUrlList.clear();
        mAdapter.setListData(mImgPathList);
        mAdapter.notifyDataSetChanged();
    }

    private void showChoiceCircle() {
        //帖子选择发布到哪个模块.
        openActivity(JHHotDiscussTitleActivity.class, 2);
    }

    /**
     * Runs both from the post button and again from dataBack after the last upload, so every check
     * repeats. The order is topic, title, content, media, link, and then the request is built. The
     * title and content are measured trimmed but sent as typed: "  abc  " passes with a length of
     * 3 and is sent with its spaces.
     */
    private void post() {
        String postTitle = mViewHolder.mEdtPostTitle.getText().toString();
        if (TextUtils.isEmpty(mCurSelectHotId)) {
            showToast("请选择要发布的话题");
            return;
        }
        if (TextUtils.isEmpty(postTitle.trim())) {
            showToast("请输入帖子标题");
            return;
        }
        // The length is checked after trimming, so leading and trailing spaces do not count toward
        // the limit, and a title made only of spaces is caught by the empty check above. The same
        // applies to the content check.
        if (postTitle.trim().length() > 50) {
            showToast("您的标题最多能输入50字");
            return;
        }

        String postContent = mViewHolder.mEdtPostContent.getText().toString();
        if (TextUtils.isEmpty(postContent.trim())) {
            showToast("请输入帖子内容");
            return;
        }
        if (postContent.trim().length() > 200) {
            showToast("您的内容最多能输入200个字");
            return;
        }

        if (mImgPathList.size() > 0) {
            //如果大于0则证明有选择图片,这个时候,判断是否已经上传过.
            if (mAdapter.getCount() > 9) {
                showToast("最多可以选择9张图片");
                return;
            }
            // Equal counts mean every chosen item has a URL from the last upload round, so the
            // code falls through to build the request. For example, 2 images and 1 video all
            // returned gives 2 + 1 == 3.
            if (mImgUrlList.size() + mVideoUrlList.size() == mImgPathList.size()) {
                //如果上传过添加好的json数据,发起网络请求.
            } else {
                mProgressDialog.show();
                // Clearing first keeps the URLs from an earlier, interrupted round from counting
                // toward the new total.
                mImgUrlList.clear();
                mVideoUrlList.clear();
                for (LocalMediaWithState localMediaWithState : mImgPathList) {
                    // Items the picker does not report as images go out as videos with flag 10,
                    // and images use flag 1; both replies are handled in dataBack.
                    if (PictureAndVideoSelectUtils.isImage(localMediaWithState.getLocalMedia())) {
                        //上传图片
                        JHHttpRequest.getInstance(getContext()).upLoadImg(this, localMediaWithState.getLocalMedia().getPath(), 1);
                    } else {
                        //不是图片则是视频
                        JHHttpRequest.getInstance(getContext()).uploadVideo2(
                                JHPreferencesUtils.getString(getActivity(), "groupId"),
                                localMediaWithState.getLocalMedia().getPath(), this, 10);
                    }
                }
                // Return here because nothing is posted until every upload has come back. A failed
                // or empty upload reply closes the dialog and shows an error instead of posting.
                return;
            }
        }
        String outLinkString = mViewHolder.mEdtOutLink.getText().toString().trim();
        if (!TextUtils.isEmpty(outLinkString)) {

            String rexstr = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
            Pattern pat = Pattern.compile(rexstr);
            Matcher mat = pat.matcher(outLinkString);
            if (!mat.matches()) {
                showToast("请输入正确的链接格式,如:https://或http://");
                return;
            }

        }
        // Read from the same preference key that the video upload uses.
        String groupId = JHPreferencesUtils.getString(getActivity(), "groupId");


        JSONObject postJson = new JSONObject();
        try {
            postJson.put("hotId", mCurSelectHotId);
            postJson.put("hotTitle", mCurSelectHotName);
            postJson.put("title", postTitle);
            postJson.put("content", postContent);
            postJson.put("fromPhone", JHAppUtil.getPhoneModel());//手机类型,发帖追踪
            postJson.put("createName", JHUserInfoManger.getUserInfo(getContext()).getNickname());
            postJson.put("createImg", JHUserInfoManger.getUserInfo(getContext()).getAvatar());
            postJson.put("createId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            postJson.put("groupId", groupId);
            // The imgs and videoUrls keys are left out when their list is empty, so a text-only
            // post carries neither key.
            if (mImgUrlList.size() > 0) {
                postJson.put("imgs", JHStringUtil.listToString(mImgUrlList));
            }
            if (mVideoUrlList.size() > 0) {
                postJson.put("videoUrls", JHStringUtil.listToString(mVideoUrlList));
            }
            // The link is checked and sent trimmed.
            String outLink = mViewHolder.mEdtOutLink.getText().toString().trim();
            if (!TextUtils.isEmpty(outLink)) {
                postJson.put("url", outLink);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Flag 2 sends the reply to the posting case in dataBack.
        showLoading();
        JHHttpRequest.getInstance(getContext()).hotPost(this, postJson, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker first so it can handle its own requests; this method
        // itself reacts only to code 2, the topic screen opened by showChoiceCircle.
        pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
            //请求的发布页.
            mCurSelectHotName = data.getStringExtra("hot_discuss_name");
            mCurSelectHotId = data.getStringExtra("hot_discuss_id");
            mViewHolder.mTvSelectModule.setText(mCurSelectHotName);
        }
    }

    @Override
    public void dataBack(String json, int actionFlag) {
        super.dataBack(json, actionFlag);
        // The flag names the request: 1 is an image upload, 2 is the post itself and 10 is a video
        // upload.
        switch (actionFlag) {
            case 1:
                //上传图片
                try {
                    JHUpLoadImgBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, JHUpLoadImgBean.class);
                    // An empty reply ends the round without posting. The URLs gathered so far
                    // stay, but the counts no longer match, so the next tap clears them and
                    // uploads everything again.
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                        mProgressDialog.dismiss();
                        showToast("图片上传失败");
                        return;
                    }
                    mImgUrlList.add(bean.getData().get(0).getHttpUrl());
                    // Whichever reply arrives last brings the sum up to the total and calls
                    // post(), which now passes the upload branch and sends the post.
                    if (mImgUrlList.size() + mVideoUrlList.size() == mImgPathList.size()) {
                        //循环完成之后关闭加载框
                        mProgressDialog.dismiss();
                        //发帖
                        post();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //发帖
                try {
                    JHRequestResultBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, JHRequestResultBean.class);
                    // A post counts as successful only if the reply parses, reports success and
                    // has state 200; anything else shows a failure toast.
                    if (bean != null && bean.isSuccess() && bean.getState() == 200) {
                        showToast("发布成功");
                        finishPage();
                    } else {
                        showToast("操作失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("操作失败");
                }
                break;
            case 10:
                //视频
                try {
                    JHUpLoadVideoBean bean = com.alibaba.fastjson.JSONObject.parseObject(json, JHUpLoadVideoBean.class);
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                        mProgressDialog.dismiss();
                        showToast("视频上传失败");
                        return;
                    }
                    // Videos are recorded by their file URL name, while images use their http URL.
                    mVideoUrlList.add(bean.getData().get(0).getFileUrlName());
                    if (mImgUrlList.size() + mVideoUrlList.size() == mImgPathList.size()) {
                        //循环完成之后关闭加载框
                        mProgressDialog.dismiss();
                        //发帖
                        post();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void selectResult(List<LocalMediaWithState> mediaWithStateList) {
        // The picker's list replaces the selection wholesale, and the URL lists are cleared
        // because they belonged to the previous selection.
        mImgPathList = mediaWithStateList;
        mImgUrlList.clear();
        mVideoUrlList.clear();
        mAdapter.setListData(mImgPathList);
        mAdapter.notifyDataSetChanged();
    }

    class ViewHolder {

        View view;
        /**
         * 帖子标题
         */
        EditText mEdtPostTitle;
        /**
         * 帖子内容
         */
        EditText mEdtPostContent;
        /**
         * 显示帖子中添加的图片
         */
        JHNotScrollGridView mGridImg;
        /**
         * 向帖子中添加图片
         */
        TextView mTvAddImg;
        /**
         * 输入外链接
         */
        EditText mEdtOutLink;
        /**
         * 点击发帖
         */
        TextView mTvPost;
        /**
         * Opens the topic screen when tapped and then shows the chosen topic's name.
         */
        TextView mTvSelectModule;

        ViewHolder(View view) {
            this.view = view;
            mEdtPostTitle = (EditText) view.findViewById(R.id.edt_post_title);//帖子标题
            mEdtPostContent = (EditText) view.findViewById(R.id.edt_post_content);//帖子内容
            mGridImg = (JHNotScrollGridView) view.findViewById(R.id.grid_img);//显示图片
            mTvAddImg = (TextView) view.findViewById(R.id.tv_add_img);//添加图片
            mEdtOutLink = (EditText) view.findViewById(R.id.edt_out_link);//输入外链接
            mTvPost = (TextView) view.findViewById(R.id.tv_post);//发布帖子 ,提交数据到服务器.
            mTvSelectModule = (TextView) view.findViewById(R.id.tv_select_module);//选择发布到哪个模块

        }


    }
}
