/*
 * Opens the screen used before a show. onCreate sets its title and puts the room-setting fragment
 * into the frame of the same shared fragment layout that the profile activity uses.
 */
package com.fenralia.live.component.activity.livepush;

import android.os.Bundle;

import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.fragment.preparelive.FenraliaLiveRoomSettingFragment;

/**
 * Before a show: hosts the set-up fragment (title, cover, direction) that then opens the publish screen.
 */
public class FenraliaLivePrepareLiveSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mediacloudlive_preparelive);
        // Skipped when state is restored, since the fragment manager brings back the existing
        // fragment. commitNowAllowingStateLoss runs the add at once and does not throw if the
        // state was already saved, though in that case the add is not kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fenraliaLiveFrameLayout, new FenraliaLiveRoomSettingFragment())
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_fragmentinner;
    }
}
