/*
 * Keeps one VideoPlayer that callers move between RelativeLayout containers and feed with JSON
 * video data. setPlayerContainer stops the player and re-parents it into a new container;
 * setVideoData turns the JSON into one media object whose line items come from the address
 * entries, then plays it. A player listener moves the view into the activity's content layout for
 * full screen and back into the last container on exit, and detaches it shortly after playback
 * completes. onDestroy releases the player and nulls it, after which the null-checked methods do
 * nothing.
 */
package com.fenralia.app.newsmodule.fragment.videomonitor.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContainerPlayerUtil {

    private Object mark = System.currentTimeMillis();
    // 播放器
    private VideoPlayer mPlayer;
    private View rootView;
    private RelativeLayout container;
    private Context context;
    /**
     * One shared match-parent layout object, reused for every addView in setPlayerContainer.
     */
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    /**
     * Overlay view for the current container; when another one replaces it, the old one is made
     * visible again.
     */
    public View mengban;

    public ContainerPlayerUtil(Context context) {
        this.context = context;
        initPlayer();
        // Runs after initPlayer because it dereferences mPlayer; it installs a second player
        // listener after the one set in initPlayer.
        setVideoPlayerListener();
        setListViewOnScrollListener();
    }

    private void initPlayer() {

        mPlayer = new VideoPlayer(context);
        mPlayer.hideButtonBack();

        mPlayer.allowHardDecode = false;
        mPlayer.fullScreenAdd2WindowContentLayer = true;
        mPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        mPlayer.setDamuEnable(false);
        mPlayer.setAutoPlay(true);
        mPlayer.setControlanthologyEnable(false);
        mPlayer.setControlProgrammeEnable(false);
        mPlayer.setShareAndMoreButtonGone();
        mPlayer.setShareBtnVisible(false);
        mPlayer.toggleFullScreenEnable(true);
        mPlayer.setFullScreenBtnVisible(View.VISIBLE);
        mPlayer.controlBarViewControl.showReplayBtn();
        mPlayer.controlBarViewControl.showPlayCenterButton(false);
        // 加载完成时播放器不可见则暂停
        mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int duration) {
                super.onPrepared(duration);
                if(mPlayer != null && !mPlayer.isShown ()) {
                    pausePlay();
                }
            }
        });


    }

    public void setPlayerContainer(RelativeLayout container, View mengban) {
        // Passing the same overlay again leaves it as it is; only a different one restores the
        // previous overlay's visibility.
        if (this.mengban != null && this.mengban != mengban) {
            this.mengban.setVisibility(View.VISIBLE);
        }
        this.mengban = mengban;

        if (mPlayer == null) {
            return;
        }

        // Playback is stopped before the view moves, so the new container never shows the previous
        // video still running.
        mPlayer.stop (true);
        this.container = container;

        // An Android view may have only one parent, so adding it without detaching first would
        // throw IllegalStateException.
        if (mPlayer.getParent() != null) {
            ((RelativeLayout) mPlayer.getParent()).removeView(mPlayer);
        }

        this.container.addView(mPlayer, params);
    }

    /**
     * Stops playback and detaches the view, but keeps the container field, so a later
     * setPlayerContainer or full-screen exit can attach it again.
     */
    public void stopPlay() {

        if (mPlayer != null) {
            mPlayer.stop (true);
        }

        if (mPlayer != null && mPlayer.getParent() != null) {
            ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
        }
    }

    public void pausePlay() {

        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Other audio is stopped first. A null object or any exception while building the media data
     * shows the error view instead of playing.
     */
    public void setVideoData(JSONObject object) {
        KillMusicUtils.stopAudioPlay (context);
        if (object != null) {
            mPlayer.stop();
            mPlayer.setErrorViewVisible(View.GONE);
            try {
                String poster = object.optString("poster", "");

                mPlayer.setPoster(poster);

                JSONArray address = VideoAddressGet.getAddress(object);
                VideoPlayObj playObj = new VideoPlayObj();
                // optString gives an empty string when the key is absent, and the same value is
                // applied to every line item.
                String cdnEncrypt = object.optString("cdnConfigEncrypt");
                playObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                playObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                playObj.setTitle ("");
                playObj.setVID ("");
                // Example: an address array with two entries, HD at url a and SD at url b, yields
                // two line items in that order. Playback starts only if at least one item was
                // built.
                for (int i = 0; i < address.length(); i++) {
                    JSONObject lineObject = address.optJSONObject(i);
                    VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                    item.setAddress(lineObject.optString("url"));
                    item.setQuality(lineObject.optString("title"));
                    item.setCdnEncypt(cdnEncrypt);
                    playObj.getMediaItem().add(item);
                }
                // Clearing first leaves this video's object as the only entry in the player's
                // media list.
                mPlayer.getMediaObjs().clear();
                mPlayer.addMediaObjs(playObj);
                if (playObj.getMediaItem().size() > 0) {
                    mPlayer.showLoadingView();
                    // 播放第一条码流
                    mPlayer.playVideobj(0);
                }
            } catch (Exception e) {
                e.printStackTrace();

                mPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    private void setVideoPlayerListener() {
        mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int position) {
                super.onpause(position);
            }

            @Override
            public void oncomplete(int position) {
                super.oncomplete(position);
                // Full screen is left first so the view is back in its container; 800 ms later
                // stopPlay detaches it.
                if (mPlayer.isFullScreen()) {
                    mPlayer.toggleFullScreen();
                }
                mPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopPlay();
                    }
                }, 800);
            }

            @Override
            public void ontoggleFullScreen(int position, boolean toFull) {
                super.ontoggleFullScreen(position, toFull);
                if (toFull) {
                    // The host activity's content layout is a FrameLayout, so the player is added
                    // there with FrameLayout match-parent params to cover the screen.
                    ViewGroup decorView = (ViewGroup) ViewUtils.searchTintContextHostActivity(context).findViewById(android.R.id.content);
                    ViewGroup player = (ViewGroup) mPlayer.getParent();
                    //此处为全屏时播放器的布局属性
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    player.removeView(mPlayer);
                    decorView.addView(mPlayer, params);
                } else {
                    //退出全屏

                    if (mPlayer != null && mPlayer.getParent() != null) {
                        ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
                    }

                    if (mPlayer != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        container.addView(mPlayer, params);
                    }


                }
            }

            @Override
            public void onPrepared(int duration) {
                super.onPrepared(duration);
                // Full-screen toggling is enabled again on every prepare, and the player pauses if
                // it is not on screen at that moment.
                mPlayer.toggleFullScreenEnable(true);
                if(mPlayer != null && !mPlayer.isShown ()) {
                    pausePlay();
                }
            }

        });
    }

    private void setListViewOnScrollListener() {

    }

    /**
     * After this, getPlayer returns null and setVideoData must not be called.
     */
    public void onDestroy() {
        if (mPlayer != null) {

            mPlayer.stop (true);
            mPlayer.release();
            mPlayer = null;
        }
    }

    public VideoPlayer getPlayer() {
        return mPlayer;
    }
}
