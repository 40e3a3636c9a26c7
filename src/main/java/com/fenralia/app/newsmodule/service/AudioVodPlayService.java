/*
 * Runs on-demand audio playback as a started service, driven by integer "Action" extras in
 * onStartCommand, by a "toggle_vod_audio" broadcast receiver and by phone call state. One
 * MusicPlayer is built lazily by initVodPlayer, reused for the same article and rebuilt after
 * completion. The command handlers, the player listener and the call listener share the flags
 * isPlay, isComplete and seekTime. While playback runs, a handler message repeats every
 * delayUpdateTime ms to broadcast position and duration, and an end or error in order-play mode
 * sends an "AudioVodComplete" broadcast and leaves the foreground.
 */
package com.fenralia.app.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lzf.easyfloat.EasyFloat;
import com.fenralia.app.assembly.util.ConfiguRation;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放： 点播
 */
public class AudioVodPlayService extends AbsAudioPlayService implements AudioVodBroadcast.AudioVodBroad {
    public static final String TAG = AudioVodPlayService.class.getSimpleName();
    /**
     * Null until initVodPlayer runs; stopStream, onDestroy and playVodStream set it back to null
     * after release.
     */
    public MusicPlayer musicPlayer;
    protected ArticleItem currentVodAudio;
    /**
     * Created in onCreate; showCurrentTime and destory use it without a null check, so they need
     * onCreate to have run.
     */
    protected UpdateTimeHandler timeHandler;
    int delayUpdateTime = 500;
    private AudioVodBroadcast broadcast;
    ConfiguRation configuRation;
    /**
     * Set when playback ends, stops or the service is torn down; cleared by initVodPlayer and
     * onPrepared. While true, seek, resume and the time broadcasts do nothing.
     */
    boolean isComplete = false;
    int playIndex = 0;
    /**
     * Kept on the service so each newly built player gets the last chosen mode.
     */
    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;

    long currentPosition = 0;
    /**
     * Start offset from the "seek" extra. It is applied after prepare and reset to 0 after a seek
     * completes or playback stops.
     */
    long seekTime = 0;
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Records whether a call interrupted playback, so hang-up resumes only in that case.
        boolean beforePauseIsPlay = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 响铃状态
                    beforePauseIsPlay = isPlay;
                    if (isPlay) {
                        pauseStream(null);
                        // Subscribers get false on the EventBus when a call pauses playback, and
                        // true when it resumes.
                        EventBus.getDefault().post(new Boolean(false));
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机状态
                    // Ringing followed by off-hook sees isPlay already false here, so the value
                    // saved at ringing is kept.
                    beforePauseIsPlay = beforePauseIsPlay || isPlay;
                    if (isPlay) {
                        pauseStream(null);
                        EventBus.getDefault().post(new Boolean(false));
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE://挂机状态
                    // Example: audio playing, then ringing sets the flag and pauses; off-hook
                    // keeps it true; idle clears it, resumes and restarts the ticks. A call that
                    // arrives while paused leaves the flag false, so hang-up changes nothing.
                    if (beforePauseIsPlay) {
                        beforePauseIsPlay = false;
                        onResumeStream(null);
                        showCurrentTime();
                        EventBus.getDefault().post(new Boolean(true));
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        configuRation = new ConfiguRation(this);
        timeHandler = new UpdateTimeHandler(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // Removed again in onDestroy with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent from a sticky restart gives -1, which matches no case, so a restart runs
        // no action.
        int intExtra = -1;
        if (intent != null) {
            intExtra = intent.getIntExtra("Action", -1);
        }
        switch (intExtra) {
            case 2: // 暂停
                pauseStream(intent);
                Log.d(TAG, "onStartCommand Pause");
                break;
            case 3: // 继续播放
                onResumeStream(intent);
                showCurrentTime();
                Log.d(TAG, "onStartCommand OnResume");
                break;
            case 4: // 停止
                // Hides the floating window before the full teardown, which also calls stopSelf.
                EasyFloat.hideAppFloat();
                destory(intent);
                Log.d(TAG, "onStartCommand Stop");
                break;
            case 5: // 播放完成
                // Set before stopStream so that it only releases the player and skips stop().
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                Log.d(TAG, "onStartCommand OnResume");
                break;
            case 6: // 停止更新时间
                stopUpdateTime();
                Log.d(TAG, "onStartCommand StopUpdateTime");
                break;
            case 7: // 播放点播
                playVodStream(intent);
                showCurrentTime();
                Log.d(TAG, "onStartCommand PlayVod");
                break;
            case 8: // 播放模式：65281 单曲循环，其它为顺序播放
                // Only intents carry this action, so intent is non-null here.
                int playmode = intent.getIntExtra("PlayMode", AudioConst.Normal);
                MusicPlayer.PlayCode mplayMode;
                if (playmode == AudioConst.SingleLoop) {
                    mplayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
                } else {
                    mplayMode = MusicPlayer.PlayCode.ORDER_PLAY;
                }
                VodPlayMode = mplayMode;
                if (musicPlayer != null)
                    musicPlayer.setPlayCode(mplayMode);
                break;
            case 9: // 跳转进度
                long time = intent.getLongExtra("time", 0);
                // Ignored unless audio is playing and not complete.
                seekPlay(time);
                break;
            default:
                switch (intExtra) {
                    case 65283: // 注册广播
                        initBroad();
                        break;
                    case 65284: // 注销广播
                        unregisterBroad();
                        break;
                }
                break;
        }
        // The service is restarted with a null intent if the system kills it.
        return START_STICKY;
    }

    protected void seekPlay(long time) {
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.seek(time);
            }
        }
    }

    // 65280：更新播放时间的消息
    protected void showCurrentTime() {
        // A pending tick keeps the one update loop going, so repeated calls do not start more.
        if (!timeHandler.hasMessages(65280))
            timeHandler.sendEmptyMessageDelayed(65280, delayUpdateTime);
    }

    /**
     * Reads the stream fields and updates the notification manager before the null article check,
     * so an intent without "data" still changes the catalog and type and sets seekTime.
     */
    protected void playVodStream(Intent intent) {
        String vodurl = intent.getStringExtra("url");
        String cdnEncrypt = intent.getStringExtra("cdnEncrypt");
        String cdnIv = intent.getStringExtra("cdn_iv");
        String cdnKey = intent.getStringExtra("cdn_key");

        ArticleItem currArticle = intent.getParcelableExtra("data");
        CatalogItem albumItem = (CatalogItem) intent.getParcelableExtra("catalog");
        if (mMediaNotificationManager == null) {
            mMediaNotificationManager = new MediaNotificationManager(this, MediaNotificationManager.TYPE_VOD);
        }
        mMediaNotificationManager.setCatalogItem(albumItem);
        int notification_type = intent.getIntExtra("audioType", MediaNotificationManager.TYPE_VOD);
        mMediaNotificationManager.setmType(notification_type);
        if (notification_type == MediaNotificationManager.TYPE_ALBUM) {
            CatalogItem navigate = (CatalogItem) intent.getParcelableExtra("navigate");
            mMediaNotificationManager.setAlbumNavigate(navigate);
        }

        seekTime = intent.getLongExtra("seek", 0);

        if (currArticle == null)
            return;

        // Same article: if it is playing, nothing happens. If it completed, the player is rebuilt
        // and the code falls through to load the url again. Otherwise the existing queue is
        // resumed with play() and no reload.
        if (currentVodAudio != null && currentVodAudio.getId() == currArticle.getId()) {
            if (isPlay && !isComplete) return;

            if (isComplete) {
                if (musicPlayer != null)
                    musicPlayer.release();
                musicPlayer = null;
                initVodPlayer();
            } else {
                if (musicPlayer == null) {
                    initVodPlayer();
                }
                musicPlayer.play();
                isPlay = true;
                startNotification(currArticle, true);
                return;
            }
        }

        // Reached for a different article or a completed one.
        this.currentVodAudio = currArticle;

        // Only a player that is still playing is stopped and dropped. A paused player is reused,
        // and its queue is replaced below.
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            musicPlayer = null;
        }
        if (musicPlayer == null) {
            initVodPlayer();
        }
        AudioItem item = new AudioItem();
        item.url = vodurl;
        item.cdnEncrypt = cdnEncrypt;
        item.cdnIv = cdnIv;
        item.cdnKey = cdnKey;

        // Clearing first leaves exactly one item in the queue, so play() starts this url.
        if (musicPlayer.getaddMediaObjs() != null) {
            musicPlayer.getaddMediaObjs().clear();
        }
        musicPlayer.addMediaObjs(item);

        musicPlayer.play();
        isPlay = true;

        startNotification(currArticle, true);
    }

    protected void initVodPlayer() {
        isComplete = false;
        // Each call creates a new player with the current mode. The listener below writes the
        // service's shared flags.
        musicPlayer = new MusicPlayer(this);
        musicPlayer.setPlayCode(VodPlayMode);
        musicPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared(int MediaObjsIndex) {
                isComplete = false;
                isPlay = true;
                // The seek waits 100 ms after prepare. It reads the musicPlayer field when it
                // runs, not when it was posted.
                if (seekTime > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            musicPlayer.seek(seekTime);
                            seekTime = 0;
                        }
                    }, 100);

                }
            }

            @Override
            public void onEndBuffer(int MediaObjsIndex) {

            }

            @Override
            public void onstartBuffer(int MediaObjsIndex) {

            }

            @Override
            public void oncomplete(int mediaObjsIndex) {
                isPlay = false;
                sendVodEndBroad();
                // In single-loop mode the last-play info is kept. The stored id and index are
                // reset to -1 in every mode.
                if (musicPlayer.getmPlayCode() != MusicPlayer.PlayCode.SINGLE_LOOP_PLAY)
                    clearLastPlayAudioInfo();
                configuRation.shardLong("Web_Audio_ID", -1);
                configuRation.shardInt("AudioIndex", -1);
            }

            @Override
            public void onstop(int mediaObjsIndex) {

            }

            @Override
            public void onpause(int mediaObjsIndex) {

            }

            @Override
            public void onError(int errorTYpe, int extra, int MediaObjsIndex) {
                // On error the last-play info is always cleared, whatever the mode, and the end
                // broadcast logic runs as for completion.
                isPlay = false;
                sendVodEndBroad();
                clearLastPlayAudioInfo();
            }

            @Override
            public void onSeek(int id, long mCurrentPosition, long duration) {

            }

            @Override
            public void onSeekComplete(int MediaObjsIndex) {

                Intent intent = new Intent();
                // Tells listeners that a seek finished; seekTime is cleared so it is not applied
                // again.
                intent.setAction("SeekComplete");
                sendBroadcast(intent);
                seekTime = 0;
            }

            @Override
            public void onPlayingBufferCache(int id, int percent) {

            }
        });
    }

    protected void sendVodEndBroad() {
        // Set even when there is no player. In single-loop mode it is cleared again and the ticks
        // restart, so the loop keeps reporting time.
        isComplete = true;
        if (musicPlayer == null) return;

        if (VodPlayMode != MusicPlayer.PlayCode.ORDER_PLAY) {
            isComplete = false;
            showCurrentTime();
            return;
        }

        Intent intent = new Intent();
        intent.setAction("AudioVodComplete");
        if (currentVodAudio != null)
            intent.putExtra(Intent.EXTRA_LOCUS_ID, currentVodAudio.getId());
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(intent);
        stopForeground(true);
    }

    protected void initBroad() {
        // Unregistering first means repeated register commands leave one receiver.
        unregisterBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("toggle_vod_audio");
        broadcast = new AudioVodBroadcast();
        registerReceiver(broadcast, intentFilter);
        broadcast.isRegits = true;
        // The receiver gets this service as its AudioVodBroad handler, whose togglePauseAudio
        // switches play and pause.
        broadcast.audioVodBroadHandler = this;
    }

    protected void unregisterBroad() {
        // The isRegits guard means unregisterReceiver runs once per registration, so this method
        // can be called repeatedly.
        if (broadcast != null && broadcast.isRegits) {
            unregisterReceiver(broadcast);
            broadcast.isRegits = false;
            broadcast.audioVodBroadHandler = null;
            broadcast = null;
        }
    }

    protected void pauseStream(Intent intent) {
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        // Cleared even without a player. The notification is refreshed in its paused state.
        isPlay = false;
        if (currentVodAudio != null)
            startNotification(currentVodAudio, false);
    }

    protected void onResumeStream(Intent intent) {
        // After completion the player's source has ended, so nothing changes here; the next play
        // request rebuilds the player.
        if (musicPlayer != null && !isComplete) {
            // Uses start() on the loaded source, unlike the play() used when starting a stream.
            musicPlayer.start();
            isPlay = true;
            if (currentVodAudio != null)
                startNotification(currentVodAudio, true);
        }
    }

    protected void stopStream(Intent intent) {

        // stop() is skipped after completion, and the player is only released. The stored audio id
        // and index are reset as well.
        stopForeground(true);
        if (musicPlayer != null) {
            if (!isComplete)
                musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        seekTime = 0;
        isPlay = false;
        configuRation.shardLong("Web_Audio_ID", -1);
        configuRation.shardInt("AudioIndex", -1);
    }

    @Override
    protected void stopUpdateTime() {
        if (timeHandler != null)
            timeHandler.removeMessages(65280);
    }

    protected void destory(Intent intent) {
        // Set first so stopStream only releases. All pending handler messages are then dropped.
        // currentVodAudio is nulled so the next play request treats any article as new.
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if (timeHandler.mOwner != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        stopForeground(true);
        stopSelf();
        currentVodAudio = null;
        unregisterBroad();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // Matches the registration in onCreate.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Unlike stopStream, this clears the last-play info on every destroy.
        clearLastPlayAudioInfo();
        unregisterBroad();
        if (musicPlayer != null) {
            if (!isComplete)
                musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        isPlay = false;
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void togglePauseAudio(Intent intent) {

        // Chooses the action from isPlay alone, so a completed item stays stopped because
        // onResumeStream does nothing after completion.
        if (isPlay)
            pauseStream(null);
        else
            onResumeStream(null);
    }

    @Override
    public void audioComplete(Intent intent) {

    }

    @Override
    public void seekComplete() {

    }

    @Override
    public void updateCurrentTime(Intent intent) {

    }

    /**
     * Inner class, so besides the weak owner it also reads the service's own isPlay and
     * currentPosition fields directly.
     */
    class UpdateTimeHandler extends WeakHandler<AudioVodPlayService> {
        public UpdateTimeHandler(AudioVodPlayService audioVodPlayService) {
            super(audioVodPlayService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 65280) {
                AudioVodPlayService audioVodPlayService = getOwner();
                // The next tick is scheduled before any check, so the loop keeps running while
                // paused or complete until stopUpdateTime or a full message removal.
                showCurrentTime();
                if (audioVodPlayService != null && audioVodPlayService.musicPlayer != null && !audioVodPlayService.isComplete) {
                    if (!isPlay) return;
                    currentPosition = audioVodPlayService.musicPlayer.getcurrentPlayPosition();
                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                    intent.setAction("AudioVod_UpdateTime");
                    if (audioVodPlayService.currentVodAudio != null)
                        intent.putExtra(Intent.EXTRA_LOCUS_ID, audioVodPlayService.currentVodAudio.getId());
                    // Each tick broadcasts "AudioVod_UpdateTime" with the duration as "total" and
                    // the current position as "time".
                    intent.putExtra("total", audioVodPlayService.musicPlayer.getDuration());
                    intent.putExtra("time", audioVodPlayService.musicPlayer.getcurrentPlayPosition());
                    sendBroadcast(intent);

                } else {
                    Log.d(TAG, "nono " + audioVodPlayService);
                    if (audioVodPlayService != null) {
                        Log.d(TAG, "  audioVodPlayService.musicPlayer " + audioVodPlayService.musicPlayer + "  audioVodPlayService.isComplete " + audioVodPlayService.isComplete);
                    }
                }
            }
        }
    }

    /**
     * Holds its owner through a WeakReference; getOwner returns null once the owner has been
     * collected.
     */
    protected abstract static class WeakHandler<T> extends Handler {
        WeakReference<T> mOwner;

        public WeakHandler(T parentWeakReference) {
            mOwner = new WeakReference<>(parentWeakReference);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }
}
