/*
 * Plays an article's on-demand audio. onCreate registers the broadcast receiver and, 500 ms later,
 * fetches the article. The fetch callback either shows the pay view or parses the stream lines and
 * passes the chosen url to startPlay. Playback state sits in isPause plus the inherited isPlay and
 * isComplete flags, and both taps and service broadcasts change it. The chosen line index is saved
 * in shared preferences under TAG, so a reopened page starts on the same line. finish either
 * leaves playback to the floating player or stops it, and then unregisters the receiver.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.view.AudioBottomPopWin;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On-demand audio detail page (article type 11): loads the article, reads its stream lines from
 * the audio JSON ("ANDROID", else "PC": title and url) and plays the chosen line through
 * AudioVodPlayService with its numbered "Action" commands; the service reports the position and
 * the end of the track through AudioVodBroadcast.
 */
public class AudioVodDetailActivity extends BaseAudioActivity implements AudioVodBroadcast.AudioVodBroad, AdapterView.OnItemClickListener {

    /**
     * Registered in initBroad. Its isRegits flag lets finish and onDestroy both try to unregister
     * while only the first one does it, because unregistering twice throws
     * IllegalArgumentException.
     */
    protected AudioVodBroadcast broadcast;
    protected NewsDetailInvoker newsDetailInvoker;
    /**
     * Parallel to streamUrlList: index i names the line whose url is at index i. sendPlayCMD
     * refills both lists together.
     */
    protected List<String> streamLabelList = new ArrayList<>();
    protected List<String> streamUrlList = new ArrayList<>();
    /**
     * Index into streamUrlList. onCreate restores it from preferences, onItemClick changes it, and
     * sendPlayCMD resets it to 0 when it falls out of range.
     */
    protected int lineIndex = 0;
    protected AuidoStreamLineAdaptor streamLabelAdaptor;
    protected AudioBottomPopWin<String> audioBottomPopWin;
    /**
     * Set only by an explicit pause, so updateCurrentTime does not flip isPlay back to true on the
     * next time update.
     */
    boolean isPause = false;
    /**
     * True while the user drags the seek bar, so updateCurrentTime leaves the bar's max and
     * progress alone until the drag ends.
     */
    boolean isSeekAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any other tracked video or audio page is cleared before this one is registered as the
        // current audio page.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);

        // startPlay stores lineIndex here as an int; the value is turned into text and parsed
        // back.
        Map<String, Object> map = AppSharePreference.getSharedData(TAG, this);
        if (map != null && map.containsKey(TAG)) {
            lineIndex = Integer.valueOf("" + map.get(TAG));
        }

        streamLabelAdaptor = new AuidoStreamLineAdaptor(this, streamLabelList);
        audioBottomPopWin = new AudioBottomPopWin<>(this);
        audioBottomPopWin.setItemClickListener(this);
        setSeekBarListener();
        initBroad();
        newsDetailInvoker = new NewsDetailInvoker(new AudioDetailCallBack());
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        // Live audio never plays beside on-demand audio; another on-demand item is stopped unless
        // this page resumes the one the service is playing.
        KillMusicUtils.stopAudioLive(this);
        if (!continuePlay && isAutoPlay) {
            KillMusicUtils.stopAudioVod(this);
        }
        // The fetch is delayed by 500 ms. getAudioDetail checks isFinishing again because the page
        // may close during the delay.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAudioDetail();
            }
        }, 500);
    }

    @Override
    protected void bindAudioService() {
        // BIND_AUTO_CREATE creates the service if it is not already running, so serviceBinder can
        // be used later.
        bindService(new Intent(this, AudioVodPlayService.class), audioServiceConnect, Context.BIND_AUTO_CREATE);
    }

    protected void initBroad() {
        IntentFilter filter = new IntentFilter();
        // These are the actions the service broadcasts. The receiver forwards them to this
        // activity through audioVodBroadHandler, which is set below.
        filter.addAction("AudioVod_UpdateTime");
        filter.addAction("AudioVodComplete");
        filter.addAction("SeekComplete");
        filter.addAction("toggle_vod_audio");
        broadcast = new AudioVodBroadcast();
        broadcast.isRegits = true;
        registerReceiver(broadcast, filter);
        broadcast.audioVodBroadHandler = this;
        // Sent once the receiver is live; finish sends 65283 after unregistering it.
        KillMusicUtils.audioVodAction(this, 65284);
    }

    protected void getAudioDetail() {
        if (isFinishing() || articleItem == null)
            return;
        String id = "";
        // With no catalog item, the article is requested with an empty catalog id.
        if (catalogItem != null) {
            id = catalogItem.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        // The two calls take their arguments in different orders: (id, catid, uid) when logged in,
        // (id, uid, catid) when not.
        if (userInfo.isLogin())
            newsDetailInvoker.getArticleByIdWithUid("" + articleItem.getId(), id, userInfo.getUserid());
        else
            newsDetailInvoker.getArticleById("" + articleItem.getId(), userInfo.getUserid(), id);
    }

    /**
     * Reads the stream lines of the article's audio JSON; the saved line is played if it exists,
     * else the first one.
     */
    protected void sendPlayCMD() {
        try {
            // Any parse failure ends in the catch and shows an error toast. This covers a JSON
            // with neither key (streamlines is null) and an empty array (the get below fails).
            JSONObject obj = new JSONObject(articleItem.getAudio());
            cdnEncrypt = obj.optString("cdnConfigEncrypt");
            // "ANDROID" is chosen whenever the key exists, even if "PC" also has lines.
            JSONArray streamlines = obj.has("ANDROID") ? obj.optJSONArray("ANDROID") : obj.optJSONArray("PC");
            streamLabelList.clear();
            streamUrlList.clear();
            for (int i = 0; i < streamlines.length(); i++) {
                JSONObject item = streamlines.optJSONObject(i);
                streamLabelList.add(item.optString("title"));
                streamUrlList.add(item.optString("url"));
            }
            // A saved index that no longer fits is reset: for example, a saved 3 with only two
            // lines becomes 0.
            if (lineIndex < 0 || lineIndex >= streamUrlList.size()) {
                lineIndex = 0;
            }
            url = streamUrlList.get(lineIndex);
            streamLabelAdaptor.notifyDataSetChanged();
            // An empty url plays nothing and leaves the toggle button as it was.
            if (!TextUtils.isEmpty(url)) {
                playWithKinds(url, articleItem, cdnEncrypt);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            ToastUtil.show(this, R.string.noraml_newserror);
        }
    }

    protected void playWithKinds(String url, ArticleItem articleItem, String cdnEncrypt) {
        // Without autoplay or a resumed session, only the toggle button is armed, and the user's
        // tap starts playback.
        if (isAutoPlay || continuePlay) {
            startPlay(url, articleItem, cdnEncrypt);
        } else {
            updateToggleDrawable();
            togglePauseBtn.setClickable(true);
        }
    }

    /**
     * Command 7 plays the url; the service leaves an article it is already playing alone, so a
     * page reopened from the floating player keeps its position.
     */
    @Override
    public void startPlay(String url, ArticleItem articleItem, String cdnEncrypt) {
        // State is reset before the command so that time broadcasts arriving afterwards find the
        // page in the playing state.
        KillMusicUtils.stopAudioLive(this);
        getDeatils = true;
        isPlay = true;
        isPause = false;
        isComplete = false;
        AudioIDs = articleItem.getId();
        Intent intent = new Intent();
        intent.putExtra("Action", 7);
        intent.putExtra("url", url);
        intent.putExtra("data", articleItem);
        intent.putExtra("cdnEncrypt", cdnEncrypt);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_VOD);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
        updateToggleDrawable();
        togglePauseBtn.setClickable(true);
        // The line just played is saved so the next open restores it; finish clears it when audio
        // stops.
        Map<String, Object> map = new HashMap<>();
        map.put(TAG, lineIndex);
        AppSharePreference.saveData(TAG, map, this);
    }

    /**
     * Playing: pause (2). Paused: resume (3). After the end of the track the line is played again
     * from the start.
     */
    @Override
    void togglePauseAudio() {
        if (isPlay) {
            isPause = true;
            isPlay = false;
            // serviceBinder may be null before the service connection completes; the pause command
            // is still sent.
            if (serviceBinder != null) {
                serviceBinder.stopUpdateTimeLabel();
            }
            KillMusicUtils.audioVodAction(this, 2);
        } else if (!isComplete) {
            isPause = false;
            isPlay = true;
            KillMusicUtils.audioVodAction(this, 3);
        } else {
            startPlay(url, articleItem, cdnEncrypt);
        }
        updateToggleDrawable();
    }

    @Override
    void showStreamLine() {
        audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
        audioBottomPopWin.show(mRootView);
    }

    /**
     * The related list: the info panel over the cover in full screen, the related components
     * below the player in half screen.
     */
    @Override
    void openProgramList() {
        if (isFullScreen()) {
            showFullRelativeInfo(true, true);
        } else {
            getComponentData();
        }
    }

    @Override
    protected void onPaidAudio(String audio) {
        // The audio bought through payment replaces the article's audio JSON, and the lines are
        // parsed again just as for a free article.
        articleItem.setAudio(audio);
        sendPlayCMD();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
        if (pos < 0 || pos >= streamUrlList.size())
            return;
        lineIndex = pos;
        // Command 5 goes to the service before startPlay sends the new line with command 7.
        KillMusicUtils.audioVodAction(this, 5);
        isComplete = true;
        url = streamUrlList.get(pos);
        startPlay(url, articleItem, cdnEncrypt);
    }

    protected void setSeekBarListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekAction = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekAction = false;
                // Seconds on the bar, milliseconds for the service (command 9).
                Intent intent = new Intent();
                intent.putExtra("Action", 9);
                // Progress is in seconds, so progress 75 becomes 75000 ms.
                intent.putExtra("time", seekBar.getProgress() * 1000L);
                intent.setClass(AudioVodDetailActivity.this, AudioVodPlayService.class);
                startService(intent);
            }
        });
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        if (!isPause)
            isPlay = true;
        // The service sends milliseconds and the bar counts seconds: 125400 ms becomes 125.
        int current = (int) (intent.getLongExtra("time", 0) / 1000);
        int total = (int) (intent.getLongExtra("total", 0) / 1000);
        currentPlayPosition.setText(Tools.convertTimeFormat(current));
        totoalLength.setText(Tools.convertTimeFormat(total));
        if (!isSeekAction) {
            seekbar.setMax(total);
            seekbar.setProgress(current);
        }
        // When opened from the floating player, the first time update ends the page's first-run
        // state.
        if (fromAudioWinUtils) {
            isFirst = false;
        }
        updateToggleDrawable();
    }

    @Override
    public void audioComplete(Intent intent) {
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void seekComplete() {
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        this.togglePauseAudio();
    }

    /**
     * Still playing (not on a pad): the floating player takes over; otherwise the audio stops and
     * the saved line is cleared.
     */
    @Override
    public void finish() {
        // On a pad, or when not playing, the audio stops instead of moving to the floating player.
        if (isPlay && !DeviceInfo.getDeviceInfo(this).isPad()) {
            sendShowFloaWinMsg();
        } else {
            KillMusicUtils.stopAudioVod(this);
            AppSharePreference.clearShareData(TAG, this);
            sendHideFloaWinMsg();
        }
        // Command 6 is sent in both branches, before the activity finishes.
        KillMusicUtils.audioVodAction(this, 6);
        super.finish();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        // The receiver is unregistered here so no broadcast reaches a finished page; clearing the
        // flag stops onDestroy from unregistering it again.
        if (broadcast != null && broadcast.isRegits) {
            broadcast.isRegits = false;
            unregisterReceiver(broadcast);
            KillMusicUtils.audioVodAction(this, 65283);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcast != null && broadcast.isRegits) {
            broadcast.isRegits = false;
            unregisterReceiver(broadcast);
        }
    }

    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver reciver) {
            // A failed reply or a reply without an article only shows the error toast, and nothing
            // plays.
            if (!reciver.state || reciver.articleItem == null) {
                ToastUtil.show(AudioVodDetailActivity.this, R.string.noraml_newserror);
                return;
            }
            articleItem = reciver.articleItem;
            commentsBadgeView.setBadgeText(articleItem.getCommentCount() + "");
            commentsBadgeView.showBadgeText(articleItem.getCommentCount() > 0);
            setArgs();
            // An empty goods id means the article is free and plays at once. Otherwise the pay
            // view decides, and onPaidAudio is the other path into sendPlayCMD.
            if (TextUtils.isEmpty(articleItem.getGoodsID())) {
                normalPayUtil.showPaidView();
                sendPlayCMD();
            } else {
                normalPayUtil.judgeShowPayView(articleItem);
            }
            // Reopened while the service plays this article: follow the service's state.
            if (continuePlay && serviceBinder != null) {
                isPlay = serviceBinder.isPlay();
                isFirst = false;
                updateToggleDrawable();
            }
            AudioIDs = articleItem.getId();
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            // Related components are loaded whether the article is free or paid.
            getComponentData();
        }

        @Override
        public void fault(Object o) {
            ToastUtil.show(AudioVodDetailActivity.this, R.string.noraml_newserror);
        }
    }
}
