/*
 * Runs the broadcaster side of a live stream: the camera preview starts on create, the start
 * button removes the pre-live views and starts a countdown, and the countdown's completion asks a
 * push controller to start the live. On success the activity stores the result, joins the chat
 * group, builds the live UI, starts pushing with a 10-second heartbeat and sends any buffered
 * messages. Incoming group messages fill the message list, and gift messages play one effect at a
 * time, with later gifts queued. livePushResultData is non-null only between a start success and a
 * stop success, and it controls back-press handling, message sending and leaving the group.
 */
package com.fenralia.live.component.activity.livepush;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.FenraliaIMSDK;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.interfaces.ILivePublishWrapper;
import com.fenralia.live.component.interfaces.ILivePushView;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.live.FenraliaLivePublishWrapper;
import com.fenralia.live.component.model.callback.StartLivePushResult;
import com.fenralia.live.component.model.callback.StopLivePushResult;
import com.fenralia.live.component.utils.FenraliaLiveModuleConst;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.view.giftanim.GiftSendAffect;
import com.fenralia.live.component.view.holder.livemsg.FenraliaLiveMsgListLayoutHolder;
import com.fenralia.live.component.view.holder.livepush.FenraliaEndLiveShowLayerHolder;
import com.fenralia.live.component.view.holder.livepush.FenraliaLivePushBottomLeftHolder;
import com.fenralia.live.component.view.holder.livepush.FenraliaLivePushCountDownHolder;
import com.fenralia.live.component.view.holder.livepush.FenraliaLivePushTopHolder;
import com.fenralia.live.component.view.holder.livepush.FenraliaLivePushTopLeftHolder;
import com.fenralia.live.sdk.controller.FenraliaLivePushController;
import com.fenralia.live.sdk.interfaces.ILivePushResultData;
import com.fenralia.live.sdk.interfaces.IStopPushData;
import com.fenralia.live.sdk.model.request.StartLiveEntity;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FenraliaLivePublishActivity extends BaseActivity implements FenraliaLivePushController.StartPushCallBack, ILivePushView
        , FenraliaLivePushController.StopPushCallBack
        , ILiveMsgSendCall, FenraliaLivePushCountDownHolder.CountDownCompleteListener, ILivePublishWrapper.OnNetStatusEvent
        , GiftSendAffect.OnAffectHideListener {



    /**
     * The share layout, notice and start button are detached by removeOldView;
     * fenraliaLivePushActionView starts as a ViewStub and is replaced by the inflated view in
     * inflateView.
     */
    View fenraliaLiveShareLayout, fenraliaLivePublishNotice, fenraliaLiveSwitchLayout, fenraliaStartLiveBtn
            , fenraliaLivePushActionView;
    ViewStub fenraliaLiveMsgStub;
    ConstraintLayout fenraliaPushLeftPage;
    ILivePublishWrapper fenraliaLivePublishWrapper;
    TXCloudVideoView fenraliaLiveVideoView;
    FenraliaLiveMsgListLayoutHolder fenraliaLiveMsgListLayoutHolder;
    FenraliaLivePushController livePushController;
    FenraliaLivePushTopLeftHolder livePushTopLeftHolder;
    FenraliaLivePushBottomLeftHolder livePushBottomLeftHolder;
    FenraliaLivePushTopHolder livePushTopHolder;
    FenraliaLivePushCountDownHolder fenraliaLivePushCountDownHolder;
    FenraliaEndLiveShowLayerHolder fenraliaEndLiveShowLayerHolder;
    /**
     * Read from the launching intent and passed unchanged to startPushTask; it is null if the
     * extra is absent.
     */
    StartLiveEntity startLiveEntity;
    /**
     * Created when the countdown completes; startPushSuccess sends and clears its entries, and
     * finish clears it if it exists.
     */
    List<FenraliaIMMsgEntity> bufferMsg;
    ILivePushResultData livePushResultData;
    /**
     * Created on the first gift and reused for every later gift.
     */
    GiftSendAffect giftSendAffect;
    /**
     * The orientation requested in onCreate; it decides how the gift effect and message list are
     * placed.
     */
    int screenOrientation;


    /**
     * Filled by the members injector and handed to the top-left and bottom-left holders.
     */
    @Inject
    ILiveShareListener liveShareListener;

    /**
     * Registered in setMsgHandler and removed in stopPushSuccess and finish, so it only runs while
     * livePushResultData is set.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {//消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {//收到新消息
            // Keeps only messages for the current session's chat id, shows them, then checks each
            // one for a gift.
            List<FenraliaIMMsgEntity> msgs = FenraliaIMSDK.getGroupMsg(list, FenraliaLivePublishActivity.this, livePushResultData.getChat_id());
            fenraliaLiveMsgListLayoutHolder.insertMsg(msgs);
            for (FenraliaIMMsgEntity item : msgs)
                handleMsgIsGift(item);
            return false;
        }
    };

    /**
     * 在显示礼物特效过程如果收到礼物消息就将保存到这里
     */
    List<FenraliaIMMsgEntity> waitingShowEffectGift = Collections.synchronizedList(new ArrayList<>());

    /**
     * Only logs the outcome; sendMsg has already inserted the message locally, and a failure does
     * not remove it.
     */
    TIMValueCallBack timValueCallBack = new TIMValueCallBack() {
        @Override
        public void onError(int code, String desc) {
            Log.w(FenraliaLiveSDK.TAG, "send msg onError" + desc);
        }

        @Override
        public void onSuccess(Object o) {
            Log.w(FenraliaLiveSDK.TAG, "send msg success" + o);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation comes from an extra keyed by Intent.ACTION_GET_CONTENT and defaults to
        // portrait; it is requested before super.onCreate, and the lookups below use the layout
        // named by getLayoutResId.
        screenOrientation = getIntent().getIntExtra(Intent.ACTION_GET_CONTENT, Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(screenOrientation);
        super.onCreate(savedInstanceState);
        fenraliaLivePushActionView = findViewById(R.id.fenraliaLivePushActionView);
        fenraliaLiveVideoView = findViewById(R.id.fenraliaLiveVideoView);
        fenraliaLiveVideoView.setKeepScreenOn(true);
        fenraliaLiveShareLayout = findViewById(R.id.fenraliaLiveShareLayout);
        fenraliaLivePublishNotice = findViewById(R.id.fenraliaLivePublishNotice);
        fenraliaLivePublishWrapper = new FenraliaLivePublishWrapper(fenraliaLiveVideoView);
        fenraliaLivePublishWrapper.setOnNetStatusEvent(this);
        // The preview runs from creation, and the same wrapper later pushes the stream.
        fenraliaLivePublishWrapper.startPreview();
        // The display rotation is passed to the wrapper here and again in onConfigurationChanged,
        // so it follows device turns.
        int defaultHomeOrientation = this.getWindowManager().getDefaultDisplay().getRotation();
        fenraliaLivePublishWrapper.setHomeOrientation(defaultHomeOrientation);
        livePushTopLeftHolder = new FenraliaLivePushTopLeftHolder(findViewById(R.id.fenraliaLiveTopLeftLayout),
                fenraliaLivePublishWrapper, liveShareListener);
        fenraliaStartLiveBtn = findViewById(R.id.fenraliaStartLiveBtn);
        fenraliaStartLiveBtn.setOnClickListener(this);
        fenraliaStartLiveBtn.setBackground(ViewUtils.tintDrawable(FenraliaLiveModuleConst.ThemeBgColor, R.mipmap.mediacloudlive_noralbtnbg,this));
        // The start request is read from an extra keyed by Intent.ACTION_ATTACH_DATA.
        startLiveEntity=getIntent().getParcelableExtra(Intent.ACTION_ATTACH_DATA);
        // The countdown holder calls back onCountDownComplete on this activity.
        fenraliaLivePushCountDownHolder=new FenraliaLivePushCountDownHolder(findViewById(R.id.fenraliaLiveClockContainer),this);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int defaultHomeOrientation = this.getWindowManager().getDefaultDisplay().getRotation();
        fenraliaLivePublishWrapper.setHomeOrientation(defaultHomeOrientation);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_livepublish;
    }

    /**
     * Releases in order: leave the group if a session is active, clear the queues, stop the
     * countdown, unregister the listener, stop the gift animators, then finish and dispose the
     * wrapper, holder and controller.
     */
    @Override
    public void finish() {
        if (livePushResultData != null) {
            FenraliaIMSDK.quitGroup(livePushResultData.getChat_id(), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(FenraliaIMSDK.TAG, "error:" + desc);
                }

                @Override
                public void onSuccess() {
                    Log.w(FenraliaIMSDK.TAG, "quit success");
                }
            });
        }
        if(bufferMsg!=null)
            bufferMsg.clear();
        fenraliaLivePushCountDownHolder.dispose();
        FenraliaIMSDK.removeMsgListener(timMessageListener);
        if (giftSendAffect != null) {
            if (giftSendAffect.showAnimator != null)
                giftSendAffect.showAnimator.stop();
            if (giftSendAffect.hideAnimator != null)
                giftSendAffect.hideAnimator.stop();
        }
        waitingShowEffectGift.clear();
        super.finish();
        fenraliaLivePublishWrapper.dispose();
        livePushTopLeftHolder.dispose();
        // The controller exists only once startLive has run, so it is null if the countdown never
        // completed.
        if (livePushController != null) {
            livePushController.dispose();
        }
        livePushController = null;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        // With no active session, back exits; during a live, back goes to the top holder's close
        // action, and that holder is built in inflateView.
        if (livePushResultData == null)
            super.onBackPressed();
        else
            livePushTopHolder.closeAction();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The push does not start here; only the countdown begins, and onCountDownComplete starts
        // the live.
        if (id == R.id.fenraliaStartLiveBtn){
            removeOldView();
            fenraliaLivePushCountDownHolder.start();
        } }

    void startLive() {
        // Each call builds a new controller, and its result arrives in startPushSuccess or
        // startPushFault.
        livePushController = new FenraliaLivePushController();
        livePushController.startPushTask(startLiveEntity, StartLivePushResult.class, this);
    }

    @Override
    public void startPushSuccess(ILivePushResultData liveResultData) {
        // Stored first because setMsgHandler, inflateView and the push all read it; the heartbeat
        // then fires every 10 seconds with the user, live and group ids.
        livePushResultData = liveResultData;
        setMsgHandler();
        inflateView(true);
        fenraliaLivePublishWrapper.startPush(livePushResultData);
        livePushController.sendHeartPackage(10L, TimeUnit.SECONDS, livePushResultData.getUser_id(), livePushResultData.getId(),livePushResultData.getGroup_id());
        // Messages collected before the push was ready are sent now, then dropped from the buffer.
        if (bufferMsg != null && bufferMsg.size() > 0) {
            for (FenraliaIMMsgEntity msg : bufferMsg)
                sendMsg(msg);
            bufferMsg.clear();
        }
    }

    /**
     * 检测消息是不是礼物消息
     */
    void handleMsgIsGift(FenraliaIMMsgEntity entity) {
        // Non-gift messages are ignored; a gift plays at once if no effect exists or the last one
        // has ended, and otherwise waits in the queue.
        if (entity.getMsgType() == FenraliaIMMsgEntity.MsgType.SEND_GIFT.getValue()) {
            if (giftSendAffect == null || giftSendAffect.isEnd()) {//如果动画不存在 或 已经播放完了
                showGiftEffect(entity);
            }
            else
                waitingShowEffectGift.add(entity);
        }
    }

    /**
     * 显示礼物特效
     */
    void showGiftEffect(FenraliaIMMsgEntity entity) {
        // Built lazily with this activity as the hide listener, so each finished effect triggers
        // onAffectEnd.
        if (giftSendAffect == null) {
            giftSendAffect = new GiftSendAffect(this);
            giftSendAffect.setOnAffectHideListener(this);
        }
        giftSendAffect.setGiftMsg(entity);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintSet.PARENT_ID;
        // In portrait the effect sits above the message list with a dimen37 margin; otherwise it
        // is centred vertically, and in both cases it is pinned to the parent's start edge.
        if(screenOrientation==Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.bottomToTop = R.id.fenraliaLiveMsgListLayout;
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen37);
        }
        else {
            layoutParams.topToTop = ConstraintSet.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        }
        // fenraliaPushLeftPage is looked up in inflateView, so gifts can only appear after the
        // live UI exists.
        giftSendAffect.show(fenraliaPushLeftPage, layoutParams);
    }

    @Override
    public void onAffectEnd() {
        // Plays queued gifts in arrival order; when the queue is empty the effect is cleared.
        if(waitingShowEffectGift.size()>0){
            showGiftEffect(waitingShowEffectGift.remove(0));
        }else {
            giftSendAffect.clear();
        }
    }

    void setMsgHandler() {
        // The listener is added before joining, and the join result is only logged.
        FenraliaIMSDK.addMsgListener(timMessageListener);
        FenraliaIMSDK.joinGroup(livePushResultData.getChat_id(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.w(FenraliaLiveSDK.TAG, "join group onerror:" + desc);
            }

            @Override
            public void onSuccess() {
                Log.w(FenraliaLiveSDK.TAG, "join group onSuccess");
            }
        });
    }

    void removeOldView() {
        // The top-left holder is disposed and the pre-live views are detached from their parents,
        // leaving the countdown and then the live UI in view.
        livePushTopLeftHolder.dispose();
        ((ViewGroup) fenraliaLiveShareLayout.getParent()).removeView(fenraliaLiveShareLayout);
        ((ViewGroup) fenraliaLivePublishNotice.getParent()).removeView(fenraliaLivePublishNotice);
        ((ViewGroup) fenraliaStartLiveBtn.getParent()).removeView(fenraliaStartLiveBtn);
    }

    void inflateView(boolean showJoinMsg) {
        // A ViewStub can inflate only once and leaves its parent when it does, so the parent check
        // skips stubs that were already replaced.
        if (fenraliaLivePushActionView instanceof ViewStub && fenraliaLivePushActionView.getParent() != null) {
            fenraliaLivePushActionView = ((ViewStub) fenraliaLivePushActionView).inflate();
        }
        fenraliaLiveSwitchLayout = findViewById(R.id.fenraliaLiveSwitchLayout);
        fenraliaLiveMsgStub = findViewById(R.id.fenraliaLiveMsgStub);
        fenraliaLiveSwitchLayout.setVisibility(View.VISIBLE);
        livePushBottomLeftHolder = new FenraliaLivePushBottomLeftHolder(findViewById(R.id.fenraliaLiveBottomLeftLayout)
                , fenraliaLivePublishWrapper, this, liveShareListener);
        livePushBottomLeftHolder.setShareData(livePushResultData);
        livePushTopHolder = new FenraliaLivePushTopHolder(findViewById(R.id.fenraliaLiveTopLayout), this);
        fenraliaEndLiveShowLayerHolder=new FenraliaEndLiveShowLayerHolder(findViewById(R.id.fenraliaEndLiveStub));
        livePushBottomLeftHolder.inflate();
        livePushTopHolder.inflate();
        fenraliaPushLeftPage = findViewById(R.id.fenraliaPushLeftPage);
        FrameLayout msgLayout = (FrameLayout) fenraliaLiveMsgStub.inflate();
        // Waits until the bottom-left holder has a root view, then removes itself and lifts the
        // message list once above that bar.
        msgLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (livePushBottomLeftHolder.rootView != null) {
                    msgLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) msgLayout.getLayoutParams();
                    if(screenOrientation!=Configuration.ORIENTATION_PORTRAIT) {
                        // In landscape the list takes half the screen width, for example 960 px on
                        // a 1920 px wide display.
                        layoutParams.width=getResources().getDisplayMetrics().widthPixels/2;
                        msgLayout.setMinimumWidth(layoutParams.width);
                    }
                    // Bottom margin is the bar margin plus dimen10 plus the bar's measured height;
                    // for example, 16 + 10 + 120 gives 146 px.
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.mediacloudlive_btlayout_marging)
                            + getResources().getDimensionPixelSize(R.dimen.dimen10)
                            + livePushBottomLeftHolder.rootView.getMeasuredHeight();
                    msgLayout.setLayoutParams(layoutParams);
                }
                return true;
            }
        });
        fenraliaLiveMsgListLayoutHolder = new FenraliaLiveMsgListLayoutHolder(msgLayout);
        // startPushFault passes false, so a failed start shows no join system message.
        if(!showJoinMsg)return;
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The user's nickname fills both placeholders of the join text.
        String systemMsg = getResources().getString(R.string.mediacloudlive_joinromm_systemmsg, userInfo.getNickname(), userInfo.getNickname());
        fenraliaLiveMsgListLayoutHolder.insertMsg(FenraliaIMMsgEntity.buildSystemMsg(systemMsg));
    }

    @Override
    public void startPushFault(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        inflateView(false);
    }

    @Override
    public void stopPush() {
        // Tears down the live holders and stops the stream; with a session it asks the server to
        // stop, otherwise it goes straight to stopPushSuccess with null data.
        livePushBottomLeftHolder.dispose();
        livePushTopHolder.dispose();
        fenraliaLivePublishWrapper.stopPush();
        if(livePushResultData!=null){
            livePushController.stopLiveTask(livePushResultData.getGroup_id(),livePushResultData.getId()+"", livePushResultData.getUser_id()
                    , StopLivePushResult.class, this);
        }else {
            stopPushSuccess(null);
        }
    }

    @Override
    public void stopPushSuccess(IStopPushData data) {
        // Replaces the live views with the end layer filled from data, leaves the group, and
        // clears the session so finish does not leave it again and back exits.
        fenraliaLiveMsgListLayoutHolder.dispose();
        if(fenraliaLivePushActionView.getParent()!=null)
            ((ViewGroup)fenraliaLivePushActionView.getParent()).removeView(fenraliaLivePushActionView);
        fenraliaEndLiveShowLayerHolder.inflate();
        fenraliaEndLiveShowLayerHolder.updateData(data);
        FenraliaIMSDK.removeMsgListener(timMessageListener);
        if (livePushResultData != null) {
            FenraliaIMSDK.quitGroup(livePushResultData.getChat_id(), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(FenraliaIMSDK.TAG, "error:" + desc);
                }

                @Override
                public void onSuccess() {
                    Log.w(FenraliaIMSDK.TAG, "quit success");
                }
            });
        }
        livePushResultData=null;
    }

    @Override
    public void stopPushFault(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendMsg(FenraliaIMMsgEntity entity) {
        // Shown locally first and sent to the group, as its string form, only while a session is
        // active.
        fenraliaLiveMsgListLayoutHolder.insertMsg(entity);
        if (livePushResultData != null)
            FenraliaIMSDK.sendGroupMsg("" + entity, livePushResultData.getChat_id(),timValueCallBack);
    }

    @Override
    public void onCountDownComplete() {
        // A new buffer is made just before the start request; once that request succeeds,
        // startPushSuccess drains it.
        bufferMsg=new ArrayList<>();
        startLive();
        fenraliaLivePushCountDownHolder.dispose();
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // The stream bitrate, read from the VIDEO_BITRATE key, is shown by the top holder.
        livePushTopHolder.showBirate(bundle.getInt("VIDEO_BITRATE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the preview and push follow the activity's pause.
        if(fenraliaLivePublishWrapper!=null)
            fenraliaLivePublishWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the preview and push resume with the activity.
        if(fenraliaLivePublishWrapper!=null)
            fenraliaLivePublishWrapper.onResume();
    }



}
