// Stand-in for DKPlayer 3.2's com.dueeeke.videoplayer.player.VideoView (not served by any registry): a FrameLayout
// that walks the player states (preparing -> prepared -> playing / paused / idle) for a URL without decoding it;
// the position is a clock that runs while "playing", the duration is unknown (0).
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoView<P extends AbstractPlayer> extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mLooping;
    private RenderViewFactory mRenderViewFactory;
    private IRenderView mRenderView;
    private BaseVideoController mVideoController;
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private int mCurrentPlayState = STATE_IDLE;
    private long mPosition;
    private long mPlayingSince;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    /** The stream's address and the headers it is requested with. */
    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * Only stored: no code in this class ever sets STATE_PLAYBACK_COMPLETED, so nothing replays,
     * whereas DKPlayer passes the flag on to its media player.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        mRenderViewFactory = renderViewFactory;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            if (mUrl == null || mUrl.trim().isEmpty()) {
                setPlayState(STATE_ERROR);
                return;
            }
            mPosition = 0;
            setPlayState(STATE_PREPARING);
            if (mRenderView == null) {
                mRenderView = mRenderViewFactory != null ? mRenderViewFactory.createRenderView(getContext())
                        : new TextureRenderView(getContext());
                addView(mRenderView.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Preparing ends on the next pass of the main loop rather than when a media player
            // reports it is prepared, as it does in DKPlayer.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentPlayState != STATE_PREPARING) return;
                    setPlayState(STATE_PREPARED);
                    startPlaying();
                }
            });
        } else if (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PREPARED) {
            startPlaying();
        }
    }

    private void startPlaying() {
        mPlayingSince = SystemClock.elapsedRealtime();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING || mCurrentPlayState == STATE_BUFFERED) {
            mPosition = getCurrentPosition();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            startPlaying();
        }
    }

    public void release() {
        if (mCurrentPlayState == STATE_IDLE) return;
        if (mRenderView != null) {
            removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        mPosition = 0;
        setPlayState(STATE_IDLE);
    }

    public void seekTo(long pos) {
        // This stub takes the position in any state, even idle, and never clamps it, while
        // DKPlayer seeks only when in a playback state.
        mPosition = pos;
        if (isPlaying()) mPlayingSince = SystemClock.elapsedRealtime();
    }

    public void seekTo(int pos) {
        seekTo((long) pos);
    }

    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING || mCurrentPlayState == STATE_BUFFERED;
    }

    public long getCurrentPosition() {
        if (isPlaying()) return mPosition + SystemClock.elapsedRealtime() - mPlayingSince;
        return mPosition;
    }

    /** Unknown without decoding. */
    public long getDuration() {
        return 0;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        for (OnStateChangeListener l : new ArrayList<>(mListeners)) {
            l.onPlayStateChanged(playState);
        }
    }
}
