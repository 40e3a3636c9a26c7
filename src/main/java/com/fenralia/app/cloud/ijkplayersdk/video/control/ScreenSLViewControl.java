/*
 * Controls a settings panel with a screen-size radio group, a volume bar and a brightness bar.
 * Volume is the system STREAM_MUSIC level, read and written through AudioManager. Brightness is
 * the window's screenBrightness fraction, mapped onto a 0 to 255 bar. The constructor reads
 * current values, sets the bar maximums and picks the initial radio button before attaching
 * listeners, so setup neither writes values back nor calls the player. The end of the hide
 * animation also hides the control bar.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/*播放器的设置类*/
public class ScreenSLViewControl implements
        RadioGroup.OnCheckedChangeListener {
    private static String TAG = "ScreenSLViewControl";
    public int getMAXLight() {
        return MAXLIGHT_CODE;
    }
    /**
     * 255 is both the brightness bar maximum and the divisor that turns a bar value into a
     * screenBrightness fraction.
     */
    private static final int MAXLIGHT_CODE = 255;
    /**
     * Returned by the volume getters when there is no AudioManager; changeBrightness treats this
     * value as a request for DEFAULT.
     */
    private static final int ERROR_RETURN_CODE = -1;

    private View view;
    private RadioGroup group;
    private RadioButton btn_full, btn_100;

    private ImageView soundToggleBtn;
    private SeekBar lightProgressBar;
    private SeekBar soundProgressBar;

    private Animation showAnimation;
    private Animation hideAnimation;
    // AudioManager对象，用来设置声音
    private AudioManager mAudioManager;
    private Context context;
    private VideoPlayer player;
    private ControlBarViewControl controlView;
    private Window window;
    /**
     * Holds the last non-zero volume seen by the sound bar, which the mute toggle uses to restore
     * sound.
     */
    private int volumeValue;
    private int lightValue;

    public ScreenSLViewControl(Context c, ControlBarViewControl controlBar,
                               View screenView, VideoPlayer player) {
        context = c;
        view = screenView;
        this.player = player;
        // The context must be an Activity, because any other Context makes this cast throw.
        this.window = ((Activity) context).getWindow();
        this.controlView = controlBar;
        group = (RadioGroup) screenView.findViewById(R.id.group_screen);
        btn_full = (RadioButton) screenView.findViewById(R.id.radio_full);
        btn_100 = (RadioButton) screenView.findViewById(R.id.radio_100);
        soundProgressBar = (SeekBar) screenView.findViewById(R.id.seekbar_sound);
        lightProgressBar = (SeekBar) screenView.findViewById(R.id.seekbar_light);
        soundToggleBtn = (ImageView) screenView.findViewById(R.id.img_sound);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.quality_list_hide);

        if (mAudioManager == null ) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        volumeValue = getVolume();

        // The maximums are set before refreshVolume and refreshLight, so their setProgress calls
        // are not clamped to the bar's default range.
        this.setMaxSound(getMaxVolume());
        this.setMaxLight(MAXLIGHT_CODE);

        refreshVolume();
        initWithTenantId(c);
        refreshLight();
        // Attached last so that the setup calls above do not trigger volume, brightness or player
        // changes.
        setListener();

    }

    public void hide() {
        // reset lets the animation restart even if it is still running; the panel stays visible
        // until onAnimationEnd sets it to GONE.
        hideAnimation.reset();
        view.startAnimation(hideAnimation);
    }

    public void show() {
        // Made visible first, because an animation on a GONE view would not be drawn.
        view.setVisibility(View.VISIBLE);
        showAnimation.reset();
        view.startAnimation(showAnimation);
    }

    /**
     * 获取系统媒体音量
     * @return
     */
    public int getVolume() {
        if( mAudioManager != null ) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return ERROR_RETURN_CODE;
    }

    public int getMaxVolume() {
        if(mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return ERROR_RETURN_CODE;
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        group.setOnCheckedChangeListener(this);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the hide ends, the whole control bar is hidden too and its isShowMoreView
                // and isShowControlView flags are cleared.
                view.setVisibility(View.GONE);
                controlView.setVisibility(View.GONE);
                controlView.isShowMoreView = false;
                controlView.isShowControlView = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        soundToggleBtn.setOnClickListener(new View.OnClickListener() {

            // Any volume above zero is muted. Otherwise the last non-zero level is restored, or 1
            // if the sound has been at 0 since startup.
            @Override
            public void onClick(View v) {

                //当前音量
                if(getVolume() > 0) {
                    controlView.setVolume(0);
                }else {
                    controlView.setVolume(volumeValue > 0 ? volumeValue : 1);
                }
            }
        });

        soundProgressBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // The control bar's delayed hide is cancelled while the user drags, so the bar
                    // does not vanish mid-gesture, and it is restarted on release.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        controlView.hideControlerDelay();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        controlView.cancelHideControlerDelay();
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // fromUser is ignored, so programmatic setProgress calls from changeVolume
                        // or refreshVolume also write the system volume. Flag 0 asks for no system
                        // volume UI.
                        if(progress >= 0 && progress <= getMaxVolume()) {
                            if(mAudioManager != null) {
                                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                            }
                        }
                        // Dropping to 0 leaves volumeValue at the previous level, so the toggle
                        // can still restore it.
                        if(progress > 0) {
                            soundToggleBtn.setImageResource(R.drawable.more_sound);
                            volumeValue = progress;
                        }else {
                            soundToggleBtn.setImageResource(R.drawable.more_sound_0);
                        }
                    }
                });

        lightProgressBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        controlView.hideControlerDelay();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        controlView.cancelHideControlerDelay();

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Like the sound bar, this ignores fromUser, so any progress change sets
                        // the window brightness.
                        if(progress >= 0 && progress <= MAXLIGHT_CODE) changeBrightness(progress);

                    }
                });
    }

    public void setMaxSound(int max) {
        //最大音量
        soundProgressBar.setMax(max);
    }

    public void setMaxLight(int newMax) {
        lightProgressBar.setMax(newMax);
    }

    /**
     * Values of 0 or below, including -1 when there is no AudioManager, show the muted icon and an
     * empty bar.
     */
    public void refreshVolume() {
        //当前音量
        if(getVolume() > 0) {
            soundToggleBtn.setImageResource(R.drawable.more_sound);
            soundProgressBar.setProgress(getVolume());
        }else {
            soundToggleBtn.setImageResource(R.drawable.more_sound_0);
            soundProgressBar.setProgress(0);
        }
    }

    public void refreshLight() {
        if(getLight() > 0) {
            lightProgressBar.setProgress(getLight());
        }else {
            lightProgressBar.setProgress(0);
        }
    }

    /**
     * Despite its name, the argument is a raw volume step capped at the bar maximum, e.g. 20 on a
     * 15-step bar becomes 15. The bar listener then applies it to the system volume.
     */
    public void changeVolume(final int newPercent) {
        int volumeProcess = newPercent;
        if(volumeProcess > soundProgressBar.getMax()) {
            volumeProcess = soundProgressBar.getMax();
        }
        soundProgressBar.setProgress(volumeProcess);
    }

    public int getLight() {

        float value = 0.0f;
        WindowManager.LayoutParams params = this.window.getAttributes();
        float brightness = params.screenBrightness;

        // A negative screenBrightness means the window follows the system setting. DEFAULT 0.1 is
        // used in that case, which gives 25, while an explicit 0.5 gives 127.
        if(params.screenBrightness < 0) {
            value = DEFAULT;
        }else {
            value = brightness;
        }
        return (int)(value * 255);
    }
    /**
     * 修改亮度
     */
    public void changeBrightness(int newPercent) {
        WindowManager.LayoutParams params = this.window.getAttributes();
        float increment = 0;
        // Values are capped at 255. -1 selects DEFAULT, and any other value of 0 or below becomes
        // 1, so the window is never set fully dark.
        if(newPercent >= MAXLIGHT_CODE) {
            newPercent = MAXLIGHT_CODE;
        }
        if(newPercent == ERROR_RETURN_CODE) {
            increment = DEFAULT;
        }else {
            increment = newPercent <= 0 ? 1 : newPercent;
            // Float division, e.g. 128 becomes 128/255 ≈ 0.502.
            increment = increment / 255;
        }
        params.screenBrightness = increment;
        this.window.setAttributes(params);
        int lightPercent = newPercent;
        if(newPercent > lightProgressBar.getMax()) {
            lightPercent = lightProgressBar.getMax();
        }
        lightProgressBar.setProgress(lightPercent);

    }
    /**
     * 切换画面尺寸
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires on a user selection only after setListener has run, so the startup choice made in
        // initWithTenantId does not reach the player.
        if(checkedId == btn_full.getId()) {
            player.fullSize();
        }else if(checkedId == btn_100.getId()) {
            player.fitSize();
        }
    }

    /**
     * Fallback brightness fraction, about 25 on the 0 to 255 bar.
     */
    static final float DEFAULT = 0.1f;

    protected void initWithTenantId( Context c){


        Resources res=c.getResources();
        String tenantId = res.getString(R.string.tenantid);
        String fullScreenTenantId = res.getString(R.string.tenant_qingdao_lanjing);
        // When the two string resources match, the full radio button starts checked; otherwise the
        // 100 button does.
        if(tenantId.equals(fullScreenTenantId)){
            //默认充满
            btn_full.setChecked(true);
            btn_100.setChecked(false);
        }else {
            btn_100.setChecked(true);
            btn_full.setChecked(false);
        }

    }

}
