/*
 * A FrameLayout that stacks a full-size background image, a centered circular logo, a smaller
 * centered play/pause button and a hidden centered error text, and drives a MusicPlayer for audio.
 * setData builds a new player each time, stopping and releasing any earlier one. It attaches the
 * shared playerListener and hands the player its media list. From then on, the button click and
 * the player callbacks keep the play/pause icon in step with isPlaying. A JSON parse failure or a
 * player error swaps the logo and button for the message until the next setData.
 */
package com.fenralia.app.newsmodule.fragment.navlive;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.cloud.ijkplayers.listener.PlayerListener;
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer;
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.service.AudioItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioLiveView extends FrameLayout {
    private final static String TAG = "AudioLiveView";
    /**
     * A click before any setData does nothing. Otherwise it toggles playback and sets the icon to
     * the next action: the play arrow while paused, the pause icon while playing.
     */
    private final OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (musicPlayer == null) return;
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
                mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            } else {
                musicPlayer.play();
                mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
            }
        }
    };
    private ImageView mBackgroudView, mPlayView;
    private CircularImageViewX logoView;
    private TextView errorView;
    private MusicPlayer musicPlayer;
    /**
     * Both setData overloads attach this listener to each player they create. Pause, stop and
     * completion re-read isPlaying to refresh the icon, a player error shows the error message,
     * and buffering events are only logged.
     */
    private final PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onpause(int position) {
            updatePlay();
        }

        @Override
        public void onstartBuffer(int mediaIndex) {
            Log.v(TAG, "onstartBuffer");
        }

        @Override
        public void onEndBuffer(int mediaIndex) {
            Log.v(TAG, "onEndBuffer");
        }

        @Override
        public void onPrepared(int mediaIndex) {
        }

        @Override
        public void onPlayingBufferCache(int mediaIndex, int progress) {
            Log.v(TAG, "onPlayingBufferCache" + progress);
        }

        @Override
        public void oncomplete(int position) {
            updatePlay();
        }

        @Override
        public void onError(int mediaIndex, int what, int extra) {
            showPlayError();
        }

        @Override
        public void onstop(int position) {
            updatePlay();
        }

        @Override
        public void onSeek(int mediaIndex, long play, long total) {
        }

        @Override
        public void onSeekComplete(int mediaIndex) {
        }
    };

    public AudioLiveView(Context context) {
        this(context, null);
    }

    public AudioLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Added first so it lies beneath the logo, button and error text, because FrameLayout
        // draws its children in the order they are added.
        mBackgroudView = new ImageView(context);
        mBackgroudView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBackgroudView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams errorViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        errorViewLayoutParams.gravity = Gravity.CENTER;


        mPlayView = new ImageView(context);
        // 130 dp converted to pixels; at a density of 2.0 this gives a 260 px square logo.
        int playWidth = (int) (context.getResources().getDisplayMetrics().density * 130);
        logoView = new CircularImageViewX(context);
        LayoutParams logoViewLayoutParams = new LayoutParams(playWidth, playWidth);
        logoViewLayoutParams.gravity = Gravity.CENTER;
        addView(logoView, logoViewLayoutParams);

        // The same variable is reused for the button at 64 dp, e.g. 128 px at density 2.0, so the
        // button sits centered inside the larger logo.
        playWidth = (int) (context.getResources().getDisplayMetrics().density * 64);
        mPlayView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        errorView = new TextView(context);
        errorView.setTextColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(playWidth, playWidth);
        layoutParams.gravity = Gravity.CENTER;
        // Added after the logo so the button is drawn on top and receives touches; the error text
        // is added last, above both.
        addView(mPlayView, layoutParams);
        addView(errorView, errorViewLayoutParams);
        errorView.setVisibility(GONE);
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        mPlayView.setOnClickListener(playClickListener);
    }

    public void setBackgroundImageUrl(String url) {
        // A null or empty URL is ignored, which leaves any previously loaded background in place.
        if (TextUtils.isEmpty(url)) return;
        Glide.with(this).load(Uri.parse(url)).into(mBackgroudView);
    }

    /**
     * Runs from player callbacks and from setData, and reads musicPlayer with no null check, so a
     * player must already exist when it is called.
     */
    private void updatePlay() {
        if (musicPlayer.isPlaying()) {
            mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
        } else {
            mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }

    /**
     * The play button and logo are hidden and the message shown; a later setData makes them
     * visible again and hides the message.
     */
    public void showPlayError() {
        mPlayView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        logoView.setVisibility(GONE);
        errorView.setText("亲 ,播放出错啦 暂时无法播放哦^_^");
    }

    /**
     * Can be called before setData: the null check skips the player, but the icon is still reset
     * to play.
     */
    public void stop() {
        if (musicPlayer != null)
            musicPlayer.stop();
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
    }

    /**
     * Needs a player from setData, because unlike stop there is no null check here; start below
     * has the same requirement.
     */
    public void pause() {
        musicPlayer.pause();
        mPlayView.setImageResource(R.drawable.ic_play_arrow_white_48dp);
    }

    public void start() {
        musicPlayer.start();
        mPlayView.setImageResource(R.drawable.ic_pause_white_48dp);
    }

    public boolean isPlaying() {
        if (musicPlayer != null) return musicPlayer.isPlaying();
        return false;
    }

    /**
     * Does nothing before setData.
     */
    public void release() {
        if (musicPlayer != null)
            musicPlayer.release();
    }

    /**
     * Loads the logo with a placeholder, then parses the item's audio JSON. Each entry of the
     * "ANDROID" array becomes an AudioItem with its own url, the shared cdnConfigEncrypt string,
     * and the CDN key and IV from global config; two entries give a two-item playlist. A missing
     * key or malformed JSON throws JSONException and shows the error, and the old player stays in
     * place because it is replaced only after parsing succeeds.
     */
    public void setData(ArticleItem item) {
        Log.v(TAG, "logo:" + item.getLogo());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.audio_play_small_btn_bg);
        Glide.with(this).load(Uri.parse(item.getLogo())).apply(options).into(logoView);
        try {
            JSONObject audioJsonObj = new JSONObject(item.getAudio());
            JSONArray infoArray = audioJsonObj.getJSONArray("ANDROID");
            String cdnEncrypt = audioJsonObj.getString("cdnConfigEncrypt");
            List<MediaMusicItem> audios = new ArrayList<MediaMusicItem>();
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObject = infoArray.getJSONObject(i);
                AudioItem audioItem = new AudioItem();
                audioItem.url = jsonObject.getString("url");
                audioItem.cdnEncrypt = cdnEncrypt;
                audioItem.cdnIv = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv;
                audioItem.cdnKey = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key;
                audios.add(audioItem);
            }
            // The old player is stopped and released before the replacement is built, and
            // updatePlay then runs against that stopped player to refresh the icon.
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.release();
                updatePlay();
            }
            musicPlayer = new MusicPlayer(getContext());
            // Undoes any earlier showPlayError, so the logo and button come back and the message
            // is hidden.
            mPlayView.setVisibility(VISIBLE);
            logoView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
            musicPlayer.setOnPlayerListener(playerListener);
            musicPlayer.addMediaObjs(audios);
        } catch (JSONException ex) {
            showPlayError();
        }
    }

    /**
     * Replaces the player the same way as the JSON overload, but takes a ready media list and
     * leaves the logo untouched; setLogo sets the logo separately.
     */
    public void setData(List<MediaMusicItem> audios) { //多个音频配置项
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            updatePlay();
        }
        musicPlayer = new MusicPlayer(getContext());
        mPlayView.setVisibility(VISIBLE);
        logoView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        musicPlayer.setOnPlayerListener(playerListener);
        musicPlayer.addMediaObjs(audios);
    }

    /**
     * Unlike setBackgroundImageUrl, this does not check for an empty string; the value is parsed
     * exactly as given.
     */
    public void setLogo(String logo) { //设置logo
        RequestOptions options = new RequestOptions().placeholder(R.drawable.audio_play_small_btn_bg);
        Glide.with(this).load(Uri.parse(logo)).apply(options).into(logoView);
    }

}
