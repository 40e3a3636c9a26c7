package com.fenralia.app.sb.sbplayer.interfaces;

import android.view.Surface;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * The player engine VideoPlayer drives, whatever the engine (ijk or DangHong, see PlayerTools). L is the engine's
 * listener type that takes every callback; P is the position type, milliseconds as Long, for the X methods
 * (the engines differ in int/long positions).
 */
public interface ISBPlayer<L extends ISBPlayerListener, P extends Long> {
    void setDataSource(String url) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(String url, Map<String, String> headers) throws IOException, IllegalArgumentException, IllegalStateException;

    String getDataSource();

    void setSurface(Surface surface);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setLogEnabled(boolean enabled);

    void setKeepInBackground(boolean keepInBackground);

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    boolean isPlaying();

    boolean isPlayable();

    void seekToX(P posMs) throws IllegalStateException;

    P getCurrentPositionX();

    P getDurationX();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    ITrackInfo[] getTrackInfo();

    int getAudioSessionId();

    MediaInfo getMediaInfo();

    void setOnPreparedListener(L listener);

    void setOnCompletionListener(L listener);

    void setOnBufferingUpdateListener(L listener);

    void setOnSeekCompleteListener(L listener);

    void setOnVideoSizeChangedListener(L listener);

    void setOnErrorListener(L listener);

    void setOnInfoListener(L listener);
}
