/*
 * Gathers all seven ArcMediaPlayer callback interfaces plus the generic ISBPlayerListener into one
 * type, so one object can be passed to every listener setter of DangHongPlayer.
 */
package com.fenralia.app.sb.sbplayer.sbdanghong.impl;

import com.talmerex.MediaPlayer.ArcMediaPlayer;
import com.fenralia.app.sb.sbplayer.interfaces.ISBPlayerListener;

public interface ISBDangHongPlayerListener extends ArcMediaPlayer.OnPreparedListener,
        ArcMediaPlayer.OnBufferingUpdateListener,
        ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnSeekCompleteListener,
        ArcMediaPlayer.OnErrorListener,
        ArcMediaPlayer.OnInfoListener,
        ArcMediaPlayer.OnVideoSizeChangedListener,
        ISBPlayerListener<ArcMediaPlayer> {

}
