/*
 * Shows one live-stream item as a cover image and plays its video in a single VideoPlayer that
 * every holder of this class shares through the static VideoHandler. A logged-in click on the
 * cover creates the player if there is none, then resumes or loads this item's video and attaches
 * the player into the videoXXX container. On rebind, the player is put back only when this
 * position is the one last played and it is still playing; otherwise it is detached from this
 * container. VideoHandler receives EventBus events that pause or destroy the player. Full-screen
 * toggling moves the player between the item container and the activity's content view.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroLiveVideoItemHolder extends MicroLiveDetailItemBaseViewHolder implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * One handler shared by every holder, so at most one VideoPlayer exists for all items; it
     * registers itself on the default EventBus when the class is initialized.
     */
    public static final VideoHandler videoHandler = new VideoHandler();

    public MicroLiveVideoItemHolder(View itemView, int ViewType) {
        super(itemView, ViewType);
        // Clicks on the cover area start playback, and the scroll listener is added once per item
        // view.
        subLayout.setOnClickListener(this);
        itemView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void setItemData(Lives obj) {
        super.setItemData(obj);
        // The item is stored in the tag so onClick can read it back from the clicked view.
        subLayout.setTag(obj);
        subLayout.setVisibility(View.VISIBLE);

        setSubLayoutSize();

        center_play.setVisibility(View.VISIBLE);
        hamapiImage.setVisibility(View.VISIBLE);
        // Any exception while loading the first image, such as when there is no first image, falls
        // back to the default resource.
        try {
            hamapiImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            hamapiImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            hamapiImage.load(obj.getImage().get(0));
        }catch (Exception e){
            hamapiImage.setDefaultRes(true);
        }

        // The owning RecyclerView is obtained by field name through Utility.invokeFiled and may be
        // null, in which case auto-play handling is skipped.
        RecyclerView parent = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        //自动播放逻辑
        if(parent != null && videoHandler.videoPlayer !=null) {
            int position = parent.getChildAdapterPosition(this.itemView);
            // Views are recycled, so the player goes back into this container only if this bound
            // position is the last clicked one and it is playing. If the player still sits in this
            // container while another item is bound, it is removed so it does not show over the
            // wrong item.
            if (videoHandler.currentClickIndex == position && videoHandler.videoPlayer.isPlaying()) {
                addPlayer();
            } else {
                if (videoHandler.videoPlayer.getParent() == videoXXX) {
                    videoXXX.removeView(videoHandler.videoPlayer);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Playback requires login; otherwise login is opened and nothing plays.
        if (!UserInfo.isLogin(itemView.getContext())) {
            LoginUtils.invokeLogin(itemView.getContext());
            return;
        }

        Lives obj = (Lives) v.getTag();
        // play() dereferences videoHandler.videoPlayer, so the player must be created first when
        // it is null, for example after an event has destroyed it.
        if (videoHandler.videoPlayer != null) {
            play(obj);
        } else {
            createPlayer();
            play(obj);
        }

        // Attaching comes after play, so the player's settings are already applied when it appears
        // in the item.
        addPlayer();
    }


    /**
     * Sizes the player to the container's measured size. A player held by another parent is moved
     * here; one already in videoXXX is left untouched.
     */
    protected void addPlayer() {
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                videoXXX.getMeasuredWidth(),
                videoXXX.getMeasuredHeight());
        if(videoHandler.videoPlayer.getParent() != null && videoHandler.videoPlayer.getParent() != videoXXX) {
            ((ViewGroup)videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            videoXXX.addView(videoHandler.videoPlayer,layoutparams);
        } else if(videoHandler.videoPlayer.getParent() == null) {
            videoXXX.addView(videoHandler.videoPlayer,layoutparams);
        }
    }

    protected void createPlayer() {
        // Replaces the shared player with a new one bound to this item view's context.
        videoHandler.videoPlayer = new VideoPlayer(itemView.getContext());

        videoHandler.videoPlayer.setTimeLabelShowHour(true);
        videoHandler.videoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void ontoggleFullScreen(int screenOrientation, boolean isFullScreen) {
                super.ontoggleFullScreen(screenOrientation, isFullScreen);
                // The cast requires that the item view's context is a FragmentActivityBase.
                FragmentActivityBase activity = (FragmentActivityBase) itemView.getContext();


                // Entering full screen detaches the player from its current parent and adds it to
                // the window's android.R.id.content view at MATCH_PARENT size.
                if (isFullScreen) {
                    activity.isHigh = true;
                    ViewGroup parent = ((Activity) itemView.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);

                    ViewGroup div = (ViewGroup) videoHandler.videoPlayer.getParent();
                    ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    div.removeView(videoHandler.videoPlayer);

                    parent.addView(videoHandler.videoPlayer, params);

                } else {
                    // Leaving full screen removes the player from the content view and reattaches
                    // it to this holder's container through addPlayer.
                    activity.isHigh = false;
                    if(videoHandler.videoPlayer != null && videoHandler.videoPlayer.getParent() != null)
                        ((ViewGroup)videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
                    if(videoHandler.videoPlayer != null) {
                        addPlayer();
                    }

                }
            }

        });


        videoHandler.videoPlayer.hideButtonBack();

    }

    protected void play(Lives obj) {
        // Other audio is stopped before the video starts.
        KillMusicUtils.stopAudioPlay(itemView.getContext());
        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        videoHandler.videoPlayer.setCollectionBtnVisible(false);
        videoHandler.videoPlayer.setShareBtnVisible(false);

        RecyclerView parent = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        // Stays -1 when the owner RecyclerView cannot be found.
        int position = -1;
        if(parent != null) {
            position = parent.getChildAdapterPosition(this.itemView);
        }

        videoHandler.videoPlayer.setErrorViewVisible(View.GONE);
        videoHandler.videoPlayer.setvideoQualityTitleViseble(View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.GONE);
        videoHandler.videoPlayer.toggleFullScreenEnable(false);


        // Same position with media already loaded resumes playback. Otherwise the player stops and
        // gets a one-line media object with the standard quality label. Example: after position 5,
        // clicking position 3 stops, replaces the media and sets currentClickIndex to 3.
        if (videoHandler.currentClickIndex == position && videoHandler.videoPlayer.getMediaObjs().size() > 0) {
            videoHandler.videoPlayer.resume();
        } else {
            videoHandler.videoPlayer.stop();

            VideoPlayObj playerObj = new VideoPlayObj();

            playerObj.setTitle(obj.getContent());
            VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
            item.setAddress(obj.getVideopath());
            String quality = itemView.getResources().getString(R.string.standard_quility);
            item.setQuality(quality);
            playerObj.getMediaItem().add(item);

            // Clearing first keeps index 0 pointing at this item's line when playVideobj(0) runs.
            videoHandler.videoPlayer.getMediaObjs().clear();
            videoHandler.videoPlayer.addMediaObjs(playerObj);
            videoHandler.currentClickIndex = position;

            // Guards playback of index 0 on the media list just built.
            if (playerObj.getMediaItem().size() > 0) {
                videoHandler.videoPlayer.showLoadingView();
                videoHandler.videoPlayer.playVideobj(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeQueryOrder(ChangeMicroLiveDetailOrderEvent event) {
        MicroLiveDetailItemVideoPlayEvent playEvent = new MicroLiveDetailItemVideoPlayEvent();
        playEvent.setData(true);
        videoHandler.disposePlayer(playEvent);
    }

    @Override
    public void onScrollChanged() {
        RecyclerView parent = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if(parent != null) {
            int position = parent.getChildAdapterPosition(this.itemView);
            if (videoHandler.currentClickIndex == position) {
                int top = itemView.getTop();
                int bottom = itemView.getBottom();
                Log.w(TAG, "top:" + top + " bottom:" + bottom + " getY :" + itemView.getY());
            }
        }
    }

    static public class VideoHandler {

        public VideoPlayer videoPlayer;
        /**
         * Adapter position of the item last played; -1 means no item has been played.
         */
        public int currentClickIndex = -1;

        public VideoHandler() {
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(MicroLiveDetailItemVideoPlayEvent event) {
            boolean needDestroy = event.getData();
            if (videoPlayer != null) {
                if (needDestroy) {
                    videoPlayer.stop();
                    if (videoPlayer.getParent() != null)
                        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                    videoPlayer = null;
                } else {
                    videoPlayer.pause();
                }
            }
        }
    }
}
