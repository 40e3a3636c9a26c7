/*
 * Hosts NewRoomSettingFragment for the task id passed in the intent as "taskId". It gives the
 * toolbar the room-settings title and shows a right-hand save title. A click on that title calls
 * the fragment's updateData, so saving is done by the fragment, not by this activity.
 */
package com.fenralia.live.component.activity.roomset;

import android.os.Bundle;
import android.view.View;

import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.fragment.roomset.NewRoomSettingFragment;

public class FenraliaLiveRoomSetActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_roomset;
    }
    NewRoomSettingFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mediacloudliveroomsetting);
        toolBar.setRightTitleVisible(View.VISIBLE);
        setRightTitle(R.string.mediacloudlive_save);
        taskId=getIntent().getStringExtra("taskId");
        fragment = new NewRoomSettingFragment();
        // The task id is set before the commit, so the fragment has it by the time it is attached.
        // commitNowAllowingStateLoss runs the transaction at once, so the fragment is in place
        // before the save listener can fire.
        fragment.setTaskId(taskId);
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fenraliaLiveFrameLayout,fragment)
            .commitNowAllowingStateLoss();

        toolBar.setFenraliaLiveToolBarRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             fragment.updateData();
            }
        });
    }

    private String taskId;


}
