/*
 * Shows one day's program guide as a list, marks the program on air and moves that mark when the
 * program ends. initView finds the views and shows the loading indicator. initOther then builds
 * the adapter, wires row clicks, registers a receiver for "UpdateState" and "UpdateChoose", and
 * loads any list passed in the arguments. setListData fills the adapter after a delay and selects
 * the live row. updateLiveLabelDelay queues message 1 on the shared handler for just after the
 * live program ends; handling that message finds the new live row and queues the next refresh.
 * Sibling day pages stay in step through broadcasts that carry liveTableIndex, so each receiver
 * can tell its own messages from other pages' messages.
 */
package com.fenralia.app.newsmodule.fragment.video.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.model.SimpleNavigateItem;

import java.util.Date;
import java.util.List;

public class LiveProgramItemFragment extends BaseFragment implements LiveReplayBroadcast.UpdateListState {

    protected ListView programList;
    public LiveProgramAdaptor liveProgramAdaptor;

    protected SimpleNavigateItem catalogItem;
    protected LiveReplayBroadcast liveReplayBroadcast;
    /**
     * Position of this page among the day tabs, set by the table fragment when it creates the
     * page; it is sent as "index" in every broadcast and compared against incoming ones.
     */
    public int liveTableIndex = 0;
    /**
     * One handler carries the delayed list load, the scroll step and the end-of-program refresh
     * messages, so clearing it in onDestroy cancels all three.
     */
    protected Handler handler = new ProgramListHandle();
    protected View noProgram;
    protected View isLoadingProgramList;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_liveprogram_listitem;
    }

    @Override
    public void initView() {

        // Stored only so onSaveInstanceState can write it back under the same "data" key.
        catalogItem = getFragmentArguments().getParcelable("data");
        programList = (ListView) Utility.findViewById(mRootView, R.id.programList);

        noProgram = Utility.findViewById(mRootView, R.id.noProgram);
        isLoadingProgramList = Utility.findViewById(mRootView, R.id.isLoadingProgramList);
        // The page starts in the loading state; the finally block in setListData is what hides the
        // indicator again.
        noProgram.setVisibility(View.GONE);
        isLoadingProgramList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending end-of-program refresh and queued list updates so they cannot touch
        // the adapter or views after the fragment is gone.
        handler.removeCallbacksAndMessages(null);

        // Undoes the registration made in initOther and detaches this page as the receiver's
        // listener.
        getActivity().unregisterReceiver(liveReplayBroadcast);
        liveReplayBroadcast.updateListState=null;
    }

    @Override
    protected void initOther() {
        super.initOther();
        liveProgramAdaptor = new LiveProgramAdaptor(getActivity());

        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // When the configured tenant id equals the tenant_jiangxi string, row clicks do
                // nothing at all.
                if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                    return;
                }
                // Converts a list position to an adapter index; with one header view, a tap at
                // position 3 reads item 2.
                int index = position - programList.getHeaderViewsCount();

                ProgramListItem item = liveProgramAdaptor.getItem(index);
                // A tap on the row that is already selected changes nothing, and COMING_SOON
                // programs cannot be chosen.
                if (item != null
                        && liveProgramAdaptor.selectedIndex != index) {
                    if (ProgramListItem.GuideItemState.COMING_SOON != ProgramListItem.getItemState(item)) {

                        liveProgramAdaptor.selectedIndex = index;
                        liveProgramAdaptor.notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("PlayAction");
                        intent.putExtra("data", item);
                        // Playback is requested through the local broadcast manager, while
                        // sendUpdateChoose below goes through the activity's broadcast, which is
                        // the channel the receiver from initOther listens on.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        sendUpdateChoose();
                    }

                }
            }
        });

        liveReplayBroadcast = new LiveReplayBroadcast();
        liveReplayBroadcast.updateListState = LiveProgramItemFragment.this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpdateState");
        filter.addAction("UpdateChoose");
        getActivity().registerReceiver(liveReplayBroadcast,filter);

        // The table fragment adds this list only when its preloaded week matches the number of
        // tabs; otherwise the page waits for setListData from the table.
        List<ProgramListItem> list = (List<ProgramListItem>) getFragmentArguments().getSerializable(LiveProgramTableFragment.Program);
        if (list != null) {
            setListData(list);
        }

    }

    /**
     * All work runs 1000 ms after the call. An empty list shows noProgram. A null list, as passed
     * by the table's fault path, throws inside the try, and the catch then shows noProgram. The
     * loading indicator is hidden in every case.
     */
    public void setListData(final List<ProgramListItem> list) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (list.size() == 0) {
                        noProgram.setVisibility(View.VISIBLE);
                    } else {
                        liveProgramAdaptor.setListContentData(list);
                        final int idx = getLiveItem();
                        ProgramListItem progarmItem = liveProgramAdaptor.getItem(idx);
                        // getLiveItem returns 0 both when nothing is live and when item 0 is live,
                        // so the state check decides whether the item is really live.
                        if (idx >= 0 && ProgramListItem.GuideItemState.LIVE == ProgramListItem.getItemState(progarmItem)) {
                            liveProgramAdaptor.selectedIndex = idx;
                            // Posted from inside this runnable, so it runs after setAdapter below.
                            // It scrolls so the program before the live one stays visible: idx 5
                            // gives setSelection(4), and idx 0 stays at 0.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (idx > 0) {
                                        programList.setSelection(idx - 1);
                                    } else {
                                        programList.setSelection(0);
                                    }

                                    updateLiveLabelDelay(idx);


                                }
                            }, 150);

                        }
                        programList.setAdapter(liveProgramAdaptor);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (noProgram != null) {
                        noProgram.setVisibility(View.VISIBLE);
                    }
                } finally {
                    if (isLoadingProgramList != null) {

                        isLoadingProgramList.setVisibility(View.GONE);
                    }

                }
            }
        }, 1000);
    }

    /**
     * Returns the item at idx, and only when that item is LIVE queues message 1 for two seconds
     * after its end time. For an end of 20:00:00 with the clock at 19:59:30, the delay is 30000 +
     * 2000 = 32000 ms. A non-live item queues nothing, so the refresh chain stops there.
     */
    protected ProgramListItem updateLiveLabelDelay(int idx) {
        ProgramListItem programItem = liveProgramAdaptor.getItem(idx);
        if (ProgramListItem.GuideItemState.LIVE != ProgramListItem.getItemState(programItem)) {
            return programItem;
        }
        Date curDate = new Date(System.currentTimeMillis());
        Date endDate = DateParse.parseDate(programItem.getEndtime(), null);
        // The extra 2000 ms puts the refresh past the end time, so the next program is in the LIVE
        // state by the time the message is handled.
        long time = endDate.getTime() - curDate.getTime() + 2000;
        handler.sendEmptyMessageDelayed(1, time);

        return programItem;
    }

    /**
     * Tells the other day pages that the live state moved; updateListPlayState on each of them
     * skips the message when the index is its own.
     */
    protected void sendUpdateStateBroad() {

        Intent intent = new Intent();
        intent.setAction("UpdateState");
        intent.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(intent);
    }
    protected void sendUpdateChoose() {

        Intent intent = new Intent();
        intent.setAction("UpdateChoose");
        intent.putExtra("index", liveTableIndex);
        getActivity().sendBroadcast(intent);
    }
    class ProgramListHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is ever queued, by updateLiveLabelDelay.
            if (msg.what == 1) {
                liveProgramAdaptor.notifyDataSetChanged();
                //重新定位当前直播节目并安排下一次刷新
                int num = getLiveItem();
                updateLiveLabelDelay(num);
                sendUpdateStateBroad();

            }
        }
    }

    /**
     * Linear scan for the first LIVE item. It returns 0 both when nothing is live and when the
     * adapter is empty, so callers must recheck the state.
     */
    protected int getLiveItem() {
        for (int i = 0; i< liveProgramAdaptor.getCount(); i++){
            if (ProgramListItem.getItemState(liveProgramAdaptor.getItem(i)).equals(ProgramListItem.GuideItemState.LIVE)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Reacts only to broadcasts from other pages, so a page does not queue a second refresh for
     * its own change.
     */
    @Override
    public void updateListPlayState(int index) {
        if (liveTableIndex != index) {
            liveProgramAdaptor.notifyDataSetChanged();
            updateLiveLabelDelay(getLiveItem());
        }
    }
    @Override
    public void updateChoosePlayIndex(int index) {
        if (liveTableIndex != index) {
            liveProgramAdaptor.selectedIndex = -1;

        }
        liveProgramAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("data", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
