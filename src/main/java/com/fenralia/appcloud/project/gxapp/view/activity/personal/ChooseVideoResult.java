/*
 * Shows a thumbnail of the video passed in the launching Intent, lets the user type a title, and
 * sends both as a multipart upload while an UploadVideo popup shows progress. onCreate binds the
 * views, then reads the VideoInfo from the Intent and hands it to loadVideoAlbum, which stores it
 * in the videoInfo field that upload reads later. A click on the confirm view starts upload only
 * when the title field is non-empty. Each upload callback returns early once the activity is
 * finishing, and only a response state of 200 closes the screen.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.api.params.MyRequestParams;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoResponse;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.TokenGetter;
import com.fenralia.appcloud.project.gxapp.view.defindview.Utils;
import com.fenralia.appcloud.project.gxapp.view.popup.UploadVideo;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 设置标题，上传视频至服务器
 */

public class ChooseVideoResult extends BaseBackActivity implements View.OnClickListener {
    ImageView chooseVideoAlbum;
    View sure;
    EditText albumNameTxt;
    /**
     * Set only by loadVideoAlbum, and only when the Intent carries a VideoInfo; upload uses its
     * path both for the popup image and for the file part.
     */
    VideoInfo videoInfo;
    private UploadVideo uploadVideo;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_choosevideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    /**
     * Empty or null text is dropped here, so callers can pass any message without checking it
     * first.
     */
    public void mToast(String txt) {
        if (TextUtils.isEmpty(txt))
            return;
        MyUtils.mToast(this, txt);
    }

    public void initView() {
        chooseVideoAlbum = (ImageView) findViewById(R.id.chooseVideoAlbum);
        sure = findViewById(R.id.sure);
        albumNameTxt = (EditText) findViewById(R.id.albumNameTxt);
        sure.setOnClickListener(this);
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The background of the confirm view is cast to GradientDrawable, so the layout must give
        // it a shape drawable; recolouring it with the server main colour keeps the shape.
        GradientDrawable drawable = (GradientDrawable) sure.getBackground();
        drawable.setColor(color);
        sure.setBackground(drawable);
        chooseVideoAlbum.setOnClickListener(this);

        // The popup is built once here and reused for every upload started from this screen.
        uploadVideo = new UploadVideo(this);
    }

    public void initData() {
        // The extra key is the Intent.ACTION_ATTACH_DATA string, so the launching screen must put
        // its VideoInfo parcelable under that same key.
        VideoInfo intentData = getIntent().getParcelableExtra(Intent.ACTION_ATTACH_DATA);
        loadVideoAlbum(intentData);
    }

    void loadVideoAlbum(VideoInfo videoInfo) {
        if (videoInfo != null) {
            ImageTools.thumbImages(this, videoInfo.getPath(), chooseVideoAlbum);
            this.videoInfo = videoInfo;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sure) {
            // The title is not trimmed here, so text of only spaces passes this check and is sent
            // trimmed in upload.
            if (!TextUtils.isEmpty(albumNameTxt.getText().toString())) {
                upload();
            } else {
                Utils.showToast(this, R.string.uploadvideo_nameempty);
            }
        }
    }

    private void upload() {
        uploadVideo.setImage(videoInfo.getPath());
        String path = videoInfo.getPath();
        // The endpoint path is resolved against the server base through GXConfig.getSpiderUrl.
        MyRequestParams params = new MyRequestParams(GXConfig.getSpiderUrl("utils/videoStorage/upload/video"));

        params.addHeader("connection", "keep-alive");
        // Both auth headers come from TokenGetter and are read fresh on each upload.
        params.addHeader("access_token", TokenGetter.getAccessToken(ChooseVideoResult.this));
        params.addHeader("grant_type", TokenGetter.getGrant_type());

        // 提交的String参数:body的参数,
        params.addBodyParameter("title", albumNameTxt.getText().toString().trim());
        params.addBodyParameter("file", new File(path));// 这里只上传1个文件
        // Sent as a plain parameter with the name thranscode, separate from the two body parts
        // above.
        params.addParameter("thranscode", true);

        // xUtils runs the post off the main thread; ProgressCallback adds onLoading, which reports
        // sent byte counts as the body goes out.
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }


            @Override
            public void onStarted() {
                uploadVideo.showPopupWindow();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Once the screen is closing, progress updates are ignored so the popup is not
                // touched.
                if(isFinishing()){
                    return;
                }
                // The ratio is rounded to four places by div and passed to the popup through a
                // string as a Float; for example 2500 of 10000 bytes gives 0.25.
                Log.e("bigdecmal", "" + div((double) current ,(double)total,4));
                uploadVideo.setProcess(Float.valueOf(""+div((double) current ,(double)total,4)));
            }

            @Override
            public void onSuccess(String result) {
                if(isFinishing()){
                    return;
                }
                // The raw JSON string is mapped onto VideoResponse with fastjson before its state
                // is checked.
                VideoResponse response = JSONObject.parseObject(result, VideoResponse.class);
                // Only state 200 counts as success and closes the screen. Any other state hides
                // the popup and shows a failure message.
                if (response.getState() == 200) {
                    mToast("上传成功！");
                    finish();
                } else {
                    uploadVideo.dismiss();
                    mToast("上传失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(isFinishing()){
                    return;
                }
                // The exception message is shown as it is, then the progress popup is closed so
                // the user can try again.
                Utils.showToast(ChooseVideoResult.this, ex.getMessage());
                uploadVideo.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 提供（相对）精确的除法运算。 当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A scale of zero is allowed and rounds to a whole number; only negative values are
        // rejected.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives the decimal the double prints as, so 0.1 becomes
        // exactly 0.1 rather than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP at the given scale: div(1, 3, 4) returns 0.3333 and div(2, 3, 4) returns 0.6667.
        // A zero divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
