/*
 * Foreground service that plays one live or replayed audio stream at a time, driven by command
 * codes in the Action extra of start intents. playLiveStream builds or reuses a MusicPlayer, loads
 * a one-item queue and shows the notification. Pause, resume, stop and destroy adjust the player,
 * the shared isPlay flag and the notification. While playing, a handler tick broadcasts the play
 * position; isComplete, set when the stream ends, fails, changes line or is destroyed, stops the
 * ticks and blocks resume until a new player is built. Phone calls pause and later resume
 * playback, and a receiver toggles pause while no activity exists.
 */
package com.fenralia.app.newsmodule.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class AudioLivePlayService extends AbsAudioPlayService implements AudioLiveBroadcast.AudioLiveBroad {
    public MusicPlayer musicPlayer;
    public static final String TAG = AudioLivePlayService.class.getSimpleName();
    /**
     * Delay in milliseconds between position ticks.
     */
    int delayUpdateTime = 850;
    /**
     * True once the current player has finished or been torn down; initLivePlayer and onPrepared
     * reset it.
     */
    boolean isComplete = false;
    private AudioLiveBroadcast broadcast;
    int playIndex = 0;
    protected ArticleItem currentLiveAudio;

    MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;//默认播放模式
    long currentPosition = 0;

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        // Whether playback should come back when the call ends.
        boolean beforePauseIsPlay = false;

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            if(state==TelephonyManager.CALL_STATE_RINGING){
                //电话等待接听
                beforePauseIsPlay = isPlay;
                if(isPlay){
                    pauseStream(null);
                    // The Boolean event tells EventBus subscribers the new playing state.
                    EventBus.getDefault().post(new Boolean(false));
                }
            }else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
                //电话接听
                beforePauseIsPlay = beforePauseIsPlay || isPlay;
                // The flag was ORed in just above so that a pause from the ringing step is kept;
                // an outgoing call reaches off-hook without ringing, so isPlay is recorded there
                // directly.
                if(isPlay){
                    pauseStream(null);
                    EventBus.getDefault().post(new Boolean(false));
                }
            }else if(state==TelephonyManager.CALL_STATE_IDLE){
                //电话 挂机
                if(beforePauseIsPlay){
                    // Only playback that this listener paused is resumed, and onResumeStream does
                    // nothing once the stream is complete.
                    beforePauseIsPlay = false;
                    onResumeStream(null);
                    showCurrentTime();
                    EventBus.getDefault().post(new Boolean(true));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any command arrives, since showCurrentTime and pauseStream use it without
        // a null check.
        timeHandler = new UpdateTimeHandler(this);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mMediaNotificationManager = new MediaNotificationManager(this,MediaNotificationManager.TYPE_LIVE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; -1 matches no case, so the service just stays
        // up.
        int action = -1;
        if (intent != null) {
            action = intent.getIntExtra(AudioConst.Action, -1);
        }
        switch (action) {
            case AudioConst.PlayLive:
                playLiveStream(intent);
                // destory clears the handler's weak reference, so each play points it back at this
                // service.
                timeHandler.mOwner = new WeakReference<AudioLivePlayService>(this);
                showCurrentTime();
                break;
            case AudioConst.Pause:
                pauseStream(intent);
                break;
            case AudioConst.Stop:
                destory(intent);
                break;
            case AudioConst.ChangeLine:
                // Set before stopStream so the player is released without stop() and any tick
                // already queued ends the chain.
                isComplete = true;
                stopStream(intent);
                stopUpdateTime();
                break;
            case AudioConst.StopUpdateTime:
                stopUpdateTime();
                break;
            case AudioConst.CREATE_ACTIVITY:
                // The toggle receiver is dropped while an activity exists and registered again
                // when it is destroyed.
                unregisterBroad();
                break;
            case AudioConst.DESTROY_ACTIVITY:
                initBroad();
                break;
            case AudioConst.OnResume:
                onResumeStream(intent);
                showCurrentTime();
                break;
            case AudioConst.ChangePlayMode:
                // intent is non-null here because a null intent yields action -1; any mode other
                // than SingleLoop means ORDER_PLAY.
                int playMode = intent.getIntExtra(AudioConst.PlayMode, AudioConst.Normal);
                 VodPlayMode = playMode==AudioConst.SingleLoop ? MusicPlayer.PlayCode.SINGLE_LOOP_PLAY : MusicPlayer.PlayCode.ORDER_PLAY;
                if(musicPlayer!=null)musicPlayer.setPlayCode(VodPlayMode);
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }



    protected void initBroad() {
        // Dropping any earlier receiver first keeps at most one registered.
        unregisterBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("toggle_live_audio");
        broadcast = new AudioLiveBroadcast();
        broadcast.registed = true;
        registerReceiver(broadcast, intentFilter);
        // Receiver callbacks are routed to togglePauseAudio and the other AudioLiveBroad methods
        // of this service.
        broadcast.audioLiveBroadHanlder = AudioLivePlayService.this;
    }

    protected void unregisterBroad() {
        if (broadcast!=null&&broadcast.registed) {
            broadcast.registed = false;
            unregisterReceiver(broadcast);
            broadcast.audioLiveBroadHanlder=null;
            broadcast = null;
        }
    }
    /**
     * Holds its owner through a WeakReference; getOwner returns null once the reference is cleared
     * or collected.
     */
    protected static abstract class WeakHandler<T> extends Handler {
        WeakReference<T> mOwner;

        public WeakHandler(T owner) {
            this.mOwner = new WeakReference<T>(owner);
        }

        public T getOwner() {
            return mOwner.get();
        }
    }

    /**
     * Message code of the position tick; it has the same value as AudioConst.UpdateTime.
     */
    static final int MAKE_TIME = 0xff00;
    protected UpdateTimeHandler timeHandler;

    class UpdateTimeHandler extends WeakHandler<AudioLivePlayService> {

        public UpdateTimeHandler(AudioLivePlayService o) {
            super(o);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tick does not post itself; the showCurrentTime call below schedules the next
            // one, which works because the message being handled is no longer queued.
            if (msg.what == MAKE_TIME) {
                AudioLivePlayService livePlayService = getOwner();
                // A cleared owner (after destory), a released player or a finished stream ends the
                // chain.
                if (livePlayService == null||livePlayService.musicPlayer==null||livePlayService.isComplete) return;
                currentPosition = livePlayService.musicPlayer.getcurrentPlayPosition();
                showCurrentTime();
                // Listeners get the package name, the article id when it is known and the position
                // under "time".
                Intent intent = new Intent();
                intent.setAction("AudioLive_UpdateTime");
                intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
                if (livePlayService.currentLiveAudio != null) {
                    intent.putExtra(Intent.EXTRA_LOCUS_ID, livePlayService.currentLiveAudio.getId());
                }
                intent.putExtra("time", livePlayService.musicPlayer.getcurrentPlayPosition());
                sendBroadcast(intent);
            }
        }
    }

    protected void showCurrentTime() {
        // A pending tick keeps the one chain going: the player's progress callbacks call this
        // every 500 ms, which must neither start another chain nor keep pushing the tick back.
        if (!timeHandler.hasMessages(MAKE_TIME))
            timeHandler.sendEmptyMessageDelayed(MAKE_TIME, delayUpdateTime);
    }
    /**
     * 播放直播流
     *
     * @param intent
     */
    protected void playLiveStream(Intent intent) {
        // Reads the url, the article under "data", the catalog, and a replay flag stored under the
        // ACTION_ATTACH_DATA key; the catalog is applied even when the article is missing and
        // nothing plays.
        String url = intent.getStringExtra("url");
        ArticleItem audio = intent.getParcelableExtra("data");
        CatalogItem catalog = intent.getParcelableExtra("catalog");
        mMediaNotificationManager.setCatalogItem(catalog);
        boolean isReplay = intent.getBooleanExtra(Intent.ACTION_ATTACH_DATA, false);
        if (audio == null) {
            return;
        }
        // Same article id again: if playing, nothing changes; if paused and not finished, the
        // existing player resumes without reloading and the method returns; if finished, the
        // player is rebuilt and the url is reloaded below.
        if (currentLiveAudio != null && currentLiveAudio.getId() == audio.getId()) {
            if (isPlay) {
                return;
            } else if (!isComplete) {
                if(musicPlayer==null){
                    initLivePlayer();
                }
                musicPlayer.isLiveReplay = isReplay;
                musicPlayer.play();
                isPlay = true;
                startNotification(audio,true);
                return;
            }else{
                if(musicPlayer!=null){
                    musicPlayer.release();
                }
                musicPlayer=null;
                initLivePlayer();
                musicPlayer.isLiveReplay = isReplay;
            }
        }
        currentLiveAudio = audio;
        // A different article while one is playing: the old player is stopped and released so a
        // fresh one is built.
        if (isPlay && !isComplete) {
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
            }
            musicPlayer=null;
        }
        if (musicPlayer == null) {
            initLivePlayer();
        }

        musicPlayer.isLiveReplay = isReplay;
        AudioItem item = new AudioItem();
        item.url = url;
        // The queue is cleared so the player only ever holds this one item.
        if (musicPlayer.getaddMediaObjs() != null) {
            musicPlayer.getaddMediaObjs().clear();
        }
        musicPlayer.addMediaObjs(item);
        musicPlayer.play();
        isPlay = true;
        startNotification(audio,true);
    }

    protected   void  initLivePlayer(){
        // A new player always starts not complete, which lets resume and ticks work again.
        isComplete = false;
        musicPlayer = new MusicPlayer(this);
        musicPlayer.isLive = true;//声明为直播地址

        musicPlayer.setOnPlayerListener(new PlayerListener() {
            @Override
            public void onstartBuffer(int state) {
            }
            @Override
            public void onError(int what, int extra, int errorCode) {
                // An error is handled like the end of the stream: the flag drops, the end
                // broadcast goes out and the saved last-play info is cleared.
                isPlay = false;
                sendLiveEndBroad();
                clearLastPlayAudioInfo();
            }
            @Override
            public void onPlayingBufferCache(int state, int Percentage) {
            }
            @Override
            public void onSeek(int state, long target, long startPosition) {
                // A seek restarts the position ticks if none is pending.
                showCurrentTime();
            }
            @Override
            public void onSeekComplete(int state) {

            }
            @Override
            public void onstop(int state) {
            }

            @Override
            public void oncomplete(int state) {
                isPlay = false;
                sendLiveEndBroad();
                clearLastPlayAudioInfo();
            }
            @Override
            public void onpause(int state) {

            }
            @Override
            public void onPrepared(int state) {
                isComplete = false;
            }
            @Override
            public void onEndBuffer(int state) {
            }
        });
    }


    protected void sendLiveEndBroad() {
        // Set even when there is no player, so ticks and resume stop.
        isComplete = true;
        if (musicPlayer == null) return;
        Intent intent = new Intent();
        intent.setAction("AudioLiveComplete");
        if (currentLiveAudio != null)
            intent.putExtra(Intent.EXTRA_LOCUS_ID, currentLiveAudio.getId());
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(intent);
        // The player is stopped but kept, so stopStream later skips stop() and only releases it;
        // stopForeground(true) also removes the notification.
        musicPlayer.stop();
        stopForeground(true);
    }


    protected void pauseStream(Intent intent) {
        if (musicPlayer != null)
            musicPlayer.pause();
        isPlay = false;
        // Removing the pending tick stops the position chain until resume or play restarts it.
        timeHandler.removeMessages(MAKE_TIME);
        // With no current article this takes the null branch of startNotification.
        startNotification(currentLiveAudio, false);
    }

    protected void onResumeStream(Intent intent) {
        // A completed stream is not restarted here, and the flag and notification stay as they
        // are.
        if (musicPlayer != null&&!isComplete) {
            musicPlayer.start();
            showCurrentTime();
            isPlay = true;
            startNotification(currentLiveAudio, true);
        }
    }

    protected void stopStream(Intent intent) {

        if (musicPlayer != null) {
            // A finished player was already stopped, so it is only released; nulling it makes the
            // next play build a new one.
            if(!isComplete)
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
        isPlay = false;
        if (currentLiveAudio != null) {
            startNotification(currentLiveAudio, false);
        }

    }

    //停止从接口更新当前时间
    protected void stopUpdateTime() {
        if (timeHandler != null) {
            timeHandler.removeMessages(MAKE_TIME);
        }
    }

    protected void destory(Intent intent) {
        // Marked complete first so stopStream only releases the player.
        isComplete = true;
        stopStream(intent);
        stopUpdateTime();
        if(timeHandler.mOwner!=null){
            // Any tick still queued then finds no owner and ends.
            timeHandler.mOwner.clear();
        }
        stopForeground(true);
        // stopSelf leads to onDestroy, which does the rest of the cleanup.
        stopSelf();
        currentLiveAudio = null;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate and initBroad: phone listening stops, the receiver goes, the player is
        // released, ticks are removed and the saved last-play info is cleared.
        mMediaNotificationManager.onDestroy();
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterBroad();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        timeHandler.removeMessages(MAKE_TIME);
        clearLastPlayAudioInfo();
        super.onDestroy();
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        // Reached through the toggle broadcast; it pauses or resumes based on the current isPlay
        // flag.
        if (isPlay) {
            pauseStream(null);
        } else {
            onResumeStream(null);
        }
    }

    @Override
    public void audioComplete(Intent intent) {

    }

    @Override
    public void updateCurrentTime(Intent intent) {

    }
}
