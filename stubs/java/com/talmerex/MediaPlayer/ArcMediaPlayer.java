// Stand-in for the DangHong/ArcSoft player SDK's com.talmerex.MediaPlayer.ArcMediaPlayer (native player, vendor AAR,
// not served by any registry): the members the app's DangHongPlayer and VideoPlayer use. It decodes nothing:
// prepareAsync reports prepared on the main thread, start/pause/stop/seek only change the state and position.
package com.talmerex.MediaPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class ArcMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);

        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height, int displayWidth, int displayHeight);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private String mUrl;
    private boolean mPlaying;
    private int mPosition;

    public ArcMediaPlayer() {
    }

    public void setConfigFile(Context context, String configFile) {
    }

    public void validate(Context context, String accessKey, String secretKey, String appKey) {
    }

    public void setDataSource(String url) throws IOException, IllegalArgumentException, IllegalStateException {
        mUrl = url;
    }

    public void setDataSource(String url, Map<String, String> headers)
            throws IOException, IllegalArgumentException, IllegalStateException {
        setDataSource(url);
    }

    /**
     * The surface is ignored in this stub, so nothing is drawn, unlike the real player, which
     * renders the video onto it.
     */
    public void setSurface(Surface surface) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * This stub reports prepared on the main looper without opening the URL, so its error listener
     * never hears of a bad source, unlike a real player, which prepares the stream first.
     */
    public void prepareAsync() throws IllegalStateException {
        if (mUrl == null) {
            throw new IllegalStateException("no data source");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(ArcMediaPlayer.this);
                }
            }
        });
    }

    /**
     * This only sets the flag, so the position never advances, and the completion, buffering,
     * info, error and size listeners are never called in this stub.
     */
    public void start() throws IllegalStateException {
        mPlaying = true;
    }

    public void pause() throws IllegalStateException {
        mPlaying = false;
    }

    public void stop() throws IllegalStateException {
        mPlaying = false;
        mPosition = 0;
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = null;
        mPlaying = false;
        mPosition = 0;
    }

    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void seekTo(int msec) throws IllegalStateException {
        mPosition = msec;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(ArcMediaPlayer.this);
                }
            }
        });
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    /**
     * This stub always returns 0, as do the video width and height below, unlike the real player,
     * which reports the loaded media's length.
     */
    public int getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
