/*
 * Offers two paths from one screen, local video upload and live streaming, each gated by status
 * codes on the UserInfo read at start. The local path opens PickVideoActivity. The picked video
 * comes back as a VideoEventBus event on the main thread, which previews it in the UploadVideo
 * popup and posts the file with xUtils, whose progress callbacks drive the popup. EventBus
 * registration in initView is paired with unregistration in onDestroy. The live path logs in
 * through FLApiManager before opening LiveRoomActivity.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.api.params.MyRequestParams;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoInfo;
import com.fenralia.appcloud.project.gxapp.model.beans.VideoResponse;
import com.fenralia.appcloud.project.gxapp.model.event.VideoEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.PickVideoActivity;
import com.fenralia.appcloud.project.gxapp.view.popup.UploadVideo;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLApiManager;
import com.dorvimex.flive.model.UserLogin;

import java.io.File;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.x;

public class UploadVideoActivity extends BaseBackActivity implements View.OnClickListener, DataCallBack {

    RelativeLayout rl_local;
    RelativeLayout rl_live;
    /**
     * Read once in initView, so status changes made while the page is open are not seen by
     * onClick.
     */
    UserInfo userInfo;
    private UploadVideo uploadVideo;
    public HttpCent httpCent;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_upload_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, which stops events reaching a destroyed
        // page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initView() {
        userInfo = UserInfo.getUserInfo(this);
        rl_local = (RelativeLayout) findViewById(R.id.rl_local);
        rl_live = (RelativeLayout) findViewById(R.id.rl_live);
        rl_local.setOnClickListener(this);
        rl_live.setOnClickListener(this);
        // Registration is needed to receive the VideoEventBus event posted after a video is
        // picked.
        EventBus.getDefault().register(this);
        uploadVideo=new UploadVideo(this);
        httpCent=HttpCent.getInstance(this);
        // The reply goes to this activity's DataCallBack methods with tag 1.
        httpCent.checkName(UploadVideoActivity.this,1);
    }

    /**
     * 提示Toast
     */
    public void mToast(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        MyUtils.mToast(this, s);
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_local) {
            // Status 1 or 3 gives the not-verified message, 4 opens the picker and 2 gives the
            // waiting message; any other value does nothing.
            if (userInfo.getStatus() == 1 || userInfo.getStatus() == 3) {
                mToast(getString(R.string.real_name_state_no));
            } else if (userInfo.getStatus() == 4) {
                startActivity(new Intent(this,PickVideoActivity.class));
            } else if (userInfo.getStatus() == 2) {
                mToast(getString(R.string.real_name_state_wait));
            }
        } else if (id == R.id.rl_live) {
            // Live status 1, 2 and 3 each give a message, and only 4 starts the login; other
            // values do nothing.
            if (userInfo.getLiveStatus() == 1) {
                mToast(getString(R.string.live_state_not));
            } else if (userInfo.getLiveStatus() == 2) {
                mToast(getString(R.string.live_state_wait));
            } else if (userInfo.getLiveStatus() == 3) {
                mToast(getString(R.string.live_state_refusal));
            } else if (userInfo.getLiveStatus() == 4) {
                // The mobile number comes from MyUtils' stored user info. Success opens the live
                // room, tips messages are shown as toasts, and errors are silent.
                FLApiManager.getInstance(this).loginOtherItem("2", "测试", "gx_news", MyUtils.getUserInfo(this).getMobile(), new BaseCallBack<BaseMain<UserLogin>>() {
                    @Override
                    public void onSuccess(BaseMain<UserLogin> mBaseMain) {
                        startActivity(new Intent(UploadVideoActivity.this, LiveRoomActivity.class));
                    }

                    @Override
                    public void onError(String errMsg) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void tips(int type, String message) {
                        mToast(message);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEventBus event) {
        VideoInfo videoInfo = event.getVideoInfo();
        // The preview is set before the upload begins, so the popup shows the video while progress
        // runs.
        uploadVideo.setImage(videoInfo.getPath());
        upload(videoInfo.getPath());
    }

    private void upload(String url) {
        MyRequestParams params = new MyRequestParams(GXConfig.getSpiderUrl("utils/videoStorage/upload/video"));
        // Token and grant type come from the stored login token and go in as headers.
        params.addHeader("access_token", MyUtils.getToken(this).getAccess_token());
        params.addHeader("grant_type", MyUtils.getToken(this).getGrant_type());
        // The local path from the event is sent as a multipart "file" part.
        params.addBodyParameter("file", new File(url));
        params.addParameter("thranscode", true);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed with fastjson into VideoResponse.
                VideoResponse videoResponse = JSONObject.parseObject(result, VideoResponse.class);
                // A state other than 200 hides the popup and shows a failure message.
                if (videoResponse.getState() == 200) {
                    // On a 200 state the popup is left open.
                    mToast("上传成功！");
                } else {
                    uploadVideo.dismiss();
                    mToast("上传失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures also close the popup and report failure.
                uploadVideo.dismiss();
                mToast("上传失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // Runs before any progress callback, so the popup is visible when setProcess is
                // first called.
                uploadVideo.showPopupWindow();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is current divided by total at four decimals. For 512 of 2048 bytes,
                // div gives 0.25, which reaches setProcess as 0.25f. A total of 0 makes
                // BigDecimal.divide throw ArithmeticException.
                double d1 = (double) current;
                double d2 = (double) total;
                Log.e("bigdecmal", "" + div(d1, d2, 4));
                // The double is turned into text and parsed back as a Float.
                uploadVideo.setProcess(Float.valueOf("" + div(d1, d2, 4)));
            }
        });
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any division.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from Double.toString keeps short decimal text, so 0.1 stays exactly 0.1 rather
        // than its full binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale, for example div(2, 3, 4) gives 0.6667 and div(1, 3,
        // 4) gives 0.3333.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void dataBack(Object data, int tag) {

    }

    @Override
    public void finishBack() {

    }

    /**
     * Failures of the tag 1 check request show nothing to the user.
     */
    @Override
    public void errorBack(String error, int tag) {

    }

    @Override
    public void solve(String error) {

    }
}
