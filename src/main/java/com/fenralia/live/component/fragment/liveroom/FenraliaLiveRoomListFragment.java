/*
 * Paged list of live rooms with pull-to-refresh and load-more, plus a publish button for users
 * allowed to go live. initView starts an automatic refresh; onRefresh and onLoadMore set the
 * inherited pageIndex and ask FenraliaLiveListController for ten rooms of that page. The
 * controller answers through getLiveRoomListResult or getLiveRoomListError. A successful page 1
 * clears the adapter data and puts the shared header item first, so room taps start at position 1.
 * The injected share listener is handed to the adapter when the controller is created.
 */
package com.fenralia.live.component.fragment.liveroom;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.livepush.FenraliaLivePrepareLiveSettingActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity;
import com.fenralia.live.component.adapter.BaseRecyclerAdapter;
import com.fenralia.live.component.adapter.liveroomlist.FenraliaLiveRoomListAdapter;
import com.fenralia.live.component.fragment.BaseFragment;
import com.fenralia.live.component.interfaces.ILiveShareListener;
import com.fenralia.live.component.model.callback.LiveRoomItem;
import com.fenralia.live.component.model.callback.LiveRoomListResult;
import com.fenralia.live.component.utils.IntentUtils;
import com.fenralia.live.component.utils.ViewUtils;
import com.fenralia.live.sdk.controller.FenraliaLiveListController;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import javax.inject.Inject;

public class FenraliaLiveRoomListFragment extends BaseFragment<FenraliaLiveListController>
        implements View.OnClickListener, BaseRecyclerAdapter.ItemClickListener,
        FenraliaLiveListController.GetLiveListCallBack, OnRefreshLoadMoreListener {

    RecyclerView fenraliaLiveRoomList;
    FenraliaLiveRoomListAdapter fenraliaLiveRoomListAdapter;
    /**
     * One shared instance, added back at position 0 after every successful refresh.
     */
    static final LiveRoomItem headerItem = new LiveRoomItem();
    View fenraliaLivePublishButton;
    SmartRefreshLayout fenraliaRefreshLayout;
    int shownPages;//pages shown when a refresh starts

    @Inject
    ILiveShareListener shareListener;

    @Override
    public void initController() {
        controller = new FenraliaLiveListController();
        fenraliaLiveRoomListAdapter = new FenraliaLiveRoomListAdapter(getActivity());
        // The adapter keeps the reference held at this moment, so shareListener must be injected
        // before initController for the adapter to get it.
        fenraliaLiveRoomListAdapter.shareListener = shareListener;
    }

    @Override
    public void initView() {
        fenraliaLivePublishButton = findViewById(R.id.fenraliaLivePublishButton);
        fenraliaLivePublishButton.setOnClickListener(this);
        fenraliaRefreshLayout = (SmartRefreshLayout) findViewById(R.id.fenraliaRefreshLayout);
        fenraliaRefreshLayout.setOnRefreshLoadMoreListener(this);
        fenraliaLiveRoomList = (RecyclerView) findViewById(R.id.fenraliaLiveRoomList);
        fenraliaLiveRoomList.setLayoutManager(ViewUtils.generateRecyclerLinearLayoutManager(getActivity(),
                true));
        fenraliaLiveRoomListAdapter.setItemClickListener(this);
        fenraliaLiveRoomList.setAdapter(fenraliaLiveRoomListAdapter);

        // Triggers onRefresh, which loads page 1; there is no separate first request.
        fenraliaRefreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_liveroomlist;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());

        if (userInfo.isLogin()) {
            // The button shows only for a logged-in user whose live status is 4; every other case,
            // including logged out, hides it.
            if (userInfo.getLiveStatus() == 4) {
                fenraliaLivePublishButton.setVisibility(View.VISIBLE);
            } else {
                fenraliaLivePublishButton.setVisibility(View.GONE);
            }
        } else {
            fenraliaLivePublishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fenraliaLivePublishButton) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), FenraliaLivePrepareLiveSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void OnItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adapter) {
        if (!UserInfo.isLogin(getActivity())) {
            Intent intent = new Intent();
            // The login screen is reached through an implicit action built from this app's package
            // name. It is started only when IntentUtils.queryIntentActivities reports a match,
            // otherwise the tap does nothing.
            intent.setAction(getActivity().getPackageName() + ".login");
            if (IntentUtils.queryIntentActivities(getActivity(), intent))
                getActivity().startActivity(intent);
            return;
        }
        // Position 0 is the header item
        if (position > 0) {
            Intent intent = new Intent();
            // The room object travels under the ACTION_ATTACH_DATA constant used as an extra key,
            // and patTest is sent as false.
            intent.putExtra(Intent.ACTION_ATTACH_DATA, fenraliaLiveRoomListAdapter.getItem(position));
            intent.setClass(getActivity(), FenraliaLiveItemWatchActivity.class);
            intent.putExtra("patTest",false);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void getLiveRoomListResult(List<IFenraliaLiveRoomItem> list) {

        // Must run before addAll: on page 1 it empties the list and inserts the header so the new
        // rooms follow it; on later pages rooms are appended to what is shown.
        finishRefreshOrLoad();
        fenraliaLiveRoomListAdapter.getData().addAll(list);
        fenraliaLiveRoomListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getLiveRoomListError(String errormsg) {
        // A failed refresh keeps the shown data and their page number; a failed load-more rolls
        // back the page number so the next load-more retries the same page.
        if (pageIndex == 1) {
            fenraliaRefreshLayout.finishRefresh();
            pageIndex = shownPages;
        } else {
            fenraliaRefreshLayout.finishLoadMore();
            pageIndex--;
        }
        Snackbar.make(mRootView, errormsg, Snackbar.LENGTH_SHORT).show();
    }

    void finishRefreshOrLoad() {
        if (pageIndex == 1) {
            fenraliaRefreshLayout.finishRefresh();
            fenraliaLiveRoomListAdapter.getData().clear();
            fenraliaLiveRoomListAdapter.getData().add(headerItem);
        } else {
            fenraliaRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request and decremented by getLiveRoomListError on failure.
        // Example: with pages 1 and 2 shown, pageIndex goes from 2 to 3 and page 3 is requested.
        pageIndex++;
        controller.getLiveRoomList(FenraliaLiveSDK.GroupId, pageIndex, 10, LiveRoomListResult.class, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Example: with three pages shown, shownPages becomes 3 and pageIndex 1; success replaces
        // the list with page 1, while failure restores pageIndex to 3 so the next load-more asks
        // for page 4.
        shownPages = pageIndex;
        pageIndex = 1;
        controller.getLiveRoomList(FenraliaLiveSDK.GroupId, pageIndex, 10, LiveRoomListResult.class, this);
    }
}
