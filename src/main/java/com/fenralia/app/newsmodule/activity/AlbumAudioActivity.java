/*
 * Plays the audio of one album item at a time. An item chosen from the album list reaches
 * call.clickItem, which fetches that article's detail, parses its audio lines and drives
 * AudioVodPlayService with Intent "Action" codes. The service's broadcasts come back through a
 * registered receiver whose time and completion callbacks update the seek bar, labels and play
 * button. Three flags share the playback state: isPlaying, isComplete (nothing started yet, or the
 * last track ended) and getDeatils (detail loaded). The static AppConfig.albumItemId and
 * albumCatalogId outlive the activity, so reopening the album that is still playing in the
 * background keeps its state; finish decides between stopping and continuing behind a floating
 * window.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.fragment.album.AlbumFragment;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.service.AudioConst;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.service.servicenotification.MediaNotificationManager;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumAudioActivity extends BaseBackActivity implements DataInvokeCallBack<ArticleItemReciver>, AudioVodBroadcast.AudioVodBroad {
    protected NetImageViewE albumAudio;
    protected TextView currentPlayPosition;
    protected TextView totoalLength;
    protected SeekBar Aseekbar;
    protected ImageButtonX playBtn;
    protected AlbumFragment fragment;
    protected ArticleItem articleItem;
    protected ImageButtonX back;
    protected AudioVodBroadcast broadcast;

    /**
     * Restored in onCreate from the stored PlayMode value; ordered play is the default.
     */
    private MusicPlayer.PlayCode VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
    private final String PlayMode = "PlayMode";
    /**
     * Maps audio line title to url, rebuilt from the detail's PC array each time a detail arrives.
     */
    protected Map<String, String> lines = new HashMap<>();
    protected boolean isPlaying = false;
    /**
     * True before playback starts for the current item and again after the service reports
     * completion; toggleAudio uses it to choose between a fresh startPlay and sending Action 3.
     */
    protected boolean isComplete = true;
    /**
     * Set once an item's detail with audio lines has loaded; finish combines it with isPlaying to
     * decide whether to stop the service.
     */
    protected boolean getDeatils = false;
    protected NewsDetailInvoker newsDetailInvoker;
    /**
     * Set when this album is the one recorded as playing in the background, so the next clickItem
     * keeps the running playback instead of restarting it.
     */
    protected boolean isFromBackPlay = false;
    protected boolean isAutoPlay = true;// 点击专辑直接就自动播放
    public AlbumClickCall call;
    /**
     * Only gates the progress logging in onProgressChanged.
     */
    boolean isSeekAction = false;
    ReadStatusInvoker readStatusInvoker;
    protected CatalogItem catalogItem;
    protected CatalogItem navigate;
    String cdnEncrypt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Earlier video and audio task lists are cleared before this instance registers
            // itself, so it is the only entry left in the audio list.
            VideoAudioActivityRunningTask.clearAllVideoTask();
            VideoAudioActivityRunningTask.clearAllAudioTask();

        VideoAudioActivityRunningTask.AudioActivity.add(AlbumAudioActivity.this);
        super.onCreate(savedInstanceState);
        KillMusicUtils.stopAudioLive(AlbumAudioActivity.this);
        // The stored value is compared with AudioConst.SingleLoop: equal selects single loop, any
        // other value ordered play, and a missing entry keeps the default.
        Map map = AppSharePreference.getSharedData(PlayMode, this);
        if (map != null && map.containsKey(PlayMode)) {
            int v = Integer.valueOf(map.get(PlayMode) + "");
            if (v == AudioConst.SingleLoop) {
                VodPlayMode = MusicPlayer.PlayCode.SINGLE_LOOP_PLAY;
            } else {
                VodPlayMode = MusicPlayer.PlayCode.ORDER_PLAY;
            }
        }
        // The receiver is registered and the service started before the views are built, because
        // initBaseViews may already send stop requests to that service.
        initBroad();
        initBaseViews();
        showPageTransition();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_album_audio;
    }

    protected void initBaseViews() {
        // The "catalog" extra holds the navigation item and "data" the album catalog; catalogItem
        // must be non-null, since its catid is read below without a check.
        navigate = getIntent().getParcelableExtra("catalog");
        catalogItem = getIntent().getParcelableExtra("data");
        newsDetailInvoker = new NewsDetailInvoker(this);

        currentPlayPosition = findViewById(R.id.currentPlayPosition);
        totoalLength = findViewById(R.id.totoalLength);
        albumAudio = findViewById(R.id.albumAudio);
        Aseekbar = findViewById(R.id.Aseekbar);
        setSeekBarListener();
        ViewGroup.LayoutParams layoutParams = albumAudio.getLayoutParams();
        // Banner height is width divided by about 2.667, three eighths of the screen width: a 1080
        // px wide screen gives about 405 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 2.6666667f);
        albumAudio.setLayoutParams(layoutParams);
        AppConfig config = new AppConfig(this);
        isAutoPlay = config.isAutoplay();
        call = new AlbumClickCall() {
            @Override
            public void clickItem(Parcelable item1) {
                // Each chosen item replaces articleItem; the cast expects the list to deliver
                // ArticleItem parcels.
                articleItem = (ArticleItem) item1;
                if (isFromBackPlay) {// 如果是后台播放回来的，则不重置UI
                    // The flags are set as if the item is playing with details loaded, but the
                    // pause image is shown only when the chosen item is the one recorded in
                    // AppConfig.albumItemId; clearing isFromBackPlay limits this to the first
                    // delivered item.
                    isFromBackPlay = false;
                    isPlaying = true;
                    getDeatils = true;
                    isComplete = false;
                    if (articleItem != null) {
                        if (AppConfig.albumItemId == articleItem.getId()) {
                            updateToggleDrawable();
                        }
                    }
                    return;
                }
                // A new item resets to the not-started state: report the read, stop the service,
                // disable the button until details load, and zero the labels and seek bar.
                isPlaying = false;
                isComplete = true;
                getDeatils = false;
                updateToggleDrawable();// 设置播放
                if (articleItem != null) {
                    readStatus();
                }
                stopPlay();
                playBtn.setClickable(false);
                currentPlayPosition.setText(getResources().getString(R.string.albumAudioTime));
                totoalLength.setText(getResources().getString(R.string.albumAudioTime));
                Aseekbar.setProgress(0);
                // The detail request runs 500 ms later on the root view, after the stop request
                // has gone out; success re-enables the button.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAudioDetail();
                    }
                }, 500);

            }
        };
        playBtn = findViewById(R.id.albumAudioPlayBtn);


        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAudio();
            }
        });

        // A catalog id equal to the last background album means the service may still be playing
        // it; any other album stops playback, clears both markers and hides the floating window.
        if (AppConfig.albumCatalogId.equals(catalogItem.getCatid())) {
            isFromBackPlay = true;
        } else {
            stopPlay();
            AppConfig.albumItemId = -1;
            AppConfig.albumCatalogId = "";
            sendHideFloaWinMsg();
        }
        back = findViewById(R.id.albumaduio_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", catalogItem.getCatid());
        bundle.putString("title", catalogItem.getCatname());
        // The fragment gets the last recorded item id, which is -1 after the reset above.
        bundle.putLong("lastItemid", AppConfig.albumItemId);
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.listContentInfo_audio, fragment);
        beginTransaction.show(fragment);
        // The synchronous commit attaches the fragment before onCreate returns.
        beginTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Does nothing until an item is chosen. Logged-in users go through the request that carries
     * the user id; both requests pass the navigation catid, or an empty string when there is no
     * navigation item.
     */
    protected void getAudioDetail() {
        if (articleItem == null) {
            return;
        }
        String navigateid = "";
        if (navigate != null) {
            navigateid = navigate.getCatid();
        }
        UserInfo info = UserInfo.getUserInfo(this.getBaseContext());
        if (info.isLogin()) {
            String id = "" + articleItem.getId();
            newsDetailInvoker.getArticleByIdWithUid(id, navigateid, info.getUserid());
        } else {
            String id = "" + articleItem.getId();
            newsDetailInvoker.getArticleById(id, info.getUserid(), navigateid);

        }
    }

    @Override
    public void success(ArticleItemReciver articleItemReciver) {
        // Only a state-true response is handled. The fragment receives the current articleItem,
        // the clicked one rather than the fetched copy.
        if (articleItemReciver.state) {
            if (articleItemReciver.articleItem != null && fragment != null) {
                fragment.item = articleItem;
            }
            try {
                // Malformed audio text throws JSONException, caught below, which leaves the play
                // button disabled.
                JSONObject audio = new JSONObject(articleItemReciver.articleItem.getAudio());
                cdnEncrypt = audio.optString("cdnConfigEncrypt");
                JSONArray pc_array = audio.optJSONArray("PC");
                lines.clear();
                // Without a PC array, lines stays empty and the method returns before enabling the
                // button, so the item cannot be played.
                if (pc_array == null) {
                    return;
                }
                for (int i = 0; i < pc_array.length(); i++) {
                    JSONObject object = pc_array.optJSONObject(i);
                    // Duplicate titles keep the last url.
                    lines.put(object.optString("title"), object.optString("url"));
                }
                // prop4 stands as the total length until the service reports real times.
                totoalLength.setText(articleItemReciver.articleItem.getProp4());
                playBtn.setClickable(true);
                getDeatils = true;
                // Autoplay reaches toggleAudio with isPlaying false and isComplete true (as
                // clickItem left them), so it calls startPlay.
                if (isAutoPlay) {
                    toggleAudio();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void fault(Object object) {
    }

    protected void initBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("AudioVod_UpdateTime");
        filter.addAction("AudioVodComplete");
        broadcast = new AudioVodBroadcast();
        // Registered on the context for the two action names; the handler field routes the
        // AudioVodBroad callbacks to this activity.
        registerReceiver(broadcast, filter);
        broadcast.audioVodBroadHandler = this;
        Intent intent = new Intent();
        // Action 65284 is sent at startup, before any item is chosen.
        intent.putExtra("Action", 65284);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        // Service times are milliseconds, truncated to whole seconds for the labels and the seek
        // bar: time 65432 and total 180000 give progress 65 of max 180. The first update after a
        // start or an Action 3 sets isPlaying and switches the drawable.
        Aseekbar.setEnabled(true);
        long time = intent.getLongExtra("time", 0);
        long total = intent.getLongExtra("total", 0);
        int current = (int) (time / 1000);
        int total_seconds = (int) (total / 1000);
        String currentStr = Tools.convertTimeFormat(current);
        String totalStr = Tools.convertTimeFormat(total_seconds);
        currentPlayPosition.setText(currentStr);
        totoalLength.setText(totalStr);
        Aseekbar.setMax(total_seconds);
        Aseekbar.setProgress(current);
        if (!isPlaying) {
            isPlaying = true;
            updateToggleDrawable();
        }
    }

    @Override
    public void audioComplete(Intent intent) {
        // Returns to the not-started state, so the next tap calls startPlay.
        isPlaying = false;
        isComplete = true;
        updateToggleDrawable();
    }

    /**
     * Sends Action 7 with the CDN encryption data, the first url in lines when there is one, and
     * the item, catalog and navigation parcels. HashMap order, not PC array order, decides which
     * url comes first.
     */
    protected void startPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 7);
        intent.putExtra("cdnEncrypt", cdnEncrypt);
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

        if (lines.values().size() > 0) {
            intent.putExtra("url", lines.values().toArray()[0].toString());
        }
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("audioType", MediaNotificationManager.TYPE_IMAGE_TEXT);
        intent.putExtra("navigate",navigate);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);
    }

    /**
     * Pause image while isPlaying, play image otherwise.
     */
    protected void updateToggleDrawable() {
        Drawable drawable = isPlaying ? getResources().getDrawable(R.drawable.audio_pausbtn) : getResources().getDrawable(R.drawable.audio_playbtn);
        playBtn.setBackground(drawable);
    }

    void toggleAudio() {
        Intent intent = new Intent();
        intent.setClass(this, AudioVodPlayService.class);
        // Three states: playing sends Action 2, started but not playing sends Action 3, not
        // started calls startPlay.
        if (isPlaying) {
            // Cleared at once; the Action 3 branch does not set it back, that waits for the next
            // time update.
            isPlaying = false;
            intent.putExtra("Action", 2);
            startService(intent);
        } else if (!isComplete) {
            intent.putExtra("Action", 3);
            startService(intent);
        } else {
            isComplete = false;
            startPlay();
        }
        updateToggleDrawable();
    }


    @Override
    public void seekComplete() {

    }

    @Override
    public void togglePauseAudio(Intent intent) {

    }

    protected final void sendShowFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data", articleItem);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("isAlbum", true);
        // LocalBroadcastManager keeps the message inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    protected final void sendHideFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void finish() {
        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        DeviceInfo deviceInfo = DeviceInfo.getDeviceInfo(this);
        boolean isPad = deviceInfo.isPad();
        // clear only takes effect at the commit below, together with any AudioID written in
        // between.
        SharedPreferences sp = getSharedPreferences("Audio", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        sendHideFloaWinMsg();
        // Stops when details loaded but nothing plays, and always on a pad; the TAG and PlayMode
        // preferences and both album markers are cleared so a reopened album starts fresh.
        if ((!isPlaying && getDeatils) || isPad) {
            KillMusicUtils.stopAudioVod(AlbumAudioActivity.this);
            AppSharePreference.clearShareData(TAG, this);
            AppSharePreference.clearShareData(PlayMode, this);
            AppConfig.albumItemId = -1;
            AppConfig.albumCatalogId = "";
        } else if (isPlaying) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendShowFloaWinMsg();
                }
            }, 500);

            if (articleItem != null) {
                editor.putLong("AudioID", articleItem.getId());
                AppConfig.albumItemId = articleItem.getId();
                AppConfig.albumCatalogId = catalogItem.getCatid();
            }

        }
        editor.commit();
        // Action 6 is sent on every finish, after the preference write.
        KillMusicUtils.audioVodAction(this, 6);
        super.finish();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
            newsDetailInvoker = null;
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
            newsDetailInvoker = null;
        }
        // Once the receiver is unregistered, Action 65283 is sent.
        if (broadcast != null) {
            unregisterReceiver(broadcast);
            KillMusicUtils.audioVodAction(this, 65283);
        }

    }

    protected void setSeekBarListener() {
        SeekBar.OnSeekBarChangeListener Listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isSeekAction) {
                    Log.v(TAG, "progress: " + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekAction = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent when the thumb is released, not while dragging.
                int progress = seekBar.getProgress();
                seek(progress);
                Log.v(TAG, "seek to " + progress);
            }
        };
        Aseekbar.setOnSeekBarChangeListener(Listener);
    }

    /**
     * Progress is in seconds and goes out as milliseconds: 65 becomes 65000. Ignored until
     * playback has started for the item.
     */
    protected void seek(int position) {
        if (!isComplete) {//音频开始播放
            Intent intent = new Intent();
            intent.putExtra("Action", 9);
            intent.setClass(this, AudioVodPlayService.class);
            intent.putExtra("time", position * 1000l);
            startService(intent);
        }
    }

    /**
     * articleItem must be non-null. The analysis count is the server's virtualIncrement on success
     * and 1 on failure; the invoker is kept so finish can destroy it.
     */
    public void readStatus() {
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver readDataReciver) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, readDataReciver.virtualIncrement);
            }

            @Override
            public void fault(Object errmsg) {
                AnalysisUtils.readsAnalysis(getApplicationContext(), articleItem, 1L);
            }
        });
        String id = "" + articleItem.getId();
        readStatusInvoker.readStatistics(id, 1);
        pushBehavior();
    }

    protected void pushBehavior() {
        BehaviorInvoker behaviorInvoker = new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this, articleItem.getId());
    }

    @Override
    protected void onStart() {
        // readEnter here and readExit in onStop bracket the visible period; both are skipped until
        // an item is chosen, so the first item's enter is recorded only on a later start.
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }
}
