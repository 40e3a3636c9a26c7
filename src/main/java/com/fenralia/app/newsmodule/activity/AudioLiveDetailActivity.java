/*
 * Shows one audio live article with live playback, a stream-line picker, a program schedule popup
 * and an optional Tencent IM chat room. onCreate registers two broadcast receivers, starts
 * AudioLivePlayService and, after 500 ms, requests the article detail; AudioDetailCallBack then
 * fills the badges, sets up the chat room and either calls sendPlayCMD or passes the item to the
 * pay check. sendPlayCMD parses the audio JSON into labelled stream lines and picks lineIndex;
 * startPlay sends the play command to the service and saves lineIndex in shared preferences.
 * Program items reach handleItem through broadcasts: a replay item requests a playback url, which
 * LivePlayBackUrlReciver hands to reHear; a live item calls changeLinePlay. The isPlay,
 * isComplete, isFirst and isAutoPlay flags, shared with the base class, decide what toggle and
 * togglePauseAudio send next.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.UserRecommend;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.auth.AuthMode;
import com.fenralia.app.cloud.ijkplayersdk.auth.URLAuth;
import com.fenralia.app.cloud.ijkplayersdk.untils.Tools;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.broadcast.AudioLiveBroadcast;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.audio.live.AudioLiveProgramTable;
import com.fenralia.app.newsmodule.service.AudioLivePlayService;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask;
import com.fenralia.app.newsmodule.utils.VideoLiveProgramListInvoker;
import com.fenralia.app.newsmodule.view.AudioBottomPopWin;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreFragment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the handler for the replay and toggle broadcasts (handleItem, toggle), for the
 * audio service broadcasts (audioComplete, togglePauseAudio(Intent)) and for clicks in the
 * stream-line popup (onItemClick).
 */
public class AudioLiveDetailActivity extends BaseAudioActivity implements LiveReplayBroadcast.LiveReplayHandle,AudioLiveBroadcast.AudioLiveBroad, AdapterView.OnItemClickListener , LiveReplayBroadcast.ToggleHandle {
    /**
     * Group id of the chat room. It is set only when the detail reply has an open chat room and
     * chatRoomOpen is true, and finish uses it to delete the local conversation and quit the
     * group.
     */
    private String chatId;
    public ChatLayout chatLayout;
    /**
     * Maps each stream line title to its reviewUrl in JSON order, so handleItem can walk it by
     * position to reach lineIndex. A repeated title keeps its first position but takes the later
     * reviewUrl, which leaves the map shorter than streamLabelList.
     */
    Map<String,String> lineMap = new LinkedHashMap<>();
    /**
     * Index of the chosen stream line, where -1 means none has been chosen yet. onCreate restores
     * it from the value saved under TAG, and startPlay and onItemClick save it again.
     */
    int lineIndex = -1;
    /**
     * Inflated once in initProgramList and attached to the window's decor view by showOrHide; its
     * parent being non-null means the popup is currently showing.
     */
    View programView;
    ProgramListCallBack programListCallBack;
    AudioLiveProgramTable audioLiveProgramTable;
    VideoLiveProgramListInvoker liveProgramListInvoker;
    NewsDetailInvoker newsDetailInvoker;
    AudioDetailCallBack audioDetailCallBack;
    AudioBottomPopWin<String> audioBottomPopWin;
    BaseAudioActivity.AuidoStreamLineAdaptor streamLabelAdaptor;
    /**
     * Line titles in JSON order. This same list backs streamLabelAdaptor, so each sendPlayCMD
     * refill is what the popup shows, and onItemClick indexes into it.
     */
    List<String> streamLabelList = new ArrayList<>();
    AudioLiveBroadcast broadcast;
    LivePlayBackUrlReciver livePlayBackUrlReciver;
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    protected LiveReplayBroadcast liveReplayBroadcast;
    /**
     * Loaded lazily by initAnimation. The close handlers and onBackPressed call cancel on it,
     * which is safe only because programView exists only after openProgramList has run
     * initAnimation.
     */
    private Animation showAnimation;
    //上次输入框的高度
    int lastInputLayoutHeight = 0;
    //每次点开直播节目单，各元素之间的布局
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    //直播节目表横幅是否首次显示（用来判别是否需要将布局添加到Activity中）
    boolean firstOpen = true;
    /**
     * Has three states that openProgramList branches on: null means not fetched yet, empty means
     * fetched or failed with nothing to show, and non-empty means ready to display.
     */
    List<LiveProgramListReciver.ProgramWeekItem> programListItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Empties both running-task lists and records this activity as the running audio activity
        // before the base class is created.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.AudioActivity.add(this);
        super.onCreate(savedInstanceState);
        vodRelevant.setVisibility(View.GONE);
        // The stream-line button starts hidden; showStreamLine opens the popup that lists
        // streamLabelList.
        streamLineBtn.setVisibility(View.GONE);

        // In full screen, the like badge is pinned to the parent's end edge, but only when it sits
        // in a ConstraintLayout.
        if (isFullScreen()) {
            ViewGroup.LayoutParams layoutParams = likeBadgeView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) layoutParams).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                likeBadgeView.setLayoutParams(layoutParams);
            }
        }

        // Restores the saved line index. The value is stored as an Integer by startPlay and
        // onItemClick, and the ""+ turns it into a string before parsing; a value that is not an
        // integer string would throw here.
        Map<String, Object> map = AppSharePreference.getSharedData(TAG, this);

        if(map!=null&&map.containsKey(TAG)){
            lineIndex = Integer.valueOf(""+map.get(TAG));
        }

        // The adaptor, the popup and the item click listener are wired once here; later line
        // changes only refill streamLabelList.
        streamLabelAdaptor = new BaseAudioActivity.AuidoStreamLineAdaptor(this,streamLabelList);
        audioBottomPopWin = new AudioBottomPopWin<>(this);
        audioBottomPopWin.setItemClickListener(this);
        customViewLayout();
        initBroad();
        // Created after initBroad, and kept as a field so the delayed getAudioDetail call can use
        // it.
        newsDetailInvoker = new NewsDetailInvoker(audioDetailCallBack = new AudioDetailCallBack());
        // Seeds the like state from the item passed in; AudioDetailCallBack later replaces it with
        // the server's value.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        // When auto-playing, any VOD audio is stopped. A running live audio is stopped only if the
        // saved "Audio_ID" differs from this article's id, so reopening the same live keeps it
        // playing. The default of 0 applies when no id was saved.
        if(isAutoPlay){
            KillMusicUtils.stopAudioVod(AudioLiveDetailActivity.this);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("Audio",MODE_PRIVATE);
        if(sharedPreferences.getLong("Audio_ID",0)!=articleItem.getId()&&isAutoPlay){
            KillMusicUtils.stopAudioLive(this);
        }
        // The detail request runs 500 ms later; getAudioDetail returns early if the activity has
        // finished by then.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAudioDetail();
            }
        },500);
        // Must exist before any replay program item reaches handleItem, which sends its playback
        // url request through this invoker.
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
        onPageStart();
    }

    @Override
    protected void bindAudioService() {
        // Binds with BIND_AUTO_CREATE; audioServiceConnect supplies the serviceBinder that
        // togglePauseAudio and the continuePlay branch use.
        bindService(new Intent(this, AudioLivePlayService.class), audioServiceConnect, Context.BIND_AUTO_CREATE);
    }

    /**
     * Puts the player into live mode: the loop, next and previous controls and the total length
     * are hidden, and the seekbar is disabled with a full secondary bar and no thumb. The play
     * button stays unclickable until playWithKinds or startPlay enables it.
     */
    protected void customViewLayout(){
        loopModeBtn.setVisibility(View.GONE);
        next_audioBtn.setVisibility(View.GONE);
        prev_audioBtn.setVisibility(View.GONE);
        togglePauseBtn.setClickable(false);
        totoalLength.setVisibility(View.GONE);
        currentPlayPosition.setGravity(Gravity.CENTER);
        currentPlayPosition.setText(Tools.convertTimeFormat(0));
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(100);
        seekbar.setThumb(null);
        seekbar.setEnabled(false);
    }

    @Override
    public void toggle(){
        // The first press when auto-play was off turns auto-play on and starts the url that
        // sendPlayCMD prepared; startPlay sets isComplete back to false. Every later press pauses
        // or resumes through togglePauseAudio.
        if(isFirst&&!isAutoPlay){
            isAutoPlay = true;
            isFirst = false;
            isComplete = true;
            startPlay(url,articleItem,cdnEncrypt);
        } else {
            togglePauseAudio();
        }
    }

    @Override
    protected void onDestroy() {
        // finish may already have unregistered both receivers; the registed flags make this second
        // call do nothing.
        super.onDestroy();
        unregisterReceivers();
    }

    /** Unregisters both receivers; true when the audio receiver was still registered. */
    private boolean unregisterReceivers() {
        if(liveReplayBroadcast != null && liveReplayBroadcast.registed){
            liveReplayBroadcast.registed = false;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReplayBroadcast);
        }
        if(broadcast != null && broadcast.registed){
            unregisterReceiver(broadcast);
            broadcast.registed = false;
            return true;
        }
        return false;
    }
    /**
     * Requests the profiles of the chat group id and the current user's chat id. The result is
     * only logged, and no state changes.
     */
    private void getImUserInfo(ChatInfo chatInfo){
        List<String> users = new ArrayList<>();
        users.add(chatInfo.getId());
        users.add(UserInfo.getUserInfo(this).getUser_chat_id());
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "TIMFriendshipManager onError  "+i+" "+s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                Log.d(TAG, "TIMFriendshipManager onSuccess ");
            }
        });

    }
    @Override
    protected void onPaidAudio(String audio) {
        // The audio JSON returned after payment replaces the item's audio, and it is then parsed
        // and played like an unpaid one.
        articleItem.setAudio(audio);
        sendPlayCMD();
    }

    /**
     * Expects audio JSON such as {"cdnConfigEncrypt":...,
     * "ANDROID":[{"title","url","reviewUrl"},...]}, and prefers the "ANDROID" lines over "PC". For
     * example, with lines A (url set) and B (url empty) and lineIndex -1, the backward scan picks
     * index 0, line A plays, streamLabelList becomes [A, B] and lineMap becomes {A: A.reviewUrl,
     * B: B.reviewUrl}.
     */
    protected void sendPlayCMD() {
        try {
            JSONObject obj = new JSONObject(articleItem.getAudio());
            // optString gives an empty string when the key is absent, and that is passed on to the
            // service as is.
            cdnEncrypt = obj.optString("cdnConfigEncrypt");
            JSONArray streamlines= null;

            if (obj.has("ANDROID")) {
                streamlines = obj.optJSONArray("ANDROID");
            } else if (obj.has("PC")) {
                streamlines = obj.optJSONArray("PC");
            }

            // Both collections are rebuilt on every call (detail load, line change, replay after
            // completion, payment), so labels never accumulate.
            streamLabelList.clear();
            lineMap.clear();

            // A null streamlines (neither "ANDROID" nor "PC" present) throws here; the catch below
            // turns that into the error toast, after the label list and line map were already
            // cleared. With no saved line, the last line with a non-empty url is played; if every
            // url is empty, nothing is played and lineIndex stays -1.
            if (lineIndex == -1) {
                for (int i = streamlines.length() - 1; i >= 0; i--) {
                    // optJSONObject returns null for an entry that is not an object, and the
                    // following call then throws into the catch block.
                    if (!TextUtils.isEmpty(streamlines.optJSONObject(i).optString("url"))) {
                        lineIndex = i;
                        break;
                    }
                }
            }

            for (int i = 0; i < streamlines.length(); i++) {
                JSONObject item = streamlines.optJSONObject(i);
                String label = item.optString("title");
                // url is the activity field and is set only for the line played or prepared;
                // toggle() later starts playback with this value.
                String lineUrl = item.optString("url");
                String replayUrl = item.optString("reviewUrl");

                lineMap.put(label, replayUrl);

                // If a saved lineIndex points past the array or at a line with an empty url,
                // nothing is played and url keeps its previous value.
                if (i == lineIndex && !TextUtils.isEmpty(lineUrl))  {
                    url = lineUrl;
                    // Depending on isAutoPlay, this either starts playback at once or only arms
                    // the play button for toggle.
                    playWithKinds(url,articleItem,cdnEncrypt);
                }
                streamLabelList.add(label);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,""+e.getMessage());
            ToastUtil.show(AudioLiveDetailActivity.this,R.string.noraml_newserror);
        }
    }

    @Override
    void openProgramList() {
        initAnimation();
        if(programListItems == null){
            ToastUtil.showCustomView(AudioLiveDetailActivity.this,R.string.isinvoke_audioprogramlist);
            initProgramList();
            showOrHide();
        }else if(programListItems.size() == 0){
            ToastUtil.showCustomView(AudioLiveDetailActivity.this,R.string.no_audioprogramlist);
        }
        else
            showOrHide();
    }

    void initAnimation(){
        // The animation is loaded once and reused; showOrHide resets it before each start.
        if(showAnimation!=null)
            return;
        showAnimation = AnimationUtils.loadAnimation(this,R.anim.show_audio_program_animation);
    }

    void showOrHide(){
            // In audioStyle 1, the popup's bottom margin equals letmeSayLayout's measured height,
            // so it ends above that bar. layoutParams is a shared field, so the margin stays for
            // later opens.
            if(audioStyle == 1)
                layoutParams.bottomMargin = letmeSayLayout.getMeasuredHeight();
            // The first open adds the view hidden, attaches the fragment with the article, wires
            // both close actions and fetches the schedule; the popup becomes visible only when the
            // fetch result calls openProgramList again.
            if(firstOpen) {
                ViewGroup viewGroup = (ViewGroup) this.getWindow().getDecorView();

                if(programView.getParent() == null){
                    programView.setVisibility(View.GONE);
                    viewGroup.addView(programView, layoutParams);
                }
                firstOpen = false;
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", articleItem);
                audioLiveProgramTable.setArguments(bundle);
                // The close button and a tap on the view both cancel the animation and detach the
                // view. The next open goes through the else branch, which adds the view again.
                audioLiveProgramTable.setOnCloseBtnClickListenser(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAnimation.cancel();
                        ViewGroup parent = ((ViewGroup) programView.getParent());
                        parent.removeView(programView);
                    }
                });

                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.audioLiveProgram, audioLiveProgramTable);
                fragmentTransaction.show(audioLiveProgramTable);
                // Commits at once, so the fragment is attached before the schedule reply tries to
                // render into it; allowing state loss avoids an exception if the activity's state
                // is already saved.
                fragmentTransaction.commitNowAllowingStateLoss();
                programView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAnimation.cancel();
                        ViewGroup parent = ((ViewGroup) programView.getParent());
                        parent.removeView(programView);
                    }
                });
                //首次打开程序单，获取程序单列表
                getProgramList();
        }
            else {
                //不是首次打开
                ViewGroup viewGroup = (ViewGroup)this.getWindow().getDecorView();
                // Detaches the view and adds it again, so it becomes the top child of the decor
                // view, then replays the show animation from its start.
                ViewGroup viewGroup1 = ((ViewGroup) programView.getParent());
                if (viewGroup1 != null) {
                    viewGroup1.removeView(programView);
                }
                programView.setVisibility(View.VISIBLE);
                if (programView.getParent() == null)
                    viewGroup.addView(programView, layoutParams);
                showAnimation.reset();
                programView.startAnimation(showAnimation);
            }
    }

    protected void initProgramList(){
        // Runs only once, because programView stays set afterwards. It resets programListItems to
        // null so openProgramList treats the schedule as not yet fetched.
        if(programView == null){
            programListItems = null;
            audioLiveProgramTable =  new AudioLiveProgramTable();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fullScreen",isFullScreen());
            audioLiveProgramTable.setArguments(bundle);
            programView = LayoutInflater.from(this).inflate(R.layout.aappfactory_audioliveprogram_popwin,null);
        }
    }

    protected void initBroad(){
        // The replay receiver listens to in-app broadcasts through LocalBroadcastManager, while
        // the audio receiver uses registerReceiver. Each registed flag is set so that
        // unregisterReceivers knows what to undo.
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter replayfilter = new IntentFilter();
        replayfilter.addAction("PlayAction");
        replayfilter.addAction("ToggleAction");
        liveReplayBroadcast.registed = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReplayBroadcast,replayfilter);
        liveReplayBroadcast.liveReplayHandle = this;
        liveReplayBroadcast.setToggleHandle(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("AudioLive_UpdateTime");
        filter.addAction("AudioLiveComplete");
        filter.addAction("toggle_live_audio");
        broadcast = new AudioLiveBroadcast();
        broadcast.registed = true;
        registerReceiver(broadcast,filter);
        broadcast.audioLiveBroadHanlder  = this;
        // Starts the play service with a fixed Action code when the receivers are set up.
        Intent serviceIntent = new Intent();
        serviceIntent.putExtra("Action",65284);
        serviceIntent.setClass(this,AudioLivePlayService.class);
        startService(serviceIntent);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open program popup; the next one leaves the
        // activity.
        if(programView != null && programView.getParent() != null){
            showAnimation.cancel();
            ViewGroup parent = (ViewGroup) programView.getParent();
            parent.removeView(programView);
        }else
            super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initHalfScreenView() {
        // Full screen skips the base half-screen setup entirely. Otherwise the live status label
        // and both time labels are hidden after the base setup.
        if(isFullScreen()){
            return;
        }
        super.initHalfScreenView();

        TextView viewById = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
        viewById.setVisibility(View.GONE);
        currentPlayPosition.setVisibility(View.GONE);
        totoalLength.setVisibility(View.GONE);
    }

    @Override
    protected List<View> getPaidViews() {

        // Half-screen without a chat room uses only the program button as its paid-view list; full
        // screen and chat mode use the base list.
        if(isFullScreen()){
            return super.getPaidViews();
        }

        if(chatRoomOpen){

            return super.getPaidViews();
        }

        List<View> paidViews = new ArrayList<>();
        paidViews.add(programBtn);
        return paidViews;
    }

    @Override
    public void finish() {
        // Leaving a chat room deletes the local group conversation and quits the group; both quit
        // callbacks are empty.
        if(chatRoomOpen&&!TextUtils.isEmpty(chatId)){
            Log.w("XXQA","deleted:" + TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group,chatId));
            TIMGroupManager.getInstance().quitGroup(chatId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        Map<String, Object> map = AppSharePreference.getSharedData(TAG, this);

        boolean isShowAudioBall = false;

        // The floating ball is shown only while playing on a phone with a saved line index. A
        // phone that is playing with nothing saved falls in neither branch, so audio keeps running
        // without a ball.
        if (map != null && map.containsKey(TAG) && isPlay) {
            isShowAudioBall = true;
        }

        boolean isPad = DeviceInfo.getDeviceInfo(this).isPad();
        if ((isPlay) && !isPad) {
            //还在播放
            if (isShowAudioBall) {
                sendShowFloaWinMsg();
            }
        } else {
            // When not playing, or on a pad, the live audio is stopped, the saved line is cleared
            // and the replay flag is reset to false before the floating window is hidden.
            KillMusicUtils.stopAudioLive(this);
            AppSharePreference.clearShareData(TAG, this);
            if (articleItem != null) {
                SharedPreferences globalSharedPreferences = getSharedPreferences("REPLAY_MARK_FLAG", Context.MODE_PRIVATE);
                globalSharedPreferences.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(), false).commit();
            }
            sendHideFloaWinMsg();
        }

        // This action is sent on every finish, before super.finish.
        KillMusicUtils.audioLiveAction(this,6);
        super.finish();
        if (liveProgramListInvoker != null) {
            liveProgramListInvoker.destory();
        }
        liveProgramListInvoker = null;
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;

        // The extra action goes out only if the audio receiver was still registered, so it is sent
        // once even though onDestroy calls unregisterReceivers again.
        if (unregisterReceivers()) {
            KillMusicUtils.audioLiveAction(this,65283);
        }
    }

    protected void getAudioDetail(){
        // Returns early if the activity finished before the delayed call ran.
        if(isFinish)
            return;
        String id = "";
        // The category id is catalogItem's catid, or an empty string without a catalog. The two
        // invoker methods take the user id and category id in opposite argument positions.
        if (catalogItem != null) {
            id = catalogItem.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getBaseContext());
        if(userInfo.isLogin())
            newsDetailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()),id, userInfo.getUserid());
        else
            newsDetailInvoker.getArticleById(String.valueOf(""+articleItem.getId()), userInfo.getUserid(),id);
    }
    protected void getProgramList(){
        // The callback and invoker are created once and reused; every call requests the schedule
        // for the article's vid.
        if(programListCallBack == null){
            programListCallBack = new ProgramListCallBack();
            liveProgramListInvoker = new VideoLiveProgramListInvoker(programListCallBack);
        }
        liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
    }

    @Override
    public void handleItem(ProgramListItem item) {
        try {
            Iterator<Map.Entry<String, String>> iterator = lineMap.entrySet().iterator();
            TextView viewById = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
            ProgramListItem.GuideItemState itemState = ProgramListItem.getItemState(item);
            // Replay: the item is marked as replay so a later detail load shows the "回放" badge,
            // and a playback url is requested for the selected stream line.
            if(ProgramListItem.GuideItemState.REPLAY == itemState){
                SharedPreferences globalSharedPreferences = getSharedPreferences("REPLAY_MARK_FLAG", Context.MODE_PRIVATE);
                globalSharedPreferences.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(), true).commit();
                if (viewById != null) {
                    if (chatRoomOpen) {
                        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.live_author_name_shape).mutate();
                        if (drawable instanceof GradientDrawable) {
                            ((GradientDrawable) drawable).setColor(Color.parseColor("#FFEA413C"));
                        }
                        viewById.setBackground(drawable);
                        viewById.setText("回放");
                        viewById.setVisibility(View.VISIBLE);
                    } else {
                        viewById.setBackgroundColor(Color.parseColor("#FFEA413C"));
                        viewById.setText("回放");
                        viewById.setVisibility(View.VISIBLE);
                    }
                }


                int position = 0;
                // Walks lineMap to the entry at lineIndex, but stops at the last entry if
                // lineIndex is past it. For 3 lines and lineIndex 1, entry 0 is skipped and entry
                // 1 is used; for lineIndex 5, entry 2 is used because nothing follows it;
                // lineIndex -1 uses entry 0; an empty map sends nothing.
                while(iterator.hasNext()){
                    Map.Entry<String, String> next = iterator.next();
                    if (position++ < lineIndex && iterator.hasNext()) {
                        continue;
                    }
                    //获取该镜像链接的回放能力
                    String replayAbility = next.getValue();
                    // A time that does not parse gives a null date, and the next line throws into
                    // the outer catch, so nothing is requested.
                    Date startDate = DateParse.parseDate(item.getStarttime(),null);
                    Date endDate = DateParse.parseDate(item.getEndtime(),null);
                    long temp = (long) Math.floor((endDate.getTime() - startDate.getTime())/1000L);
                    //获取回放的开始时间戳
                    long startTime = startDate.getTime();
                    //获取回放的结束时间戳
                    long endTime = endDate.getTime();
                    // The playback url request carries the auth code built from cdnEncrypt and the
                    // configured key and iv, or an empty code when no mode is returned.
                    AuthMode authMode = URLAuth.EncrptMode(cdnEncrypt,AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key, AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                    // The replay window is kept in the base class fields; the live branch sets
                    // both back to 0.
                    startLong = startDate.getTime();
                    endLong = endDate.getTime();
                    // Only one request is sent, so a single successful reply calls reHear.
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(replayAbility,authMode != null ? authMode.getCode() : "",startDate.getTime(),endDate.getTime());
                    break;
                }
            }else if(ProgramListItem.GuideItemState.LIVE == itemState){
                SharedPreferences globalSharedPreferences = getSharedPreferences("REPLAY_MARK_FLAG", Context.MODE_PRIVATE);
                globalSharedPreferences.edit().putBoolean("REPLAY_MARK_FLAG" + articleItem.getId(), false).commit();
                startLong = 0;
                endLong = 0;
                // In both chat and non-chat mode, the live label is set but stays hidden.
                if (viewById != null) {
                    if (chatRoomOpen) {
                        viewById.setBackgroundColor(Color.parseColor("#FFEA413C"));
                        viewById.setText("正在直播");
                        viewById.setVisibility(View.GONE);
                    } else {
                        viewById.setBackgroundColor(Color.parseColor("#FFEA413C"));
                        viewById.setText("正在直播");
                        viewById.setVisibility(View.GONE);
                    }
                }
                // Forces auto-play, so that changeLinePlay's sendPlayCMD starts the live line at
                // once instead of only arming the button.
                isAutoPlay = true;
                changeLinePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void playWithKinds(String url, ArticleItem articleItem,String cdnEncrypt) {
        // Without auto-play, the button is only armed; toggle's first press then starts playback.
        if(isAutoPlay)
            startPlay(url,articleItem,cdnEncrypt);
        else {
            togglePauseBtn.setImageResource(R.drawable.audio_playbtn);
            togglePauseBtn.setClickable(true);
        }
    }

    public void startPlay(String url, ArticleItem articleItem, String cdnEncrypt) {
        // Any VOD audio is always stopped. Another live audio is stopped only when the saved
        // "Audio_ID" differs from this article, and the play then goes out without attach.
        SharedPreferences sharedPreferences = getSharedPreferences("Audio",MODE_PRIVATE);
        long AudioID = sharedPreferences.getLong("Audio_ID",0);
        KillMusicUtils.stopAudioVod(this);
        if(AudioID!=articleItem.getId()){
            KillMusicUtils.stopAudioLive(this);
        }
        startPlay(url,articleItem,cdnEncrypt,false);
    }

    public void startPlay(String url, ArticleItem articleItem, String cdnEncrypt,boolean attach) {

        // Marks the state as playing before the service reports any time, so a toggle pressed at
        // once pauses.
        getDeatils = true;
        isPlay = true;
        isComplete = false;
        Intent intent = new Intent();
        // Attach is true only for replay urls from reHear and false for live starts.
        intent.putExtra(Intent.ACTION_ATTACH_DATA,attach);
        intent.putExtra("Action", 1);
        intent.putExtra("url", url);
        intent.putExtra("data", articleItem);
        intent.putExtra("cdnEncrypt",cdnEncrypt);
        intent.putExtra("cdn_iv",AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        intent.putExtra("catalog", catalogItem);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        updateToggleDrawable();
        togglePauseBtn.setClickable(true);
        // Saves lineIndex under TAG; onCreate restores it and finish checks it to decide whether
        // to show the floating ball.
        Map<String,Object> map = new HashMap<>();
        map.put(TAG,lineIndex);
        AppSharePreference.saveData(TAG,map,this);

    }

    /**
     * Sends Action 5 to the service, then re-parses the audio and plays the line at lineIndex.
     * Without auto-play, it only re-arms the button.
     */
    protected void changeLinePlay(){
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        sendPlayCMD();
    }

    /**
     * Same Action 5 as changeLinePlay, but plays the given playback url with attach true and
     * leaves lineMap and lineIndex untouched.
     */
    protected void reHear(String url){
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this, AudioLivePlayService.class);
        startService(intent);
        startPlay(url,articleItem,cdnEncrypt,true);
    }

    /**
     * Set while the user has paused, so late time broadcasts from the service do not set isPlay
     * back to true.
     */
    boolean isPause = false;
    /**
     * Playing: time updates stop and Action 2 is sent. Paused before the end: Action 3 resumes.
     * Completed: sendPlayCMD plays the line again, and the intent then goes out with no Action
     * extra. The button image follows isPlay.
     */
    void togglePauseAudio() {
        Intent intent = new Intent();
        intent.setClass(this, AudioLivePlayService.class);
        if (isPlay) {//flag为true表示在播放
            //点击暂停时 表示isPlay flag为正在播放，即代表没有暂停
            isPause = true;
            if (serviceBinder != null) {
                serviceBinder.stopUpdateTimeLabel();
            }
            this.isPlay = false;
            intent.putExtra("Action", 2);
        } else {
            isPause = false;
            isPlay = true;
            if (!isComplete) {
                intent.putExtra("Action", 3);//表示从暂停状态下启动继续播放
            } else {
                sendPlayCMD();
            }
        }
        startService(intent);
        updateToggleDrawable();
    }

    public void updateCurrentTime(Intent intent) {
        // Each time tick marks the state as playing unless the user paused.
        if (!isPause)
            isPlay = true;
        long time = intent.getLongExtra("time", 0);
        // Converts the service's milliseconds to whole seconds, so a time of 65000 is formatted
        // from 65.
        int sec = (int) (time / 1000);  //毫秒换成秒
        String playTime = Tools.convertTimeFormat(sec);
        currentPlayPosition.setText(playTime);
        // When opened from the floating window, playback is already running, so clearing isFirst
        // makes toggle pause or resume instead of starting.
        if (fromAudioWinUtils) {
            isFirst = false;
        }
    }

    @Override
    public void audioComplete(Intent intent) {
        // isComplete makes the next toggle press re-parse and replay through sendPlayCMD instead
        // of sending a resume.
        isPlay = false;
        isComplete = true;
        updateToggleDrawable();
    }

    @Override
    public void togglePauseAudio(Intent intent) {
        this.togglePauseAudio();
    }

    @Override
    protected void showStreamLine(){
        // The popup lists the adaptor's streamLabelList, and its clicks reach onItemClick.
        audioBottomPopWin.setListAdaptor(streamLabelAdaptor);
        audioBottomPopWin.show(mRootView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so with one header, position 2 maps to the second
        // line (index 1). The choice is saved before the line is replayed.
        int pos = position - audioBottomPopWin.audio_bottom_list.getHeaderViewsCount();
        String streamlabel = streamLabelList.get(pos);
        lineIndex = pos;
        Map<String,Object> map = new HashMap<>();
        map.put(TAG,lineIndex);
        AppSharePreference.saveData(TAG,map,this);
        changeLinePlay();
    }

    class ProgramListCallBack implements DataInvokeCallBack<LiveProgramListReciver>{

        @Override
        public void success(LiveProgramListReciver liveProgramListReciver) {
            programListItems = liveProgramListReciver.programListItems;
            if(programListItems == null)
                programListItems = new ArrayList<>();
            if(programListItems.size()==0){
                ToastUtil.showCustomView(AudioLiveDetailActivity.this,R.string.no_audioprogramlist);
                return;
            }
            //渲染程序单界面
            if(audioLiveProgramTable!=null) {
                // Renders the reply into the schedule fragment before the popup is shown.
                audioLiveProgramTable.success(liveProgramListReciver);
            }
            try {
                // The week entry is picked by the fragment's middle index; any failure here is
                // only logged, and the popup still opens.
                LiveProgramListReciver.ProgramWeekItem programWeekItem = programListItems.get(audioLiveProgramTable.middle);
                if(programWeekItem!=null&&programWeekItem.programList!=null){
                    for(int i = 0;i<programWeekItem.programList.size();i++){
                        ProgramListItem item = programWeekItem.programList.get(i);
                        ProgramListItem.GuideItemState itemState = ProgramListItem.getItemState(item);
                        if(itemState.equals(ProgramListItem.GuideItemState.LIVE)) {
                            String startTime = DateParse.getDate(0,0,0,0,item.getStarttime(),null,"HH:mm");
                            String endTime = DateParse.getDate(0,0,0,0,item.getEndtime(), null,"HH:mm");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // By now the list is non-empty, so this shows the popup through showOrHide's non-first
            // path.
            openProgramList();
        }

        @Override
        public void fault(Object o) {
            // A failed fetch leaves a loaded list as it is. With none loaded, the empty list makes
            // openProgramList show the "no program list" toast.
            if(programListItems == null)
                programListItems = new ArrayList<>();
            Log.d(TAG,"get audio live programlist failed:"+o);
            openProgramList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the like status on every resume, because it can change while the activity is
        // in the background.
        LikeRefreshUtils.INSTANCE.getLikeStatus(this, articleItem.getId(), newsLikePresenter, 1, likeBadgeView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            // Paired with readExit in onStop; both send the same article id, domain, url, title
            // and content.
            AcquisitionManager.getInstance().readEnter(userInfo, ""+articleItem.getId(),  DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (articleItem != null) {
            AcquisitionManager.getInstance().readExit(userInfo, ""+articleItem.getId(),  DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }

    class AudioDetailCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver audioDetailReciver) {
            // A reply with state false only shows the error toast and sets isGetDeatils.
            if (audioDetailReciver.state) {
                TextView viewById = (TextView) Utility.findViewById(mRootView, R.id.tv_live_statue);
                SharedPreferences globalSharedPreferences = getSharedPreferences("REPLAY_MARK_FLAG", Context.MODE_PRIVATE);
                // The replay flag is the one handleItem stores, so reopening an article last
                // switched to replay shows the replay label again.
                boolean isReplayAudio = globalSharedPreferences.getBoolean("REPLAY_MARK_FLAG" + articleItem.getId(), false);
                if (viewById != null) {
                    if(isReplayAudio == false){
                        viewById.setVisibility(View.GONE);
                    }else {
                        viewById.setVisibility(View.VISIBLE);
                        if (chatRoomOpen) {
                            Drawable drawable = ContextCompat.getDrawable(AudioLiveDetailActivity.this, R.drawable.live_author_name_shape).mutate();
                            if (drawable instanceof GradientDrawable) {
                                ((GradientDrawable) drawable).setColor(Color.parseColor("#FFEA413C"));
                            }
                            viewById.setBackground(drawable);
                            viewById.setText("回放");
                        } else {
                            viewById.setBackgroundColor(Color.parseColor("#FFEA413C"));
                            viewById.setText("回放");
                        }
                    }
                }
                // The chat room is set up only when the server reports it open and this activity
                // runs in chat mode. A guest sees a login toast and the activity finishes before
                // anything else in this reply runs.
                if(audioDetailReciver.chatRoom!=null&&audioDetailReciver.chatRoom.isOpen&&chatRoomOpen){
                    if(!UserInfo.getUserInfo(AudioLiveDetailActivity.this).isLogin()){
                        ToastUtil.show(AudioLiveDetailActivity.this,"请先进行登录");
                        finish();
                        return;
                    }
                    chatId = audioDetailReciver.chatRoom.groupId;
                    TextView audioNameView = mRootView.findViewById(R.id.audioName);
                    audioNameView.setText(audioDetailReciver.articleItem.getTitle());
                    TIMGroupManager.getInstance().applyJoinGroup(audioDetailReciver.chatRoom.groupId, "some reason", new TIMCallBack() {

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "applyJoinGroup err code = "+i+", desc = "+s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "applyJoinGroup success");
                        }
                    });
                    TextView avatarView = mRootView.findViewById(R.id.tv_author_icon);
                    Drawable drawable = ContextCompat.getDrawable(avatarView.getContext(), R.drawable.live_author_name_shape);
                    avatarView.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(avatarView.getContext()), drawable));
                    View programListButton = mRootView.findViewById(R.id.programListButton);
                    if (programListButton != null) {
                        Drawable programListDrawable = ContextCompat.getDrawable(avatarView.getContext(), R.drawable.live_chat_list_shape);
                        programListButton.setBackground(Utility.tintDrawable(DefaultBgUtil.getTintColor(avatarView.getContext()), programListDrawable));
                    }

                    // The avatar shows the last two characters of the author's name, so "ABCDE"
                    // shows "DE"; names of two characters or fewer, or empty names, are shown
                    // whole.
                    if(!TextUtils.isEmpty(articleItem.Author)&& articleItem.Author.length()>2) {
                        avatarView.setText(articleItem.Author.substring(articleItem.Author.length() - 2));
                    }else {
                        avatarView.setText(articleItem.Author);
                    }
                    TextView anchorNameView = mRootView.findViewById(R.id.tv_anchor_name);
                    anchorNameView.setText(articleItem.Author);
                    chatLayout = (ChatLayout)findViewById(R.id.chat_layout);
                    chatLayout.initDefault();
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(audioDetailReciver.chatRoom.groupId);
                    chatInfo.setType(TIMConversationType.Group);
                    getImUserInfo(chatInfo);
                    chatLayout.setChatInfo(chatInfo);
                    chatLayout.setBackgroundColor(0xfff4f1f4);
                    chatLayout.getTitleBar().setVisibility(View.GONE);
                    chatLayout.getMessageLayout().setAvatarRadius(90);
                    final InputLayout inputLayout = chatLayout.getInputLayout();
                    // The first measured height is kept as the reference. The top author bar is
                    // hidden once the chat layout measures half of it or less; for example, with a
                    // first height of 1200 it hides at 600 or below.
                    chatLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (lastInputLayoutHeight <= 0) {
                                lastInputLayoutHeight = chatLayout.getMeasuredHeight();
                            }
                            View upFloatLayout = findViewById(R.id.topAuthorLayout);
                            if (chatLayout.getMeasuredHeight() > (lastInputLayoutHeight / 2)) {
                                upFloatLayout.setVisibility(View.VISIBLE);
                            } else {
                                upFloatLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    inputLayout.setBackgroundColor(0xffffffff);
                    ImageView voiceInput = (ImageView)inputLayout.findViewById(R.id.voice_input_switch);
                    voiceInput.setImageResource(R.drawable.send_image);
                    View sendButton = inputLayout.findViewById(R.id.send_btn);
                    ViewGroup viewGroup = (ViewGroup) sendButton.getParent();
                    // The send button is removed from the layout but kept as a view with its
                    // listener, so the Enter key handler below can still send through
                    // performClick.
                    viewGroup.removeView(sendButton);

                    EditText editText = ((EditText)inputLayout.findViewById(R.id.chat_message_input));
                    if (editText != null) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        editText.setImeActionLabel("发送",EditorInfo.IME_ACTION_SEND);
                        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
                    }
                    editText.setHint("说点什么吧...");
                    editText.setGravity(Gravity.CENTER_HORIZONTAL);

                    editText.setBackgroundResource(R.drawable.audio_chat_input_bg);
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Editor actions with no key event, or with a key other than Enter,
                            // are not consumed. Enter's down event is consumed, and only the up
                            // event sends and hides the keyboard.
                            if (null == event || KeyEvent.KEYCODE_ENTER != event.getKeyCode()) {
                                return false;
                            }
                            if(event.getAction() != KeyEvent.ACTION_UP){
                                return true;
                            }
                            sendButton.performClick();
                            hideKeyBroad();
                            return true;
                        }
                    });
                    voiceInput.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reaches the library's private mInputMoreFragment field and
                            // startSendPhoto method by name. It creates and adds the fragment if
                            // it is missing, then starts the photo picker; a renamed member only
                            // prints the exception.
                            try {
                                Class<? extends InputLayout> aClass = inputLayout.getClass();
                                Field mInputMoreFragment = aClass.getDeclaredField("mInputMoreFragment");
                                mInputMoreFragment.setAccessible(true);
                                InputMoreFragment inputMoreFragment = (InputMoreFragment) mInputMoreFragment.get(inputLayout);
                                if (inputMoreFragment == null) {
                                    inputMoreFragment = new InputMoreFragment();
                                    getSupportFragmentManager().beginTransaction()
                                            .add(inputMoreFragment, "inputMoreFragment")
                                            .commit();
                                    mInputMoreFragment.set(inputLayout, inputMoreFragment);
                                }
                                Method startSendPhoto = aClass.getDeclaredMethod("startSendPhoto");
                                startSendPhoto.setAccessible(true);
                                startSendPhoto.invoke(inputLayout);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    ImageView faceImage = (ImageView)inputLayout.findViewById(R.id.face_btn);
                    faceImage.setImageResource(R.drawable.chat_live_share_ico);
                    faceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moreClicked();
                        }
                    });

                    // Tapping the input puts both custom icons back, in case the library swapped
                    // them.
                    inputLayout.findViewById(R.id.chat_message_input).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            voiceInput.setImageResource(R.drawable.send_image);
                            faceImage.setImageResource(R.drawable.chat_live_share_ico);
                        }
                    });

                    mTitlebar_More.normalImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this,R.drawable.appfactory_top_more_img);
                    mTitlebar_More.pressImg = ContextCompat.getDrawable(AudioLiveDetailActivity.this,R.drawable.appfactory_top_more_img);
                    mTitlebar_More.updateEffDrawable();

                    // The more button in the title bar is tinted with the configured top color,
                    // which is parsed as a color string.
                    int effColor = Color.parseColor(getContent_show_top_color());
                    mTitlebar_More.setTint(effColor,effColor);
                }
                isGetDeatils = true;
                // Read from the old item before the server copy replaces it, so the component
                // origin of the item passed in decides whether the title is reset.
                boolean refreshTitle = articleItem != null && articleItem.getFromComponent() != 1;
                // From here articleItem is the server copy, so the title is set from it.
                articleItem = audioDetailReciver.articleItem;
                if (refreshTitle) {
                    setNewsTitle();
                }
                articleItem.chatRoomOpen = chatRoomOpen ? 1 : 0;
                // The like button shows only for items with tagsflag 1 when the server config
                // enables support; otherwise the badge text and the view are hidden.
                openLikeBtn = articleItem != null && articleItem.getTagsflag() == 1 && AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(AudioLiveDetailActivity.this).getOtherFunction().getSupport() > 0;
                if (openLikeBtn){
                    likeBadgeView.setVisibility(View.VISIBLE);
                } else {
                    likeBadgeView.showBadgeText(false);
                    likeBadgeView.setVisibility(View.GONE);
                }
                UserRecommend.addItemKeyWord(articleItem, AudioLiveDetailActivity.this);

                // A server config with cancelSupport 0 forces the item's support state to 0.
                if(AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).cancelSupport==0){
                    articleItem.setIsSupport(0);
                }

                commentsBadgeView.setBadgeText(articleItem.getCommentCount() + "");

                // The comment badge text is always set, but the badge is shown only when the count
                // is positive.
                if (articleItem.getCommentCount() > 0) {
                    commentsBadgeView.showBadgeText(true);
                } else {
                    commentsBadgeView.showBadgeText(false);
                    commentsBadgeView.setBadgeTextViewGone();
                }
                setArgs();
                //进行支付判断
                if(TextUtils.isEmpty(articleItem.getGoodsID())) {
                    normalPayUtil.showPaidView();
                    sendPlayCMD();
                }else{
                    normalPayUtil.judgeShowPayView(articleItem);
                }

                // isPlay is set to the opposite of the service state, so togglePauseAudio adopts
                // that state. A playing service leads to Action 3 (resume), and a paused one to
                // Action 2 (pause).
                if (continuePlay) {
                    isPlay = !serviceBinder.isPlay();
                    isFirst = false;
                    togglePauseAudio();
                    togglePauseBtn.setClickable(true);
                }

                AudioIDs = articleItem.getId();
                // The integral call passes "1" only when the movie's isStudyContent is "1", and
                // "0" otherwise.
                Addintegral.addintegral(AudioLiveDetailActivity.this,2,"1".equals(articleItem.getMovie().getIsStudyContent())? "1" : "0");

                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                // Likes are initialised only when the like button is shown.
                if (openLikeBtn)
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, likeBadgeView, likeBadgeView.getBadgeTextView(),articleItem, AudioLiveDetailActivity.this);

                // The component data is loaded only without a chat room.
                if(!chatRoomOpen) {
                    getComponentData();
                }

            } else {
                isGetDeatils = true;
                ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
            }
        }

        @Override
        public void fault(Object o) {
            // A failed request only shows the error toast and leaves isGetDeatils unchanged.
            ToastUtil.show(AudioLiveDetailActivity.this, R.string.noraml_newserror);
        }
    }


    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver>{

        @Override
        public void success(BaseMessageReciver recivers) {
            Log.d(TAG,"LivePlayBackUrlReciver success");
            // A reply with state true and a non-empty data.url replays it through reHear. State
            // true without a url shows the toast, and state false does nothing.
            if(recivers.state){
                JSONObject data = recivers.orginData.optJSONObject("data");
                if(data!=null && !TextUtils.isEmpty(data.optString("url"))){
                    String playbackUrl = data.optString("url");
                    reHear(playbackUrl);
                }else {

                    ToastUtil.show(AudioLiveDetailActivity.this,R.string.getplaybackurlerror);
                }
            }
        }

        @Override
        public void fault(Object o) {
            // A failed request shows the same playback error toast and leaves playback unchanged.
            Log.d(TAG,"LivePlayBackUrlReciver fault");
            ToastUtil.show(AudioLiveDetailActivity.this,R.string.getplaybackurlerror);
        }
    }
}
