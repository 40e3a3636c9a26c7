/*
 * Edits the host's latest live room: it loads the room on start, lets the user change the notice,
 * name and cover, and submits the edit. initController requests the room info, and
 * getLiveDetailResult fills the fields on the first reply and sets roomLoaded, which from then on
 * marks each reply as an edit result. Choosing a cover stores its local path in liveAlbum and
 * previews it sized to the screen width. updateData uploads the cover first when one was chosen;
 * then updateRoomInfo copies the fields into taskEditEntity and submits it through the room
 * controller, whose result or fault comes back to this fragment.
 */
package com.fenralia.live.component.fragment.roomset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.fragment.BaseFragment;
import com.fenralia.live.component.model.callback.LiveImgUploadResult;
import com.fenralia.live.component.model.callback.LiveRoomDetailResult;
import com.fenralia.live.component.utils.AppPermissionUtils;
import com.fenralia.live.component.utils.GlideRoundTransform;
import com.fenralia.app.newsmodule.utils.PictureGlideEngine;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.widget.SoftKeyboardStateHelper;
import com.fenralia.live.sdk.controller.FenraliaImgUploadController;
import com.fenralia.live.sdk.controller.FenraliaLiveRoomSetController;
import com.fenralia.live.sdk.interfaces.IImageUploadData;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.live.sdk.model.request.TaskEditEntity;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.live.sdk.utils.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class NewRoomSettingFragment extends BaseFragment<FenraliaImgUploadController> implements View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener, TextWatcher, FenraliaLiveRoomSetController.LiveRoomResultCallBack {
    ImageView fenraliaLiveUploadLiveAlbum;
    EditText noticeEt;
    EditText roomIdEt;
    TextView nameTv;
    TextView inputCountTv;
    ImageView choosedImageView;
    Button saveBtn;
    RelativeLayout roomIdLayout;
    RelativeLayout imageLayout;
    TextView taskIdTv;
    SoftKeyboardStateHelper softKeyboardStateHelper;
    /**
     * Local path of a newly picked cover; while it is empty, updateData submits without uploading.
     */
    String liveAlbum;
    FenraliaLiveRoomSetController fenraliaLiveRoomSetController;
    private String taskId;
    /**
     * One entity reused for every submit; a field is set only when its source is non-empty, so
     * earlier values stay until overwritten.
     */
    private TaskEditEntity taskEditEntity;
    /**
     * False until the first room detail arrives; it splits the shared callbacks into load and edit
     * handling and blocks updateData before the load.
     */
    private boolean roomLoaded;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void initController() {
        controller = new FenraliaImgUploadController();
        fenraliaLiveRoomSetController = new FenraliaLiveRoomSetController();
        UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
        // The room load starts as soon as the controller exists; its reply and every later edit
        // reply arrive at getLiveDetailResult or getLiveDetailFault on this fragment.
        fenraliaLiveRoomSetController.getLatestRoomInfo(FenraliaLiveSDK.GroupId, mUserInfo.getSpider_userid(), LiveRoomDetailResult.class, this);
    }

    @Override
    public void initView() {
        taskEditEntity = new TaskEditEntity();
        noticeEt = (EditText) findViewById(R.id.text_notice);
        nameTv = (TextView) findViewById(R.id.text_room_name);
        roomIdLayout = (RelativeLayout) findViewById(R.id.layout_room_set);
        roomIdEt = (EditText) findViewById(R.id.edit_room);
        fenraliaLiveUploadLiveAlbum = (ImageView) findViewById(R.id.fenraliaLiveUploadLiveAlbum);
        choosedImageView = (ImageView) findViewById(R.id.image_choosed);
        inputCountTv = (TextView) findViewById(R.id.text_input_count);
        saveBtn = (Button) findViewById(R.id.btn_save);
        taskIdTv = (TextView) findViewById(R.id.text_task_id);
        imageLayout = (RelativeLayout) findViewById(R.id.layout_image);

        // Only the room-name edit field is watched; its length drives the counter in
        // onTextChanged.
        roomIdEt.addTextChangedListener(this);
        choosedImageView.setOnClickListener(this);
        fenraliaLiveUploadLiveAlbum.setOnClickListener(this);
        // Tapping the name opens the edit row with the keyboard, and saving copies the field into
        // nameTv, which updateRoomInfo later reads.
        nameTv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        softKeyboardStateHelper = new SoftKeyboardStateHelper(mRootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mediacloudlive_fragment_liveroomsetting2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_room_name) {
            roomIdLayout.setVisibility(View.VISIBLE);
            showKeyBoard(roomIdEt);
        } else if (v.getId() == R.id.fenraliaLiveUploadLiveAlbum || v.getId() == R.id.image_choosed) {
            chooseLiveAlbum();
        } else if (v.getId() == R.id.btn_save) {
            // btn_save only copies the text into the name label and hides the keyboard; nothing is
            // sent to the server until updateData runs.
            if (!TextUtils.isEmpty(roomIdEt.getText())) {
                nameTv.setText(roomIdEt.getText());
                // Hiding the keyboard lets onSoftKeyboardClosed collapse the edit row again.
                hideKeyBroad(v);
            } else {
                Toast.makeText(getActivity(), "请先输入房间名称", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void hideKeyBroad(View v) {
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Makes the field focusable and focused before the toggle, so the keyboard opens for this
     * field. toggleSoftInput flips the current state, so a call while the keyboard is already open
     * closes it.
     */
    protected void showKeyBoard(View v) {
        //编辑框强制获取焦点
        v.setFocusable(true);
        //把聚焦点聚焦到编辑框
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.findFocus();
        //唤起键盘
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Entry point for saving. It refuses before the room has loaded, since the room id in taskIdTv
     * comes from that load. With no new cover it submits straight away; otherwise the upload must
     * succeed first, and its URL goes into task_pic before the submit.
     */
    public void updateData() {
        if (!roomLoaded) {
            Toast.makeText(getActivity(), "房间信息加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(liveAlbum)) {
            updateRoomInfo();
        } else {
            uploadLiveImage();
        }
    }

    /**
     * Empty notice or name fields leave the entity's earlier values in place; the id comes from
     * the label filled at load, and isCanUpdate decides whether anything is sent.
     */
    private void updateRoomInfo() {
        if (!TextUtils.isEmpty(noticeEt.getText())) {
            taskEditEntity.task_notice = noticeEt.getText().toString();
        }
        if (!TextUtils.isEmpty(nameTv.getText())) {
            taskEditEntity.task_title = nameTv.getText().toString();
        }
        taskEditEntity.id = taskIdTv.getText().toString();
        taskEditEntity.group_id = FenraliaLiveSDK.GroupId;

        if (taskEditEntity.isCanUpdate()) {
            fenraliaLiveRoomSetController.editLatestRoom(taskEditEntity, LiveRoomDetailResult.class, this);
        } else {
            Toast.makeText(getActivity(), "请填写修改信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed upload dismisses the dialog and shows the message without submitting, so the other
     * field edits are not sent either.
     */
    private void uploadLiveImage() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle(R.string.mediacloudlive_imageupload);

        File file = new File(liveAlbum);

        dialog.show();
        controller.uploadmage(file, "nrl_task_pic", LiveImgUploadResult.class, new FenraliaImgUploadController.UploadLiveImageCallBack() {
            @Override
            public void uploadLiveImgSuccess(IImageUploadData resultData) {
                //更新封面后提交房间信息
                dialog.dismiss();
                taskEditEntity.task_pic = resultData.getFile_url();
                updateRoomInfo();
            }

            @Override
            public void uploadLiveImgFailed(String msg) {

                dialog.dismiss();
                Snackbar.make(mRootView, msg, Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The picker returns under request code 188, which must match the case handled in
     * onActivityResult.
     */
    protected void chooseLiveAlbum() {
        AppPermissionUtils.doAuthPermissionCall(getActivity(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permisions) throws Exception {
                if (!permisions) {
                    //未授权权限，直接返回
                    return;
                }
                PictureSelector.create(NewRoomSettingFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(PictureGlideEngine.getInstance())// the served picker (2.7) loads pictures through an engine
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .compress(true) // 是否压缩 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .compressSavePath(FileUtil.PHOTO_APP)
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .forResult(188);
            }
        }, AppPermissionUtils.ImageChoosePermission);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        // Images under the 100 KB minimum may not be compressed; their original path is used.
                        String albumPath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                        if (!TextUtils.isEmpty(albumPath)) {
                            // The upload placeholder is hidden the first time an image is chosen.
                            if (fenraliaLiveUploadLiveAlbum.getVisibility() == View.VISIBLE) {
                                fenraliaLiveUploadLiveAlbum.setVisibility(View.GONE);
                            }
                            // A non-empty liveAlbum now makes updateData upload the image before
                            // submitting.
                            liveAlbum = albumPath;
                            //设置图片封面
                            setWidthAndSet(liveAlbum);


                        }

                    }

                    break;
            }

        }

    }

    /**
     * Shows the image frame, decodes the image once as a bitmap to read its size, then fits the
     * preview to the screen width before loading it again through GlideUtils. Wider than 16:9
     * fills the width and keeps the aspect ratio for the height; otherwise the width is scaled
     * from a 16:9 height and the height matches the parent.
     */
    private void setWidthAndSet(final String image) {
        imageLayout.setVisibility(View.VISIBLE);
        Glide.with(getActivity())
                .asBitmap()
                .load(image)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // The screen width comes from the default display, not from the view's
                        // parent.
                        WindowManager wm = (WindowManager) choosedImageView.getContext().getSystemService(Context.WINDOW_SERVICE);

                        int screenWidth = wm.getDefaultDisplay().getWidth();
                        //图片宽高比
                        if (width * 9 > height * 16) {
                            ViewGroup.LayoutParams ivParam = choosedImageView.getLayoutParams();
                            ivParam.width = screenWidth;
                            int sHeight = ivParam.width * height / width;
                            ivParam.height = sHeight;
                            ivParam.width = -1;
                            choosedImageView.setLayoutParams(ivParam);
                        } else {
                            // A 1080x1920 image fails the test (9720 < 30720): the height is first
                            // set to 1080*9/16 = 607, width = 607*1080/1920 = 341 after integer
                            // division, and then the height becomes MATCH_PARENT (-1), so only the
                            // computed width remains.
                            ViewGroup.LayoutParams ivParam = choosedImageView.getLayoutParams();
                            ivParam.height = screenWidth * 9 / 16;
                            int sWidth = ivParam.height * width / height;
                            ivParam.width = sWidth;
                            ivParam.height = -1;
                            choosedImageView.setLayoutParams(ivParam);
                        }
                        //设置图片封面
                        GlideRoundTransform roundTransform = new GlideRoundTransform(getActivity(), getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen1));
                        // The preview uses the smaller dimen1 corner radius.
                        GlideUtils.loadUrl(image, choosedImageView, null, ContextCompat.getDrawable(getActivity(), R.mipmap.mediacloudlive_upload_live_album), false, false, roundTransform);

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initView has created the helper.
        if (softKeyboardStateHelper != null)
            softKeyboardStateHelper.removeSoftKeyboardStateListener(this);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard collapses the room-name edit row that was opened by tapping the
        // name.
        roomIdLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the current length over 20; the toast fires only when the length is
        // exactly 20.
        inputCountTv.setText(s.length() + "/20");
        if (s.length() == 20) {
            Toast.makeText(getActivity(), "房间名称不能超过20个字哦~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shared callback for both load and edit. Until the room has loaded this is the initial
     * load, so the fields and preview are filled in. Otherwise it is an edit result, and the
     * screen reports success and closes.
     */
    @Override
    public void getLiveDetailResult(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail) {
        // Notice, id and title are overwritten from the reply on both the load and the edit
        // result.
        noticeEt.setText(liveRoomDetail.getTaskNotice());
        taskIdTv.setText(liveRoomDetail.getId() + "");
        nameTv.setText(liveRoomDetail.getTask_title());
        if (!roomLoaded) {
            roomLoaded = true;
            // The placeholder is hidden because the loaded room's picture takes its place.
            fenraliaLiveUploadLiveAlbum.setVisibility(View.GONE);
            // The room is marked loaded before the preview loads, so any later callback is treated
            // as an edit result.
            if (TextUtils.isEmpty(liveAlbum)) {
                // A cover picked before the load finished is not replaced by the server picture.
                setWidthAndSet(liveRoomDetail.getTask_pic());
            }
        } else {
            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            // A successful edit closes the host activity.
            getActivity().finish();
        }

    }

    @Override
    public void getLiveDetailFault(String msg) {
        // Edit failures and failed initial loads are reported separately.
        if (roomLoaded) {
            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
