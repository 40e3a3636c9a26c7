package com.fenralia.app.cloud.ijkplayers.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One object taking the ijk callbacks MusicPlayer registers.
 */
public interface PlayerEventHandle extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener {
}
