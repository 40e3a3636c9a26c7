/*
 * Keeps one VideoPlayer for a scrolling list and moves it between item containers. Callers attach
 * it with setPlayerContainer, which stops it and reparents it into the chosen RelativeLayout, then
 * pass the item's JSON to setVideoData, which loads the poster and stream lines and plays the
 * first one. A scroll listener chosen by the list's type stops and detaches the player once its
 * container leaves view. On completion the player leaves full screen and is detached 800 ms later;
 * full screen moves it onto the activity's decor view and back. onDestroy releases the player and
 * sets it to null.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoVideoListPlayerUtil {

    /**
     * Must be an Activity for full screen, since ontoggleFullScreen casts it to reach the window's
     * decor view.
     */
    private Context context;
    private VideoPlayer mPlayer;
    private RelativeLayout container;
    /**
     * Updated only by the RecyclerView listener; other list types leave it at 0.
     */
    int mScrollState;
    private Object mark = System.currentTimeMillis();
    private View listView;
    /**
     * Cover view of the item currently holding the player; setPlayerContainer makes the previous
     * item's cover visible again when a different one arrives.
     */
    public View mengban;
    private View rootView;
    /**
     * Delayed stop posted on completion; it is cancelled before the player is reused so a late run
     * cannot detach it from a new container.
     */
    private Runnable pendingStop;

    public BaoLiaoVideoListPlayerUtil(Context ctx, View listView) {
        this.context = ctx;
        this.listView = listView;
        initPlayer();
        setVideoPlayerListener();
        setListViewOnScrollListener();
    }

    private void initPlayer() {
        mPlayer = new VideoPlayer(context);
        mPlayer.hideButtonBack();
        mPlayer.allowHardDecode = false;
        mPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        mPlayer.setDamuEnable(false);
        mPlayer.setAutoPlay(true);
        mPlayer.setControlanthologyEnable(false);
        mPlayer.setControlProgrammeEnable(false);
        mPlayer.setShareAndMoreButtonGone();
        mPlayer.setShareBtnVisible(false);
        mPlayer.toggleFullScreenEnable(true);
        mPlayer.setFullScreenBtnVisible(View.VISIBLE);
        mPlayer.controlBarViewControl.showReplayBtn();
        mPlayer.controlBarViewControl.showPlayCenterButton(false);
    }

    public void setPlayerContainer(View rootView, RelativeLayout container, View mengban) {
        // Compared by reference, so passing the same cover again leaves its visibility as it is.
        if (this.mengban != null && this.mengban != mengban) {
            this.mengban.setVisibility(View.VISIBLE);
        }
        this.mengban = mengban;

        // After onDestroy only the cover is updated.
        if (mPlayer == null) return;
        if (pendingStop != null) mPlayer.removeCallbacks(pendingStop);
        mPlayer.stop(true);
        this.container = container;
        this.rootView = rootView;

        // A view can have only one parent, so it is removed from the old container before addView;
        // the cast expects that parent to be a RelativeLayout.
        if (mPlayer.getParent() != null) {
            ((RelativeLayout) mPlayer.getParent()).removeView(mPlayer);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.addView(mPlayer, params);
    }

    public void stopPlay() {
        // Only an attached player is stopped and detached; a detached one is left untouched.
        if (mPlayer != null && mPlayer.getParent() != null) {
            ViewGroup parent = (ViewGroup) mPlayer.getParent();
            if (mPlayer != null) mPlayer.stop(true);
            parent.removeView(mPlayer);
        }
    }

    public void pausePlay() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void setListViewOnScrollListener() {
        if (listView == null) return;
        // Exactly one listener is attached, chosen by the list's type; any other view type gets
        // none, so scrolling never stops playback.
        if (listView instanceof RecyclerView) {
            ((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    mScrollState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onScrolledHandle();
                }
            });
        } else if (listView instanceof ScrollView) {
            // The view tree observer fires for scrolls anywhere in the tree, not only in this
            // ScrollView.
            listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    onScrolledHandle();
                }
            });
        } else if (listView instanceof NestedScrollView) {
            ((NestedScrollView) listView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    onScrolledHandle();
                }
            });

        } else if (listView instanceof ListView) {
            ((ListView) listView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    onScrolledHandle();
                }
            });
        }
    }

    /**
     * Reused by every scroll callback instead of allocating a new Rect each time.
     */
    Rect rect = new Rect();

    private void onScrolledHandle() {
        // Nothing is checked until setPlayerContainer has supplied a root view.
        if (rootView == null || listView == null) return;
        // The rect is only a seed; getLocalVisibleRect overwrites it with the container's visible
        // part and returns false once none of the container is on screen.
        rect.set(rootView.getLeft(), rootView.getTop(), listView.getMeasuredWidth(), listView.getMeasuredHeight());
        if (container.isShown() && container.getLocalVisibleRect(rect)) {
            return;
        }
        // Hidden or fully scrolled off, the player is stopped and removed from its container.
        stopPlay();
    }

    public void setVideoData(JSONObject vd) {
        // Other audio is stopped first so it does not play over the video.
        KillMusicUtils.stopAudioPlay(context);
        if (vd != null) {
            // A stop still pending from the previous video's completion is cancelled so it cannot
            // detach this one.
            if (pendingStop != null) mPlayer.removeCallbacks(pendingStop);
            mPlayer.stop();
            mPlayer.setErrorViewVisible(View.GONE);
            try {

                String postUrl = vd.optString("poster", "");
                mPlayer.setPoster(postUrl);

                JSONArray lines = VideoAddressGet.getAddress(vd);
                VideoPlayObj videoPlayObj = new VideoPlayObj();
                String cdnEncypt = vd.optString("cdnConfigEncrypt");

                // The iv and key come from the global server config, while each line gets the
                // item's own cdnConfigEncrypt value.
                videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

                videoPlayObj.setTitle("");
                videoPlayObj.setVID("");
                // Each array entry becomes one line, with url as the address and title as the
                // quality, in array order.
                for (int j = 0; j < lines.length(); j++) {
                    JSONObject line = lines.optJSONObject(j);
                    VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                    item.setAddress(line.optString("url"));
                    item.setQuality(line.optString("title"));
                    item.setCdnEncypt(cdnEncypt);
                    videoPlayObj.getMediaItem().add(item);
                }
                // Only this video's lines remain, so index 0 below is its first line.
                mPlayer.getMediaObjs().clear();
                mPlayer.addMediaObjs(videoPlayObj);
                // With no lines the player stays stopped on the poster, showing neither loading
                // nor error.
                if (!(videoPlayObj.getMediaItem().size() > 0)) return;
                mPlayer.showLoadingView();
                mPlayer.playVideobj(0);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse or playback failure shows the error view, as does a null vd below.
                mPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mPlayer.setErrorViewVisible(View.VISIBLE);
        }
    }

    private void setVideoPlayerListener() {
        mPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int position) {
                super.onpause(position);
            }

            @Override
            public void oncomplete(int positon) {
                super.oncomplete(positon);

                // Full screen is left first so the player is back in its container before the
                // delayed stop detaches it.
                if (mPlayer.isFullScreen()) mPlayer.toggleFullScreen();
                pendingStop = new Runnable() {
                    @Override
                    public void run() {
                        stopPlay();
                    }
                };
                // Stops and detaches 800 ms later unless setPlayerContainer or setVideoData
                // cancels it first.
                mPlayer.postDelayed(pendingStop, 800);
            }

            @Override
            public void ontoggleFullScreen(int position, boolean fullScreen) {
                super.ontoggleFullScreen(position, fullScreen);
                if (fullScreen) {
                    // Entering full screen moves the player onto the decor view to cover the whole
                    // window; leaving re-adds it to the container saved by setPlayerContainer.
                    FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                    ViewGroup parent = (ViewGroup) mPlayer.getParent();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    parent.removeView(mPlayer);
                    decorView.addView(mPlayer, params);
                } else {

                    if (mPlayer != null && mPlayer.getParent() != null) {
                        ViewGroup parent = (ViewGroup) mPlayer.getParent();
                        parent.removeView(mPlayer);
                    }
                    if (mPlayer != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        container.addView(mPlayer, params);
                    }
                }
            }

            @Override
            public void onPrepared(int position) {
                super.onPrepared(position);
                // Full screen is enabled again each time a stream is prepared.
                mPlayer.toggleFullScreenEnable(true);
            }
        });
    }


    public void onDestroy() {
        // After this mPlayer is null, which setPlayerContainer, stopPlay and pausePlay check for.
        if (mPlayer != null) {
            mPlayer.stop(true);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    public VideoPlayer getPlayer() {
        return mPlayer;
    }
}
