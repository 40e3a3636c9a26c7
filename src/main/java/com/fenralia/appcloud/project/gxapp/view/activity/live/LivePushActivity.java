/*
 * Runs a live broadcast screen through FLLivePushManager. onCreate sets the orientation from
 * "screen", binds the texture preview and registers this activity as the manager's callback. When
 * a Room came with the intent, it then asks the manager to prepare that room and starts the push
 * with the returned params. Preview start, resize and stop follow the TextureView surface
 * callbacks. Push start and end results come back through the manager callbacks and are shown on
 * the status label, and a successful end closes the screen. onDestroy clears the callback and
 * destroys the manager.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.view.popup.ConfirmDialog;
import com.dorvimex.flive.base.BaseCallBack;
import com.dorvimex.flive.base.BaseMain;
import com.dorvimex.flive.manager.FLLivePushManager;
import com.dorvimex.flive.model.PrepareLive;
import com.dorvimex.flive.model.Room;

import flylive.stream.ui.AspectTextureView;

/**
 * The broadcast of a live room (Room under the empty key, "screen" 1 landscape / 2 portrait): camera preview, then
 * the room is prepared and the push started through FLLivePushManager; "结束直播" stops it and closes the screen once
 * the stop succeeded.
 */
public class LivePushActivity extends Activity implements TextureView.SurfaceTextureListener, FLLivePushManager.FLLivePushCallBack {
    private FLLivePushManager manager;
    private AspectTextureView preview;
    private TextView status;
    private Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 2, including a missing extra (default 1), gives landscape.
        setRequestedOrientation(getIntent().getIntExtra("screen", 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gx_activity_live_push);
        preview = findViewById(R.id.gx_push_preview);
        status = findViewById(R.id.gx_push_status);
        preview.setKeepScreenOn(true);
        // The preview starts only when onSurfaceTextureAvailable fires, so the listener has to be
        // in place before the view gets its surface.
        preview.setSurfaceTextureListener(this);
        room = getIntent().getParcelableExtra("");
        manager = FLLivePushManager.getInstance(this);
        // The callback is registered before prepareLive, so the start and end results can reach
        // this activity.
        manager.setCallBack(this);
        // The stop button is wired before the room check, so even without a room it shows the
        // confirm dialog and calls stopLive.
        findViewById(R.id.gx_push_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.showDialog(LivePushActivity.this, "", "确定结束直播吗？", "取消", "确定", new ConfirmDialog.OnLeftListener() {
                    @Override
                    public void onClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                    }
                }, new ConfirmDialog.OnRightListener() {
                    @Override
                    public void onClick(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        manager.stopLive();
                    }
                });
            }
        });
        // Without a room nothing is prepared or pushed, and the screen stays open with only this
        // message, while the preview still follows the surface callbacks.
        if (room == null) {
            status.setText("直播间不存在");
            return;
        }
        status.setText("正在准备直播...");
        manager.prepareLive(room.getRoom_id(), new BaseCallBack<BaseMain<PrepareLive>>() {
            @Override
            public void onSuccess(BaseMain<PrepareLive> result) {
                // The push starts only after prepare succeeds, using the params returned for this
                // room.
                manager.startLive(result.getParams());
            }

            @Override
            public void onError(String errorMsg) {
                status.setText("直播准备失败");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void tips(int code, String message) {
                status.setText(message);
            }
        });
    }

    @Override
    public void startLiveStatus(final FLLivePushManager.LiveStatus liveStatus) {
        // Label changes go through runOnUiThread, so they run on the main thread whichever thread
        // the manager calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                status.setText(liveStatus == FLLivePushManager.LiveStatus.Successed ? "直播中" : "直播开始失败");
            }
        });
    }

    @Override
    public void endLiveStatus(final FLLivePushManager.LiveStatus liveStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a successful stop closes the screen; a failed one keeps it open with an
                // error, and the stop button can be tapped again.
                if (liveStatus == FLLivePushManager.LiveStatus.Successed) {
                    status.setText("直播已结束");
                    finish();
                } else {
                    status.setText("结束直播失败");
                }
            }
        });
    }

    @Override
    public void onOpenConnectionResult(int result) {
    }

    @Override
    public void onWriteError(int error) {
    }

    @Override
    public void onCloseConnectionResult(int result) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The check avoids a division by zero; 1280x720, for example, gives a ratio of about 1.78.
        if (height != 0) preview.setAspectRatio(1, (double) width / height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        manager.startPreview(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        manager.updatePreview(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        manager.stopPreview(true);
        // Returning false means the TextureView does not release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared before destroy, so later results from the manager no longer
        // reach this finished activity.
        manager.setCallBack(null);
        manager.destroy();
    }
}
