/*
 * Shows a followed user's video post in a list and plays it inline, with one video player shared
 * by every row. The static VideoHandler holds that player and the adapter position of the row it
 * last played. Clicking a poster creates the player if needed, then loads or resumes the post's
 * first video and moves the player into that row's container. Rebinding keeps the player in a row
 * only while that row is the one playing. EventBus events release, pause or resume it, and full
 * screen moves it into the window's decor view and back.
 */
package com.lanmelor.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.FragmentActivityBase;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.event.LanmeLorAttentionVideoItemPlayEvent;
import com.lanmelor.event.ZiMeitOwnerLifeCycle;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanmeLorAttentionVideoDynamicHolder extends BaseLanmeLorDynamicViewHolder implements View.OnClickListener {

    ImageView videoImage;
    RelativeLayout videoImageContainer;
    /**
     * Static, so every holder of this class reads and writes the same player field and the same
     * played position.
     */
    public static final VideoHandler videoHandler = new VideoHandler();

    public LanmeLorAttentionVideoDynamicHolder(View itemView) {
        super(itemView);
        videoImage = itemView.findViewById(R.id.videoImage);
        videoImage.setOnClickListener(this);
        videoImageContainer = itemView.findViewById(R.id.videoImageContainer);
    }

    @Override
    public void onClick(View v) {

        // createPlayer must run before play, which uses the shared player without a null check.
        // addPlayer then moves the player into this row even if another row held it.
        if (v == videoImage) {
            if (videoHandler.videoPlayer != null) {
                play((LanmeLorListItem) itemView.getTag(R.id.tagSaveId));
            } else {
                createPlayer();
                play((LanmeLorListItem) itemView.getTag(R.id.tagSaveId));
            }

            addPlayer();

        } else {
            super.onClick(v);
        }
    }


    @Override
    public void setData(LanmeLorListItem data, int position) {
        super.setData(data, position);
        String imageUrl;

        try {
            // Any exception on this chain (missing content, or a null or empty video list) leaves
            // the URL null, and the poster load still runs with the default drawable.
            imageUrl = data.getDynamicContentDto().getDynamicVideoDtoList().get(0).getPoster();
        } catch (Exception e) {
            imageUrl = null;
            e.printStackTrace();
        }

        GlideUtils.loadUrl(imageUrl, videoImage,null,
                AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        // A positive measured width means the container is already laid out, as in a recycled
        // holder, so the 16:9 height can be set now. Otherwise it is set just before the first
        // draw, and the listener removes itself so it runs once.
        if (videoImageContainer.getMeasuredWidth() > 0) {
            setVideoImageSize();
        } else {
            videoImageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    videoImageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    setVideoImageSize();
                    return true;
                }
            });
        }

            // Holders are recycled, so the shared player may still sit in this container while the
            // row now shows another item. It stays only if this adapter position is the one last
            // played and playback is ongoing; otherwise it is removed. A null RecyclerView skips
            // the check.
            RecyclerView recyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
            if (recyclerView != null && videoHandler.videoPlayer != null) {
                int postion = recyclerView.getChildAdapterPosition(itemView);
                if (videoHandler.currentClickIndex == postion && videoHandler.videoPlayer.isPlaying()) {
                    addPlayer();
                } else {
                    ViewParent parent = videoHandler.videoPlayer.getParent();
                    if (parent == videoImageContainer) {
                        videoImageContainer.removeView(videoHandler.videoPlayer);
                    }
                }
            }

    }


    protected void addPlayer() {
        // The player takes the container's current measured size. A view can have only one parent,
        // so the player is detached from any other parent before it is added; if it is already in
        // this container, nothing changes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoImageContainer.getMeasuredWidth(), videoImageContainer.getMeasuredHeight());
        if (videoHandler.videoPlayer.getParent() != null && videoHandler.videoPlayer.getParent() != videoImageContainer) {
            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(videoHandler.videoPlayer);
            videoImageContainer.addView(videoHandler.videoPlayer, params);
        } else if (videoHandler.videoPlayer.getParent() == null) {
            videoImageContainer.addView(videoHandler.videoPlayer, params);
        }
    }


    protected void createPlayer() {
        // 初始化视频播放器
        videoHandler.videoPlayer = new VideoPlayer(itemView.getContext());
        videoHandler.videoPlayer.hideButtonBack();
    }


    protected void setVideoImageSize() {
        int W = videoImageContainer.getMeasuredWidth();
        ViewGroup.LayoutParams params = videoImageContainer.getLayoutParams();
        // The height comes from the width at 16:9: 1080 px wide gives 1080 / 1.7777777778 ≈ 607.5,
        // truncated to 607 px.
        params.height = (int) (W / 1.7777777778f);
        videoImageContainer.setLayoutParams(params);
    }

    /**
     * 这里的item数据最多只有一个
     *
     * @param item
     */
    protected void play(LanmeLorListItem item) {
        KillMusicUtils.stopAudioPlay(itemView.getContext());
        // The player is shared across rows, so its controls are set again on every call.
        videoHandler.videoPlayer.setAutoPlay(true);
        videoHandler.videoPlayer.setTopControlViewVisible(View.GONE);
        videoHandler.videoPlayer.resume_button_playstatus();
        videoHandler.videoPlayer.setCollectionBtnVisible(false);
        videoHandler.videoPlayer.setShareBtnVisible(false);


        int currentClickPosition = -1;
        RecyclerView recyclerView = (RecyclerView) Utility.invokeFiled(this, "mOwnerRecyclerView");
        if (recyclerView != null) {
            currentClickPosition = recyclerView.getChildAdapterPosition(itemView);
        }

        videoHandler.videoPlayer.setErrorViewVisible(View.GONE);
        videoHandler.videoPlayer.setvideoQualityTitleViseble(View.GONE);
        videoHandler.videoPlayer.setFullScreenBtnVisible(View.VISIBLE);/*全屏按钮显示*/
        videoHandler.videoPlayer.toggleFullScreenEnable(true);
        videoHandler.videoPlayer.isShowInWebView = true;
        videoHandler.videoPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void ontoggleFullScreen(int position, boolean isFullScreen) {
                super.ontoggleFullScreen(position, isFullScreen);
                // The owner's activity must be a FragmentActivityBase and the item's context an
                // Activity, or these casts throw. Entering full screen sets isHigh and moves the
                // player into the decor view at MATCH_PARENT. Leaving clears the flag, detaches
                // the player and puts it back through addPlayer.
                FragmentActivityBase fa = (FragmentActivityBase) mOwner.getActivity();
                if (isFullScreen) {
                    fa.isHigh = true;
                    Activity activity = (Activity) itemView.getContext();
                    FrameLayout androidContent = (FrameLayout) activity.getWindow().getDecorView();
                    ViewGroup parent = (ViewGroup) videoHandler.videoPlayer.getParent();
                    FrameLayout.LayoutParams ft = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    parent.removeView(videoHandler.videoPlayer);
                    androidContent.addView(videoHandler.videoPlayer, ft);
                } else {
                    fa.isHigh = false;
                    if (videoHandler.videoPlayer != null) {
                        if (videoHandler.videoPlayer.getParent() != null) {
                            ((ViewGroup) videoHandler.videoPlayer.getParent()).removeView(
                                    videoHandler.videoPlayer);
                        }
                    }
                    if (videoHandler.videoPlayer != null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        addPlayer();
                    }
                }
            }
        });
        // The same row with media already loaded resumes. Any other row stops the player and
        // replaces its media with one standard-quality line from the item's first video. It then
        // records this position and plays index 0. Here the video list must be non-empty, since
        // this path catches no exception.
        if (videoHandler.currentClickIndex == currentClickPosition && videoHandler.videoPlayer.getMediaObjs().size() > 0) {
            videoHandler.videoPlayer.resume();
        } else {
            videoHandler.videoPlayer.stop();

            VideoPlayObj v = new VideoPlayObj();
            v.setTitle(item.getDynamicContentDto().getContent());
            VideoPlayObj.VideoLineItem line = new VideoPlayObj.VideoLineItem();
            line.setAddress(item.getDynamicContentDto().getDynamicVideoDtoList().get(0).getVideoUrl());
            line.setQuality(itemView.getResources().getString(R.string.standard_quility));
            v.getMediaItem().add(line);

            videoHandler.videoPlayer.getMediaObjs().clear();
            videoHandler.videoPlayer.addMediaObjs(v);
            videoHandler.currentClickIndex = currentClickPosition;
            if (v.getMediaItem().size() > 0) {
                videoHandler.videoPlayer.showLoadingView();
                videoHandler.videoPlayer.playVideobj(0);
            }
        }

    }

    public static class VideoHandler {
        /**
         * Adapter position of the row whose video is loaded; -1 means none.
         */
        public int currentClickIndex = -1;
        public VideoPlayer videoPlayer;
        public VideoHandler() {
            // The only instance is the static field, so registration happens once, when the class
            // initialises. The handlers below run on the main thread.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void disposePlayer(LanmeLorAttentionVideoItemPlayEvent event) {
            if(videoPlayer != null){
                // A true flag releases the player: it is stopped, detached and dropped, and the
                // position is reset, so the next click builds a new one. A false flag only pauses
                // it.
                if(event.flag){
                    videoPlayer.stop();

                    if(videoPlayer.getParent() != null){
                        ((ViewGroup)videoPlayer.getParent()).removeView(videoPlayer);
                    }

                    videoPlayer = null;
                    currentClickIndex = -1;
                }else{
                    videoPlayer.pause();
                }
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void fragmentLifeCycle(ZiMeitOwnerLifeCycle zim){
            int flag = zim.getFlag();
            // Flag 1 pauses and flag 2 resumes. Other values, or no player, are ignored.
            if(1 == flag){
                if(videoPlayer != null)videoPlayer.pause();
            }else if(2 == flag){
                if(videoPlayer != null)videoPlayer.resume();
            }
        }
    }

    @Override
    protected void setOwner(BaseFragment owner) {
        super.setOwner(owner);
        // While the shared player is full screen, any key leaves full screen and returns true to
        // consume the event; otherwise the key is passed on.
        owner.setOnKeyCodeListener(new BaseFragment.OnKeyClikListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                if (videoHandler.videoPlayer != null) {

                    if (videoHandler.videoPlayer.isFullScreen()) {
                        videoHandler.videoPlayer.toggleFullScreen();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
