package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one ijk player shared by every MultiVideoPlayer view, so a video keeps playing while its view moves between
 * the list, the floating window and full screen. Holds the URL to play, the frame shown while paused and the
 * pause/hidden flags of the hosting pages.
 */
public class MultiVideoMannager {
    private static final String TAG = "MultiVideoMannager";
    private static MultiVideoMannager instance;

    private IjkMediaPlayer mediaPlayer;
    private Context context;
    private String url;
    private Surface surface;
    private boolean isPlay;

    /** Frame grabbed when the user paused, shown by a view rebuilt while paused. */
    public Bitmap pauseFram;
    /** The user paused by hand: hosts do not resume on their onResume. */
    public boolean isHandPause = false;
    /** The hosting list page is hidden. */
    public boolean isHiden = false;

    public static synchronized MultiVideoMannager getInstace() {
        if (instance == null) {
            instance = new MultiVideoMannager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Hands the shared player the surface of the view now showing it (null detaches it).
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Releases any previous player and prepares a new one for the current URL; it starts once prepared.
     */
    public void PlayUrl() {
        releasePlayer();
        pauseFram = null;
        isHandPause = false;
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "no url to play");
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            isPlay = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPlay = false;
        }
    }

    /**
     * Stops and releases the shared player.
     */
    public void stopPlay() {
        releasePlayer();
        isPlay = false;
        pauseFram = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
