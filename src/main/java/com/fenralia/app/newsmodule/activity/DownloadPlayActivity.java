/*
 * Plays the video at the "path" extra full-screen in a VideoPlayer. Share, collection, episode,
 * programme, alarm and full-screen controls are all switched off. initView configures the player,
 * shows the loading view and posts setDataRunnable 1.5 seconds later. That runnable wraps the path
 * into a single-item VideoObj and plays index 0. Cleanup is split across callbacks: onPause pauses
 * the player, finish unregisters its receiver, and onDestroy cancels the pending runnable and
 * stops playback.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenralia.app.cloud.ijkplayersdk.VideoM;
import com.fenralia.app.cloud.ijkplayersdk.VideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadPlayActivity extends FragmentActivityBase implements View.OnClickListener {
    private VideoPlayer player;
    String path = "";
    /**
     * Kept in a field so onDestroy can remove exactly this posted callback.
     */
    private final Runnable setDataRunnable = new Runnable() {
        @Override
        public void run() {
            setData();
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_download_paly;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        player = (VideoPlayer) findViewById(R.id.videoPlayer);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        path = getIntent().getStringExtra("path");
        // 设置分享不可见
        player.setShareBtnVisible(false);
        // 设置收藏不可见
        player.setCollectionBtnVisible(false);
        // 选集按钮不可切换
        player.setControlanthologyEnable(false);
        // 节目单按钮不可切换
        player.setControlProgrammeEnable(false);
        // 设置全屏按钮不可见
        player.setFullScreenBtnVisible(View.GONE);
        // 设置全屏按钮状态
        player.toggleFullScreenEnable(false);
        // 显示缓冲界面
        player.showLoadingView();
        player.setControlProgrammeAlarmEnable(false);
        // Data is loaded 1500 ms after setup. If the activity is destroyed first, onDestroy
        // removes this callback.
        player.postDelayed(setDataRunnable, 1500);
        setFullSysUiV();
    }

    /**
     * 该函数的作用是隐藏导航栏、设置全屏
     */

    final void setFullSysUiV() {
        // 设置成全屏样式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        int flags = 0;
        // Sticky immersive mode is added only from KitKat onward. Older versions get the other
        // flags without it.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                    // bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // must be executed in main thread :)
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private void setData() {
        List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
        VideoM video = new VideoM();
        video.address = path;
        // The single source's quality label is taken from the buffer string resource.
        video.Quality = getResources().getString(R.string.buffer);
        list.add(video);
        VideoObj videoObj = new VideoObj();
        videoObj.list = list;
        // 添加数据源
        player.addMediaObjs(videoObj);
        // 开始播放
        player.playobj(0);
        // 显示清晰度开关
        player.setvideoQualityTitleViseble(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // pagePause is set before pause is called.
            player.pagePause = true;
            player.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and does not reach the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here covers both the back-key path and any other call to finish.
        if (player != null) {
            player.onUnregisterReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The pending setData callback is removed before stop, so the source is not loaded
            // into a stopped player.
            player.removeCallbacks(setDataRunnable);
            player.stop();
        }
    }

    @Override
    public void onClick(View view) {

    }

}
