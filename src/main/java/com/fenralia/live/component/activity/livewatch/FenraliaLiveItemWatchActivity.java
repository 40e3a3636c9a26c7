/*
 * Plays a live room's video stream, joins the room's IM chat group, shows chat and system
 * messages, sells gifts paid for with coins, and plays gift animations one at a time. onCreate
 * shows a progress dialog, reads the room item from the launching intent and asks the detail
 * controller for the room; getLiveDetailResult then stores the detail, hooks up IM, builds the
 * bottom bar, sizes and starts the video, loads the gift list and finally the coin balance, and
 * that last step closes the dialog. Messages from IM and from local sends both reach the list and
 * handleMsgIsGift, which queues gift effects while one is still running; onAffectEnd takes the
 * next one from the queue. finish and onDestroy share the teardown, and the controller field tells
 * onDestroy whether finish has already done it.
 */
package com.fenralia.live.component.activity.livewatch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import beecloudpaysdk.utils.net.OkHttpCallBack;
import beecloudpaysdk.utils.net.PayDataInvokeUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.FenraliaIMSDK;
import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.interfaces.ILiveMsgSendCall;
import com.fenralia.live.component.interfaces.ILivePlayWrapper;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.live.FenraliaLivePlayWrapper;
import com.fenralia.live.component.model.callback.GiftModel;
import com.fenralia.live.component.model.callback.GoodsInfoResult;
import com.fenralia.live.component.model.callback.LiveRoomDetailResult;
import com.fenralia.live.component.pay.PayCallback;
import com.fenralia.live.component.pay.PayInterface;
import com.fenralia.live.component.view.giftanim.GiftSendAffect;
import com.fenralia.live.component.view.holder.livemsg.FenraliaLiveMsgListLayoutHolder;
import com.fenralia.live.component.view.holder.livewatch.FenraliaLiveWatchBottomLayoutHolder;
import com.fenralia.live.component.view.holder.livewatch.FenraliaLiveWatchTopLayoutHolder;
import com.fenralia.live.sdk.controller.FenraliaLiveRoomDetailController;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.interfaces.IPull_url;
import com.fenralia.live.sdk.interfaces.IVod_url;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the detail-controller result callback, the bottom bar's send callback, the gift
 * effect's end callback and a payment callback, so this activity is passed as the listener to each
 * of them.
 */
public class FenraliaLiveItemWatchActivity extends BaseActivity implements
        FenraliaLiveRoomDetailController.LiveRoomResultCallBack ,
        ILiveMsgSendCall ,
        GiftSendAffect.OnAffectHideListener ,
PayCallback{
    final String TAG = getClass().getSimpleName();
    ConstraintLayout fenraliaWatchRootView;
    GifImageView fenraliaLiveGiftEffect;
    ConstraintLayout fenraliaLiveWatchLeftLayout;
    FenraliaLiveWatchTopLayoutHolder fenraliaLiveWatchTopLayoutHolder;
    FenraliaLiveMsgListLayoutHolder fenraliaLiveMsgListLayoutHolder;
    FenraliaLiveWatchBottomLayoutHolder bottomLayoutHolder;
    FenraliaLiveRoomDetailController fenraliaLiveRoomDetailController;
    ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail;
    ILivePlayWrapper livePlayWrapper;
    ProgressDialog progressDialog;
    GiftSendAffect giftSendAffect;
    IFenraliaLiveRoomItem iFenraliaLiveRoomItem;
    GiftModel giftModel;
    Button btn;
    /**
     * Filled in onCreate from the COINT_COUNT extra, defaulting to 0 when the extra is missing;
     * orginalCoins below is instead filled from the server balance in getCoins.
     */
    int coinCount = 0;//余额钻石
    int orginalCoins = 0;
    /**
     * Key shared by startActivity, which writes the coin extra, and onCreate, which reads it back,
     * so both sides must use this constant.
     */
    static final String COINT_COUNT = "coinCount";

    /**
     * Injected rather than built here, and handed unchanged to the bottom layout holder when it is
     * created in getLiveDetailResult.
     */
    @Inject
    ILiveShareListener liveShareListener;
    /**
     * Converts incoming TIM messages into entities for this room's chat id, shows them, and routes
     * each one through the gift check. It is only registered in setMsgHandler, which runs after
     * liveRoomDetail is assigned, so the chat id lookup has a detail to read.
     */
    TIMMessageListener timMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            List<FenraliaIMMsgEntity> msg = FenraliaIMSDK.getGroupMsg(
                    list,
                    FenraliaLiveItemWatchActivity.this,
                    liveRoomDetail.getChat_id());
            fenraliaLiveMsgListLayoutHolder.insertMsg(msg);
            // Each message is checked separately, so several gifts in one batch are all queued or
            // shown in turn.
            for (FenraliaIMMsgEntity im : msg) {
                handleMsgIsGift(im);
            }
            // Returning false does not claim the messages, so other registered TIM listeners can
            // still receive the same batch.
            return false;
        }
    };
    /**
     * Shared by every group send in this class; it only logs the outcome, so a failed send leaves
     * the local list unchanged.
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

    /**
     * Shortcut that passes false for the test flag, which keeps the test payment button hidden.
     */
    public static void startActivity(IFenraliaLiveRoomItem liveRoomItem, Context context, int coinCount) {
        startActivity(liveRoomItem, context, coinCount, false);
    }

    public static void startActivity(IFenraliaLiveRoomItem liveRoomItem, Context context, int coinCount, boolean pathTest) {
        Intent intent = new Intent();
        // The room item is stored under the ACTION_ATTACH_DATA key and read back with
        // getParcelableExtra in onCreate, so the item has to be Parcelable.
        intent.putExtra(Intent.ACTION_ATTACH_DATA, liveRoomItem);
        intent.setClass(context, FenraliaLiveItemWatchActivity.class);
        // This key must match the key onCreate reads when it decides whether to show the test
        // button.
        intent.putExtra("patTest",pathTest);
        intent.putExtra(COINT_COUNT, coinCount);
        context.startActivity(intent);

    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_watchpage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fenraliaWatchRootView = findViewById(R.id.fenraliaWatchRootView);
        fenraliaLiveGiftEffect = findViewById(R.id.fenraliaLiveGiftEffect);
        fenraliaLiveGiftEffect.setVisibility(View.GONE);
        fenraliaLiveWatchLeftLayout = findViewById(R.id.fenraliaLiveWatchLeftLayout);
        // The dialog is shown before the detail request starts and stays open until the loading
        // chain ends in getCoins, or until one of the failure callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        // Cancelable, so when no room item arrives and no request is made, the user can still
        // close the dialog.
        progressDialog.setCancelable(true);
        progressDialog.setTitle(R.string.mediacloudlive_datapending);
        progressDialog.show();
        fenraliaLiveWatchTopLayoutHolder = new FenraliaLiveWatchTopLayoutHolder(findViewById(R.id.mediacloudlive_watch_toplayout));
        fenraliaLiveMsgListLayoutHolder = new FenraliaLiveMsgListLayoutHolder(findViewById(R.id.fenraliaLiveMsgListLayout));
        iFenraliaLiveRoomItem = getIntent().getParcelableExtra(Intent.ACTION_ATTACH_DATA);
        // The detail request is only made with a room item present, so getLiveDetailResult can
        // later read names from iFenraliaLiveRoomItem.
        if (iFenraliaLiveRoomItem != null) {
            fenraliaLiveWatchTopLayoutHolder.updateDetailData(iFenraliaLiveRoomItem);
            fenraliaLiveRoomDetailController = new FenraliaLiveRoomDetailController();
            // The activity itself is the result callback; the controller answers through
            // getLiveDetailResult or getLiveDetailFault.
            fenraliaLiveRoomDetailController.getLiveRoomDetail(iFenraliaLiveRoomItem.getGroup_id(),
                    iFenraliaLiveRoomItem.getUser_id(), LiveRoomDetailResult.class, this);
        }
        coinCount = getIntent().getIntExtra(COINT_COUNT, 0);
        btn = (Button) findViewById(R.id.btn_test);
        // The test button is shown only when the boolean extra is true, and otherwise it is gone
        // from the layout.
        btn.setVisibility(getIntent().getBooleanExtra("patTest",false)?View.VISIBLE:View.GONE);

        btn.setOnClickListener(v -> {

            // Starts the injected payment flow with no gift message attached and only logs what
            // comes back, through a callback separate from this activity's own.
            payInterface.PayStart(null, FenraliaLiveItemWatchActivity.this, new PayCallback() {
                @Override
                public void paySuccess(Object msg) {
                    Log.i("payTest" + "paySuccess", ((String) msg));
                }

                @Override
                public void payFailed(Object msg) {
                    Log.i("payTest" + "payFailed", ((String) msg));
                }
            });

        });

    }


    /**
     * Last step of the loading chain, called after the gift list arrives; it fetches the user's
     * coin balance and shows it on the bottom bar.
     */
    private void getCoins() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if(userInfo==null){
            return;
        }
        PayDataInvokeUtils.getMyCoins(userInfo.getUserid(), FenraliaLiveSDK.GroupId, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                Log.i(TAG, "获取金币信息" + t.toString());
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    // Only a response whose code equals 10000 updates the balance, taken from
                    // data.money; any other code leaves the displayed money unchanged.
                    if (jo.optInt("code") == 10000) {
                        int android_money = jo.optJSONObject("data").optInt("money");
                        orginalCoins = android_money;
                        bottomLayoutHolder.setMoney(orginalCoins);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Dismissing in finally closes the dialog after success, after a non-matching
                    // code and after a JSON parse error alike.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(Object t) {
                progressDialog.dismiss();
                Log.i(TAG, "获取金币信息" + t.toString());

            }
        });
    }

    /**
     * Runs teardown in a fixed order: stop any gift animators, empty the gift queue, leave the
     * chat group, remove the IM listener, close the dialog and release the player before the
     * activity finishes.
     */
    @Override
    public void finish() {
        if (giftSendAffect != null) {
            if (giftSendAffect.showAnimator != null)
                giftSendAffect.showAnimator.stop();
            if (giftSendAffect.hideAnimator != null)
                giftSendAffect.hideAnimator.stop();
        }
        // Emptying the queue means a pending onAffectEnd finds nothing left to show.
        waitingShowEffectGift.clear();
        if (liveRoomDetail != null) {
            FenraliaIMSDK.quitGroup(liveRoomDetail.getChat_id(), new TIMCallBack() {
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
        FenraliaIMSDK.removeMsgListener(timMessageListener);
        progressDialog.dismiss();
        if (livePlayWrapper != null)
            livePlayWrapper.dispose();
        super.finish();
        // The controller is disposed after super.finish and then set to null; onDestroy checks for
        // null, so it skips repeating the cleanup that finish has already done.
        if (fenraliaLiveRoomDetailController != null)
            fenraliaLiveRoomDetailController.dispose();
        fenraliaLiveRoomDetailController = null;
    }

    /**
     * A page destroyed without finish (a rotation, or the system reclaiming it) still holds the
     * controller that finish drops: it leaves the chat group, removes the IM listener and releases
     * the dialog, the player and the controller here.
     */
    @Override
    protected void onDestroy() {
        if (fenraliaLiveRoomDetailController != null) {
            if (liveRoomDetail != null)
                FenraliaIMSDK.quitGroup(liveRoomDetail.getChat_id(), null);
            FenraliaIMSDK.removeMsgListener(timMessageListener);
            progressDialog.dismiss();
            if (livePlayWrapper != null)
                livePlayWrapper.dispose();
            fenraliaLiveRoomDetailController.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void getLiveDetailResult(ILiveRoomDetail<IPull_url, IVod_url> liveRoomDetail) {
        this.liveRoomDetail = liveRoomDetail;
        fenraliaLiveWatchTopLayoutHolder.setTopUserItemList();
        // IM setup needs liveRoomDetail for the chat id, which is why it follows the assignment
        // above.
        setMsgHandler();
        bottomLayoutHolder = new FenraliaLiveWatchBottomLayoutHolder(findViewById(R.id.mediacloudlive_watch_bottomlayout), this.liveRoomDetail, this, liveShareListener);
        // The like button is wired to this activity's onClick, which compares the clicked view
        // against this holder's button.
        bottomLayoutHolder.mediacloudlive_watch_bottom_like.setOnClickListener(this);
        TXCloudVideoView videoView = findViewById(R.id.mTxCloudVideoView);
        if (fenraliaLiveWatchTopLayoutHolder != null) {
            fenraliaLiveWatchTopLayoutHolder.updateDetailData(liveRoomDetail);
        }

        // A direction of 0 gets the portrait layout: the video sits below the top bar, fills the
        // width and takes a 16:9 height.
        if (liveRoomDetail.getDirection() == 0) {
            fenraliaWatchRootView.
                    setBackgroundColor(getResources().getColor(R.color.mediacloudlive_watch_portrait_bg));
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            ((ConstraintLayout.LayoutParams) videoView.getLayoutParams()).topToBottom = R.id.mediacloudlive_watch_toplayout;
            int widthPixel = getResources().getDisplayMetrics().widthPixels;
            clp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            videoView.setMinimumWidth(widthPixel);
            // Height is width divided by 16/9; for a 1080-pixel-wide screen that is 1080 / 1.777…
            // = 607.5, cast down to 607.
            clp.height = (int) ((float) widthPixel / (16.0f / 9.0f));

            ConstraintLayout.LayoutParams fclp = (ConstraintLayout.LayoutParams) fenraliaLiveWatchTopLayoutHolder.itemView.getLayoutParams();
            // Top margin adds dimen7, the top bar's measured height and the top bar's own top
            // margin, which pushes the video below that bar.
            clp.topMargin = (int) getResources().getDimension(R.dimen.dimen7) +
                    fenraliaLiveWatchTopLayoutHolder.itemView.getMeasuredHeight() +
                    fclp.topMargin;
            videoView.setLayoutParams(clp);
        }
        // The player is created only now because it needs the video view and the pull and vod URLs
        // carried by the detail.
        livePlayWrapper = new FenraliaLivePlayWrapper(videoView);
        livePlayWrapper.startPlay(this.liveRoomDetail);
        // Keeps the screen awake for as long as the video view is attached.
        videoView.setKeepScreenOn(true);
        // The join text uses the user and anchor names from the room item passed in the intent,
        // not from the fetched detail.
        String joinRoomMsg = getResources().getString(R.string.mediacloudlive_joinromm_systemmsg, iFenraliaLiveRoomItem.getUser_name(), iFenraliaLiveRoomItem.getAnchor_name());
        fenraliaLiveMsgListLayoutHolder.insertMsg(FenraliaIMMsgEntity.buildSystemMsg(joinRoomMsg));
        // Loads the gift goods for the room's cps id; a null data field closes the dialog and
        // stops the chain, otherwise the list is given to the bottom bar and getCoins runs.
        PayDataInvokeUtils.getChargeMoney(liveRoomDetail.getCps_Id(), new OkHttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                Log.w("onSuccess", t.toString());
                GoodsInfoResult rt = JSON.parseObject(t.toString(), GoodsInfoResult.class);
                giftModel = rt.getData();
                if (giftModel == null) {
                    progressDialog.dismiss();
                    return;
                }
                bottomLayoutHolder.setData(giftModel.getGoods_list());
                getCoins();
            }

            @Override
            public void onFailed(Object t) {
                progressDialog.dismiss();
                Log.w("onFailed", t.toString());
            }
        });
    }

    /**
     * Restarts whatever GIF drawable the effect view currently holds and hides the view once the
     * animation reports it has completed; any exception, including a drawable that is not a
     * GifDrawable, is only printed.
     */
    void showGif() {
        try {
            GifDrawable gifFromResource = (GifDrawable) fenraliaLiveGiftEffect.getDrawable();
            gifFromResource.reset();
            gifFromResource.start();
            gifFromResource.addAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationCompleted(int loopNumber) {
                    fenraliaLiveGiftEffect.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When IM is not logged in, logs in first and on success calls itself again, unless the page
     * is disposed, so the join happens only after a login.
     */
    void setMsgHandler() {
        if (!FenraliaIMSDK.isLogin()) {
            FenraliaIMSDK.login(UserInfo.getUserInfo(this), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {
                    if (!isDispose()) {
                        setMsgHandler();
                    }
                }
            }, true);
        } else {
            // The listener is added before joining, so messages that arrive as soon as the join
            // completes are already caught.
            FenraliaIMSDK.addMsgListener(timMessageListener);
            FenraliaIMSDK.joinGroup(liveRoomDetail.getChat_id(), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.w(FenraliaLiveSDK.TAG, "join group onerror:" + desc);
                }

                @Override
                public void onSuccess() {
                    Log.w(FenraliaLiveSDK.TAG, "join group onSuccess");
                    UserInfo userInfo = UserInfo.getUserInfo(FenraliaLiveItemWatchActivity.this);
                    // The join announcement is only sent to the group for a logged-in user.
                    if (userInfo.isLogin()) {
                        FenraliaIMSDK.sendGroupMsg(FenraliaIMMsgEntity.buildJoinRoomMsg(userInfo).toString(),
                                liveRoomDetail.getChat_id(),
                                timValueCallBack);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the player only when one exists, which is after the detail
        // has loaded.
        if (livePlayWrapper != null)
            livePlayWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (livePlayWrapper != null)
            livePlayWrapper.onResume();
    }

    @Override
    public void getLiveDetailFault(String message) {
        // A failed detail load closes the dialog and shows the controller's message as a toast; no
        // player or IM setup happens.
        progressDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendMsg(FenraliaIMMsgEntity msgEntity) {
        // Gift messages go through payCoins and are broadcast only after the coin deduction
        // succeeds; other messages are sent to the group and added to the local list straight
        // away.
        if (msgEntity.getMsgType() == FenraliaIMMsgEntity.MsgType.SEND_GIFT.getValue()) {
            payCoins(msgEntity);
        } else {
            FenraliaIMSDK.sendGroupMsg(msgEntity+"",
                    liveRoomDetail.getChat_id(),
                    timValueCallBack);
            fenraliaLiveMsgListLayoutHolder.insertMsg(msgEntity);
            handleMsgIsGift(msgEntity);
        }
    }

    @Inject
    PayInterface payInterface;

    /**
     * Asks the server to deduct coins for msg.getGiftCount() units of the gift's goods_id. On a
     * code equal to 10000 it shows data.android_money as the new balance, broadcasts the gift,
     * lists it and plays its effect. On any other code it tags the message with the cps id and
     * starts the injected payment flow, whose success calls payCoins again, so the gift is retried
     * once per completed payment.
     */
    private void payCoins(FenraliaIMMsgEntity msg) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if(userInfo==null){
            return;
        }
        PayDataInvokeUtils.payGoldCoins(userInfo.getUserid(), sourceJSONString(), giftModel.getCps_id(),
                msg.goods_id, FenraliaLiveSDK.GroupId, 5,
                msg.getGiftCount(), new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        Log.i(TAG, "获取支付信息" + t.toString());
                        try {
                            JSONObject jo = new JSONObject(t.toString());
                            if (jo.optInt("code") == 10000) {
                                int android_money = jo.optJSONObject("data").optInt("android_money");
                                bottomLayoutHolder.setMoney(android_money);
                                FenraliaIMSDK.sendGroupMsg(msg+"",
                                        liveRoomDetail.getChat_id(),
                                        timValueCallBack);
                                fenraliaLiveMsgListLayoutHolder.insertMsg(msg);
                                handleMsgIsGift(msg);
                            } else {
                                // The payment flow receives the message carrying the cps id taken
                                // from the loaded gift model.
                                msg.cps_id =giftModel.getCps_id();
                                payInterface.PayStart(msg, FenraliaLiveItemWatchActivity.this, new PayCallback() {

                                    @Override
                                    public void paySuccess(Object msg1) {
                                        payCoins(msg);
                                    }

                                    @Override
                                    public void payFailed(Object msg) {
                                        // A declined or failed payment only shows a toast; the
                                        // gift is neither sent nor shown.
                                        Toast.makeText(FenraliaLiveItemWatchActivity.this, "未支付", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailed(Object t) {
                        Log.i(TAG, "扣除金币失败" + t.toString());
                        // A network failure on the deduction shows a toast and does not start a
                        // payment.
                        Toast.makeText(FenraliaLiveItemWatchActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds a new fastjson object on each call holding a category and an operation field, and
     * sends its string form as the source argument of the coin deduction.
     */
    private String sourceJSONString() {
        com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
        jo.put("category","present");
        jo.put("operation","礼物");
        return jo.toString();
    }

    /**
     * Wrapped so that each add, remove and clear call is synchronized; items leave in the order
     * they were added, because onAffectEnd always takes index 0.
     */
    List<FenraliaIMMsgEntity> waitingShowEffectGift = Collections.synchronizedList(new ArrayList<FenraliaIMMsgEntity>());

    /**
     * A gift that arrives while an effect exists and has not ended waits in the queue; otherwise
     * it plays at once. Messages of any other type are ignored.
     */
    void handleMsgIsGift(FenraliaIMMsgEntity msg) {
        if (msg.getMsgType() == FenraliaIMMsgEntity.MsgType.SEND_GIFT.getValue()) {//礼物消息
            if (giftSendAffect != null && !giftSendAffect.isEnd()) {
                waitingShowEffectGift.add(msg);
            } else {
                showGiftEffect(msg);
            }
        }
    }

    /**
     * Creates the effect view once and reuses it, registering this activity so onAffectEnd is
     * called when an effect hides.
     */
    void showGiftEffect(FenraliaIMMsgEntity msg) {
        if (giftSendAffect == null) {
            giftSendAffect = new GiftSendAffect(this);
            giftSendAffect.setOnAffectHideListener(this);
        }
        giftSendAffect.setGiftMsg(msg);

        ConstraintLayout.LayoutParams cp = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // 0 is ConstraintLayout's parent id, so the effect aligns to the start of the left layout
        // and sits dimen37 above the message list.
        cp.startToStart = 0;
        cp.bottomToTop = R.id.fenraliaLiveMsgListLayout;
        cp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen37);
        giftSendAffect.show(fenraliaLiveWatchLeftLayout,
                cp
        );
    }

    @Override
    public void onAffectEnd() {
        // Plays the oldest queued gift next; only when the queue is empty is the effect cleared.
        if (waitingShowEffectGift.size() > 0) {
            showGiftEffect(waitingShowEffectGift.remove(0));
        } else {
            giftSendAffect.clear();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the like button triggers the effect; other clicks are left to the base class.
        if (v == bottomLayoutHolder.mediacloudlive_watch_bottom_like) {
            try {
                GifDrawable gifFromResource = new GifDrawable(this.getResources(), R.mipmap.live_likegif);
                // The like GIF gets loop count 0 and is shown in the effect view; showGif then
                // resets it, starts it and hides the view when it completes.
                gifFromResource.setLoopCount(0);
                fenraliaLiveGiftEffect.setVisibility(View.VISIBLE);
                fenraliaLiveGiftEffect.setImageDrawable(gifFromResource);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showGif();
        }
    }

    /**
     * 支付成功回调
     *
     * @param msg
     */
    @Override
    public void paySuccess(Object msg) {
        // The activity's own payment callbacks only log the message, casting it to String.
        Log.i("paySuccess", ((String) msg));
    }

    /**
     * 支付失败回调
     *
     * @param msg
     */
    @Override
    public void payFailed(Object msg) {
        Log.i("payFailed", ((String) msg));
    }


}
