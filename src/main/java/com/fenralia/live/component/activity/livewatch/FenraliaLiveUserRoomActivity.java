/*
 * Shows one user's room: a 16:9 video player above a two-column grid of that user's live tasks,
 * loaded ten per page through FenraliaLiveUserTaskController. A refresh sets pageIndex to 1 and a
 * load-more increments it. The controller answers through getTaskListResult or getTaskListError,
 * which read pageIndex to tell the two apart: on a result, a refresh clears the list, and on an
 * error, the page number is rolled back. Each successful page plays the first item, and clicking
 * an item plays that item. The player follows onPause and onResume, and the player and controller
 * are disposed once, in finish or in onDestroy.
 */
package com.fenralia.live.component.activity.livewatch;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.adapter.livewatch.FenraliaLiveUserRoomAlbumAdapter;
import com.fenralia.live.component.adapter.livewatch.FenraliaLiveUserRoomAlbumDivider;
import com.fenralia.live.component.interfaces.ILivePlayWrapper;
import com.fenralia.live.component.live.FenraliaLivePlayWrapper;
import com.fenralia.live.component.model.callback.UserLiveTaskResult;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.component.view.XSmartRefreshLayout;
import com.fenralia.live.component.view.holder.livewatch.FenraliaLiveBaseWatchTopLayoutHolder;
import com.fenralia.live.component.widget.FenraliaVideoControlView;
import com.fenralia.live.component.widget.TXVideoView;
import com.fenralia.live.sdk.controller.FenraliaLiveUserTaskController;
import com.fenralia.live.sdk.interfaces.ILiveRoomDetail;
import com.fenralia.live.sdk.interfaces.IUserLiveTaskData;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class FenraliaLiveUserRoomActivity extends BaseActivity implements OnRefreshLoadMoreListener, FenraliaLiveUserTaskController.UserTaskCallBack, BaseRecyclerAdapter.ItemClickListener
{
    String userName;
    String portrait;
    FenraliaLiveBaseWatchTopLayoutHolder fenraliaLiveBaseWatchTopLayoutHolder;
    View fenraliaNoLiveLayout;
    TXVideoView mTxCloudVideoView;
    XSmartRefreshLayout fenraliaLiveAlbumRefresh;
    RecyclerView fenraliaLiveAlbumGrid;
    FenraliaLiveUserRoomAlbumAdapter albumAdapter;
    TextView fenraliaLiveUserNoticeTxt;

    ILivePlayWrapper livePlayWrapper;
    /**
     * Id of the task last handed to the player; playItem compares against it so that the same task
     * is not restarted.
     */
    int currentPlayLiveTaskId;
    int shownPages;//pages shown when a refresh starts

    FenraliaVideoControlView videoControlView;
    FenraliaLiveUserTaskController fenraliaLiveUserTaskController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fenraliaLiveUserTaskController=new FenraliaLiveUserTaskController();
        setView();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_userroom;
    }

    /**
     * Id of the user's latest task, taken from the intent and shown in the header before any task
     * has loaded.
     */
    String latestTaskId;
    void setView(){
        userName=getIntent().getStringExtra("userName");
        portrait=getIntent().getStringExtra("portrait");
        latestTaskId=getIntent().getStringExtra("last_task_id");

        fenraliaLiveUserNoticeTxt=findViewById(R.id.fenraliaLiveUserNoticeTxt);
        fenraliaLiveUserNoticeTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        fenraliaLiveBaseWatchTopLayoutHolder =new FenraliaLiveBaseWatchTopLayoutHolder(findViewById(R.id.fenraliaLiveUserRoomTopLayout));
        mTxCloudVideoView=findViewById(R.id.mTxCloudVideoView);

        videoControlView = findViewById(R.id.videoControlView);
        videoControlView.setMediaPlayer(mTxCloudVideoView);

       livePlayWrapper=new FenraliaLivePlayWrapper(mTxCloudVideoView);
        final ViewTreeObserver vto = mTxCloudVideoView.getViewTreeObserver();
        // The listener runs once, just before the first draw, because the measured width is only
        // known after layout; it removes itself so later draws don't resize again.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mTxCloudVideoView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Size the video view to 16:9 of its measured width and match the no-live placeholder to it
                ViewGroup.LayoutParams lp = mTxCloudVideoView.getLayoutParams();
                // Worked example: a measured width of 1080 gives 1080 / 1.7777778 = 607.5, cast
                // down to a height of 607.
                lp.height= (int) (mTxCloudVideoView.getMeasuredWidth()/1.7777778F);
                int screen_w=getResources().getDisplayMetrics().widthPixels;
                lp.width=ViewGroup.LayoutParams.MATCH_PARENT;

                mTxCloudVideoView.setMinimumHeight(lp.height);
                mTxCloudVideoView.setMinimumWidth(screen_w);
                mTxCloudVideoView.setLayoutParams(lp);

                // fenraliaNoLiveLayout is assigned further down in setView, but this listener runs
                // at pre-draw, after setView returns, so the field is set by then. While it is
                // still the ViewStub, the height goes onto the stub's layout params, which
                // ViewStub passes to the view it inflates.
                View v=fenraliaNoLiveLayout;
                v.getLayoutParams().height=lp.height;
                ViewGroup.LayoutParams param=v.getLayoutParams();

                return true;
            }
        });

        fenraliaNoLiveLayout=findViewById(R.id.fenraliaNoLiveLayout);
        fenraliaLiveAlbumRefresh=findViewById(R.id.fenraliaLiveAlbumRefresh);
        fenraliaLiveAlbumGrid=findViewById(R.id.fenraliaLiveAlbumGrid);

        fenraliaLiveAlbumRefresh.setOnRefreshLoadMoreListener(this);
        fenraliaLiveAlbumGrid.setLayoutManager(ViewUtils.generateRecyclerGridLayoutManager(this,true,2));

        albumAdapter=new FenraliaLiveUserRoomAlbumAdapter(this);
        fenraliaLiveAlbumGrid.addItemDecoration(new FenraliaLiveUserRoomAlbumDivider(getResources().getDimensionPixelSize(R.dimen.dimen10)));
        fenraliaLiveAlbumGrid.setAdapter(albumAdapter);
        // This delayed automatic refresh calls onRefresh after 300 ms, and that call makes the
        // first request; nothing else loads the list at startup.
        fenraliaLiveAlbumRefresh.autoRefresh(300);
        albumAdapter.setItemClickListener(this);

        fenraliaLiveAlbumRefresh.setHeaderTextColor(Color.WHITE);
        fenraliaLiveAlbumRefresh.setFooterTextColor(Color.WHITE);

        // The header starts with the name and portrait from the intent; playItem replaces this
        // with the playing task's own detail.
        fenraliaLiveBaseWatchTopLayoutHolder.updateDetailData(userName,portrait,latestTaskId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page counter is set to 1 by onRefresh; load more relies on a refresh having run
        // first.
        pageIndex++;
        load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The current page count is saved so that getTaskListError can restore it if this refresh
        // fails.
        shownPages=pageIndex;
        pageIndex=1;
        load();
    }

    void load(){
        // Requests page pageIndex, ten items per page, for the signed-in user's spider user id;
        // the answer comes back to this activity through the UserTaskCallBack methods.
        fenraliaLiveUserTaskController.getLiveUserTaskList(UserInfo.getUserInfo(this).getSpider_userid(),pageIndex,10,UserLiveTaskResult.class,this);
    }

    @Override
    public void getTaskListResult(IUserLiveTaskData data) {
      // This must run before the items are appended: on a refresh it clears the old list, so the
      // new first page replaces it rather than being added after it.
      finishRefreshOrLoad();
      albumAdapter.getData().addAll(data.getList());
      albumAdapter.notifyDataSetChanged();
      // Once the server reports no more pages, the footer shows its no-more-data state and further
      // load-more is stopped.
      if(!data.haveMore()) fenraliaLiveAlbumRefresh.finishLoadMoreWithNoMoreData();
      if(albumAdapter.getData().size()==0){
          // A ViewStub can be inflated only once, so the field is swapped for the inflated view,
          // and this check then fails on every later empty result.
          if(fenraliaNoLiveLayout instanceof ViewStub){
              fenraliaNoLiveLayout=((ViewStub) fenraliaNoLiveLayout).inflate();
          }
      }else playItem(0);
    }

    void playItem(int position){
        ILiveRoomDetail detail=albumAdapter.getData().get(position);
        // A null detail, or the task already playing, skips the restart and only makes the video
        // view visible again.
        if(detail!=null&&detail.getId()!=currentPlayLiveTaskId) {
            mTxCloudVideoView.setKeepScreenOn(true);
            currentPlayLiveTaskId = detail.getId();
            livePlayWrapper.startPlay(detail);
            if(fenraliaLiveBaseWatchTopLayoutHolder!=null) fenraliaLiveBaseWatchTopLayoutHolder.updateDetailData(detail);
            fenraliaLiveUserNoticeTxt.setText(detail.getTaskNotice());
        }
        mTxCloudVideoView.setVisibility(View.VISIBLE);
        mTxCloudVideoView.setVisible(View.VISIBLE);
    }

    void finishRefreshOrLoad(){
        // pageIndex 1 can only come from onRefresh, so it marks the response to a refresh; any
        // other value comes from a load-more.
        if(pageIndex==1) {
            fenraliaLiveAlbumRefresh.finishRefresh();
            albumAdapter.getData().clear();
        }else fenraliaLiveAlbumRefresh.finishLoadMore();
    }

    @Override
    public void getTaskListError(String message) {
        ViewUtils.showSnackBar(getRootView(),message);
        // A failed refresh keeps the shown items and their page number; a failed load-more rolls
        // back the page number so the next load-more asks for the same page.
        if(pageIndex==1) {
            fenraliaLiveAlbumRefresh.finishRefresh();
            pageIndex=shownPages;
        }else {
            fenraliaLiveAlbumRefresh.finishLoadMore();
            // Example: a load-more moves pageIndex from 2 to 3; if it fails, pageIndex goes back
            // to 2, and the next load-more asks for page 3 again.
            pageIndex--;
        }
    }

    @Override
    public void OnItemClick(int position, boolean isChecked, BaseRecyclerAdapter adapter) {
        playItem(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        livePlayWrapper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        livePlayWrapper.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Playback and the list's requests are released in finish, and in onDestroy when the
        // activity is destroyed without finish being called.
        livePlayWrapper.dispose();
        fenraliaLiveUserTaskController.dispose();
    }

    @Override
    protected void onDestroy() {
        if (!isFinishing()) {
            livePlayWrapper.dispose();
            fenraliaLiveUserTaskController.dispose();
        }
        super.onDestroy();
    }
}
