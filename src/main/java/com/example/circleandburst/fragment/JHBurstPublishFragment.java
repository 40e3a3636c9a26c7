/*
 * Collects a burst report (category, text, phone number, address and real name) together with
 * attached images or one picked video, uploads the media, and then posts the report. Setup reads
 * the tenant id from the fragment arguments and requests the category list. Every server reply
 * comes back through dataBack, keyed by request type: 1 is an image upload, 2 a video upload, 3
 * the category list and 4 the final submit. submitBurst runs more than once: the first pass starts
 * the uploads and returns, and an upload reply calls it again. mCommitResList gathers the
 * uploaded-file records, and comparing its size with mImgList decides whether uploads are still
 * needed before the report is posted.
 */
package com.example.circleandburst.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPickVideoActivity;
import com.example.circleandburst.adapter.JHAddImgVideoAdapter;
import com.example.circleandburst.bean.JHPickVideoInfo;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.bean.JHUpLoadImgBean;
import com.example.circleandburst.bean.JHUpLoadVideoBean;
import com.example.circleandburst.bean.burst.JHBurstColumnBean;
import com.example.circleandburst.bean.burst.JHBurstSubmitBean;
import com.example.circleandburst.bean.burst.JHBurstSubmitResBean;
import com.example.circleandburst.bean.burst.JHPostResultBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHAppUtil;
import com.example.circleandburst.utils.JHDialogUtils;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHNotScrollGridView;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 爆料发布页面
 */
public class JHBurstPublishFragment extends JHABaseFragment {

    private ViewHolder mViewHolder;
    /**
     * Argument key that initData reads; if the value is missing or empty, category loading and
     * submitting both stop with a toast.
     */
    public static final String JH_TENANT_ID = "jh_tenant_id";
    private String mTenantId;
    private ProgressDialog mProgressDialog;
    /**
     * Filled from the type-3 reply only when that reply holds at least one catalog;
     * showChoiceColumn refuses to open while it is empty.
     */
    private ArrayList<JHBurstColumnBean.DataBean.CatalogBean> mDialogList;
    /**
     * Stays null until the user picks from the dialog; submitBurst requires it and sends its id as
     * the catalog id.
     */
    private JHBurstColumnBean.DataBean.CatalogBean mCurSelectType;
    /**
     * Local image paths shown in the grid; the same list is handed to the adapter through
     * setListData.
     */
    private List<String> mImgList;
    private JHAddImgVideoAdapter mAdapter;
    /**
     * Set only in onActivityResult; submitBurst uploads it only when mImgList is empty.
     */
    private JHPickVideoInfo mCurVideoInfo;
    /**
     * Server records for uploaded files; it is cleared whenever the media selection changes so
     * records for files no longer selected are never sent.
     */
    private ArrayList<JHBurstSubmitBean> mCommitResList;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_burst_publish;
    }

    @Override
    protected void init() {
        // initView must come first, because initEvent attaches listeners to the views held by the
        // mViewHolder that initView creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {
        // The share content is fixed and does not depend on the form; only the target platform
        // comes from the tapped grid item.
        SocialShareInfo shareInfo = new SocialShareInfo();
        shareInfo.shareUrl = "https://share.example/app";
        shareInfo.imageUrl = "http://images.example/share.jpg";
        shareInfo.shareTitle = "分享标题";
        shareInfo.shareContent = "分享内容";
        SocialShareControl.share(getActivity(), shareGridBean.getType(), shareInfo);
    }

    private void initData() {
        mDialogList = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without a non-empty argument mTenantId stays null, and getBurstType then only shows a
        // toast.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(JH_TENANT_ID))) {
            mTenantId = bundle.getString(JH_TENANT_ID);
        }
        //获取爆料栏目列表
        getBurstType();
    }

    private void initView() {
        setTitleLayVisibile(View.GONE);
        // Pull-to-refresh and load-more are both turned off because this page is a form, not a
        // list.
        getRefresh().setEnableLoadMore(false);
        getRefresh().setEnableRefresh(false);
        mViewHolder = new ViewHolder(mRootView);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // The grid adapter is bound once here; later changes reach it through setListData and
        // notifyDataSetChanged.
        mAdapter = new JHAddImgVideoAdapter(this);
        mImgList = new ArrayList<>();
        mCommitResList = new ArrayList<>();
        mViewHolder.mGridImg.setAdapter(mAdapter);
    }

    private void initEvent() {
        mViewHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        mViewHolder.mImSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code passed to checkPermission comes back in
                // requestPermissionSuccess, so the same picker opens once the user grants access.
                if (checkPermission(1)) {
                    selectPhoto();
                }
            }
        });
        mViewHolder.mImSelectVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(2)) {
                    selectVideo();
                }

            }
        });
        mViewHolder.mImSelectVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission(3)) {
                    selectVoice();
                }
            }
        });
        mViewHolder.mTvSelectModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceColumn();
            }
        });
        mViewHolder.mTvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBurst();
            }
        });
    }

    /**
     * 删除图片
     */
    public void onClickDeleteImg(String path) {
        // Upload records cannot be matched back to paths, so all of them are dropped. For example,
        // with 3 images uploaded and 1 deleted, the image list has 2 entries and the record list
        // 0, so the next publish uploads both remaining images again.
        mImgList.remove(path);
        mCommitResList.clear();
        mAdapter.setListData(mImgList);
        mAdapter.notifyDataSetChanged();
    }

    private boolean checkPermission(int requestCode) {
        // Each of the three pickers checks only external storage read permission.
        if (isHavePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            return true;
        } else {
            requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
    }

    @Override
    public void requestPermissionSuccess(int requestCode) {
        super.requestPermissionSuccess(requestCode);
        // The codes match the calls to checkPermission in initEvent; any other code is ignored.
        switch (requestCode) {
            case 1:
                selectPhoto();
                break;
            case 2:
                selectVideo();
                break;
            case 3:
                selectVoice();
                break;
        }
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        // Request code 2 is matched in onActivityResult to read the chosen video.
        openActivity(JHPickVideoActivity.class, 2);
    }

    private void selectVoice() {

    }

    private void selectPhoto() {
        // The nine-image limit is counted from the items the adapter currently holds.
        if (mAdapter.getCount() >= 9) {
            showToast("最多可上传9张图片");
            return;
        }
    }

    /**
     * 显示爆料栏目
     */
    private void showChoiceColumn() {
        // The list stays empty until a category reply with data arrives.
        if (mDialogList.size() < 1) {
            showToast("没有可选的爆料栏目");
            return;
        }
        JHDialogUtils.showSingleChoiceList(getContext(), mDialogList, new JHDialogUtils.OnISingleChoiceListener() {
            @Override
            public void onItem(JHBurstColumnBean.DataBean.CatalogBean requestResultBean, int position) {
                mCurSelectType = requestResultBean;
                mViewHolder.mTvSelectModule.setText(mCurSelectType.getName());
            }
        });
    }

    /**
     * 提交内容信息
     */
    private void submitBurst() {
        // Rapid repeated taps are ignored so only one submit chain starts.
        if (JHAppUtil.isFastClick()) {
            return;
        }

        // Checks run in form order, and the first empty field stops submission with its own toast.
        if (TextUtils.isEmpty(mTenantId)) {
            showToast("租户ID不能为空");
            return;
        }
        if (mCurSelectType == null) {
            showToast("请选择爆料栏目");
            return;
        }
        String postContent = mViewHolder.mEdtPostContent.getText().toString();
        if (TextUtils.isEmpty(postContent)) {
            showToast("请输入爆料内容");
            return;
        }
        String phoneNumber = mViewHolder.mEdtPhotoNum.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入爆料手机号");
            return;
        }
        String burstLoc = mViewHolder.mEdtLocation.getText().toString();
        if (TextUtils.isEmpty(burstLoc)) {
            showToast("请输入爆料地址");
            return;
        }
        String trueName = mViewHolder.mEdtName.getText().toString();
        if (TextUtils.isEmpty(trueName)) {
            showToast("请输入真实姓名");
            return;
        }

        //先上传图片或视频
        if (mImgList.size() > 0) {
            // Unequal sizes mean the uploads are unfinished or were never started, so every image
            // is uploaded again. For example, with 3 images and 0 records, three type-1 uploads
            // are sent. After the third reply the sizes are 3 and 3, and the re-entered call skips
            // this block and posts.
            if (mCommitResList.size() != mImgList.size()) {
                mProgressDialog.setMessage("正在上传图片");
                mProgressDialog.show();
                mCommitResList.clear();
                //上传图片
                for (String url : mImgList) {
                    JHHttpRequest.getInstance(getContext()).upLoadImg(this, url, 1);
                }
                // Returns here; dataBack calls submitBurst again once the uploads are done.
                return;
            }
        } else {
            // The video is uploaded only while no record exists; after its reply adds one record,
            // the re-entered call goes straight to posting.
            if (mCurVideoInfo != null && mCommitResList.size() == 0) {
                mProgressDialog.setMessage("正在上传视频");
                mProgressDialog.show();
                //上传视频
                JHHttpRequest.getInstance(getContext()).upLoadVideo(this, mCurVideoInfo.getPath(), 2);
                return;
            }
        }

        JHBurstSubmitResBean resBean = new JHBurstSubmitResBean();
        resBean.setTenantID(mTenantId);
        resBean.setTitle(postContent);
        resBean.setCatalogId(mCurSelectType.getId());
        resBean.setPhone(phoneNumber);
        resBean.setAddress(burstLoc);
        resBean.setTenantID(mTenantId);
        resBean.setRealName(trueName);
        // User identity fields are attached only when a user id is present, meaning someone is
        // logged in.
        if (!TextUtils.isEmpty(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
            resBean.setUid(JHUserInfoManger.getUserInfo(getContext()).getUserid());
            resBean.setToken(JHUserInfoManger.getUserInfo(getContext()).getToken());
            resBean.setNickName(JHUserInfoManger.getUserInfo(getContext()).getNickname());
            resBean.setUserName(JHUserInfoManger.getUserInfo(getContext()).getUsername());
            resBean.setLogo(JHUserInfoManger.getUserInfo(getContext()).getAvatar());
        }
        // Uploaded records are sent as a JSON array string, and the field is left unset when there
        // is no media.
        if (mCommitResList.size() > 0) {
            resBean.setResourceList(JSONArray.toJSONString(mCommitResList));
        }
        showLoading();
        // Request type 4; its reply is handled in dataBack case 4.
        JHHttpRequest.getInstance(getContext()).submitBurst(this, resBean, 4);
    }

    /**
     * 获取爆料栏目
     */
    private void getBurstType() {
        if (TextUtils.isEmpty(mTenantId)) {
            showToast("租户ID不能为空");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("TenantID", mTenantId);
        showLoading();
        // Request type 3; the reply fills mDialogList in dataBack.
        JHHttpRequest.getInstance(getContext()).getBurstType(this, params, 3);
    }

    @Override
    public void dataBack(String result, int requestType) {
        super.dataBack(result, requestType);
        switch (requestType) {
            case 1:
                // Each image reply adds one record of type "1", in the order the replies arrive,
                // which may differ from the order of mImgList. Submission resumes only when the
                // record count reaches the image count.
                JHUpLoadImgBean imgBean = JSONObject.parseObject(result, JHUpLoadImgBean.class);
                if (imgBean != null && imgBean.getData() != null && imgBean.getData().size() > 0) {
                    JHBurstSubmitBean submitBean = new JHBurstSubmitBean();
                    submitBean.setName(imgBean.getData().get(0).getFilename());
                    submitBean.setPath(imgBean.getData().get(0).getUrl());
                    submitBean.setType("1");
                    mCommitResList.add(submitBean);
                    if (mCommitResList.size() == mImgList.size()) {
                        mProgressDialog.dismiss();
                        //上传完成
                        submitBurst();
                    }
                }
                break;
            case 2:
                JHUpLoadVideoBean videoBean = JSONObject.parseObject(result, JHUpLoadVideoBean.class);
                if (videoBean != null && videoBean.getData() != null && videoBean.getData().size() > 0) {
                    JHBurstSubmitBean submitBean = new JHBurstSubmitBean();
                    submitBean.setName(videoBean.getData().get(0).getFilename());
                    submitBean.setPath(videoBean.getData().get(0).getUrl());
                    // Type "2" marks the record as a video; a single record is enough to continue
                    // straight away.
                    submitBean.setType("2");
                    mCommitResList.add(submitBean);
                    mProgressDialog.dismiss();
                    //上传完成
                    submitBurst();
                }
                break;
            case 3:
                // 栏目
                JHBurstColumnBean burstColumnBean = JSONObject.parseObject(result, JHBurstColumnBean.class);
                if (burstColumnBean != null && burstColumnBean.getData() != null
                        && burstColumnBean.getData().getCatalog() != null
                        && burstColumnBean.getData().getCatalog().size() > 0) {
                    mDialogList.clear();
                    // Replaces the previous categories rather than appending to them.
                    mDialogList.addAll(burstColumnBean.getData().getCatalog());
                }
                break;
            case 4:
                //提交
                JHPostResultBean postResultBean = JSONObject.parseObject(result, JHPostResultBean.class);
                if (postResultBean != null) {
                    showToast(postResultBean.getMessage());
                    // Only state 200 closes the page; on any other state the server message is
                    // shown and the form stays open.
                    if (postResultBean.getState() == 200) {
                        finishPage();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code that selectVideo uses.
        if (requestCode == 2) {
            if (data == null) {
                return;
            }
            mCurVideoInfo = data.getParcelableExtra("jh_choice_video");
            if (mCurVideoInfo == null) {
                return;
            }
            // Choosing a video drops any images and earlier upload records, then hides the image
            // grid, so the report carries the video instead.
            mCommitResList.clear();
            mImgList.clear();
            mAdapter.setListData(mImgList);
            mAdapter.notifyDataSetChanged();
            mViewHolder.mGridImg.setVisibility(View.GONE);
            // Stops any video already playing before the player is set up with the new file.
            JZVideoPlayer.releaseAllVideos();
            mViewHolder.mVideoplayer.setVisibility(View.VISIBLE);
            mViewHolder.mVideoplayer.setUp(mCurVideoInfo.getPath() , 0 , "");
            // The thumbnail is loaded from the same local path as the video.
            JHGlideUtils.loadRadioImg(getContext() , mCurVideoInfo.getPath() , mViewHolder.mVideoplayer.thumbImageView);
        }
    }

    /**
     * Looks up every form view once from the fragment root so the handlers can reach them without
     * searching again.
     */
    class ViewHolder {
        View view;
        TextView mTvCancel;
        TextView mTvPublish;
        TextView mTvSelectModule;
        EditText mEdtPostContent;
        JHNotScrollGridView mGridImg;
        ImageView mImSelectPhoto;
        ImageView mImSelectVideo;
        ImageView mImSelectVoice;
        EditText mEdtPhotoNum;
        EditText mEdtLocation;
        EditText mEdtName;
        JZVideoPlayerStandard mVideoplayer;

        ViewHolder(View rootView) {
            this.view = rootView;
            this.mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
            this.mTvPublish = (TextView) rootView.findViewById(R.id.tv_publish);
            this.mTvSelectModule = (TextView) rootView.findViewById(R.id.tv_select_module);
            this.mEdtPostContent = (EditText) rootView.findViewById(R.id.edt_post_content);
            this.mGridImg = (JHNotScrollGridView) rootView.findViewById(R.id.grid_img);
            this.mImSelectPhoto = (ImageView) rootView.findViewById(R.id.im_select_photo);
            this.mImSelectVideo = (ImageView) rootView.findViewById(R.id.im_select_video);
            this.mImSelectVoice = (ImageView) rootView.findViewById(R.id.im_select_voice);
            this.mEdtPhotoNum = (EditText) rootView.findViewById(R.id.edt_photo_num);
            this.mEdtLocation = (EditText) rootView.findViewById(R.id.edt_location);
            this.mEdtName = (EditText) rootView.findViewById(R.id.edt_name);
            this.mVideoplayer = (JZVideoPlayerStandard) rootView.findViewById(R.id.videoplayer);
        }
    }
}
