/*
 * Adapts IjkMediaPlayer to ISBPlayer. Each listener setter takes the combined ISBIjkPlayerListener
 * and hands it to the matching IjkMediaPlayer setter. That works because the interface extends
 * every IMediaPlayer listener type, so one object can be registered for all callbacks. The X
 * methods pass positions through as boxed Long milliseconds.
 */
package com.fenralia.app.sb.sbplayer.ijkplayer.impl;

import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Adapts IjkMediaPlayer to ISBPlayer with positions in milliseconds as Long.
 */
public class SBIjkPlayer extends IjkMediaPlayer implements ISBPlayer<ISBIjkPlayerListener, Long> {

    @Override
    public void setOnPreparedListener(ISBIjkPlayerListener listener) {
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(ISBIjkPlayerListener listener) {
        super.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(ISBIjkPlayerListener listener) {
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(ISBIjkPlayerListener listener) {
        super.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ISBIjkPlayerListener listener) {
        super.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(ISBIjkPlayerListener listener) {
        super.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(ISBIjkPlayerListener listener) {
        super.setOnInfoListener(listener);
    }

    @Override
    public void seekToX(Long posMs) throws IllegalStateException {
        // posMs is unboxed here, so passing null throws a NullPointerException.
        super.seekTo(posMs);
    }

    @Override
    public Long getCurrentPositionX() {
        // IjkMediaPlayer's long position is boxed into a Long.
        return super.getCurrentPosition();
    }

    @Override
    public Long getDurationX() {
        return super.getDuration();
    }
}
