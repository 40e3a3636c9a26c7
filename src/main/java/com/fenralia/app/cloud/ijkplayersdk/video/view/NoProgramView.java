/*
 * Fills the notice text with the given message and shows the layout; hiding sets the layout GONE
 * and leaves the text as it was until the next show.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * The "no programme" notice over the player (a channel with nothing on air).
 */
public class NoProgramView {
    private final RelativeLayout layout;
    private final TextView text;

    /**
     * The context and player are not kept; only the layout and its text view are used.
     */
    public NoProgramView(Context context, VideoPlayer player, RelativeLayout layout) {
        this.layout = layout;
        this.text = (TextView) layout.findViewById(R.id.tv_no_program);
    }

    public void showNoProgramView(String message) {
        text.setText(message);
        layout.setVisibility(View.VISIBLE);
    }

    public void hideNoProgramView() {
        layout.setVisibility(View.GONE);
    }
}
