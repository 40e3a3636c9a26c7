/*
 * A demo host for VideoPlayer. onCreate looks up the player and loads a two-day program list. It
 * then adds one media object with two quality entries, a start ad and two end ads, registers
 * listeners and turns on the danmaku, program and episode controls. Finally it starts playback at
 * index 0. The button stops playback, adds the media again with a list of start ads and replays.
 * The activity lifecycle callbacks forward pause, resume, stop and destroy to the player.
 */
package com.fenralia.app.cloud.ijkplayersdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayers.listener.VideoPlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerActivity extends Activity {
    /**
     * pathAd's initial value is replaced in onCreate before addStopAd can read it.
     */
    private String path,pathAd = "http://media.example/videos/sample.flv";
    private static String TAG = "PlayerActivity";
    private VideoPlayer player;
    private Button btn;
    private AdItem ad;
    /**
     * Each map holds one day label mapped to that day's program items. The list is passed to the
     * player in init.
     */
    private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<HashMap<String, List<? extends MediaProgramItem>>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The paths are assigned before setData, which reads path.
        path = "http://media.example/videos/sample.flv";
        pathAd = "http://cdn.example/videos/sample_web.m3u8";
        // init must run first because it looks up player, which every later setup call uses.
        init();
        setData();
        setAd();
        setListener();
        player.setDamuEnable(true);
        //设置是否显示节目列表
        player.setControlProgrammeEnable(true);
        //设置是否显示选集
        player.setControlanthologyEnable(true);
        player.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String url, boolean isvideo, AdItem adItem) {
                Log.e(TAG, "isvideo=" + isvideo + "=" + url);
            }
        });
        // Playback starts only after the media, ads, listeners and control flags are all set.
        player.playVideobj(0);

    }

    /**
     * Builds two start ads, a video ad at pathAd with countDown 20 and a default Ad, and hands
     * them to the player as one list.
     */
    private void addStopAd() {
        List<AdItem> items1 = new ArrayList<>();
        Ad startAd = new Ad();
        startAd.countDown = 20;
        startAd.isVideo = true;
        startAd.url = pathAd;
        items1.add(startAd);
        AdItem adItem1 = new Ad();
        items1.add(adItem1);
        player.addAdstartItem(items1);
    }

    private void init() {
        player = (VideoPlayer) findViewById(R.id.videoPlayer);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before a new media object and start ads are passed in, then
                // index 0 is played again.
                player.stop();
                setData();
                addStopAd();
                player.playVideobj(0);
            }
        });

        // The same Program instance fills all three entries, and both day keys share the same
        // list, so the two days show identical items.
        Program mediaProgramItem = new Program();
        HashMap<String, List<? extends MediaProgramItem>> data = new HashMap<String, List<? extends MediaProgramItem>>();
        List<MediaProgramItem> list = new ArrayList<MediaProgramItem>();
        list.add(mediaProgramItem);
        list.add(mediaProgramItem);
        list.add(mediaProgramItem);
        data.put("周一", list);
        ProgramListItem.add(data);
        HashMap<String, List<? extends MediaProgramItem>> data1 = new HashMap<String, List<? extends MediaProgramItem>>();
        data1.put("周二", list);
        ProgramListItem.add(data1);
        player.addProgramListItem(ProgramListItem);
    }

    /**
     * Both quality entries point to the same path and differ only in their labels, 高清 and 超清.
     */
    private void setData() {
        VideoM itemM1 = new VideoM();
        itemM1.address = path;
        itemM1.Quality = "高清";
        VideoM itemM2 = new VideoM();
        itemM2.address = path;
        itemM2.Quality = "超清";
        List<MediaVideoItem> items = new ArrayList<>();
        items.add(itemM1);
        items.add(itemM2);
        VideoObj videoObj1 = new VideoObj();
        videoObj1.list = items;
        player.addMediaObjs(videoObj1);
    }

    /**
     * Called from the onpause callback, so each pause builds a new default Ad for the pause view.
     */
    private void setPauseAd() {
        ad = new Ad();
        player.showAdPausevertiseView(ad);
    }

    /**
     * Adds one default start ad and two end ads. The second end ad is a video ad at path with
     * countDown 5.
     */
    private void setAd() {
        AdItem startAd = new Ad();
        player.addAdstartItem(startAd);

        AdItem adItem1 = new Ad();
        player.addAdEndItem(adItem1);

        Ad adItem2 = new Ad();
        adItem2.countDown = 5;
        adItem2.isVideo = true;
        adItem2.url = path;
        player.addAdEndItem(adItem2);

    }

    /**
     * Only oncomplete, onError and onPrepared log, and onpause shows the pause ad. The other
     * callbacks do nothing.
     */
    private void setListener() {
        player.setOnPlayerListener(new VideoPlayerListener() {
            @Override
            public void onstartBuffer(int cur) {

            }

            @Override
            public void onEndBuffer(int cur) {


            }

            @Override
            public void onPlayingBufferCache(int cur, int percent) {


            }

            @Override
            public void onSeek(int cur, long end, long start) {


            }

            @Override
            public void oncomplete(int cur) {
                Log.e(TAG, "oncomplete==" + cur);
            }

            @Override
            public void onstop(int cur) {


            }

            @Override
            public void onError(int cur, int types, int carrier) {
                Log.e(TAG, "onError");
            }

            @Override
            public void onPrepared(int cur) {
                Log.e(TAG, "onPrepared");

            }

            @Override
            public void ontoggleFullScreen(int cur, boolean isFullScreen) {


            }

            @Override
            public void onResume(int cur) {


            }

            @Override
            public void onpause(int cur) {
                setPauseAd();

            }

            @Override
            public void onVideoComletionAd() {


            }

            @Override
            public void onSeekComplete(int cur) {

            }

            @Override
            public void onVideoTimeUpdate(int timelenght, int currentime) {


            }
        });
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause()");
        if (player != null) {
            // pagePause is set before pause() and is not cleared anywhere in this class.
            player.pagePause = true;
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume()");
        super.onResume();
        if (player != null) {
            // After super.onResume, the ad state is resumed first and then the main playback.
            player.adResume();
            player.resume();
        }
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop()");

        // onStop pauses again without touching pagePause.
        if (player != null)
            player.pause();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (player != null) {
            // The player is stopped before the activity is destroyed.
            player.stop();
        }
        super.onDestroy();
    }
}
