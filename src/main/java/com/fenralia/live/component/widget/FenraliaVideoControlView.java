package com.fenralia.live.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Control layer over the room's replay player; setMediaPlayer ties it to the player view. A tap shows
 * or hides the player's picture.
 */
public class FenraliaVideoControlView extends FrameLayout {
    TXVideoView mediaPlayer;
    boolean hidden = false;

    public FenraliaVideoControlView(Context context) {
        super(context);
    }

    public FenraliaVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(TXVideoView player) {
        this.mediaPlayer = player;
        setOnClickListener(v -> {
            if (mediaPlayer != null) {
                hidden = !hidden;
                mediaPlayer.setVisible(hidden ? INVISIBLE : VISIBLE);
            }
        });
    }
}
