/*
 * Lets a host pick a cover image and type a room name, then starts a live broadcast in the
 * orientation tapped. Picking runs through a permission check and the image picker, and
 * onActivityResult stores the chosen path in liveAlbum and shows it. Tapping portrait or landscape
 * checks that both a path and a name exist, records the tapped view id in chooseViewId and uploads
 * the image. On success it fills startLiveEntity and opens the publish activity, finishing the
 * host activity. Keyboard open and close swap the visibility of the mode chooser and the tips
 * layout.
 */
package com.fenralia.live.component.fragment.preparelive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.livepush.FenraliaLivePublishActivity;
import com.fenralia.live.component.fragment.BaseFragment;
import com.fenralia.live.component.model.callback.LiveImgUploadResult;
import com.fenralia.live.component.utils.AppPermissionUtils;
import com.fenralia.live.component.utils.GlideRoundTransform;
import com.fenralia.app.newsmodule.utils.PictureGlideEngine;
import com.fenralia.live.component.utils.GlideUtils;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.widget.SoftKeyboardStateHelper;
import com.fenralia.live.sdk.controller.FenraliaImgUploadController;
import com.fenralia.live.sdk.interfaces.IImageUploadData;
import com.fenralia.live.sdk.model.request.StartLiveEntity;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.live.sdk.utils.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * @功能描述: 直播间设置页面 1. 点击相册，可更改封面图片 2. 点击竖屏，直播将已竖屏模式开播 3. 点击横屏，直播将以横屏模式开播
 */
public class FenraliaLiveRoomSettingFragment extends BaseFragment<FenraliaImgUploadController>
        implements View.OnClickListener, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    View fenraliaLiveRoomNameSure;
    View fenraliaLiveModeChooseLayout,fenraliaLiveRoomSetTipsLayout;
    EditText fenraliaLiveRoomName;
    ImageView fenraliaLiveUploadLiveAlbum;
    /**
     * Local file path of the chosen cover; empty until onActivityResult accepts a pick, and
     * readyLiveCondition refuses to start while it is empty.
     */
    String liveAlbum;
    /**
     * Id of the orientation view last tapped, read in startLivePushPage once the upload callback
     * has finished, so the direction can still be chosen there.
     */
    int chooseViewId;
    /**
     * Request built up in steps: task_pic from the upload result, then title, user, group and
     * direction just before launch.
     */
    StartLiveEntity startLiveEntity;
    SoftKeyboardStateHelper softKeyboardStateHelper;
    @Override
    public void initController() {
        controller = new FenraliaImgUploadController();
        // Created once and reused across start attempts, so fields set by an earlier attempt stay
        // set until overwritten.
        startLiveEntity = new StartLiveEntity();
    }

    @Override
    public void initView() {

        fenraliaLiveRoomNameSure = findViewById(R.id.fenraliaLiveRoomNameSure);
        // The confirm button background is the mipmap image tinted with the module theme color.
        Drawable drawable = ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor, R.mipmap.mediacloudlive_noralbtnbg, getActivity());

        fenraliaLiveRoomNameSure.setBackground(drawable);
        fenraliaLiveRoomNameSure.setOnClickListener(this);

        fenraliaLiveModeChooseLayout = findViewById(R.id.fenraliaLiveModeChooseLayout);
        fenraliaLiveRoomSetTipsLayout = findViewById(R.id.fenraliaLiveRoomSetTipsLayout);

        fenraliaLiveRoomName = (EditText) findViewById(R.id.fenraliaLiveRoomName);
        fenraliaLiveRoomName.setOnClickListener(this);

        fenraliaLiveUploadLiveAlbum = (ImageView) findViewById(R.id.fenraliaLiveUploadLiveAlbum);
        fenraliaLiveUploadLiveAlbum.setOnClickListener(this);

        findViewById(R.id.fenraliaLivePortrait).setOnClickListener(this);
        findViewById(R.id.fenraliaLiveLandScape).setOnClickListener(this);

        // Keyboard state changes on the root view drive onSoftKeyboardOpened and
        // onSoftKeyboardClosed; the listener is removed again in onDestroy.
        softKeyboardStateHelper = new SoftKeyboardStateHelper(mRootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_fragment_liveroomsetting;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fenraliaLiveUploadLiveAlbum){
            chooseLiveAlbum();
        }else if(v.getId() == R.id.fenraliaLiveLandScape || v.getId() == R.id.fenraliaLivePortrait){
            // If either the cover or the name is missing, nothing is uploaded and only a snackbar
            // is shown.
            boolean isCanLive = readyLiveCondition();

            if(isCanLive == true){
                //记录所选的横竖屏方向，上传封面后开播
                chooseViewId = v.getId();
                uploadLiveImage();
            }else{
                Snackbar.make(mRootView,R.string.mediacloudlive_unreadylive_toasttip, Snackbar.LENGTH_SHORT).show();
            }

        }else if(v == fenraliaLiveRoomNameSure){
            hideKeyBroad(fenraliaLiveRoomName);
        }
    }

    protected void hideKeyBroad(View v) {
        // Does nothing when the view is null or has no window token, for example once it is
        // detached.
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Runs only after readyLiveCondition passed, so liveAlbum is a non-empty path here. Both
     * callbacks dismiss the progress dialog. Success copies the returned file URL into task_pic
     * and goes on to startLivePushPage; failure shows the message and leaves the screen as it is,
     * so the user can tap an orientation again.
     */
    private void uploadLiveImage(){

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setTitle(R.string.mediacloudlive_imageupload);

        File file = new File(liveAlbum);

        dialog.show();
        controller.uploadmage(file, "nrl_task_pic", LiveImgUploadResult.class, new FenraliaImgUploadController.UploadLiveImageCallBack() {
            @Override
            public void uploadLiveImgSuccess(IImageUploadData resultData) {
                //更改参数启动直播
                dialog.dismiss();
                startLiveEntity.task_pic = resultData.getFile_url();
                startLivePushPage();
            }

            @Override
            public void uploadLiveImgFailed(String msg) {

                dialog.dismiss();
                Snackbar.make(mRootView,msg, Snackbar.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * True only when a cover path is stored and the name field is non-empty; the text is not
     * trimmed, so a name of only spaces passes.
     */
    protected  boolean readyLiveCondition(){

        if(TextUtils.isEmpty(liveAlbum))
            return false;
        String liveName = fenraliaLiveRoomName.getText().toString();

        if(TextUtils.isEmpty(liveName))
            return false;
        return true;
    }

    void startLivePushPage(){

        // 封面检测
        if(TextUtils.isEmpty(startLiveEntity.task_pic)){
            Snackbar.make(mRootView,R.string.mediacloudlive_nolivealbum_toasttip,Snackbar.LENGTH_SHORT).show();
            return;

        }

        // The launch runs inside the permission callback, so it happens only after the
        // live-publish permissions are granted; a denial returns without any message.
        AppPermissionUtils.doAuthPermissionCall(getActivity(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permisions) throws Exception {
                if (!permisions){//未授权权限，直接返回
                    return;
                }
                // Uses the older Camera API to count devices; with zero cameras the launch stops
                // with a snackbar.
                int cameraCount = Camera.getNumberOfCameras();
                if (cameraCount<=0){
                    Snackbar.make(mRootView,R.string.no_available_camera, Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The title is read at launch time, so edits made while the upload was running are
                // included.
                startLiveEntity.task_title = fenraliaLiveRoomName.getText().toString();

                UserInfo mUserInfo = UserInfo.getUserInfo(getActivity());
                startLiveEntity.user_id = mUserInfo.getSpider_userid();// 直播发起人
                startLiveEntity.group_id = FenraliaLiveSDK.GroupId;


                // Landscape gives direction 0 and also puts an int extra keyed by the
                // ACTION_GET_CONTENT string; every other id, portrait included, gives direction 1
                // and no such extra.
                if(chooseViewId == R.id.fenraliaLiveLandScape){
                    intent.putExtra(Intent.ACTION_GET_CONTENT,0);
                    startLiveEntity.direction = 0;

                }else{
                    startLiveEntity.direction = 1;

                }
                intent.setClass(getActivity(), FenraliaLivePublishActivity.class);
                // The whole entity travels as the extra keyed by ACTION_ATTACH_DATA, so
                // StartLiveEntity has to be Serializable or Parcelable for this putExtra call to
                // compile.
                intent.putExtra(Intent.ACTION_ATTACH_DATA,startLiveEntity);
                startActivity(intent);

                // Finishing the host activity removes this setting screen, so going back from the
                // publish screen does not land here.
                getActivity().finish();
            }
        },AppPermissionUtils.LivePublishPermission);


    }

    /**
     * Opens the picker for a single image, only after the image-choose permissions are granted.
     * The result returns to this fragment's onActivityResult under request code 188, so both
     * places must use the same number.
     */
    protected void chooseLiveAlbum(){
        AppPermissionUtils.doAuthPermissionCall(getActivity(), new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permisions) throws Exception {
                if (!permisions){//未授权权限，直接返回
                    return;
                }
                PictureSelector.create(FenraliaLiveRoomSettingFragment.this)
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
        },AppPermissionUtils.ImageChoosePermission);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if(selectList != null && selectList.size() > 0){
                        // Only the first item is used, which matches the single-select mode set in
                        // chooseLiveAlbum.
                        LocalMedia localMedia = selectList.get(0);
                        // The compressed path is stored when there is one. Images under the 100 KB
                        // minimum may not be compressed, so their original path is used instead.
                        String albumPath = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
                        if(!TextUtils.isEmpty(albumPath)){

                            liveAlbum = albumPath;
                            //设置图片封面
                            GlideRoundTransform roundTransform = new GlideRoundTransform(getActivity(),getActivity().getResources().getDimensionPixelOffset(R.dimen.dimen6));
                            // The preview is drawn with corners rounded by the dimen6 radius, and
                            // the upload placeholder drawable is passed along with it.
                            GlideUtils.loadUrl(liveAlbum,fenraliaLiveUploadLiveAlbum,null, ContextCompat.getDrawable(getActivity(),R.mipmap.mediacloudlive_upload_live_album),false,false,roundTransform);

                        }

                    }

                    break;
            }

        }

    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before super.onDestroy runs; if the field has already lost its
        // window token, hideKeyBroad does nothing.
        hideKeyBroad(fenraliaLiveRoomName);
        super.onDestroy();
        softKeyboardStateHelper.removeSoftKeyboardStateListener(this);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // While typing, the orientation chooser is hidden and the tips are shown in its place.
        fenraliaLiveModeChooseLayout.setVisibility(View.GONE);
        fenraliaLiveRoomSetTipsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // The chooser comes back after 100 ms but the tips hide only after 300 ms, so for about
        // 200 ms both are visible.
        fenraliaLiveModeChooseLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fenraliaLiveModeChooseLayout.setVisibility(View.VISIBLE);
            }
        },100);
        fenraliaLiveRoomSetTipsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fenraliaLiveRoomSetTipsLayout.setVisibility(View.GONE);
            }
        },300);

    }
}
