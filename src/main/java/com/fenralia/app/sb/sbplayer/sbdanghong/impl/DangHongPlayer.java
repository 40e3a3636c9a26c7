/*
 * Adapts ArcMediaPlayer to the ISBPlayer interface, with ISBDangHongPlayerListener as the listener
 * type and Long for positions. Each listener setter passes its argument straight to the superclass
 * setter, which works because the listener type extends every one of those Arc listener
 * interfaces, so one object can be passed to each setter. Seeking and position queries convert
 * between the interface's Long values and the superclass calls. The remaining interface queries
 * return constant values without consulting the underlying player.
 */
package com.fenralia.app.sb.sbplayer.sbdanghong.impl;

import com.talmerex.MediaPlayer.ArcMediaPlayer;
import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class DangHongPlayer extends ArcMediaPlayer implements ISBPlayer<ISBDangHongPlayerListener,Long> {
    /**
     * Holds the last URL accepted by setDataSource and stays null until the first successful call.
     */
    private String  mDataSource = null;

    @Override
    public String getDataSource(){
        return mDataSource;
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, IllegalStateException {
        super.setDataSource(url);
        // Assigned only after super.setDataSource returns, so a call that throws leaves the
        // previously stored URL in place.
        this.mDataSource = url;
    }


    @Override
    public void setLogEnabled(boolean enabled) {
    }

    @Override
    public void setOnPreparedListener(ISBDangHongPlayerListener listener) {
        super.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(ISBDangHongPlayerListener listener) {
        super.setOnCompletionListener( listener);
    }



    @Override
    public void setOnBufferingUpdateListener(ISBDangHongPlayerListener listener) {
        super.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(ISBDangHongPlayerListener listener) {
        super.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(ISBDangHongPlayerListener listener) {
        super.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(ISBDangHongPlayerListener listener) {
        super.setOnErrorListener(listener);

    }

    @Override
    public void setOnInfoListener(ISBDangHongPlayerListener listener) {
        super.setOnInfoListener(listener);

    }
    @Override
    public void seekToX(Long posMs) throws IllegalStateException{
        // intValue() keeps only the low 32 bits, so positions above Integer.MAX_VALUE milliseconds
        // wrap to wrong values, and a null posMs throws NullPointerException on unboxing.
        super.seekTo(posMs.intValue());
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public Long getCurrentPositionX() {
        // The superclass position is boxed into a new Long on every call.
        return new Long(super.getCurrentPosition());
    }

    @Override
    public Long getDurationX() {
        return new Long(super.getDuration());
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }
}
