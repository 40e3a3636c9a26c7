/*
 * Shows one day's program list for the audio live tables. initOther chooses an adaptor from the
 * fragment arguments and wires item clicks so that a chosen program is marked selected and sent as
 * a local "PlayAction" broadcast with the item. After that it calls sendUpdateChoose, then the
 * optional closeListener, and in chat style it finishes the activity. initOther also registers a
 * LiveReplayBroadcast on the activity for "UpdateState" and "UpdateChoose", with this fragment as
 * the callback, and loads the "Program" list passed in by the table.
 */
package com.fenralia.app.newsmodule.fragment.audio.live;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramAdaptor1;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveProgramChatAdaptor;
import com.fenralia.app.newsmodule.broadcast.LiveReplayBroadcast;
import com.fenralia.app.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.fenralia.app.newsmodule.utils.ToastUtil;

import java.util.List;

public class AudioProgramItemFragment extends LiveProgramItemFragment {

    public View.OnClickListener closeListener;

    @Override
    protected void initOther() {
        boolean fullScreen = getFragmentArguments().getBoolean("fullScreen");
        boolean chatStyle = this.getFragmentArguments().getBoolean("chatStyle");
        // chatStyle takes precedence over the flag: chatStyle gives the chat adaptor,
        // non-full-screen gives LiveProgramAdaptor1, and full screen gives LiveProgramAdaptor.
        if(chatStyle){
            liveProgramAdaptor = new LiveProgramChatAdaptor(getActivity());
        }else if(!fullScreen){
            liveProgramAdaptor = new LiveProgramAdaptor1(getActivity());
        }else{
            liveProgramAdaptor = new LiveProgramAdaptor(getActivity());
        }
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the tenant id resource equals this tenant resource, row clicks do nothing
                // at all.
                if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
                    return;
                }
                int headerViewsCount = programList.getHeaderViewsCount();
                // The click position includes header rows, so they are subtracted; with one
                // header, a click at i=3 reads adaptor item 2.
                ProgramListItem programListItem = liveProgramAdaptor.getItem(i - headerViewsCount);
                ProgramListItem.GuideItemState itemState = ProgramListItem.getItemState(programListItem);
                // Programs whose time has not come yet only show a toast and are not played.
                if (ProgramListItem.GuideItemState.COMING_SOON == itemState){
                    //未到播放时间
                    ToastUtil.show(getContext() , "还没到播放时间");
                    return;
                }
                // In chat style a click on the already selected row plays it again; the other
                // styles ignore it.
                if(chatStyle){
                    if(programListItem == null) return;
                }else{
                    if(programListItem == null || ((LiveProgramAdaptor)liveProgramAdaptor).selectedIndex == i - headerViewsCount){
                        return;
                    }
                }
                ((LiveProgramAdaptor)liveProgramAdaptor).selectedIndex = i - headerViewsCount;

                // Redraws the rows so the highlight moves to the new selection.
                liveProgramAdaptor.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setAction("PlayAction");
                intent.putExtra("data", programListItem);
                // LocalBroadcastManager delivers only to receivers registered with it in this app
                // process.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                sendUpdateChoose();

                if(closeListener != null){
                    // In the table, this closes the program panel after a pick.
                    closeListener.onClick(view);
                }
                if(chatStyle){
                    // The chat-style page closes its hosting activity once playback has been
                    // requested.
                    getActivity().finish();
                }


            }
        });

        // This receiver is registered with the activity's registerReceiver, not
        // LocalBroadcastManager, for the state and selection update actions.
        liveReplayBroadcast = new LiveReplayBroadcast();
        liveReplayBroadcast.updateListState = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateState");
        intentFilter.addAction("UpdateChoose");
        getActivity().registerReceiver(liveReplayBroadcast, intentFilter);

        // The "Program" entry is present only when the table had one list per tab; otherwise
        // setListData is not called here.
        List<ProgramListItem> parcelableArrayList = (List<ProgramListItem>) getFragmentArguments().getSerializable("Program");
        if (parcelableArrayList != null) {
            setListData(parcelableArrayList);
        }
        ((LiveProgramAdaptor)liveProgramAdaptor).replayStrId = R.string.audio_replay ;
    }

    /**
     * Delegates to the parent unchanged.
     */
    @Override
    protected ProgramListItem updateLiveLabelDelay(int delay) {
        return super.updateLiveLabelDelay(delay);
    }
}
