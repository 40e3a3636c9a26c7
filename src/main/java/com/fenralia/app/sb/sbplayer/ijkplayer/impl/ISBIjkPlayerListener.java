package com.fenralia.app.sb.sbplayer.ijkplayer.impl;

import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Joins every IMediaPlayer callback into one type, so a single object can be passed to each setter in SBIjkPlayer.
 */
public interface ISBIjkPlayerListener extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        ISBPlayerListener<IMediaPlayer> {
}
