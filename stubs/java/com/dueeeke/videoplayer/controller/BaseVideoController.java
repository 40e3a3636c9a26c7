// Stand-in for DKPlayer 3.2's com.dueeeke.videoplayer.controller.BaseVideoController (not served by any registry):
// a FrameLayout that forwards play states and a once-a-second progress to its control components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected final Map<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<>();
    private boolean mIsStartProgress;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) return;
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent component : mControlComponents.keySet()) {
                component.setProgress(duration, position);
            }
            setProgress(duration, position);
            if (mIsStartProgress && mControlWrapper.isPlaying()) {
                // The next tick here always comes after a fixed 1000 ms. DKPlayer 3.2 instead
                // waits until the next whole second of the position, divided by the playback
                // speed.
                postDelayed(this, 1000);
            } else {
                mIsStartProgress = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    protected abstract int getLayoutId();

    public void setMediaPlayer(VideoView<?> mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    /** isPrivate: the component's view is not added to this controller (it lives elsewhere in the layout). */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isPrivate) addView(component.getView(), 0);
    }

    public void removeAllControlComponent() {
        for (Map.Entry<IControlComponent, Boolean> e : mControlComponents.entrySet()) {
            if (!e.getValue()) removeView(e.getKey().getView());
        }
        mControlComponents.clear();
    }

    public void startProgress() {
        if (mIsStartProgress) return;
        post(mShowProgress);
        mIsStartProgress = true;
    }

    public void stopProgress() {
        if (!mIsStartProgress) return;
        removeCallbacks(mShowProgress);
        mIsStartProgress = false;
    }

    /** Called with every progress tick; subclasses override to show it. */
    protected void setProgress(int duration, int position) {
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
    }

    protected void onPlayStateChanged(int playState) {
        // On STATE_IDLE this stub drops every control component and removes their views. DKPlayer
        // 3.2's controller removes only the private (free-standing) components there and keeps
        // those added as its own child views.
        if (playState == VideoView.STATE_IDLE) {
            removeAllControlComponent();
        }
    }
}
