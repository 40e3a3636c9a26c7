/*
 * Wraps the ad bar view: the details button passes the stored link, video-ad flag and ad item to
 * the listener, and the full-screen button toggles the player. The host fills these values through
 * the setters before a tap, and a tap with no listener set does nothing. The countdown text and
 * the full-screen icon change only when the host calls updateVideoTimeLabel and changeView.
 */
package com.fenralia.app.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.cloud.ijkplayer.R;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

/**
 * The bar over a start/end ad: seconds left of the ad run, a "details" button that reports the ad's link to the
 * click listener, and a full-screen button.
 */
public class VideoAdControl {
    private final Context context;
    private final View view;
    private final VideoPlayer player;
    private final TextView timeLabel;
    private final TextView detail;
    private final ImageView fullScreen;
    /**
     * These are read at the moment the details button is tapped, so the listener receives whatever
     * values were set last.
     */
    private AdCliclkListenter adClickListener;
    private AdItem adItem;
    private String linkUrl;
    private boolean isVideoAd;

    public VideoAdControl(Context context, View view, VideoPlayer player) {
        this.context = context;
        this.view = view;
        this.player = player;
        timeLabel = (TextView) view.findViewById(R.id.ad_time_label);
        detail = (TextView) view.findViewById(R.id.ad_detail);
        fullScreen = (ImageView) view.findViewById(R.id.ad_full_screen);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    adClickListener.OnAdCliclkListenter(linkUrl, isVideoAd, adItem);
                }
            }
        });
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAdControl.this.player.toggleFullScreen();
            }
        });
    }

    public void setVideoAdOnClick(AdCliclkListenter listener) {
        this.adClickListener = listener;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        // A null or empty link hides the details button, so only ads with a link can be tapped
        // through.
        detail.setVisibility(linkUrl == null || linkUrl.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setIsVideoAd(boolean isVideoAd) {
        this.isVideoAd = isVideoAd;
    }

    /**
     * Shows the seconds left: total minus elapsed (never below 0).
     */
    public void updateVideoTimeLabel(int elapsed, int total) {
        // For example, elapsed 7 of total 15 shows 8, and elapsed 20 of total 15 shows 0.
        int left = Math.max(0, total - elapsed);
        // The count is passed as the format argument of the ad_time_left string.
        timeLabel.setText(context.getString(R.string.ad_time_left, left));
    }

    public void setFullScreenBtnVisible(int visibility) {
        fullScreen.setVisibility(visibility);
    }

    /**
     * Shows the full-screen button for the player's current mode.
     */
    public void changeView() {
        fullScreen.setImageResource(player.isFullScreen() ? R.drawable.full_screen_cancel : R.drawable.full_screen);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
