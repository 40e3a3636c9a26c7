/*
 * Renders lists of ComponentItem through a ComponentListItemStyleAdaptor into vertical
 * LinearLayoutCompat containers, and drives one shared small-video player for the list. Full
 * updates are double-buffered. updateComponent retires the current container to oldContainer and,
 * after the first call, queues a what-0 message. That message builds a fresh container, then a
 * what-1 message removes the old one and rotates the buffer lists. insertComponent queues views
 * that are appended to the current container and tracked so clearInsertComponent can drop them,
 * while onPlays and the scroll listeners move the playing video between its holder and a floating
 * window.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause;
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause2;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoPlayer;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.SmallVideoHolder;
import com.fenralia.app.newsmodule.interfaces.ComponentParent;
import com.fenralia.app.newsmodule.interfaces.OnSmallVideoPlayListner;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComponentContainer extends FrameLayout implements ComponentParent,Runnable,OnSmallVideoPlayListner {
    /**
     * Created in init; showView asks it for each child view, and it forwards play taps to onPlays
     * through setOnSmallVideoPlayListner(this).
     */
    public ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /**
     * Null until the first onPlays, and replaced by a new instance in onChange; the scroll
     * listeners and pause handlers check it for null first.
     */
    public MultiVideoPlayer mMultiVideoPlayer;

    Context context;
    /**
     * Holder currently bound to the player; null before the first play and after the floating
     * window closes, which turns off the scroll-driven window handling.
     */
    SmallVideoHolder mSmallVideoHolder;
    /**
     * Stays true until the first updateComponent, which renders at once instead of through the
     * handler.
     */
    boolean isFirstAdd = true;
    int scrennH = 0;
    /**
     * Last title passed to onPlays, reapplied when onChange builds a replacement player.
     */
    String mTitle = "";
    // delay in ms before queued component updates are applied
    final int delay = 333;

    /**
     * Bound to the main looper, so queued messages build and remove views on the UI thread
     * whichever thread calls updateComponent or insertComponent; dispose sets it to null.
     */
    Handler handler = new MsgHandle(Looper.getMainLooper());

    @Override
    public boolean isFirstAdd() {
        return isFirstAdd;
    }

    /**
     * LocalBroadcastManager delivers the "HideAction" intent only to receivers registered for it
     * inside this app's process.
     */
    protected final void sendHideFloaWinMsg() {
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    /**
     * Sends an intent with the "Action" extra set to 5 to AudioVodPlayService; onPlays calls it
     * before starting the video.
     */
    protected void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", 5);
        intent.setClass(this.getContext(), AudioVodPlayService.class);
        this.getContext().startService(intent);
    }


    /**
     * True only while onPlays posts its own pause events, so the OnVideoPause handler skips them.
     */
    boolean isSelfPause = false;

    @Override
    public void onPlays(String url, SmallVideoHolder mSmallVideoHolders, String title) {
        sendHideFloaWinMsg();
        stopPlay();

        if(mMultiVideoPlayer==null){
            mMultiVideoPlayer = new MultiVideoPlayer(getContext());
            mMultiVideoPlayer.setIsLive(true);
            initPlayer();
        }
        stopWindows();
        stopUpSmallVideoUi();
        MultiVideoMannager.getInstace().setIsPlay(true);

        if(mSmallVideoHolders!=mSmallVideoHolder){
            if(mSmallVideoHolder!=null){
                mSmallVideoHolder.updateNumUi();
            }
        }

        mMultiVideoPlayer.setUrl(url);
        mTitle = title;
        mMultiVideoPlayer.setTitle(title);
        mSmallVideoHolder =mSmallVideoHolders;
        mSmallVideoHolder.startThisPlay(mMultiVideoPlayer);
        mMultiVideoPlayer.playNews();
        // These events are posted after playback starts. This container also subscribes to
        // OnVideoPause, but its own onVideoPause handler ignores these posts.
        isSelfPause = true;
        EventBus.getDefault().post(new OnVideoPause());
        EventBus.getDefault().post(new OnVideoPlayerPause2());
        isSelfPause = false;
    }

    /**
     * Stores the display height in scrennH and wires the view-change and window-close callbacks;
     * it must run for every new player instance, which is why onChange calls it again on the
     * replacement.
     */
    private void initPlayer(){
        scrennH = getWindowInfo(false);
        mMultiVideoPlayer.setOnViewChangeListner(new MultiVideoPlayer.OnViewChangeListner() {
            @Override
            public void onRemove() {
                chageView();
            }

            @Override
            public void onChange() {

                // A paused player in a floating window is only taken out of the window and its
                // holder reset; any other change swaps in a new player instance.
                if(mMultiVideoPlayer.isPause&&mMultiVideoPlayer.isWindow){
                    stopWindows();
                    stopUpSmallVideoUi();
                }else{
                    RelativeLayout.LayoutParams paramss = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    paramss.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // The old player is hidden and detached before a fresh instance with the same
                    // title is bound to the holder, so mSmallVideoHolder must be non-null when
                    // this runs.
                    mMultiVideoPlayer.setVisibility(GONE);
                    if(mMultiVideoPlayer.getParent()!=null){
                        ((ViewGroup) (mMultiVideoPlayer.getParent())).removeView(mMultiVideoPlayer);
                        mMultiVideoPlayer = null;
                    }
                    mMultiVideoPlayer = new MultiVideoPlayer(getContext());
                    mMultiVideoPlayer.setIsLive(true);
                    mMultiVideoPlayer.setTitle(mTitle);
                    mMultiVideoPlayer.setIsNewView();
                    mSmallVideoHolder.startThisPlay(mMultiVideoPlayer);
                    initPlayer();
                }

            }
        });

        mMultiVideoPlayer.setOnWindowCloseListner(new MultiVideoPlayer.OnWindowCloseListner() {
            @Override
            public void onClose() {
                // Closing the window clears this container's flag, resets the holder UI and
                // forgets the holder, so later scrolls stop moving the player until onPlays binds
                // a holder again.
                isWindow = false;
                chageView();
                mSmallVideoHolder=null;
            }
        });
    }
    /**
     * Set only when this container moved the player into a floating window; stopWindows and the
     * scroll listeners act only when both this flag and the player's own isWindow are true.
     */
    boolean isWindow = false;
    /**
     * Does nothing without a player or unless this container floated it; otherwise the player is
     * removed from its current parent between outtWindow and outWindow.
     */
    public void  stopWindows(){
        if(mMultiVideoPlayer!=null&&mMultiVideoPlayer.isWindow&&isWindow){
            isWindow = false;
            mMultiVideoPlayer.outtWindow();
            ((ViewGroup) (mMultiVideoPlayer.getParent())).removeView(mMultiVideoPlayer);
            mMultiVideoPlayer.outWindow();
        }
    }

    /**
     * Stops playback and resets the bound holder; with no holder it does nothing.
     */
    public void stopUpSmallVideoUi(){

        if(mSmallVideoHolder!=null){
            mMultiVideoPlayer.stopPlay();
            mSmallVideoHolder.stopThisPlay();
        }
    }
    /**
     * Its bottom edge is the lower visibility limit for both scroll listeners, which read it
     * without a null check, so it must be set before a bound holder can scroll.
     */
    View mRootView;
    public void setRootView(View rootView) {
        mRootView = rootView;
    }


    /**
     * Resets only the holder's playing UI and leaves the player running, unlike
     * stopUpSmallVideoUi, so playback can go on in the floating window.
     */
    private void chageView() {
        if(mSmallVideoHolder!=null){
            mSmallVideoHolder.stopThisPlay();
        }
    }

    /**
     * addOnScrollListener adds rather than replaces, so each call registers another listener;
     * every scroll compares the holder's player view position with the list and root bounds.
     */
    public void setRecyclerView(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] location = new int[2];
                recyclerView.getLocationOnScreen(location);
                // Nothing happens without a bound holder or player, or while the player is in
                // full-screen exchange.
                if(mSmallVideoHolder!=null&&mMultiVideoPlayer!=null&&!mMultiVideoPlayer.isExchangeToFull){

                    int [] locationPlayer = new int[2];
                    mSmallVideoHolder.players.getLocationOnScreen(locationPlayer);
                    int left = locationPlayer[0];
                    int top = locationPlayer[1];
                    boolean isOut = true;
                    // Worked example: list top at y 200 and player height 300 give a lower bound
                    // of 0 - (300 - 200) = -100; with the root at y 0 and 1800 tall, the upper
                    // bound is 1800, so a top of -150 is out and 500 is in.
                    int height = mSmallVideoHolder.players.getHeight();
                    int [] locationRoot = new int[2];
                    mRootView.getLocationOnScreen(locationRoot);
                    // player is considered visible while it lies between the list top and the root view bottom
                    if(0-(height-location[1])<=top&&top<=locationRoot[1]+mRootView.getHeight()){
                        isOut =false;
                    }

                    // While floating, a top of exactly 0 still counts as out, so the window is
                    // kept.
                    if(mMultiVideoPlayer.isWindow&&top==0){
                        isOut = true;
                    }
                    if(isOut){
                        // Only a non-floating player that is playing or paused reacts: a paused
                        // one is stopped, a playing one has its holder UI reset and continues in a
                        // floating window.
                        if(!mMultiVideoPlayer.isWindow&&(mMultiVideoPlayer.isPlaying()||mMultiVideoPlayer.isPause)){
                            if(mMultiVideoPlayer.isPause){
                                stopUpSmallVideoUi();
                            }else{
                                chageView();
                                mMultiVideoPlayer.startWindow(mMultiVideoPlayer);
                                isWindow = true;
                            }

                        }
                    }else{
                        // Back in view, a player this container floated leaves the window and is
                        // rebound to its holder.
                        if(mMultiVideoPlayer.isWindow&&isWindow){
                            isWindow =false;
                            mMultiVideoPlayer.outtWindow();
                            ((ViewGroup) (mMultiVideoPlayer.getParent())).removeView(mMultiVideoPlayer);
                            mMultiVideoPlayer.outWindow();
                            mSmallVideoHolder.startThisPlay(mMultiVideoPlayer);
                        }
                    }
                }

            }
        });
    }

    /**
     * Same visibility logic as setRecyclerView for an AbsListView, but setOnScrollListener
     * replaces any listener set earlier on that list.
     */
    public void setmListView(AbsListView itemListView) {
        itemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SmallVideoHolder smallVideoHolder = mSmallVideoHolder;
                int[] location = new int[2];
                itemListView.getLocationOnScreen(location);

                if(mSmallVideoHolder!=null&&mMultiVideoPlayer!=null&&!mMultiVideoPlayer.isExchangeToFull){

                    int [] locationPlayer = new int[2];
                    mSmallVideoHolder.players.getLocationOnScreen(locationPlayer);
                    int left = locationPlayer[0];
                    int top = locationPlayer[1];
                    boolean isOut = true;
                    int height = mSmallVideoHolder.players.getHeight();
                    int [] locationRoot = new int[2];
                    mRootView.getLocationOnScreen(locationRoot);
                    if(0-(height-location[1])<=top&&top<=locationRoot[1]+mRootView.getHeight()){
                        isOut =false;
                    }
                    if(mMultiVideoPlayer.isWindow&&top==0){
                        isOut = true;
                    }
                    if(isOut){
                        if(!mMultiVideoPlayer.isWindow&&(mMultiVideoPlayer.isPlaying()||mMultiVideoPlayer.isPause)){
                            if(mMultiVideoPlayer.isPause){
                                stopUpSmallVideoUi();
                            }else{
                                chageView();
                                mMultiVideoPlayer.startWindow(mMultiVideoPlayer);
                                isWindow = true;
                            }
                        }
                    }else{
                        if(mMultiVideoPlayer.isWindow&&isWindow){
                            isWindow =false;
                            mMultiVideoPlayer.outtWindow();
                            ((ViewGroup) (mMultiVideoPlayer.getParent())).removeView(mMultiVideoPlayer);
                            mMultiVideoPlayer.outWindow();
                            mSmallVideoHolder.startThisPlay(mMultiVideoPlayer);
                        }
                    }
                }
            }
        });
    }

    /**
     * True only when the FLAG_FULLSCREEN bit is set in the activity window's flags; all other bits
     * are masked off.
     */
    public static boolean isFullScreen(Activity activity) {
        if ((activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        } else {
            return false;
        }
    }

    public ComponentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ComponentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComponentContainer(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor routes here, so each instance registers with EventBus and gets its own
     * adaptor.
     */
    protected void init(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        // Stays registered while detached (a floating player still takes pause events) until
        // dispose() or the screen's destroy.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(ComponentContainer.this);
                }
            });
        }
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
        componentListItemStyleAdaptor.setOnSmallVideoPlayListner(this);
        // Descendants are blocked from focus, so child component views never take it.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Unlike the OnVideoPause handler below, this one has no isSelfPause check: it sets the
     * manager's isHandPause, pauses, and pulls the player out of any floating window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnVideoPlayerPause  event) {
        if(mMultiVideoPlayer!=null){
            MultiVideoMannager.getInstace().isHandPause = true;
            mMultiVideoPlayer.onPause();
            stopWindows();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(OnVideoPause  event) {
        if(mMultiVideoPlayer!=null&&!isSelfPause){
            MultiVideoMannager.getInstace().isHandPause = true;
            mMultiVideoPlayer.onPause();
            stopWindows();
        }
    }


    /**
     * lastedContainer receives new views; oldContainer is the retired one, still on screen until a
     * what-1 message removes it.
     */
    LinearLayoutCompat lastedContainer;
    LinearLayoutCompat oldContainer;
    /**
     * Once dispose sets it, showView returns at once, so no further views are built.
     */
    protected boolean isDisposed = false;

    /**
     * The whole list goes to the adaptor first, then one view per index is requested and each
     * non-null view appended to lastedContainer, created when absent. A new container is added at
     * index 0, drawn below the old one in FrameLayout order, so the old content stays on top until
     * it is removed.
     */
    protected void showView(List<ComponentItem> content, boolean insert) {
        if (isDisposed) return;
        componentListItemStyleAdaptor.setListContentData(content);

        if (lastedContainer == null) {
            lastedContainer = new LinearLayoutCompat(getContext());
            lastedContainer.setBackgroundColor(Color.WHITE);
            lastedContainer.setOrientation(LinearLayoutCompat.VERTICAL);
            lastedContainer.setContentDescription("lastedContainer");
        }

        for (int i = 0; i < content.size(); i++) {
            View child = componentListItemStyleAdaptor.getView(i, null, this);
            if (child != null) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(content.get(i).getTitle()).append(content.get(i).getName());
                child.setContentDescription(stringBuffer.toString());
                // inserted views are tracked separately so they can be removed later
                if (insert) {
                    // Inserted views are keyed by their order across all batches since the last
                    // clear, so clearInsertComponent sees every inserted view.
                    insertView.put(insertView.size(), child);
                } else {
                    newestBufferView.add(child);
                }

                lastedContainer.addView(child);
            }
        }

        // Only an unattached container is added; an attached one just grows in place, which is how
        // inserts append.
        if(lastedContainer.getParent()==null){
            addView(lastedContainer,0);
        }
    }

    /**
     * Retires the current container and schedules the what-1 cleanup after delay without building
     * a replacement; the next showView creates one.
     */
    public void clearOld() {
        // remove old subview
        if (lastedContainer != null) {
            oldContainer = lastedContainer;
            oldContainer.setContentDescription("oldContainer");
        }

        lastedContainer = null;
        Message msg = handler.obtainMessage();
        msg.what = 1;
        long uptimeMillis = SystemClock.uptimeMillis() + delay;
        handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * what 0 carries a list under "data", with arg1 > 0 marking an insert; what 1 removes the
     * retired container and rotates the buffers.
     */
    class MsgHandle extends Handler {
        public MsgHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 0) {
                ArrayList<ComponentItem> list = msg.getData().getParcelableArrayList("data");
                boolean insert = msg.arg1 > 0;
                showView(list, insert);


                if (insert) {
                    Log.w("ComponentContainer", "insert complete newestBufferView.size:" + newestBufferView.size() + " oldBufferView size:" + oldBufferView.size());
                } else {
                    Log.w("ComponentContainer", "update complete newestBufferView.size:" + newestBufferView.size() + " oldBufferView size:" + oldBufferView.size());
                }
                // Only a full update schedules cleanup, 1000 / 3 = 333 ms later in integer math,
                // matching delay; inserts leave oldContainer alone.
                if (!insert) {

                    sendEmptyMessageAtTime(1, SystemClock.uptimeMillis() + 1000 / 3);
                    Log.w("ComponentContainer", "send clear all compponent msg");
                }
                // This Handler's postDelayed is used here, so two seconds after each batch run
                // re-lays out and redraws the container.
                postDelayed(ComponentContainer.this, 2000);
            } else if (msg.what == 1) {
                Log.w("ComponentContainer", "clear all compponent newestBufferView.size:" + newestBufferView.size() + " oldBufferView size:" + oldBufferView.size());
                // The retired container is emptied first and then detached from its parent.
                if (oldContainer != null) {
                    oldContainer.removeAllViews();
                    if (oldContainer.getParent() != null) {
                        ((ViewGroup) oldContainer.getParent()).removeView(oldContainer);
                    }
                }
                oldContainer = null;
                oldBufferView.clear();
                Log.w("ComponentContainer", "showView newestBufferView.size:" + newestBufferView.size() + " oldBufferView size:" + oldBufferView.size());
                // Afterwards oldBufferView holds the views of the container now shown, and
                // newestBufferView is empty for the next update.
                oldBufferView.addAll(newestBufferView);
                newestBufferView.clear();
                Log.w("ComponentContainer", "clear all compponent complete");
            }
        }
    }


    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Unregisters from EventBus, removes every child, empties both buffers and drops queued
     * messages of both kinds before nulling handler; updateComponent, insertComponent and clearOld
     * read handler, so they must not be called after this.
     */
    public void dispose() {
        isDisposed = true;
        EventBus.getDefault().unregister(this);
        removeAllViews();
        oldBufferView.clear();
        newestBufferView.clear();

        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        handler = null;
        removeCallbacks(this);
    }


    @Override
    public void run() {
        requestLayout();
        postInvalidate();

    }

    final String TAG = "ComponentContainer";

    /**
     * Retires the current container, then renders at once on the first call, on the calling
     * thread, moving the new views straight into oldBufferView with no what-1 cleanup. Later calls
     * post what 0 after delay. removeMessages(0) first drops any pending update so only the newest
     * list is rendered; pending inserts share what 0 and are dropped as well.
     */
    public synchronized void updateComponent(ArrayList<ComponentItem> componentList) {
        long uptimeMillis = SystemClock.uptimeMillis() + delay;
        Message msg = handler.obtainMessage();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", componentList);
        msg.setData(data);
        handler.removeMessages(0);
        if (lastedContainer != null) {
            oldContainer = lastedContainer;
            oldContainer.setContentDescription("oldContainer");
        }

        lastedContainer = null;


        if (isFirstAdd) {
            showView(componentList, false);
            isFirstAdd = false;
            oldBufferView.addAll(newestBufferView);
            newestBufferView.clear();
        } else {
            handler.sendMessageAtTime(msg, uptimeMillis);
        }

    }

    /**
     * Empties the current container but keeps it attached, so later inserts still append to it.
     */
    public void remove2() {
        if (lastedContainer != null) {
            lastedContainer.removeAllViews();
        }
    }

    /**
     * Queues an insert after delay without removing earlier messages, so successive inserts apply
     * in call order; the current container is not retired.
     */
    public synchronized void insertComponent(ArrayList<ComponentItem> componentList) {
        long uptimeMillis = SystemClock.uptimeMillis() + delay;
        Message msg = handler.obtainMessage();
        msg.what = 0;
        msg.arg1 = 1;
        Bundle data = new Bundle();
        data.putParcelableArrayList("data", componentList);
        msg.setData(data);
        handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Keys 0, 1, 2 and so on follow insertion order, so valueAt walks views in the order they were
     * added.
     */
    SparseArray<View> insertView = new SparseArray<>();

    /**
     * oldBufferView holds the views of the shown container after a rotation; newestBufferView
     * holds views from full updates awaiting the next what-1 message. Inserted views enter neither
     * list.
     */
    protected ArrayList<View> oldBufferView = new ArrayList<View>();
    protected ArrayList<View> newestBufferView = new ArrayList<View>();

    /**
     * Detaches each tracked inserted view from whatever parent holds it, then forgets them all;
     * views already detached are just dropped from the map.
     */
    public synchronized void clearInsertComponent() {
        Log.w(TAG, "clearInsertComponent:" + insertView.size());
        for (int i = 0; i < insertView.size(); i++) {
            View view = insertView.valueAt(i);

            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
        }
        insertView.clear();
    }

    /**
     * getContext() is cast to Activity, and removeDestoryView is called only when that activity's
     * inflater uses an InflateFactory2 as its Factory2.
     */
    void removeFactory2() {
        Activity activity = (Activity) getContext();
        if (activity != null && activity.getLayoutInflater() != null && activity.getLayoutInflater().getFactory2() instanceof InflateFactory2) {
            ((InflateFactory2) activity.getLayoutInflater().getFactory2()).removeDestoryView();
        }
    }

    /**
     * Finds the activity through MultiUtils.scanForActivity and returns the default display width
     * when isVer is true, its height otherwise.
     */
    private int getWindowInfo(boolean isVer) {
        Activity mActivity = MultiUtils.scanForActivity(getContext());
        WindowManager wm = mActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        return isVer ? width: height;
    }


}
