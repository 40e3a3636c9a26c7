/*
 * Hosts a video-on-demand detail page: it resolves the article from a deep-link URI or intent
 * extras, requests its detail through VideoDetailControl and receives the answer and its ads as
 * EventBus events on the main thread. Every event is matched against the mark object sent with the
 * request, so replies to an earlier request are dropped once a recommended item replaces the
 * current one. A successful detail builds the playback lines from the article's video JSON,
 * attaches MovieDetailFragment below the player once, and starts playback. Playback position is
 * kept in the article's read record, restored after the player is prepared, and cleared on
 * completion or stop. finish() releases the invokers, receivers and fragment; onDestroy repeats
 * the EventBus and receiver release for teardown without finish.
 */
package com.fenralia.app.newsmodule.adaptor.movie;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayers.listener.AdPlayListener;
import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.control.VideoDetailControl;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.broadcast.PowerStateReciver;
import com.fenralia.app.newsmodule.model.VideoPlayHistory;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.model.VideoPlayerListenerImpl;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.BehaviorInvoker;
import com.fenralia.app.newsmodule.utils.CollectionController;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoPlayerShareData;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频点播
 */
public class MovieVodDetailActivity extends BaseBackActivity  implements AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate, CollectionController.CollectStatusListener {
    /**
     * Current article; it is replaced by a successful detail reply and by a recommend click, so
     * other code must read it fresh rather than cache it.
     */
    public ArticleItem item;
    protected VideoPlayer mBaiduPlayer;
    protected boolean isAutoPlay;
    protected SharePopGridWindow sharePopGridWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    /**
     * Receives click messages: what 0 opens the share panel, what 2 sends a like, and any other
     * value must carry the chosen ArticleItem in obj.
     */
    protected Handler handler = new RecommendClickHandle();
    NewsDetailInvoker newsDetailInvoker;
    VideoDetailControl videoDetailControl;
    /**
     * Position to seek to once the player is prepared; 0 means no seek. It is set in success and
     * reset after the seek, on completion and on seek completion.
     */
    long seekTime = 0;
    /**
     * True between onPause and onResume, and cleared when the share window is dismissed; delayed
     * callbacks check it to avoid toasts or playback while the page is not visible.
     */
    boolean isOutView = false;
    /**
     * Request tag, compared by reference (==) with the tag carried by events; because it is a
     * boxed value, only the very object passed to getVideoDetail matches, not an equal number.
     */
    Object mark = System.currentTimeMillis();
    /**
     * Tracks charger connect and disconnect broadcasts; onPause reads its state to decide whether
     * to pause playback.
     */
    PowerStateReciver powerStateReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        videoDetailControl = new VideoDetailControl();

        // Registered before the request below can be sent, so the detail and ad events for this
        // mark reach the subscribers; finish and onDestroy unregister.
        EventBus.getDefault().register(this);
        // Clearing the audio and video task lists before adding this leaves this activity as the
        // only tracked video page.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);

        // A URI supplies articleid, title and cname as query parameters; without one, the
        // parcelable extras "catalog" and "data" are used.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String articleId = uri.getQueryParameter("articleid");
            String title = uri.getQueryParameter("title");
            String catname = uri.getQueryParameter("cname");
            uri.getQueryParameter("tag");
            catalogItem = new CatalogItem();
            catalogItem.setCatname(catname);

            item = new ArticleItem();
            // A missing or non-numeric articleid makes Long.valueOf throw; the exception is
            // swallowed, leaving an item that has the title but no id from the URI.
            try {
                item.setTitle(title);
                item.setId(Long.valueOf(articleId));
            } catch (Exception ex) {

            }
        } else {
            catalogItem = getIntent().getParcelableExtra("catalog");
            item = getIntent().getParcelableExtra("data");
        }
        // Read statistics need an item id, so they are only sent when an article was resolved.
        if (item != null) {
            readStatus();
        }
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mBaiduPlayer.setDamuEnable(false);
        AppConfig config = new AppConfig(this);
        isAutoPlay = config.isAutoplay();
        mBaiduPlayer.stop();
        mBaiduPlayer.setAutoPlay(isAutoPlay);


        newsDetailInvoker = new NewsDetailInvoker(this);

        initShare();

        // Sets the player to a 16:9 box across the screen width, e.g. 1080 px wide gives
        // (int)(1080 / 1.7777778) = 607 px high.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        layoutParams.height = (int) (w / 1.7777778f);
        mBaiduPlayer.setLayoutParams(layoutParams);
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        VideoPlayerShareData videoPlayerShareData = new VideoPlayerShareData();
        List<ShareItem> shareItems = videoPlayerShareData.getShareItem(this);
        // With no share targets configured, the player's share button is hidden instead of showing
        // an empty list.
        if (shareItems.size() > 0) {
            mBaiduPlayer.setShareItemData(shareItems);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        // An ad click with a non-empty URL opens it as a plain web article titled with the ad
        // title string; for AppVideoAdItem ads the click-tracking data is reported first.
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String url, boolean isStart, AdItem adItem) {
                Log.d(TAG,"adclick:"+url);
                if(!TextUtils.isEmpty(url)){
                    ArticleItem item=new ArticleItem();
                    item.setLinkNews(false);
                    item.setUrl(url);
                    item.setTitle(getString(R.string.adtitile));
                    AppVideoAdItem appAdItem=(AppVideoAdItem) adItem;
                    if (appAdItem!=null) {
                        DataInvokeUtil.invokeAfpStatics(appAdItem.clickTracking);
                    }
                    NewsItemClickUtils.OpenItemNewsHandle(MovieVodDetailActivity.this,
                            4, item, null, 0, false, false);
                }
            }
        });

        // Without an article, setup stops here: no fragment, detail request, power receiver or
        // collection controller is created, so later code guards those fields against null.
        if (item == null) {
            return;
        }
        // Only created here; initDetailFragment attaches it after the first successful detail
        // reply.
        fragment=new MovieDetailFragment();
        stopAuidoPlay();
        // Full screen stays off until start ads are known (setBufferAd) or the player is prepared
        // (onPrepared).
        mBaiduPlayer.toggleFullScreenEnable(false);
        getVideoDetail();
        newsLikePresenter = new NewsLikePresenter(this, this);

        powerStateReciver=new PowerStateReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerStateReciver, filter);
        setNewsTitle();
        mBaiduPlayer.hideButtonBack();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        collectionController = new CollectionController(this,catalogItem,item,this);
        showPageTransition();
    }
    /**
     * Chooses the title by the server base setting: 0 uses the frame-type title, 1 the catalog
     * name, 2 the article title and 3 an empty title; any other value leaves the title unchanged.
     */
    protected void setNewsTitle() {
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();

        if (base == 0) {
            setFrameTypeTitle();
        } else if (base == 1) {
            setTitle(catalogItem != null ? catalogItem.getCatname() : "");
        } else if (base == 2) {
            setTitle(item != null ? item.getTitle() : "");
        } else if (base == 3) {
            setTitle("");
        }
    }


    @Override
    protected void moreClicked() {
        super.moreClicked();
        ShareGridPopUtils.show(MovieVodDetailActivity.this, item, catalogItem, false,false,mRootView);
    }

    protected void  stopAuidoPlay(){
        //停止音频播放
        KillMusicUtils.stopAudioPlay(this);
    }
    /**
     * Reads the catalog from the "catalog" extra rather than the catalogItem field, so a deep-link
     * launch sends an empty catid.
     */
    protected  void getVideoDetail(){
        CatalogItem catalogItem=getIntent().getParcelableExtra("catalog");
        String catid="";
        if(catalogItem!=null){
            catid=catalogItem.getCatid();
        }
        UserInfo userInfo=UserInfo.getUserInfo(getBaseContext());
        // The current mark travels with the request; the reply events carry it back and are
        // accepted only if it is still the current mark.
        videoDetailControl.getVideoDetail(""+item.getId(),catid,userInfo.getUserid(),mark);
    }
    /**
     * Ad events for another mark or with an empty list are ignored; PauseAd stores a pause ad,
     * EndAd replaces the end ads, and other types are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciceVideoAdData(VideoAdEvent<List<AppVideoAdItem>> data){
        if(data.mark== mark){
            if(data.getData()!=null &&data.getData().size()!=0){
                if(data.getType()==VideoAdEvent.PauseAd){
                    setPauseAd(data.getData());
                }else if(data.getType()==VideoAdEvent.EndAd){
                    setEndAd(data.getData());
                }
            }
        }
    }
    /**
     * Only the first pause ad is kept; an empty list clears it, so onpause shows nothing.
     */
    protected void setPauseAd(List<AppVideoAdItem> appVideoAdItems){
        if(appVideoAdItems!=null&&appVideoAdItems.size()>0){
            pauseAd=appVideoAdItems.get(0);
        }else{
            pauseAd=null;
        }
    }
    /**
     * The previous end ads are cleared before the new list is added, so ads from an earlier item
     * do not accumulate; the total end-ad time is then recomputed.
     */
    protected void setEndAd(List<AppVideoAdItem> appVideoAdItems){
        //片尾广告
        mBaiduPlayer.clearAdEndItem();
        mBaiduPlayer.addAdEndItem(appVideoAdItems);
        mBaiduPlayer.setAdEndTotalTime();
    }

    /**
     * Builds the share popup from the base grid minus the Likes, Collection and Comment entries;
     * onItemClick maps a clicked position back through the same shareGridDataUtil.
     */
    protected void initShare() {
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, newsLikePresenter);
    }

    @Override
    public void onBackPressed() {

        // One press can both leave full screen and close the share window; the page only closes
        // when neither was open.
        boolean isDone = false;
        if (mBaiduPlayer != null) {
            if (mBaiduPlayer.isFullScreen()) {
                mBaiduPlayer.toggleFullScreen();
                isDone = true;
            }
        }
        if (sharePopGridWindow.isShowing()) {
            isDone = true;
            sharePopGridWindow.dismiss();
            isOutView = false;
        }
        if (isDone) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so any delayed callback that runs from here on sees the page as
        // hidden.
        isOutView = true;
        super.onPause();
        Log.w("zxd", "videoactivity onPause 了。。。。");
        // When isFinish is false, position is saved first. If the power receiver last saw the
        // charger connected, playback is only marked as hand-mode paused; otherwise the player is
        // paused as a page pause.
        if (mBaiduPlayer != null && !isFinish) {
                saveViewHistory();
                //是否需要手动暂停
            if(powerStateReciver != null && Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())){
                //插电时
                mBaiduPlayer.isHandModePause=true;
            }else{
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pagePause = true;
                mBaiduPlayer.pause();
            }
            // The power state is reset after each pause, so the next pause only follows a charger
            // event received after this one.
            if (powerStateReciver != null) {
                powerStateReciver.setState(null);
            }
        }
    }

    @Override
    protected void onResume() {
        isOutView = false;
        Log.w("zxd", "videoactivity onResume 了。。。。");
        super.onResume();
        // Ads resume only when the pause was not marked hand-mode; the collection state is
        // rechecked because it may have changed while the page was hidden.
        if(mBaiduPlayer != null&&!mBaiduPlayer.isHandModePause){
            mBaiduPlayer.adResume();
        }
        if (collectionController != null) {
            collectionController.checkCollection();
        }
    }

    /**
     * Cleanup runs in finish, so it happens as soon as the page is leaving; onDestroy releases the
     * EventBus and the power receiver when the page is destroyed without finish.
     * History is saved before the player is stopped, while its position is still valid.
     */
    @Override
    public void finish() {
        super.finish();

        if (readStatusInvoker != null) {
            readStatusInvoker.destory();
        }
        readStatusInvoker = null;
        if (videoDetailControl != null) {
            videoDetailControl.dispose();
            videoDetailControl = null;
        }

        EventBus.getDefault().unregister(this);
        if (mBaiduPlayer != null) {
            saveViewHistory();
            mBaiduPlayer.stop();
            mBaiduPlayer.onUnregisterReceiver();
        }
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        if (  newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        // Receiver and fragment release sit in a try because unregisterReceiver throws for a
        // receiver that is not registered, e.g. when no article was resolved in onCreate.
        try{
            unregisterReceiver(powerStateReciver);
            if(fragment!=null){
                FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitNowAllowingStateLoss();
            }
        }catch (Exception ex){}
    }

    @Override
    protected void onDestroy() {
        // Covers teardown that skipped finish; isRegistered avoids unregistering twice after
        // finish already ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (powerStateReciver != null) {
            try {
                unregisterReceiver(powerStateReciver);
            } catch (Exception ex) {}
        }
        super.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        // In full screen the status bar is transparent; otherwise the base color applies.
        if (mBaiduPlayer != null) {
            if (mBaiduPlayer.isFullScreen()) {
                return Color.TRANSPARENT;
            }
        }
        return super.getStatusBarColor();
    }


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videovod_detail;
    }

    protected void showSharePanel() {
        sharePopGridWindow.show(mRootView);
    }

    /**
     * Tracked by hadAdded; it is only added to the layout once per activity.
     */
    MovieDetailFragment fragment;
    /**
     * Installs the ad and player listeners and the in-player share handler for the current item;
     * success calls it for each accepted detail reply, replacing the listeners each time.
     */
    public void setVideoPlayerData() {



        mBaiduPlayer.setAdPlayListener(new AdPlayListener() {
            @Override
            public void adComplete(boolean isplay, ADType type) {
                // The quality title is only shown after a start ad that actually played has ended.
                if (isplay && type == ADType.START_AD) {
                    mBaiduPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                }
            }
        });
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int currentPosition) {
                super.onpause(currentPosition);
                // A pause ad stored by setPauseAd is drawn over the player on every pause.
                if (pauseAd != null) {
                    mBaiduPlayer.showAdPausevertiseView(pauseAd);
                }
            }

            @Override
            public void ontoggleFullScreen(int currentPosition, boolean isFullScreen) {
                super.ontoggleFullScreen(currentPosition, isFullScreen);
                // The player is handed to the collection controller on each toggle, so the
                // controller works with it in both modes.
                collectionController.setVideoPlayer(mBaiduPlayer);
                if (!isFullScreen) {
                    if (hadAdded) {
                    }
                }
                // Full screen hides the title bar and the bottom detail content; leaving it shows
                // both again.
                if (isFullScreen) {
                    mTitileBar.setVisibility(View.GONE);
                } else {
                    mTitileBar.setVisibility(View.VISIBLE);
                }

                if (isFullScreen) {
                    findViewById(R.id.vodBottomContent).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.vodBottomContent).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void oncomplete(int currentPosition) {
                // A finished video resets seekTime and its stored position, so the next open
                // starts from the beginning.
                super.oncomplete(currentPosition);
                seekTime = 0;
                if (!isFinish) {
                    deleteHistoryPosition();
                }

            }

            @Override
            public void onstop(int currentPosition) {
                // While the page is not finishing, a stop clears the stored position; finish saves
                // history itself before stopping the player.
                super.onstop(currentPosition);
                if (!isFinish) {
                    deleteHistoryPosition();
                }
            }

            @Override
            public void onPrepared(int currentPosition) {
                super.onPrepared(currentPosition);
                mBaiduPlayer.toggleFullScreenEnable(true);


                try {
                    // prop4 is read as "h:m:s", e.g. "01:02:03" gives 1*3600 + 2*60 + 3 = 3723; a
                    // missing or malformed value throws and is ignored, and 0 is not applied.
                    String timeinfo = item.getProp4();
                    String[] ts = timeinfo.split(":");
                    int tims = (Integer.valueOf("" + ts[0]) * 60 * 60) + (Integer.valueOf("" + ts[1]) * 60) + Integer.valueOf("" + ts[2]);
                    if (tims > 0) {
                        //时长
                        mBaiduPlayer.setConfigDuration(tims);
                    }

                } catch (Exception ex) {

                }


                // The seek runs 1000 ms after preparation; a saved position at or beyond the
                // duration is skipped, and the toast shows only while the page is visible.
                if (seekTime > 0) {
                    mBaiduPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seekTime >= mBaiduPlayer.getDuration()) {
                                return;
                            }
                            mBaiduPlayer.seek(seekTime);
                            String tip = getResources().getString(R.string.seek_last_position_tips) + Tools.convertTimeFormat((int) seekTime);
                            seekTime = 0;
                            if (!isOutView) {
                                ToastUtil.show(MovieVodDetailActivity.this, tip, Gravity.CENTER);
                            }
                        }
                    }, 1000);
                } else {
                    // When the page is already hidden at preparation, playback is paused shortly
                    // after.
                    if (isOutView) {
                        stopShareBgPlayBug();
                    }
                }
            }

            @Override
            public void onSeekComplete(int currentPosition) {
                super.onSeekComplete(currentPosition);

                // A seek finishing while the page is hidden also triggers the delayed pause;
                // seekTime is cleared so the seek is not repeated.
                if (isOutView) {
                    stopShareBgPlayBug();
                }
                seekTime = 0;
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }

        });
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(item, this));
    }

    /**
     * Pauses 500 ms later only if the page is still hidden and the player still exists, so
     * returning within that delay keeps playback going.
     */
    protected final void stopShareBgPlayBug() {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView && mBaiduPlayer != null) {
                    mBaiduPlayer.pause();
                }
            }
        }, 500);
    }

    /**
     * Keeps the history date but sets its time to 0 and writes the read record; when the stored
     * text cannot be parsed, a new history dated now is used.
     */
    protected void deleteHistoryPosition(){
        String jsons = "" + item.extendField;
        VideoPlayHistory history = null;
        if (!TextUtils.isEmpty(jsons)) {
            history = VideoPlayHistory.parse(jsons);
            if (history == null) {
                history = new VideoPlayHistory();
                history.date = DateParse.getNowDate(null);
            }
            history.time=0;
            item.extendField=history;
        }
        CollectionUtils.addReadRecord(this, item);
    }
    /**
     * A completed video has its position cleared; otherwise only a position strictly between 0 and
     * the duration is saved, e.g. 30000 of 600000 is stored while 0 is not.
     */
    public void saveViewHistory() {
        if (mBaiduPlayer != null) {
            if(mBaiduPlayer.isComplete()){
                deleteHistoryPosition();
                return;
            }
            if (mBaiduPlayer.getcurrentPlayPosition() > 0 &&
                    mBaiduPlayer.getcurrentPlayPosition() < mBaiduPlayer.getDuration()) {
                addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
            }
        }
    }
    protected void  addViewHistory(long position){
        // Starts from the history already stored in the read record, so fields not set here are
        // kept; with no record or unparsable text, a new history is used.
        CollectionUtils.ReadNewsItem readItem = CollectionUtils.getReadItem(this, item);
        VideoPlayHistory history = null;
        if (readItem != null) {
            //如果存在那么就保存
            history = VideoPlayHistory.parse("" + ArticleItem.parse(readItem.newsContent).extendField);
            if (history == null) history = new VideoPlayHistory();
        } else {

            history = new VideoPlayHistory();
        }
        history.date = DateParse.getNowDate(null);
        // A position of 0 only refreshes the date and keeps any stored time, e.g. a stored time of
        // 45000 survives addViewHistory(0).
        if(position>0) history.time = position;


        item.extendField = history.toString();
        // When catalogItem is present, its catid is stored as the parent id.
        if (catalogItem != null) {
            item.setParentId(catalogItem.getCatid());
        }
        CollectionUtils.addReadRecord(this, item);
    }

    /**
     * True once MovieDetailFragment has been added; later replies only update its article.
     */
    boolean hadAdded=false;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveVideoDetail(VideoDetailEvent<List<AppVideoAdItem>,ArticleItemReciver> data){

        // An event passes only if its type is ResultDetail and its payload is tagged with the
        // current mark.
        if(data.getType()==VideoDetailEvent.ResultDetail &&data.getData().otherData==mark){
        }else{
            return;
        }
            // Start ads are cleared before the new ones are set, then success builds playback, so
            // the ad list matches the accepted detail.
            mBaiduPlayer.clearAdStartItem();
            setBufferAd(data.adData);
            success(data.getData());

    }
    protected void setBufferAd(List<AppVideoAdItem> appVideoAdItems){
        // Full screen is enabled only when start ads exist; otherwise it stays off until
        // onPrepared.
        if(appVideoAdItems!=null&&appVideoAdItems.size()>0){
                mBaiduPlayer.addAdstartItem(appVideoAdItems);
                mBaiduPlayer.setAdStartTotalTime();
                mBaiduPlayer.toggleFullScreenEnable(true);
        }else{
                mBaiduPlayer.toggleFullScreenEnable(false);
        }
    }
    @Override
    public void success(ArticleItemReciver articleItemReciver) {
        // A reply is used only when its state is true and it carries an article; anything else
        // shows the player's error view.
        if (articleItemReciver.state == true && articleItemReciver.articleItem != null) {

            item = articleItemReciver.articleItem;
            if(hadAdded){
                fragment.articleItem=item;
            }
            initDetailFragment(articleItemReciver);
            // The player is stopped and its error view hidden before the new media list is
            // installed.
            mBaiduPlayer.stop();
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            setVideoPlayerData();

            if (item.getTitle() != null) {
                mBaiduPlayer.showVideoTitleInfo(item.getTitle());
            }
            try {
                // Any JSON or parsing failure below is caught and shows the error view instead of
                // playing.
                JSONObject videoObj = new JSONObject(item.getVideo());

                String cdnEncrypt = videoObj.optString("cdnConfigEncrypt");
                String poster = videoObj.optString("poster", "");
                mBaiduPlayer.setPoster(poster);
                // Each address entry becomes one playback line with its url as address and title
                // as quality, all sharing the same cdnConfigEncrypt value and the configured key
                // and iv.
                JSONArray videoUrls = VideoAddressGet.getAddress(videoObj);
                VideoPlayObj obj = new VideoPlayObj();
                obj.setTitle(item.getTitle());
                obj.setVID(item.getVid());
                obj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                obj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                for (int i = 0; videoUrls != null && i < videoUrls.length(); i++) {
                    JSONObject json = videoUrls.optJSONObject(i);
                    VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                    videoLineItem.setAddress(json.optString("url"));
                    videoLineItem.setQuality(json.optString("title"));
                    videoLineItem.setCdnEncypt(cdnEncrypt);
                    obj.getMediaItem().add(videoLineItem);
                }
                // The media list is replaced, not appended, so only this article's lines are
                // playable.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(obj);
                VideoPlayHistory history =null;
                CollectionUtils.ReadNewsItem readItem = CollectionUtils.getReadItem(this, item);
                // With no playable lines nothing is played and no history is written.
                if(obj.getMediaItem().size()>0){
                    // A read record means the article was opened before, so its stored history may
                    // supply a resume position.
                    if(readItem!=null){
                        //如果存在那么就保存
                        history = VideoPlayHistory.parse(""+ArticleItem.parse(readItem.newsContent).extendField);
                        if (isAutoPlay) {
                            mBaiduPlayer.showLoadingView();
                            mBaiduPlayer.playVideobj(0);
                        } else {
                            if(mBaiduPlayer.adstartList.size()>0){
                                mBaiduPlayer.setvideoQualityTitleViseble(View.GONE);
                            }else{
                                mBaiduPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                            }
                            mBaiduPlayer.showControlBarView();
                            mBaiduPlayer.refreshLineList();
                            mBaiduPlayer.playVideobj(0);
                        }
                        // A stored time greater than 0 becomes seekTime for onPrepared; either way
                        // the read record is refreshed with today's date.
                        if(history!=null&&history.time>0){
                            seekTime = history.time;
                            addViewHistory(seekTime);
                        }else{
                            seekTime=0;
                            addViewHistory(0);
                        }

                    }else{
                        // A first view starts from 0 and creates a read record.
                        seekTime=0;
                        if (isAutoPlay) {
                            mBaiduPlayer.showLoadingView();
                            mBaiduPlayer.playVideobj(0);
                        } else {
                            if(mBaiduPlayer.adstartList.size()>0){
                                mBaiduPlayer.setvideoQualityTitleViseble(View.GONE);
                            }else{
                                mBaiduPlayer.setvideoQualityTitleViseble(View.VISIBLE);
                            }
                            mBaiduPlayer.showControlBarView();
                            mBaiduPlayer.refreshLineList();
                            mBaiduPlayer.playVideobj(0);
                        }
                        addViewHistory(0);
                    }
            }


            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "" + ex.getMessage());
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // Points are always requested, marked "1" when the movie's study-content flag is "1" and
        // "0" otherwise.
        Addintegral.addintegral(this,2,  item.getMovie() != null && "1".equals(item.getMovie().getIsStudyContent())?"1":"0");
    }
    /**
     * Runs only until the fragment is added; the article passed in the "data" argument is the one
     * current at that moment.
     */
    protected void initDetailFragment(ArticleItemReciver articleItemReciver){
        if (hadAdded) {
            return;
        }
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",item);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTrasation = getSupportFragmentManager().beginTransaction();
        fragmentTrasation.replace(R.id.vodBottomContent,fragment);
        fragmentTrasation.show(fragment);
        fragmentTrasation.commitAllowingStateLoss();
        hadAdded = true;
    }

    @Override
    public void fault(Object o) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share control so it can finish share flows started from
        // this page.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接受点击 点击事件
     */
    protected class RecommendClickHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 and 2 are fixed actions; any other what is treated as a recommended item
            // in obj, and a cast or null failure is caught and logged.
            if (msg.what == 0) {
                showSharePanel();
            } else if (msg.what == 2) {
                newsLikePresenter.addLikeDataInvoke.addNewsLike(MovieVodDetailActivity.this, item, "");
            } else {
                try {
                    ArticleItem curitem = (ArticleItem) msg.obj;
                    // Clicking the item already playing does nothing.
                    if (item.getId() == curitem.getId()) {
                        //重复点击自己
                        return;
                    }

                    // The current video's position is saved before item is replaced, so it is
                    // stored against the old article.
                    saveViewHistory();

                    mBaiduPlayer.resume_button_playstatus();
                    isAutoPlay = true;
                    mBaiduPlayer.setAutoPlay(isAutoPlay);
                    mBaiduPlayer.showLoadingView();

                    // Old ads are cleared and a new mark is created before the request, so late
                    // events from the previous request fail the mark check.
                    item = curitem;
                    mBaiduPlayer.clearAdEndItem();
                    mBaiduPlayer.clearAdStartItem();
                    pauseAd=null;
                    mark=System.currentTimeMillis();
                    getVideoDetail();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "" + ex.getMessage());
                }
            }
        }
    }

    /**
     * The like and collection callbacks have empty bodies, so their results change nothing on this
     * page.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver likeDataReciver) {

    }

    @Override
    public void updateLikesFault(Object o) {

    }

    @Override
    public void updateLikesNum(int num) {

    }
    NewsLikePresenter newsLikePresenter;
    ReadStatusInvoker readStatusInvoker;
    AppVideoAdItem pauseAd;
    /**
     * Reports one read; the server's virtualIncrement is used for analytics, and a failure falls
     * back to an increment of 1.
     */
    public void readStatus(){
        readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<ReadDataReciver>() {
            @Override
            public void success(ReadDataReciver readDataReciver) {
                AnalysisUtils.readsAnalysis(MovieVodDetailActivity.this.getApplicationContext(), MovieVodDetailActivity.this.item, readDataReciver.virtualIncrement);
            }

            @Override
            public void fault(Object o) {
                AnalysisUtils.readsAnalysis(MovieVodDetailActivity.this.getApplicationContext(), MovieVodDetailActivity.this.item, 1);
            }
        });
        readStatusInvoker.readStatistics(""+item.getId(), 1);
        pushBehavior();
    }
    /**
     * Sends a separate behavior record for the current item id.
     */
    protected   void pushBehavior(){
        BehaviorInvoker behaviorInvoker=new BehaviorInvoker(null);
        behaviorInvoker.readStatistics(this,item.getId());
    }



    CollectionController collectionController;
    @Override
    public void onCollectionStatus(boolean collected) {

    }

    @Override
    public void onCollectionOk(boolean isok, String msg) {

    }

    @Override
    public void onCollectionErr(String s) {

    }

    CatalogItem catalogItem;

    @Override
    protected void onStart() {
        super.onStart();
        if (null != item) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readEnter(userInfo, "" + item.getId(), DomainUtil.getDomain(item.getUrl()),
                    item.getUrl(), item.getTitle(), item.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != item) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, "" + item.getId(), DomainUtil.getDomain(item.getUrl()),
                    item.getUrl(), item.getTitle(), item.getContent());
        }
    }
}
