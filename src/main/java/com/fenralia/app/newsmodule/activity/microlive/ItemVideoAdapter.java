/*
 * Shows one row per LivesType3 item with a network image and a play/pause button, and drives one
 * shared VideoPlayer from row taps. The tapped position travels from binding to the click listener
 * through the row view's tag. currentIndex, the selected row, is shared by binding, clicks and the
 * player callbacks. Each player callback redraws the whole list, so the button icon follows
 * isPlaying() at any moment. The position is also written to player.data, and onPrepared reads it
 * back when no row has been tapped yet.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ItemVideoAdapter extends BaseRecyclerAdapter<LivesType3> {
    /**
     * -1 means no row is selected. It is set when a different row is tapped, or in onPrepared from
     * player.data.
     */
    int currentIndex = -1;
    VideoPlayer player;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        JItemVideo video = (JItemVideo) viewHolder;
        // The click listener is attached once per holder, so it reads this tag at click time to
        // learn which position the recycled holder now shows.
        viewHolder.itemView.setTag(Integer.valueOf(position));
        // The defaults are set before loading, so the placeholder shows while the image loads or
        // when the item is null.
        video.hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        video.hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        if (getItem(position) != null) {
            video.hamapiImage.load(getItem(position).getImagepath());
        } else {
            video.hamapiImage.setDefaultRes(true);
        }
        // Only the selected row shows the pause icon, and only while playing. For example, with
        // currentIndex 2 playing, row 2 shows pause and all others show play.
        if (this.currentIndex == position && this.player.isPlaying()) {
            video.center_play.setBackgroundResource(R.drawable.audio_pausbtn);
        } else {
            video.center_play.setBackgroundResource(R.drawable.microlive_play);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final JItemVideo video = new JItemVideo(LayoutInflater.from(context).inflate(R.layout.microitemvideo, viewGroup, false));
        video.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ItemVideoAdapter.this.itemClickListener != null) {
                    try {
                        // The tag is converted through a string. A missing or non-numeric tag
                        // throws here and is swallowed by the catch below, so the listener is not
                        // called.
                        int clickedPosition = Integer.valueOf("" + view.getTag()).intValue();
                        Log.d("J8ItemVideoAdapter", "index  = " + clickedPosition + "  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                        // Tapping the selected row toggles playback. If its videopath is empty,
                        // the tap changes nothing in the player but is still reported below.
                        if (clickedPosition == ItemVideoAdapter.this.currentIndex) {
                            if (!TextUtils.isEmpty(ItemVideoAdapter.this.getItem(clickedPosition).getVideopath())) {
                                // The order matters. Playing pauses. A finished video replays with
                                // autoplay on. If autoplay is off, it is switched on and the media
                                // reloads. Otherwise start() resumes from the pause.
                                if (ItemVideoAdapter.this.player.isPlaying()) {
                                    ItemVideoAdapter.this.player.pause();
                                } else if (ItemVideoAdapter.this.player.isComplete()) {
                                    ItemVideoAdapter.this.player.setAutoPlay(true);
                                    ItemVideoAdapter.this.player.playVideobj(ItemVideoAdapter.this.player.currentMediaIndex);
                                    ItemVideoAdapter.this.player.resume_button_playstatus();
                                } else if (!ItemVideoAdapter.this.player.isAutoPlay()) {
                                    ItemVideoAdapter.this.player.setAutoPlay(true);
                                    ItemVideoAdapter.this.player.playVideobj(ItemVideoAdapter.this.player.currentMediaIndex);
                                } else {
                                    ItemVideoAdapter.this.player.start();
                                }
                            }
                        } else {
                            // A different row starts playback at the player's currentMediaIndex,
                            // and only then records the new selection.
                            ItemVideoAdapter.this.player.setAutoPlay(true);
                            ItemVideoAdapter.this.player.playVideobj(ItemVideoAdapter.this.player.currentMediaIndex);
                            ItemVideoAdapter.this.player.resume_button_playstatus();
                            ItemVideoAdapter.this.currentIndex = clickedPosition;
                        }
                        // Read back by onPrepared when currentIndex is still -1.
                        ItemVideoAdapter.this.player.data = Integer.valueOf(clickedPosition);
                        ItemVideoAdapter.this.itemClickListener.onItemClick(clickedPosition, true, ItemVideoAdapter.this);
                        // Redraws every row so the old selection returns to the play icon.
                        ItemVideoAdapter.this.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return video;
    }

    public ItemVideoAdapter(Context context, VideoPlayer videoPlayer) {
        super(context);
        this.player = videoPlayer;
        // Every callback ends in notifyDataSetChanged, so icons track pause, resume, completion
        // and preparation.
        videoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onResume(int i) {
                super.onResume(i);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onpause(int i) {
                super.onpause(i);
                Log.d("J8ItemVideoAdapter", "onpause  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void oncomplete(int i) {
                super.oncomplete(i);
                Log.d("J8ItemVideoAdapter", "oncomplete  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onPrepared(int i) {
                super.onPrepared(i);
                // The position is taken from player.data only while nothing is selected, so an
                // earlier tap is never overwritten.
                if (ItemVideoAdapter.this.currentIndex == -1 && ItemVideoAdapter.this.player != null && (ItemVideoAdapter.this.player.data instanceof Integer)) {
                    ItemVideoAdapter.this.currentIndex = ((Integer) ItemVideoAdapter.this.player.data).intValue();
                }
                Log.d("J8ItemVideoAdapter", "onPrepared  currentIndex :: " + ItemVideoAdapter.this.currentIndex);
                ItemVideoAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
