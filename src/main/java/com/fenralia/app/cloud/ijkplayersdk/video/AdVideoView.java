/*
 * A queue set by addAdVideoItem is walked by PlayAdVideo, which next() calls with currentIndex + 1
 * when a video ad completes, fails to prepare or play, or reaches its countdown in the
 * once-a-second updateTime tick. Each step first tears down the previous ad player with stop(),
 * then either prepares a fresh IjkMediaPlayer or passes an image ad to the VideoPlayer, and an
 * index outside the queue ends the run. The surface and the ad player come and go independently,
 * and whichever appears second is attached to the other. Collaborators should be set before
 * PlayAdVideo, since each step skips any that is null.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.AdVideoPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.fenralia.app.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.fenralia.app.cloud.ijkplayersdk.video.view.VideoAdControl;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the player's start or end ads one after another inside the VideoPlayer (it places itself just above the
 * video surface). A video ad plays on this view's own surface with its own ijk player until it completes or its
 * countdown runs out; an image ad is handed to the player's image ad view (countdown there). After the last ad the
 * AdVideoPlayListener is told. The ad time label shows the time elapsed over all ads of the run.
 */
public class AdVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Holds its own copy of the run's ads, so later changes to the caller's list do not alter the
     * run.
     */
    private final List<AdItem> items = new ArrayList<AdItem>();
    /**
     * Main-looper handler, so the tick and the posted next() run on the UI thread; stop() clears
     * every callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private VideoPlayer videoPlayer;
    private LoadingViewControl loadingViewControl;
    private VideoAdControl videoAdControl;
    private ControlBarViewControl controlBarViewControl;
    private AdVideoPlayListener adVideoPlayListener;
    /**
     * A new player per video ad; null between ads and after stop().
     */
    private IjkMediaPlayer adPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; null until it is available and again after it is
     * destroyed.
     */
    private Surface surface;
    private boolean isStart;
    /**
     * -1 before the first ad; after the run it stays out of range, so getAdItem returns null.
     */
    private int currentIndex = -1;
    /**
     * Sum of the countdowns of ads already passed. With countdowns 5 and 10, three seconds into
     * the second ad the label shows 5 + 3 = 8.
     */
    private int elapsedBefore;
    private boolean prepared;

    private final Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            if (adPlayer == null) {
                return;
            }
            AdItem item = getAdItem();
            // Whole seconds, truncated: 2999 ms gives 2.
            int played = (int) (adPlayer.getCurrentPosition() / 1000);
            if (videoAdControl != null && videoPlayer != null) {
                videoAdControl.updateVideoTimeLabel(elapsedBefore + played, videoPlayer.adTotalTime);
            }
            // A countdown of 0 or less means the ad ends only by completing or failing; with
            // countdown 5 the tick that reads 5 seconds moves on.
            if (item != null && item.getCountDown() > 0 && played >= item.getCountDown()) {
                next();
                return;
            }
            // Reschedules itself; pause(), stopUpate() and stop() break the chain.
            handler.postDelayed(this, 1000);
        }
    };

    public AdVideoView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        if (getParent() == null) {
            // Inserted at index 1, just above the first child, or at 0 when the player has no
            // children; only done while this view has no parent, so it is never added twice.
            videoPlayer.addView(this, Math.min(1, videoPlayer.getChildCount()),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setloadingViewControl(LoadingViewControl loadingViewControl) {
        this.loadingViewControl = loadingViewControl;
    }

    public void setVideoAdControl(VideoAdControl videoAdControl) {
        this.videoAdControl = videoAdControl;
    }

    public void setControlBarViewControl(ControlBarViewControl controlBarViewControl) {
        this.controlBarViewControl = controlBarViewControl;
    }

    public void setVideoAdListenter(AdVideoPlayListener listener) {
        this.adVideoPlayListener = listener;
    }

    /**
     * Queues the ads of a run; isStart tells start ads from end ads.
     */
    public void addAdVideoItem(List<AdItem> list, boolean isStart) {
        items.clear();
        if (list != null) {
            // A null list leaves the queue empty, so PlayAdVideo(0) ends the run at once.
            items.addAll(list);
        }
        this.isStart = isStart;
        currentIndex = -1;
        elapsedBefore = 0;
    }

    public void clearData() {
        stop();
        items.clear();
        currentIndex = -1;
        elapsedBefore = 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public AdItem getAdItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /**
     * Plays the ad at index; past the last one the run is over.
     */
    public void PlayAdVideo(int index) {
        stop();
        // Only a forward step from a valid ad adds that ad's full countdown, even if it ended
        // early: ad 0 with countdown 5 failing after 1 s starts ad 1 at 5. Replaying an earlier
        // index leaves the sum unchanged.
        if (currentIndex >= 0 && currentIndex < items.size() && index > currentIndex) {
            elapsedBefore += items.get(currentIndex).getCountDown();
        }
        currentIndex = index;
        // Out of range: the view hides and the listener is told whether start or end ads finished.
        if (index < 0 || index >= items.size()) {
            hide();
            if (adVideoPlayListener != null) {
                adVideoPlayListener.onAdPlayComplete(isStart);
            }
            return;
        }
        AdItem item = items.get(index);
        if (controlBarViewControl != null) {
            controlBarViewControl.hideView();
        }
        if (videoPlayer != null) {
            videoPlayer.showAdTime();
            videoPlayer.showAdcontrolview();
        }
        if (videoAdControl != null) {
            videoAdControl.setAdItem(item);
            videoAdControl.setLinkUrl(item.getLinkUrl());
            videoAdControl.setIsVideoAd(item.getIsVideo());
            if (videoPlayer != null) {
                videoAdControl.updateVideoTimeLabel(elapsedBefore, videoPlayer.adTotalTime);
            }
        }
        // Only video ads show this view; for an image ad its visibility stays as it was.
        if (item.getIsVideo()) {
            show();
            playVideoAd(item);
        } else if (videoPlayer != null) {
            // The last argument tells the image ad view whether this is the final ad of the run.
            videoPlayer.showAdImagevertiseView(item, isStart, index == items.size() - 1);
        }
    }

    private void playVideoAd(AdItem item) {
        if (loadingViewControl != null) {
            loadingViewControl.showLoadingView();
        }
        // Cleared before the new player exists so isPrePared and resume() ignore it until
        // onPrepared.
        prepared = false;
        adPlayer = new IjkMediaPlayer();
        adPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (loadingViewControl != null) {
                    loadingViewControl.hideLoadingView();
                }
                // Removed before posting so only one tick chain runs.
                handler.removeCallbacks(updateTime);
                handler.post(updateTime);
            }
        });
        adPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                next();
            }
        });
        adPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                next();
                return true;
            }
        });
        try {
            adPlayer.setDataSource(item.getUrl());
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                adPlayer.setSurface(surface);
            }
            adPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Posted rather than called directly, so the next ad starts after this call and
            // PlayAdVideo have returned instead of nesting inside them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    next();
                }
            });
        }
    }

    private void next() {
        PlayAdVideo(currentIndex + 1);
    }

    public boolean isPlay() {
        return adPlayer != null && adPlayer.isPlaying();
    }

    public boolean isPrePared() {
        return adPlayer != null && prepared;
    }

    public void pause() {
        handler.removeCallbacks(updateTime);
        if (adPlayer != null && adPlayer.isPlaying()) {
            adPlayer.pause();
        }
    }

    public void resume() {
        // Does nothing before preparation or while already playing; the tick restarts with the
        // player.
        if (adPlayer != null && prepared && !adPlayer.isPlaying()) {
            adPlayer.start();
            handler.removeCallbacks(updateTime);
            handler.post(updateTime);
        }
    }

    /**
     * Stops the ad time label updates.
     */
    public void stopUpate() {
        handler.removeCallbacks(updateTime);
    }

    /**
     * Stops and drops the ad player (the queued ads stay).
     */
    public void stop() {
        // Drops every pending callback, both the tick and a next() posted after a setup failure.
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        if (adPlayer != null) {
            try {
                // stop() can throw; it is caught so release() and clearing adPlayer still happen.
                adPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adPlayer.release();
            adPlayer = null;
        }
    }

    /**
     * Drops the ad player and the surface it drew on.
     */
    public void disposeAdVideoTexture() {
        stop();
        // After this a new surface comes only when the TextureView reports one available again.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        hide();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Fits the ad picture into the player's current size.
     */
    public void fitSize() {
        if (videoPlayer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Layout params are null while the view is not attached, and then nothing changes.
        if (lp != null) {
            lp.width = videoPlayer.getWidth();
            lp.height = videoPlayer.getHeight();
            setLayoutParams(lp);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // Covers an ad that began preparing before the texture existed.
        if (adPlayer != null) {
            adPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (adPlayer != null) {
            // Detached first so the player does not draw into a released surface.
            adPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true leaves the SurfaceTexture for the TextureView to release.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
