/*
 * Shows the anchor's own live room screen. getLayoutResId names the shared fragment layout, and
 * onCreate sets the title and places the profile fragment into that layout's frame.
 */
package com.fenralia.live.component.activity.liveprofile;

import android.os.Bundle;

import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;
import com.fenralia.live.component.fragment.liveprofile.FenraliaLiveProfileFragment;

/**
 * My live room (AppFacLiveModule.LiveProfileActivity): hosts the anchor's profile fragment inside the frame of the
 * shared fragment layout.
 */
public class FenraliaLiveProfileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.mediacloudliveprofile);

        // Adds the fragment only on a fresh start, because after re-creation the fragment manager
        // restores the old one and a second add would stack a copy. commitNow runs the add at once
        // rather than on a later pass.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fenraliaLiveFrameLayout, new FenraliaLiveProfileFragment()).commitNow();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_fragmentinner;
    }
}
