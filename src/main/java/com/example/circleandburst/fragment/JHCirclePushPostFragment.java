/*
 * Form that publishes a post to a chosen circle, with a title, content, up to nine images or
 * videos and an optional link. post() checks the fields in order. If the uploaded URLs do not yet
 * cover the current selection, it uploads every item and returns. Each upload callback in dataBack
 * adds a URL, and the callback that makes the URL count equal the selection count calls post()
 * again, which then sends the post itself. The selection list and the two URL lists are shared
 * state, and the comparison of their sizes is what decides whether a call uploads or submits.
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

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.example.app.utils.PictureAndVideoSelectUtils;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCircleAlreadyActivity;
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

/*
 发布帖子
 */
public class JHCirclePushPostFragment extends JHABaseFragment
        implements
        JHShowImgDeleteAdapter.OnDeleteImg, PictureAndVideoSelectUtils.OnSelectResultListener {
    private JHShowImgDeleteAdapter mAdapter;
    private ViewHolder mViewHolder;
    /**
     * Request code for the storage permission prompt shown from init.
     */
    private static final int EXTERNAL_STORAGE_REQ_CODE = 30;
    private static final int REQUEST_CODE_CHOOSE = 40;
    /**
     * Set from the circle picker result; post() stops with a toast while it is empty.
     */
    private String mCurSelectCircleId;
    /**
     * Server URLs of the uploaded images and videos, appended by the upload callbacks in arrival
     * order. Their combined size is compared with mImgPathList to tell whether uploading is
     * finished.
     */
    private List<String> mImgUrlList;
    private List<String> mVideoUrlList;
    private ProgressDialog mProgressDialog;
    PictureAndVideoSelectUtils pictureAndVideoSelectUtils;
    /**
     * Current selection from the media selector; selectResult swaps in the selector's list.
     */
    private List<LocalMediaWithState> mImgPathList;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_circle_publish_post;
    }

    @Override
    protected void init() {
        // The 9 given here matches the nine-item cap checked when adding and when posting.
        pictureAndVideoSelectUtils = new PictureAndVideoSelectUtils(getActivity(), 9);
        pictureAndVideoSelectUtils.setSelectResultListener(this);
        initView();
        initData();
        initEvent();
        // Asked on every init while the permission is not granted.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_REQ_CODE);
        }
    }

    private void initView() {
        getTvTitle().setText("发布帖子");
        getImRight().setVisibility(View.GONE);
        // The page is a form, so both pull actions are turned off.
        getRefresh().setEnableLoadMore(false);
        getRefresh().setEnableRefresh(false);
        //进度条
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("正在上传文件");
        //初始化控件
        mViewHolder = new ViewHolder(mRootView);
        //初始化adapter
        mAdapter = new JHShowImgDeleteAdapter(getContext());
        //删除图片的回调
        mAdapter.setOnClickDeleteImg(this);
        mImgPathList = new ArrayList<>();
        mVideoUrlList = new ArrayList<>();
        mImgUrlList = new ArrayList<>();
        //添加上传的图片
        mViewHolder.mGridImg.setAdapter(mAdapter);
    }

    private void initEvent() {
        //添加图片
        mViewHolder.mTvAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) return;
                // The adapter count is the number of items shown, so the picker is not opened once
                // nine are selected.
                if (mAdapter.getCount() >= 9) {
                    showToast("最多上传9张图片或视频");
                } else {
                    //打开file选择器
                    pictureAndVideoSelectUtils.checkPermission(0, JHCirclePushPostFragment.this);
                }
            }
        });
        //选择模块
        mViewHolder.mTvSelectModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceCircle();
            }
        });
        //发布帖子
        mViewHolder.mTvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JHAppUtil.isFastClick()) return;
                //游客
                if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())) {
                    LoginUtils.invokeLogin(getActivity());
                } else {
                    post();
                }
            }
        });

    }

    @Override
    public void onDeleteImg(LocalMediaWithState mediaWithState) {
        // Removing the item from both the local list and the selector keeps the two in step.
        // Clearing the URL lists makes the next post upload the whole selection again.
        mImgPathList.remove(mediaWithState);
        pictureAndVideoSelectUtils.removeItem(mediaWithState);
        mImgUrlList.clear();
        mVideoUrlList.clear();
        mAdapter.setListData(mImgPathList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickShare(JHShareGridBean shareGridBean) {

    }

    /*
    选择圈子
     */
    private void showChoiceCircle() {
        // Request code 2 is the value onActivityResult checks for the picked circle.
        openActivity(JHCircleAlreadyActivity.class, 2);
    }

    /*
    发布
     */
    private void post() {
        // Checks run in order (circle, title, content, media, link), and the first one that fails
        // shows a toast and stops.
        String title = mViewHolder.mEdtPostTitle.getText().toString();
        if (TextUtils.isEmpty(mCurSelectCircleId)) {
            showToast("请选择圈子");
            return;
        }
        // Emptiness and the 50-character limit are measured on the trimmed title, but the
        // untrimmed text is what gets sent, e.g. "  abc " passes and keeps its spaces.
        if (TextUtils.isEmpty(title.trim())) {
            showToast("请先填写发布的帖子标题");
            return;
        } else if (title.trim().length() > 50) {
            showToast("您的标题最多能输入50字");
            return;
        }

        String content = mViewHolder.mEdtPostContent.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入内容");
            return;
        } else if (content.trim().length() > 200) {
            showToast("您的内容最多能输入200个字");
            return;
        }
        if (mImgPathList.size() > 0) {
            //先获取到图片地址，在上传数据
            if (mAdapter.getCount() > 9) {
                showToast("最多可以选择9张图片或视频");
                return;
            }
            // The URL lists are cleared whenever the selection changes and before each upload
            // pass, so every pass uploads the current selection once.
            if ((mImgUrlList.size() + mVideoUrlList.size()) != mImgPathList.size()) {//选择文件上传
                mProgressDialog.show();
                mImgUrlList.clear();
                mVideoUrlList.clear();
                // All uploads are started at once. Images use tag 1 and videos tag 10, each
                // reported back separately through dataBack.
                for (LocalMediaWithState localMedia : mImgPathList) {
                    if (PictureAndVideoSelectUtils.isImage(localMedia.getLocalMedia())) {
                        //图片选择
                        JHHttpRequest.getInstance(getContext()).upLoadImg(this, localMedia.getLocalMedia().getPath(), 1);
                    } else {
                        //视频
                        JHHttpRequest.getInstance(getContext()).uploadVideo2(JHPreferencesUtils.getString(getActivity(), "groupId"), localMedia.getLocalMedia().getPath(), this, 10);
                    }
                }
                // Submission goes on from the callbacks. For example, with two images and a video
                // the third callback makes 3 equal to 3 and calls post() again, which skips this
                // block because the counts now match.
                return;
            }
        }
        String outLink = mViewHolder.mEdtOutLink.getText().toString().trim();
        if (!TextUtils.isEmpty(outLink)) {
            // Accepts an http, https or ftp address with an optional port and path, or a "www"
            // host form. matches() requires the whole trimmed text to fit the pattern.
            Pattern p = Pattern.compile("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,'+\\&%$=~*!():@\\\\]*)+)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
            Matcher m = p.matcher(outLink);
            if (!m.matches()) {
                showToast("请输入正确的链接格式,如:https://或http://");
                return;
            }
        }
        JSONObject soleData = new JSONObject();
        // The same groupId preference that the video upload used is sent with the post.
        String groupId = JHPreferencesUtils.getString(getActivity(), "groupId");
        try {
            soleData.put("circleId", mCurSelectCircleId);
            soleData.put("title", title);
            soleData.put("content", content);
            soleData.put("fromPhone", JHAppUtil.getPhoneModel());
            soleData.put("createName", JHUserInfoManger.getUserInfo(getContext()).getNickname());
            soleData.put("createImg", JHUserInfoManger.getUserInfo(getContext()).getAvatar());
            soleData.put("createId", JHUserInfoManger.getUserInfo(getContext()).getUserid());
            soleData.put("groupId", groupId);
            // The image and video lists are joined by JHStringUtil.listToString, and each field is
            // added only when it has at least one URL.
            if (mImgUrlList.size() > 0) {
                soleData.put("imgs", JHStringUtil.listToString(mImgUrlList));
            }
            if (mVideoUrlList.size() > 0) {
                soleData.put("videoUrls", JHStringUtil.listToString(mVideoUrlList));
            }
            // The url field takes the trimmed link, the same text the format check above ran on.
            String outLinkEdit = mViewHolder.mEdtOutLink.getText().toString().trim();
            if (!TextUtils.isEmpty(outLinkEdit)) {
                soleData.put("url", outLinkEdit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // Tag 2 routes the publish result to its own branch of dataBack.
        JHHttpRequest.getInstance(getContext()).circlePost(this, soleData, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector sees every result first, and only request code 2 with RESULT_OK and data
        // updates the circle.
        pictureAndVideoSelectUtils.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && data != null) {
            //选中的圈子
            String circleName = data.getStringExtra("already_circle_name");
            mCurSelectCircleId = data.getStringExtra("already_circle_id");
            mViewHolder.mTvSelectModule.setText(circleName);
        }
    }

    @Override
    public void dataBack(String data, int position) {
        super.dataBack(data, position);
        // Tags 1 and 10 are image and video uploads, and tag 2 is the publish request.
        switch (position) {
            case 1:
                try {
                    JHUpLoadImgBean upLoadImgBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHUpLoadImgBean.class);
                    if (upLoadImgBean != null && upLoadImgBean.getData() != null && upLoadImgBean.getData().size() > 0) {
                        // Only the first returned entry's URL is kept for each uploaded image.
                        mImgUrlList.add(upLoadImgBean.getData().get(0).getHttpUrl());
                        // Only the callback that brings the total up to the selection count
                        // dismisses the dialog and submits. A failed or unparsable upload
                        // dismisses the dialog and shows an error.
                        if ((mImgUrlList.size() + mVideoUrlList.size()) == mImgPathList.size()) {
                            mProgressDialog.dismiss();
                            post();
                        }
                    } else {
                        onUploadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onUploadFailed();
                }

                break;
            case 10:
                try {
                    JHUpLoadVideoBean upLoadVideoBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHUpLoadVideoBean.class);
                    if (upLoadVideoBean != null && upLoadVideoBean.getData() != null && upLoadVideoBean.getData().size() > 0) {
                        // Videos record getFileUrlName of the first returned entry.
                        mVideoUrlList.add(upLoadVideoBean.getData().get(0).getFileUrlName());
                        if ((mImgUrlList.size() + mVideoUrlList.size()) == mImgPathList.size()) {
                            mProgressDialog.dismiss();
                            post();
                        }
                    } else {
                        onUploadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onUploadFailed();
                }

                break;
            case 2:
                try {
                    JHRequestResultBean requestResultBean = com.alibaba.fastjson.JSONObject.parseObject(data, JHRequestResultBean.class);
                    // The page closes only when the success flag is set and the state is 200; a
                    // parse failure ends in the catch with the same failure toast.
                    if (requestResultBean.isSuccess() && requestResultBean.getState() == 200) {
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
        }
    }

    @Override
    public void selectResult(List<LocalMediaWithState> imgList) {
        // The selector's list replaces the local one by reference. The URL lists are cleared.
        mImgPathList = imgList;
        mImgUrlList.clear();
        mVideoUrlList.clear();
        mAdapter.setListData(mImgPathList);
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {

    }

    /**
     * URLs already collected stay in the lists, but the sizes then differ, so the next post clears
     * them and uploads every item again.
     */
    private void onUploadFailed() {
        mProgressDialog.dismiss();
        showToast("文件上传失败");
    }

    /**
     * Looks up the form's inputs and buttons from the root view once, in initView.
     */
    class ViewHolder {
        View view;
        EditText mEdtPostTitle;
        EditText mEdtPostContent;
        JHNotScrollGridView mGridImg;
        TextView mTvAddImg;
        EditText mEdtOutLink;
        TextView mTvPost;
        TextView mTvSelectModule;

        ViewHolder(View view) {
            this.view = view;
            mEdtPostTitle = view.findViewById(R.id.edt_post_title);
            mEdtPostContent = view.findViewById(R.id.edt_post_content);
            mGridImg = view.findViewById(R.id.grid_img);
            mTvAddImg = view.findViewById(R.id.tv_add_img);
            mEdtOutLink = view.findViewById(R.id.edt_out_link);
            mTvPost = view.findViewById(R.id.tv_post);
            mTvSelectModule = view.findViewById(R.id.tv_select_module);
        }
    }
}
