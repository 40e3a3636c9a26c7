/*
 * Keeps one tip view made of an icon and a text, and every show method goes through show(), which
 * sets both and makes the view visible until hideSeekTipsView hides it. Seek tips format the
 * target and total times with Tools.convertTimeFormat. Volume and light tips turn the raw level
 * into a percent of the player's maximum.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The tip shown while swiping over the player: target time when seeking forward/back, volume or brightness in
 * percent.
 */
public class TouchSeekTipsViewControl {
    private final VideoPlayer player;
    private final View view;
    private final ImageView icon;
    private final TextView text;

    /**
     * The context is not kept; the player is needed only for its maximum volume and light.
     */
    public TouchSeekTipsViewControl(Context context, VideoPlayer player, View view) {
        this.player = player;
        this.view = view;
        this.icon = (ImageView) view.findViewById(R.id.touch_tips_icon);
        this.text = (TextView) view.findViewById(R.id.touch_tips_text);
    }

    private void show(int iconRes, String tip) {
        icon.setImageResource(iconRes);
        text.setText(tip);
        view.setVisibility(View.VISIBLE);
    }

    public void hideSeekTipsView() {
        view.setVisibility(View.GONE);
    }

    public void showNextTimeTips(int seekTime, int duration) {
        show(R.drawable.seek_forward, Tools.convertTimeFormat(seekTime) + "/" + Tools.convertTimeFormat(duration));
    }

    public void showPrevTimeTips(int seekTime, int duration) {
        show(R.drawable.seek_backward, Tools.convertTimeFormat(seekTime) + "/" + Tools.convertTimeFormat(duration));
    }

    public void showSoundVolume(int volume) {
        // A volume of 0 or less picks the muted icon.
        show(volume > 0 ? R.drawable.more_sound : R.drawable.more_sound_0, Tools.Percent(volume, player.getMaxVolume()) + "%");
    }

    public void showLightTips(int light) {
        show(R.drawable.light_tips, Tools.Percent(light, player.getMaxLight()) + "%");
    }
}
