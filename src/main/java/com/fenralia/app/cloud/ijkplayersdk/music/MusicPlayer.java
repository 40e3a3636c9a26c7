/*
 * Drives an ijkplayer instance over a queue of music items. Callers fill the queue, pick an index
 * and call play(), which builds a fresh native player, encodes the item address through URLAuth
 * and prepares it asynchronously. EventHandle receives the player callbacks, moves the
 * mCurrentState/mTargetState pair and passes each event on to the registered PlayerListener
 * objects. MediaHandle runs a progress tick that reschedules itself, caches the duration and
 * reports position. On completion, playEnd() chooses the next index by PlayCode and plays again,
 * so queue edits must keep currentMediaIndex on the intended item.
 */
package com.fenralia.app.cloud.ijkplayersdk.music;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;

import com.fenralia.app.cloud.ijkplayers.listener.PlayerEventHandle;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.Msg;
import com.fenralia.app.cloud.ijkplayersdk.untils.Shuffle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicPlayer implements PlayerInterface {
    private static String TAG = "VLCMusic";
    /**
     * Playback queue that currentMediaIndex points into; only the single-item addMediaObjs
     * overload keeps duplicates out.
     */
    private LinkedList<MediaMusicItem> videoLines = new LinkedList<>();
    /**
     * Position of the current item in videoLines. play() falls back to 0 when it is out of range,
     * and the delete methods shift it so it keeps pointing at the same item.
     */
    private int currentMediaIndex = 0;
    /**
     * Item being played. play() overwrites it from the queue whenever the queue is non-empty, so
     * it only differs from videoLines.get(currentMediaIndex) for an item set by play(String) on an
     * empty queue.
     */
    private MediaMusicItem mediaMusicItem;
    /**
     * Null before the first play() and after release(false) or stopPlayback(); every play()
     * replaces it with a new IjkMediaPlayer.
     */
    private IMediaPlayer mediaPlayer;
    private EventHandle playEventHandle;
    //播放模式
    private PlayCode mPlayCode = PlayCode.ORDER_PLAY;
    /**
     * Duration taken from the item in updateVideoLines. When positive it overrides the player's
     * own duration in getDuration() and seek(); -1 means not set.
     */
    private int configDuration = -1;
    /**
     * Last known playback position. seek() sets it, the progress tick only moves it forward, and
     * play() seeks a newly prepared stream to it.
     */
    private int currentPlayPosition = 0;
    /**
     * Duration cached by the first progress tick that sees a positive value. While it is 0, seek()
     * does nothing and play() does not restore currentPlayPosition.
     */
    private int videoDuration = 0;
    /**
     * True from onCompletion until the next onPrepared; while it is set, seek() skips the native
     * seekTo.
     */
    private boolean isComplete = false;
    /**
     * Registered listeners. setOnPlayerListener adds without checking, so a listener added twice
     * gets every event twice; clearData() empties the list.
     */
    private List<PlayerListener> listhandle = new ArrayList<>();
    /**
     * While true, the progress tick neither advances currentPlayPosition nor re-arms itself. It is
     * cleared by seek() when there is nothing to do, by onSeekComplete and by a 100 percent
     * buffering update.
     */
    public boolean isSeekAction = false;
    /**
     * Set by seek() when it issues seekTo. It blocks tick position updates until onSeekComplete or
     * a 100 percent buffering update clears it.
     */
    protected boolean isHandSeek = false;
    /**
     * Handed to URLAuth.encode together with each address in play().
     */
    public boolean isLive = false, isLiveReplay = false;

    /**
     * The Context argument is not stored; construction only sets up the event handler and idle
     * states.
     */
    public MusicPlayer(Context context ) {
        init();
    }

    public void init(  ) {
        // One EventHandle serves every player that setListener() wires up, so each new player from
        // play() reports into the same state fields.
        playEventHandle = new EventHandle();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Must run after each new player is assigned in play(), because every play() creates a fresh
     * IjkMediaPlayer with no listeners of its own.
     */
    private void setListener(){
        mediaPlayer.setOnBufferingUpdateListener(playEventHandle);
        mediaPlayer.setOnCompletionListener(playEventHandle);
        mediaPlayer.setOnErrorListener(playEventHandle);
        mediaPlayer.setOnInfoListener(playEventHandle);
        mediaPlayer.setOnPreparedListener(playEventHandle);
        mediaPlayer.setOnSeekCompleteListener(playEventHandle);
    }

    /**
     * Returns the queue itself, so edits made through it change what play() and playEnd() see
     * without adjusting currentMediaIndex.
     */
    public List<MediaMusicItem> getaddMediaObjs() {
        return videoLines;
    }

    /**
     * Appends without a duplicate check.
     */
    public void addMediaObjs(List<MediaMusicItem> mList) {
        videoLines.addAll(mList);
    }

    /**
     * Inserting at or before currentMediaIndex shifts the current item without moving the index.
     * Example: with current 2, one item inserted at 0 moves the old item to 3, and index 2 now
     * holds the former entry at 1.
     */
    public void addMediaObjs(int index, List<MediaMusicItem> mList) {
        videoLines.addAll(index, mList);
    }

    /**
     * Skips the item when the queue already holds one equal to it by equals().
     */
    public void addMediaObjs(MediaMusicItem item) {
        if (!videoLines.contains(item)) {
            videoLines.add(item);
        }
    }

    public MediaMusicItem getMediaMusicItem() {
        return mediaMusicItem;
    }

    /**
     * Removes the entry at the given position and keeps currentMediaIndex on the same item. With
     * current 3, deleting 1 leaves current 2, and deleting 5 leaves it at 3. Deleting the current
     * entry steps the index back and calls playnext(), which steps it forward again, so the item
     * that followed plays; next() wraps to 0 when the deleted entry was last.
     */
    public void deletedMediaMusicItem(int currentMediaIndex) {
        // Positions out of range are logged and ignored.
        if (currentMediaIndex >= videoLines.size()) {
            Log.e(TAG, "currentMediaIndex than list size");
            return;
        }
        if (currentMediaIndex < 0) {
            Log.e(TAG, "currentMediaIndex must than 0");
            return;
        }

        if (this.currentMediaIndex < currentMediaIndex) {
            videoLines.remove(currentMediaIndex);
        } else if (this.currentMediaIndex == currentMediaIndex) {
            videoLines.remove(currentMediaIndex);
            this.currentMediaIndex--;
            playnext();
        } else if (this.currentMediaIndex > currentMediaIndex) {
            videoLines.remove(currentMediaIndex);
            this.currentMediaIndex--;
        }
    }


    /**
     * Removes every queue entry whose address equals the item's address. If the current item had
     * that address, it is cleared and whatever now sits at currentMediaIndex plays.
     */
    public void deletedMediaMusicItem(MediaMusicItem item) {
        if (item == null) {
            Log.e(TAG, "mediaMusicItem is null");
            return;
        }

        // Each match before the current index decrements it, and i-- revisits the slot the removal
        // shifted into. Example: [A,B,A,C] with current 3 (C), deleting A: i=0 removes A and
        // current becomes 2, giving [B,A,C]; i=1 removes A and current becomes 1, giving [B,C],
        // where index 1 is still C.
        if (videoLines.size() > 0) {
            for (int i = 0; i < videoLines.size(); i++) {
                if (videoLines.get(i).getAddress().equals(item.getAddress())) {
                    if (i < currentMediaIndex) {
                        currentMediaIndex--;
                    }
                    videoLines.remove(i);
                    i--;
                }
            }
        }

        // next() plays the entry now at currentMediaIndex, wrapping to 0 past the end, or only
        // stops the player when the queue is empty.
        if (mediaMusicItem != null && mediaMusicItem.getAddress().equals(item.getAddress())) {
            mediaMusicItem = null;
            next();
        }
    }


    /**
     * Goes through stop(), which itself clears the queue, index, current item and listeners before
     * stopping the player.
     */
    public void deletedMediaMusicItemList() {
        videoLines.clear();
        stop();
    }

    /**
     * Resets and releases the player but keeps the reference and the state fields; any exception,
     * including one from a null player, is swallowed.
     */
    public void release() {
        try {

            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (Exception e) {

        }
    }

    /**
     * 是否正在播放
     *
     * @return 正在播放
     */
    public boolean isPlaying() {
        // Checks the state first so the native player is not queried while idle, preparing or in
        // error.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * 获取音频总时间
     *
     * @return 音频总时间
     */
    public long getDuration() {
        // Returns -1 outside a playback state; otherwise a positive configDuration wins over the
        // player's reported duration.
        if (isInPlaybackState()) {
            if (configDuration > 0) {
                return configDuration;
            }
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public long getcurrentPlayPosition() {
        // Returns 0 while idle, preparing or in error.
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    @Override
    public void setCurrentMediaIndex(int currentMediaIndex) {
        this.currentMediaIndex = currentMediaIndex;
    }

    /**
     * Read only by playEnd(), so a change applies at the next completion.
     */
    public void setPlayCode(PlayCode mPlayCode) {
        this.mPlayCode = mPlayCode;
    }

    public PlayCode getmPlayCode() {
        return mPlayCode;
    }

    public void setConfigDuration(int configDuration) {
        this.configDuration = configDuration;
    }


    public void setOnPlayerListener(PlayerListener handle) {
        listhandle.add(handle);
    }

    /**
     * An index at or past the queue size is ignored and the previous currentMediaIndex is kept.
     * The chosen item's own duration becomes configDuration before play() loads it.
     */
    public void updateVideoLines(int currentMediaIndex) {
        if (videoLines != null && videoLines.size() > 0) {
            if (currentMediaIndex < videoLines.size()) {
                this.currentMediaIndex = currentMediaIndex;
            }
        }

        if (videoLines.get(this.currentMediaIndex) != null) {
            mediaMusicItem = videoLines.get(this.currentMediaIndex);
            setConfigDuration(mediaMusicItem.getDuration());
            play();
        }
    }

    /**
     * Advances one step and lets next() wrap past the end; with 3 items, index 2 becomes 3 and
     * next() resets it to 0.
     */
    public void playnext() {
        currentMediaIndex++;
        next();
    }

    /**
     * The seek(0) first resets currentPlayPosition when a duration is known, so the following
     * play() does not seek the new item to the old position.
     */
    private void next() {
        if (videoLines.size() > 0) {
            seek(0);
            pause();
            // stop(false) keeps the queue, index and listeners, which the index lookup below still
            // needs.
            stop(false);//false 继续播放下面的
            if (currentMediaIndex > videoLines.size() - 1) {
                Log.e(TAG, "currentMediaIndex" + currentMediaIndex);
                currentMediaIndex = 0;
            }
            mediaMusicItem = videoLines.get(currentMediaIndex);
            play();
        } else {
            stop(false);
        }
    }

    /**
     * Does nothing with fewer than two items; otherwise it steps back and wraps to the last entry,
     * so 4 items at index 0 move to index 3.
     */
    public void playpre() {
        if (videoLines.size() > 1) {
            seek(0);
            pause();
            stop(false);//false 继续播放下面的
            if (--currentMediaIndex < 0) {
                currentMediaIndex = videoLines.size() - 1;
            }
            mediaMusicItem = videoLines.get(currentMediaIndex);
            play();
        }
    }

    /**
     * Last index drawn for RANDOM_PLAY; each draw hands it back to Shuffle.getRandom together with
     * the queue size.
     */
    private int random;

    private void getRandom() {
        random = Shuffle.getRandom(videoLines.size(), random);
    }

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * isInPlaybackState() treats STATE_ERROR, STATE_IDLE and STATE_PREPARING as not ready; any
     * other value allows the native player to be queried.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * Before preparation only the target state is recorded; the native start happens once a
     * playback state is reached. Either way one progress tick is posted, and it keeps rescheduling
     * itself while playing.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
    }

    /**
     * Acts from three states only. SUSPEND just sets the target, SUSPEND_UNSUPPORTED reloads the
     * current item through play(), and PAUSED calls start(); any other state is ignored.
     */
    public final void resume() {
        Log.e("resume", "resume" + mCurrentState);
        if (mCurrentState == STATE_SUSPEND) {
            mTargetState = STATE_RESUME;
            Log.e("STATE_SUSPEND", "STATE_SUSPEND");
        } else if (mCurrentState == STATE_SUSPEND_UNSUPPORTED) {
            Log.e("STATE_SUSPEND_UNSUPPORTED", "STATE_SUSPEND_UNSUPPORTED");
            play();
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
        } else if (mCurrentState == STATE_PAUSED) {
            start();
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
        }
    }

    /**
     * The target becomes PAUSED even when nothing is playing yet, so onPrepared sees it and takes
     * its pause path.
     */
    public final void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
                // Removing pending ticks stops progress reporting until start() or resume() posts
                // a new one.
                mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                for (PlayerListener listener: listhandle) {
                    listener.onpause(currentMediaIndex);
                }
            }
        }
        mTargetState = STATE_PAUSED;
    }


    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }


    /**
     * With clearAll false, the queue, index and listeners survive, which next() and playEnd() need
     * to go on with another item. The player is released, but the field keeps referring to it
     * until play() or release(false) replaces it.
     */
    private final void stop(boolean clearAll) {
        if (clearAll) {
            clearData();
        }
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            mediaPlayer.stop();
            for (PlayerListener listener : listhandle) {
                listener.onpause(currentMediaIndex);
            }
            mediaPlayer.release();
        }
    }

    /**
     * Clears the queue, index, current item and listeners first, then stops and releases the
     * player; an exception from stop is swallowed.
     */
    public final void stop() {
        clearData();
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            try {
                mediaPlayer.stop();
            } catch (Exception e) {

            }
            for (PlayerListener listener : listhandle) {
                listener.onpause(currentMediaIndex);
            }
            mediaPlayer.release();
        }
    }

    /**
     * Only this method and stopPlayback() set the player to null and drop mCurrentState to IDLE.
     * play() passes false so a PAUSED target set before loading survives into onPrepared.
     */
    private void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Resets the index to 0, empties the queue, drops the current item and unregisters every
     * listener; the player itself is left alone.
     */
    public void clearData() {
        currentMediaIndex = 0;
        if (videoLines != null) {
            videoLines.clear();
        }
        if (mediaMusicItem != null) {
            mediaMusicItem = null;
        }

        listhandle.clear();
    }

    /**
     * Stops without clearing data, then releases and drops the player and sets both states to
     * IDLE, so isInPlaybackState() turns false.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            stop(false);
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }



    private String mUserAgent;
    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Loads the item at currentMediaIndex, or index 0 when that is out of range, into a new
     * IjkMediaPlayer. With an empty queue it loads mediaMusicItem instead, as set by play(String).
     * An item with a null or empty address is skipped and the current player is left untouched.
     */
    public void play() {
        if (videoLines.size() > 0) {
            // play the item at the current index, falling back to the first one
            int index = currentMediaIndex >= 0 && currentMediaIndex < videoLines.size() ? currentMediaIndex : 0;
            mediaMusicItem = videoLines.get(index);
            if (mediaMusicItem != null && !TextUtils.isEmpty(mediaMusicItem.getAddress())) {
                // Drops the old player and sets mCurrentState to IDLE while keeping mTargetState.
                release(false);
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);

                // start-on-prepared makes ijkplayer begin playback as soon as preparation
                // finishes, without waiting for a start() call.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);

                // Enables hardware decoding through MediaCodec, HEVC included.
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                mediaPlayer = ijkMediaPlayer;
                setListener();

                try {
                    String src = mediaMusicItem.getAddress();
                    final String encryptMode = mediaMusicItem.getCdnEncrypt();
                    Log.e("encoded audio: src ", src);
                    // URLAuth.encode rewrites the address using the item's CDN mode, key and IV
                    // and the live flags before it reaches the player.
                    src = URLAuth.encode(URLAuth.EncrptMode(encryptMode, mediaMusicItem.getCDN_KEY(), mediaMusicItem.getCDN_IV()), src, isLive, isLiveReplay);
                    mediaPlayer.setDataSource(src);
                    // Preparation is asynchronous: the state stays PREPARING until
                    // EventHandle.onPrepared moves it to PREPARED.
                    mediaPlayer.prepareAsync();
                    mCurrentState = STATE_PREPARING;
                    // Restores a saved position only once a duration has been cached. The
                    // navigation methods call seek(0) first, so a new item starts from the
                    // beginning.
                    if (currentPlayPosition > 0 && videoDuration != 0) {
                        mediaPlayer.seekTo(currentPlayPosition);
                    }
                    // Here start() only records the PLAYING target and posts a tick, since the
                    // player is still preparing.
                    start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Unable to open content: " + mediaMusicItem.getAddress(), ex);
                    // Any failure opening the source puts both states into ERROR and reports error
                    // code 1 with extra 0 to each listener.
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (PlayerListener aListhandle : listhandle) {
                        aListhandle.onError(currentMediaIndex, 1, 0);
                    }
                    mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                }
            }
        } else {
            // Queue empty: the standalone item is played with a smaller option set, and start() is
            // not called on this path.
            if (mediaMusicItem != null && !TextUtils.isEmpty(mediaMusicItem.getAddress())) {
                release(false);
                IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                mediaPlayer = ijkMediaPlayer;
                setListener();
                try {
                    String src = mediaMusicItem.getAddress();
                    final String encryptMode = mediaMusicItem.getCdnEncrypt();
                    Log.e("encoded audio: src ", src);
                    src = URLAuth.encode(URLAuth.EncrptMode(encryptMode, mediaMusicItem.getCDN_KEY(), mediaMusicItem.getCDN_IV()), src, isLive, isLiveReplay);
                    mediaPlayer.setDataSource(src);
                    mediaPlayer.prepareAsync();
                    mCurrentState = STATE_PREPARING;
                    if (currentPlayPosition > 0 && videoDuration != 0) {
                        mediaPlayer.seekTo(currentPlayPosition);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Unable to open content: " + mediaMusicItem.getAddress(), ex);
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (PlayerListener aListhandle : listhandle) {
                        aListhandle.onError(currentMediaIndex, 1, 0);
                    }
                    mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                }
            }
        }
    }

    /**
     * A valid index becomes current and plays from position 0; any other index replays whatever
     * play() picks from currentMediaIndex.
     */
    public void play(int index) {
        if (videoLines.size() > 0 && index >= 0 && index < videoLines.size()) {
            currentMediaIndex = index;
            mediaMusicItem = videoLines.get(currentMediaIndex);
            seek(0);
            play();
        } else {
            play();
        }
    }

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Wraps the URL in a SimpleMediaItem that has only an address. It becomes the played item only
     * when the queue is empty; otherwise play() replaces mediaMusicItem with the queue entry at
     * currentMediaIndex.
     */
    public void play(String url) {
        SimpleMediaItem itemobj = new SimpleMediaItem();
        itemobj.address = url;
        mediaMusicItem = itemobj;
        seek(0);
        play();
    }

    /**
     * Stops only when the player reports it is playing, but always forgets the current item; the
     * queue and index stay.
     */
    public void deleteMediaItem() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seek(0);
            stop(false);
        }
        mediaMusicItem = null;
    }

    /**
     * Same steps as deleteMediaItem().
     */
    public void deleteMediaString() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            seek(0);
            stop(false);
        }
        mediaMusicItem = null;
    }


    /**
     * Ignored until the progress tick has cached a duration, and when the target equals
     * currentPlayPosition; in that case isSeekAction is cleared. Otherwise listeners get onSeek
     * with configDuration when set, else the player duration, and the native seekTo runs unless
     * playback completed or no player exists. Example: videoDuration 200000 and
     * currentPlayPosition 5000; seek(0) sets the position to 0 and seeks.
     */
    public void seek(long seekPosition) {
        if (videoDuration != 0 && seekPosition != currentPlayPosition) {
            currentPlayPosition = (int) seekPosition;
            if (configDuration > 0) {
                for (PlayerListener listener : listhandle) {
                    listener.onSeek(currentMediaIndex, currentPlayPosition, configDuration);
                }
            } else {
                for (PlayerListener listener : listhandle) {
                    listener.onSeek(currentMediaIndex, currentPlayPosition, getDuration());
                }
            }
            if (!isComplete && mediaPlayer != null) {
                isHandSeek = true;
                mediaPlayer.seekTo(seekPosition);
            }
        } else {
            isSeekAction = false;
        }
    }

    /**
     * Handles messages on the Looper of the thread that created MusicPlayer, because the
     * no-argument Handler constructor binds to that thread.
     */
    private class MediaHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Msg.UPDATE_TIMELABEL:
                    // This message is the progress tick: it caches the first positive duration into
                    // videoDuration, which seek() and play() require to be non-zero before they
                    // act on a position.
                    if (getDuration() > 0 && videoDuration == 0) {
                        videoDuration=(int) getDuration();
                    }
                    int currentPlayPositionTemp = (int) getcurrentPlayPosition();
                    // The tick only moves the position forward, and not while a seek is pending,
                    // so a late report from before a seek cannot overwrite the position seek()
                    // stored.
                    if (currentPlayPositionTemp != 0 && !isSeekAction && !isHandSeek && currentPlayPositionTemp > currentPlayPosition) {
                        currentPlayPosition = currentPlayPositionTemp;
                    }
                    // Listeners get the live player position and duration, not
                    // currentPlayPosition.
                    for (PlayerListener ls : listhandle) {
                        ls.onSeek(currentMediaIndex, (int) getcurrentPlayPosition(), (int) getDuration());
                    }
                    // The tick re-arms itself every 500 ms only while playing and not seeking;
                    // pause, stop, completion and error remove pending ticks, so a single
                    // sendEmptyMessage(Msg.UPDATE_TIMELABEL) restarts the loop.
                    if (isPlaying() && !isSeekAction) {
                        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the instance, so MusicPlayer has to be constructed on a thread that has a
     * Looper.
     */
    private MediaHandle mediaHandle = new MediaHandle();

    /**
     * Single sink for the six ijkplayer callbacks that setListener() registers; each one updates
     * the shared state and then passes the event to every PlayerListener.
     */
    public class EventHandle implements PlayerEventHandle {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // A pause() requested while preparing is honoured here. The state becomes PREPARED so
            // pause() passes its playback-state check; this path posts no tick and sends no
            // onPrepared to listeners.
            if (mCurrentState == STATE_PREPARING && mTargetState == STATE_PAUSED) {
                isComplete = false;
                mCurrentState = STATE_PREPARED;
                mTargetState = STATE_PLAYING;
                pause();
                return;
            }
            isComplete = false;
            mCurrentState = STATE_PREPARED;
            mTargetState = STATE_PLAYING;
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);

            for (PlayerListener hander : listhandle) {
                hander.onPrepared(currentMediaIndex);
            }
        }

        //视频当前缓冲百分比
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // A full buffer is taken as the end of any pending seek: both seek flags are cleared
            // and the tick restarts.
            if (percent == 100) {
                isHandSeek = false;
                isSeekAction = false;
                mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
            }

            for (PlayerListener hander : listhandle) {
                hander.onPlayingBufferCache(currentMediaIndex, percent);
            }
        }

        //onCompletion　视频正常播放完执行的方法
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Completion stops the tick and, after notifying listeners, hands over to playEnd()
            // for the next item.
            isComplete = true;
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
            for (PlayerListener hander : listhandle) {
                hander.oncomplete(currentMediaIndex);
            }
            playEnd();
        }

        //Seek操作完成的时候触发的方法
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            isHandSeek = false;
            isSeekAction = false;
            mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);

            for (PlayerListener hander : listhandle) {
                hander.onSeekComplete(currentMediaIndex);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Stops the tick and passes what and extra unchanged to each listener.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);

            for (PlayerListener hander : listhandle) {
                hander.onError(currentMediaIndex, what, extra);
            }
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                // Buffering start replaces any pending tick with one due 200 ms later.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
                    mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 200);
                    for (PlayerListener hander : listhandle) {
                        hander.onstartBuffer(currentMediaIndex);
                    }
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mediaHandle.sendEmptyMessage(Msg.UPDATE_TIMELABEL);
                    for (PlayerListener hander : listhandle) {
                        hander.onEndBuffer(currentMediaIndex);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void setVolume(float left, float right) {
        // Needs a created player; afterwards the tick is restarted 500 ms later.
        mediaPlayer.setVolume(left, right);
        mediaHandle.removeMessages(Msg.UPDATE_TIMELABEL);
        mediaHandle.sendEmptyMessageDelayed(Msg.UPDATE_TIMELABEL, 500);
    }


    /**
     * Picks what follows a completion according to mPlayCode. ORDER_PLAY stops at the end: with 3
     * items at index 2, the index goes to 3, fails the bound and returns to 2, and nothing more
     * plays. LOOP_PLAY wraps 2 to 0; with an empty queue, it and SINGLE_LOOP_PLAY replay the
     * current item.
     */
    private void playEnd() {
        switch (mPlayCode) {
            case ORDER_PLAY: {
                if (videoLines.size() > 0) {
                    currentMediaIndex++;
                    if (currentMediaIndex < videoLines.size()) {
                        mediaMusicItem = videoLines.get(currentMediaIndex);
                        seek(0);
                        stop(false);
                        play();
                    } else {
                        currentMediaIndex--;
                    }
                }
            }
            break;

            case LOOP_PLAY: {
                if (videoLines.size() > 0) {
                    currentMediaIndex++;
                    if (currentMediaIndex >= videoLines.size()) {
                        currentMediaIndex = 0;
                    }
                    mediaMusicItem = videoLines.get(currentMediaIndex);
                    seek(0);
                    stop(false);
                    play();
                } else {
                    seek(0);
                    stop(false);
                    play();
                }
            }
            break;

            case SINGLE_LOOP_PLAY:
                seek(0);
                stop(false);
                play();
                break;
            // The draw is used only when it is below the queue size; otherwise the item at the
            // unchanged index plays again.
            case RANDOM_PLAY:
                getRandom();
                if (random < videoLines.size()) {
                    currentMediaIndex = random;
                    mediaMusicItem = videoLines.get(currentMediaIndex);
                }
                seek(0);
                stop(false);
                play();
                break;

            default:
                break;
        }
    }


    // 播放模式
    public enum PlayCode {
        ORDER_PLAY,// 顺序播放
        LOOP_PLAY,// 列表循环
        SINGLE_LOOP_PLAY,// 单曲循环
        RANDOM_PLAY// 随机播放
    }

    /**
     * mCurrentState is what the native player has reached and mTargetState is what callers asked
     * for; onPrepared compares them to choose between pausing and reporting preparation.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    int mPhoneEvents = PhoneStateListener.LISTEN_CALL_STATE;
    PhoneStateListener mPhoneStateListener;

    /**
     * Minimal MediaMusicItem built by play(String), which fills only address, so the CDN fields
     * stay null and duration stays 0.
     */
    private class SimpleMediaItem implements MediaMusicItem {
        public int duration = 0;
        public String address;
        public String cdnEncrypt;
        public String cdnKey;
        public String cdnIv;

        public int getDuration() {
            return duration;
        }

        public String getAddress() {
            return address;
        }


        public String getCdnEncrypt() {
            return cdnEncrypt;
        }

        public String getCDN_KEY() {
            return cdnKey;
        }

        public String getCDN_IV() {
            return cdnIv;
        }
    }
}
