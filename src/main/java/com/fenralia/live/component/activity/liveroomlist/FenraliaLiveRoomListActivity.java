package com.fenralia.live.component.activity.liveroomlist;

import android.os.Bundle;

import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.fragment.liveroom.FenraliaLiveRoomListFragment;

/**
 * Hosts the live room list fragment inside the frame of the shared fragment layout.
 */
public class FenraliaLiveRoomListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.mediacloudliveroomlist);

        if (savedInstanceState == null) {
            FenraliaLiveRoomListFragment fenraliaLiveRoomListFragment = new FenraliaLiveRoomListFragment();
            // The fragment is added only on first creation; after a configuration change the
            // restored copy is reused. The commit runs immediately even if state was already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fenraliaLiveFrameLayout,fenraliaLiveRoomListFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_fragmentinner;
    }
}
