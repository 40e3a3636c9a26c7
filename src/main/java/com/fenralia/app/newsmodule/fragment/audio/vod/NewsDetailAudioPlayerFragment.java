/*
 * Plays one article's audio through AudioVodPlayService, which it drives only by Intents carrying
 * an integer "Action" extra, and shows play or pause state and elapsed time. initView reads the
 * article, stops other on-demand and live audio, registers an AudioVodBroadcast receiver for
 * progress and completion, then parses the article's "PC" stream list and arms the button without
 * starting playback. The first click starts the parsed stream, and later clicks toggle pause and
 * resume. The flags isPlay, isComplete and isFirst are shared by the click handler, the broadcast
 * callbacks and onPause. onDetach stops audio, unregisters the receiver and sends Action 65283 to
 * the service.
 */
package com.fenralia.app.newsmodule.fragment.audio.vod;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.broadcast.AudioVodBroadcast;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailAudioPlayerFragment extends BaseFragment implements View.OnClickListener, AudioVodBroadcast.AudioVodBroad {

    protected NetImageViewX audio_logo;
    protected ImageButtonX audio_play;
    protected TextView play_progress;
    /**
     * True until the first button click; that click starts playback instead of toggling.
     */
    protected boolean isFirst = true;
    /**
     * Forced false in initView so the first parse only shows the play icon; the first click sets
     * it true, after which playWithKinds starts playback directly.
     */
    protected boolean isAutoPlay = true;
    protected boolean isPlay = false;
    /**
     * Set by audioComplete and cleared by startPlay; togglePauseAudio uses it to choose between a
     * resume and re-parsing the stream list.
     */
    protected boolean isComplete = false;
    protected boolean getDeatils = false;
    /**
     * The loop in sendPlayCMD overwrites this on every entry, so it ends as the url of the last
     * stream, which is what the first click plays.
     */
    protected String url;
    protected ArticleItem articleItem;
    protected TextView audio_title;
    //定义广播对象
    protected AudioVodBroadcast broadcast;
    /**
     * Stream title to url in JSON order; a repeated title keeps the later url.
     */
    protected Map<String, String> lineMap = new LinkedHashMap<String, String>();
    /**
     * -1 until the first parse, which sets it to the last index; later parses replay the stream at
     * this index.
     */
    protected int lineIndex = -1;
    protected List<String> streamLabelList = new ArrayList<String>();

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_imgtxt_news_audioplayer;
    }

    @Override
    public void initView() {
        articleItem = getArguments().getParcelable("data");
        AppConfig section = new AppConfig(getContext());
        // Set before sendPlayCMD runs so the initial parse arms the button rather than starting
        // playback.
        isAutoPlay = false;
        audio_logo = (NetImageViewX) Utility.findViewById(mRootView, R.id.audio_logo);
        audio_play = (ImageButtonX) Utility.findViewById(mRootView, R.id.audio_p);
        play_progress = (TextView) Utility.findViewById(mRootView, R.id.play_progress);
        audio_title = (TextView) Utility.findViewById(mRootView, R.id.audio_title);
        audio_logo.load(articleItem.getAudio_logo());
        audio_title.setText(articleItem.getAudio_title());
        audio_title.setSelected(true);

        // Other on-demand and live audio is stopped first so only this article's audio plays.
        KillMusicUtils.stopAudioVod(requireContext());
        KillMusicUtils.stopAudioLive(requireContext());

        // Stays unclickable until playWithKinds finds a stream; if parsing fails the button is
        // never enabled.
        audio_play.setClickable(false);
        audio_play.setOnClickListener(this);
        initBroad();
        sendPlayCMD();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void initBroad() {
        //实例化过滤器并设置要过滤的广播

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AudioVod_UpdateTime");
        intentFilter.addAction("AudioVodComplete");
        broadcast = new AudioVodBroadcast();
        getActivity().registerReceiver(broadcast, intentFilter);
        // Progress and completion callbacks reach this fragment through audioVodBroadHandler.
        broadcast.audioVodBroadHandler = this;

        Intent intentaudiovod = new Intent();
        // Sent once the receiver is registered; onDetach undoes the registration and sends 65283,
        // but only when broadcast is non-null.
        intentaudiovod.putExtra("Action", 65284);
        intentaudiovod.setClass(getContext(), AudioVodPlayService.class);
        startService(intentaudiovod);
    }

    @Override
    public void onDetach() {
        KillMusicUtils.stopAudioVod(requireContext());
        if (broadcast != null) {
            getContext().unregisterReceiver(broadcast);
            Intent intentaudiovod = new Intent();
            intentaudiovod.putExtra("Action", 65283);
            intentaudiovod.setClass(getContext(), AudioVodPlayService.class);
            startService(intentaudiovod);
        }
        super.onDetach();
    }

    protected void playWithKinds(String url, ArticleItem articleItem) {
        // With isAutoPlay false, as after initView, only the play icon is shown; in both cases the
        // button becomes clickable and its drawable is resynced from isPlay.
        if (isAutoPlay) {
            startPlay(url, articleItem);
        } else {
            audio_play.setImageResource(R.drawable.audio_playbtn);
        }

        audio_play.setClickable(true);
        updateToggleDrawable();
    }

    protected void startPlay(String url, ArticleItem articleItem) {
        // Flags are set before the service call so the drawable and the next click see a playing
        // track; Action 7 carries the url and the article.
        getDeatils = true;
        isPlay = true;
        isComplete = false;
        Intent intentaudiovod = new Intent();
        intentaudiovod.putExtra("Action", 7);
        intentaudiovod.putExtra("url", url);
        intentaudiovod.putExtra("data", articleItem);

        intentaudiovod.setClass(getContext(), AudioVodPlayService.class);
        startService(intentaudiovod);
    }

    protected void togglePauseAudio() {
        Intent intentaudiovod = new Intent();
        intentaudiovod.setClass(getActivity(), AudioVodPlayService.class);
        // Playing sends Action 2 and clears isPlay; paused mid-track sends Action 3; after
        // completion sendPlayCMD replays the stream at lineIndex, which now starts because the
        // first click set isAutoPlay.
        if (isPlay) {
            intentaudiovod.putExtra("Action", 2);
            isPlay = false;
        } else {
            isPlay = true;
            if (!isComplete) {
                intentaudiovod.putExtra("Action", 3);
            } else {
                sendPlayCMD();
            }
        }
        startService(intentaudiovod);
        updateToggleDrawable();
    }

    protected void sendPlayCMD() {
        try {
            // Expects getAudio() to be a JSON object whose "PC" key holds an array of objects with
            // title and url; a missing key leaves line_list null, so the loop throws and the error
            // toast is shown.
            JSONObject jsonObject = new JSONObject(articleItem.getAudio());
            String audioStr = "PC";
            JSONArray line_list = jsonObject.optJSONArray(audioStr);
            streamLabelList.clear();
            lineMap.clear();
            for (int i = 0; i < line_list.length(); i++) {
                JSONObject d = line_list.optJSONObject(i);
                String title = d.optString("title");
                url = d.optString("url");
                lineMap.put(title, url);
                // Example with three streams: while lineIndex is -1 only i = 2 is played and
                // lineIndex becomes 2; the next parse plays i = 2 again. An index past the array's
                // end plays nothing.
                if (lineIndex == -1) {
                    if (i == line_list.length() - 1) {
                        lineIndex = i;
                        playWithKinds(url, articleItem);
                    }
                } else {
                    if (i == lineIndex) {
                        lineIndex = i;
                        playWithKinds(url, articleItem);
                    }
                }
                streamLabelList.add(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getContext(), R.string.noraml_newserror);
        }
    }

    protected void updateToggleDrawable() {
        Drawable pauseimg = null;
        // Pause icon while playing, play icon otherwise; the same drawable is used for the pressed
        // and normal states, so pressing does not change the look.
        if (isPlay) {
            pauseimg = getResources().getDrawable(R.drawable.audio_pausbtn);
        } else {
            pauseimg = getResources().getDrawable(R.drawable.audio_playbtn);
        }
        audio_play.pressImg = pauseimg;
        audio_play.normalImg = pauseimg;
        audio_play.updateEffDrawable();
    }

    /**
     * Every command to the audio service goes through this wrapper on the fragment's context.
     */
    public ComponentName startService(Intent service) {
        return getContext().startService(service);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audio_p) {
            // Only the very first click, while isAutoPlay is still false, starts the url from the
            // initial parse; after that isFirst is false and every click toggles.
            if (isFirst) {
                if (!isAutoPlay) {
                    isAutoPlay = true;
                    isFirst = false;
                    isComplete = true;
                    startPlay(url, articleItem);
                } else {
                    togglePauseAudio();
                }
            } else {
                togglePauseAudio();
            }
        }
    }

    @Override
    public void updateCurrentTime(Intent intent) {
        long currentTime = intent.getLongExtra("time", 0);
        long totalTime = intent.getLongExtra("total", 0);
        // Times arrive in milliseconds and integer division keeps whole seconds, e.g. 125400
        // becomes 125; only the elapsed time is shown.
        int time = (int) (currentTime / 1000);
        int total = (int) (totalTime / 1000);
        String times = Tools.convertTimeFormat(time);
        String totals = Tools.convertTimeFormat(total);
        play_progress.setText(times);
    }

    @Override
    public void seekComplete() {
    }

    @Override
    public void audioComplete(Intent intent) {
        // With isComplete true, the next click re-parses and restarts instead of sending a resume.
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void togglePauseAudio(Intent intent) {
    }

    @Override
    public void onPause() {
        // Only a playing track is paused here; a paused, finished or unstarted one is left alone.
        if (isPlay) {
            togglePauseAudio();
        }
        super.onPause();
    }
}
