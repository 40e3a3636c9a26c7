/*
 * Contract for a video player component. It covers playback control (the play overloads, previous
 * and next, pause, stop, release, seek and volume), full-screen and control-bar settings, a list
 * of MediaVideoObj entries addressed by index, and hooks for share data, a player listener and a
 * collection listener. No method bodies are declared here, so behaviour, threading and call order
 * come from the implementing class.
 */
package com.fenralia.app.cloud.ijkplayersdk.video;

import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.CollectionListener;

import java.util.List;

public interface VideoPlayerInterface {
    void play();

    /**
     * The three play overloads take no argument, an int start position, or a String url; which
     * media each one plays is left to the implementation.
     */
    void play(int startPosition);

    void play(String url);

    void playpre();

    void playnext();

    void pause();

    void stop();

    void release();

    void seek(long msec);

    void setVolume(int volume);

    long getDuration();

    long getcurrentPlayPosition();

    boolean isPlaying();

    boolean isFullScreen();

    boolean isToggleFullScreenEnable();

    void setSeekBarEnable(boolean isEnable);

    void toggleFullScreenEnable(boolean isEnable);

    void setControlProgramme(String name);

    void setControlProgrammeEnable(boolean isEnable);

    void setControlanthology(String name);

    void setControlanthologyEnable(boolean isEnable);

    void deleteMediaItem();

    void deleteMediaString();

    void ClearProgramListItem();

    void deletedMediaMusicItemList();

    List<MediaVideoObj> getMediaObjs();

    void addMediaObjs(List<MediaVideoObj> mediaObjs);

    void addMediaObjs(MediaVideoObj mediaObj);

    void addMediaObjs(int i, List<MediaVideoObj> list);

    void setCurrentMediaIndex(int currentMediaIndex);

    int getCurrentMediaIndex();

    MediaVideoItem getMediaItem();

    void setAlarm(Class<?> cl, String pname);

    void setShareItemData(List<ShareItem> shareItems);

    void setOnPlayerListener(VideoPlayerListener listener);

    void setonCollectionListener(CollectionListener listener);

    void clearData();
    void playVideobj(int index);

    void deletedItemMediaVideo(int index);

    void setConfigDuration(int duration);
}
