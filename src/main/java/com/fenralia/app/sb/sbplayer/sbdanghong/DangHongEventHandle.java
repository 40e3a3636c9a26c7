package com.fenralia.app.sb.sbplayer.sbdanghong;

import android.os.Message;
import android.view.View;

import com.talmerex.MediaPlayer.ArcMediaPlayer;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.sb.sbplayer.sbdanghong.impl.ISBDangHongPlayerListener;

/**
 * Translates ArcMediaPlayer callbacks into changes on the VideoPlayer it wraps. Each callback
 * writes VideoPlayer's shared fields (state codes, buffering, seek and completion flags), posts
 * numbered messages to its mediaHandle, and forwards the event to every listener in listhandle
 * along with currentMediaIndex. The callbacks depend on one another through these fields: onError
 * sets isErrorLine, and the next onCompletion reads it to move to another line; onPrepared applies
 * a pending netChangePosition and starts playback.
 */
public class DangHongEventHandle implements ISBDangHongPlayerListener {

    VideoPlayer videoPlayer;

    public DangHongEventHandle(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onBufferingUpdate(ArcMediaPlayer arcMediaPlayer, int buffcurrent) {
        // Each update cancels the pending 18 and 19 messages, so they fire only when no further
        // buffering update arrives within their delays.
        videoPlayer.mediaHandle.removeMessages(19);
        videoPlayer.mediaHandle.removeMessages(18);
        // 缓存进度回调
        for (VideoPlayerListener listener : videoPlayer.listhandle) {
            listener.onPlayingBufferCache(videoPlayer.currentMediaIndex, buffcurrent);
        }

        // At 100 the seek flags are cleared and the loading view is hidden; any other value
        // re-arms both checks with the position at that moment in arg1.
        if (buffcurrent == 100) {
            videoPlayer.isHandSeek = false;
            videoPlayer.isSeekAction = false;
            videoPlayer.loadingViewControl.hideLoadingView();
            videoPlayer.mediaHandle.sendEmptyMessage(14);
        } else {
            if (videoPlayer.startBuffer) {
                videoPlayer.loadingViewControl.showBufferPercent(buffcurrent);
            } else {
                videoPlayer.loadingViewControl.hideLoadingView();
            }
            Message msg = videoPlayer.mediaHandle.obtainMessage();
            msg.arg1 = videoPlayer.currentPlayPosition;
            msg.what = 18;
            videoPlayer.mediaHandle.sendMessageDelayed(msg, 2000);
            Message msg1 = videoPlayer.mediaHandle.obtainMessage();
            msg1.arg1 = videoPlayer.currentPlayPosition;
            msg1.what = 19;
            // Message 19 waits DEAD_LOAD_CHECK_TIME, 30,000 ms, while message 18 waits 2,000 ms.
            videoPlayer.mediaHandle.sendMessageDelayed(msg1, DEAD_LOAD_CHECK_TIME);

        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(ArcMediaPlayer arcMediaPlayer) {
        // When isErrorLine is set, the failed line is recorded and the next line is chosen; if
        // getNextLineIndex returns -1, the error view is shown and nothing plays.
        videoPlayer.loadingViewControl.hideLoadingView();
        videoPlayer.mCurrentState = 5;
        videoPlayer.mTargetState = 5;
        videoPlayer.mediaHandle.removeMessages(14);
        videoPlayer.isComplete = true;
        videoPlayer.isPlay = false;
        //流量模式播放完成处理
        if (videoPlayer.isHandeModeComplete) {
            return;
        }
        // 当前线路出错，切换到下一条线路
        if (videoPlayer.isErrorLine) {
            videoPlayer.isErrorLine = false;
            videoPlayer.errorLines.add(videoPlayer.playLineIndex);
            int next = videoPlayer.getNextLineIndex();
            if (next == -1) {
                videoPlayer.setErrorViewVisible(View.VISIBLE);
                return;
            } else {
                videoPlayer.playLineIndex = next;
                videoPlayer.controlBarViewControl.selectedIndex = videoPlayer.playLineIndex;
                videoPlayer.setErrorViewVisible(View.GONE);
                videoPlayer.controlBarViewControl.refreshLineList();
            }
        }

        // With neither a video duration nor a configured duration, completion always restarts
        // playback from position 0.
        if (videoPlayer.videoDuration <= 0 && videoPlayer.configDuration <= 0) {
            videoPlayer.showLoadingView();
            videoPlayer.currentPlayPosition = 0;
            videoPlayer.play();
            return;
        }

        // A position one short of the duration already counts as the end; for example, with
        // videoDuration 120 and position 119, 119 + 1 >= 120, so the end branch runs.
        if ((videoPlayer.videoDuration > 0 && videoPlayer.currentPlayPosition + 1 >= videoPlayer.videoDuration) || (videoPlayer.configDuration > 0 && videoPlayer.currentPlayPosition + 1 >= videoPlayer.configDuration)) {
            // 播放完成
            videoPlayer.currentPlayPosition = 0;
            videoPlayer.controlBarViewControl.showPoster();
            videoPlayer.controlBarViewControl.showReplayBtn();
            videoPlayer.isComplete = true;
            videoPlayer.controlBarViewControl.updateVideoTimeLabel(0, (int) videoPlayer.getDuration());
            videoPlayer.playEnd();
            videoPlayer.clearAdStartItem();
            // End ads replace the controls: the surface is detached, the ad view plays the list
            // from index 0, and the video surface is hidden.
            if (videoPlayer.adendList.size() > 0) {
                if (videoPlayer.mediaPlayer != null) {
                    videoPlayer.mediaPlayer.setSurface(null);
                }
                videoPlayer.controlBarViewControl.hideView();
                videoPlayer.adVideoView.clearData();
                videoPlayer.adVideoView.show();
                videoPlayer.adTotalTime = 0;
                videoPlayer.setAdEndTotalTime();
                videoPlayer.isAdeendplay = true;
                videoPlayer.adVideoView.addAdVideoItem(videoPlayer.adendList, false);
                videoPlayer.adVideoView.setVideoAdListenter(videoPlayer.adVideoPlayListener);
                videoPlayer.adVideoView.PlayAdVideo(0);
                videoPlayer.hideVideoSurfaceView();
            } else {
                videoPlayer.controlBarViewControl.showControlerView();
            }
            // Listeners get oncomplete whether or not end ads play.
            for (VideoPlayerListener listener : videoPlayer.listhandle) {
                listener.oncomplete(videoPlayer.currentMediaIndex);
            }
            return;
        }

        // Reached when playback stopped before the end, or after a line switch; play() is called
        // with currentPlayPosition unchanged.
        videoPlayer.showLoadingView();
        videoPlayer.play();
    }

    /**
     * 播放错误触发原有业务逻辑
     *
     * @param arcMediaPlayer
     * @param errorCode      错误码
     * @param position       参数码
     */
    @Override
    public boolean onError(ArcMediaPlayer arcMediaPlayer, int errorCode, int position) {
        // Sets isErrorLine so that the following onCompletion switches lines, and stops message 14
        // until playback is prepared again.
        videoPlayer.mCurrentState = -1;
        videoPlayer.mTargetState = -1;
        videoPlayer.isErrorLine = true;
        videoPlayer.mediaHandle.removeMessages(14);
        for (VideoPlayerListener listener : videoPlayer.listhandle) {
            listener.onError(videoPlayer.currentMediaIndex, errorCode, position);
        }
        videoPlayer.isPlay = false;
        return false;
    }

    /**
     * 视频播放信息代理事件
     *
     * @param arcMediaPlayer
     * @param what
     * @param extra
     */
    @Override
    public boolean onInfo(ArcMediaPlayer arcMediaPlayer, int what, int extra) {
        // Code 701 marks buffering as started and shows the loading view; 702 and 900 clear it;
        // any other code is ignored.
        switch (what) {
            case 701:
                videoPlayer.startBuffer = true;
                videoPlayer.mediaHandle.removeMessages(14);
                // Removing message 14 first leaves only one queued copy, delayed by 200 ms.
                videoPlayer.mediaHandle.sendEmptyMessageDelayed(14, 200);
                videoPlayer.showLoadingView();
                for (VideoPlayerListener listener : videoPlayer.listhandle) {
                    listener.onstartBuffer(videoPlayer.currentMediaIndex);
                }
                break;
            case 702:
            case 900:
                videoPlayer.startBuffer = false;
                videoPlayer.loadingViewControl.hideLoadingView();
                videoPlayer.hideLoadingView();
                videoPlayer.mediaHandle.sendEmptyMessage(14);
                for (VideoPlayerListener listener : videoPlayer.listhandle) {
                    listener.onEndBuffer(videoPlayer.currentMediaIndex);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 准备
     */
    @Override
    public void onPrepared(ArcMediaPlayer arcMediaPlayer) {
        videoPlayer.controlBarViewControl.hidePoster();
        videoPlayer.isComplete = false;
        videoPlayer.isPrepared = true;
        videoPlayer.isPlay = true;
        // A position saved across a network change is in milliseconds and seek takes whole
        // seconds, so 45,000 seeks to 45; it is reset to 0 so it is applied only once.
        if (videoPlayer.netChangePosition != 0) {
            videoPlayer.seek((int) (videoPlayer.netChangePosition / 1000));
            videoPlayer.netChangePosition = 0;
        }
        videoPlayer.mCurrentState = 2;
        videoPlayer.mTargetState = 3;
        videoPlayer.mediaHandle.sendEmptyMessage(14);
        for (VideoPlayerListener listener : videoPlayer.listhandle) {
            listener.onPrepared(videoPlayer.currentMediaIndex);
        }
        // start follows the listener callbacks, so listeners see onPrepared before playback
        // begins.
        videoPlayer.start();
        videoPlayer.mediaHandle.sendEmptyMessage(200);
        videoPlayer.mediaHandle.sendEmptyMessage(204);
    }


    /**
     * seek结束的时候调用
     *
     * @param arcMediaPlayer
     */
    @Override
    public void onSeekComplete(ArcMediaPlayer arcMediaPlayer) {
        // When isBeforeChangeQualitPause is set, the player is paused again after the seek and the
        // controls are shown.
        if (videoPlayer.isBeforeChangeQualitPause) {
            videoPlayer.pause();
            videoPlayer.showControlerView();
        }
        for (VideoPlayerListener listener : videoPlayer.listhandle) {
            listener.onSeekComplete(videoPlayer.currentMediaIndex);
        }
        // Both seek flags are cleared here and also when buffering reaches 100, whichever happens
        // first.
        videoPlayer.isHandSeek = false;
        videoPlayer.isSeekAction = false;
        videoPlayer.mediaHandle.sendEmptyMessage(14);
        videoPlayer.loadingViewControl.hideLoadingView();
    }

    /**
     * 获取原始video宽高
     *
     * @param arcMediaPlayer
     * @param originalVideoWidth  视频原始的宽
     * @param originalVideoHeight 视频原始的高
     */
    @Override
    public void onVideoSizeChanged(ArcMediaPlayer arcMediaPlayer, int originalVideoWidth, int originalVideoHeight) {
        // The stored size comes from the player itself, while the original size comes from the
        // arguments.
        videoPlayer.mVideoWidth = arcMediaPlayer.getVideoWidth();
        videoPlayer.mVideoHeight = arcMediaPlayer.getVideoHeight();
        videoPlayer.originalVideoWidth = originalVideoWidth;
        videoPlayer.originalVideoHeight = originalVideoHeight;
        // isFIrst limits setVideoFit_Full to the first size report until the flag is set again.
        if (videoPlayer.isFIrst) {
            videoPlayer.isFIrst = false;
            videoPlayer.setVideoFit_Full();
        }

    }

    /**
     * @param arcMediaPlayer
     * @param w              视频原始的宽
     * @param h              视频原始的高
     * @param width
     * @param height
     */
    @Override
    public void onVideoSizeChanged(ArcMediaPlayer arcMediaPlayer, int w, int h, int width, int height) {
        // Same handling as the three-size overload; w and h become the original size, and width
        // and height are not used.
        videoPlayer.mVideoWidth = arcMediaPlayer.getVideoWidth();
        videoPlayer.mVideoHeight = arcMediaPlayer.getVideoHeight();
        videoPlayer.originalVideoWidth = w;
        videoPlayer.originalVideoHeight = h;
        if (videoPlayer.isFIrst) {
            videoPlayer.isFIrst = false;
            videoPlayer.setVideoFit_Full();
        }
    }

    /**
     * 弱网状态下，30s无数据进行卡顿处理
     */
    private static final long DEAD_LOAD_CHECK_TIME = 30 * 1000;
}
