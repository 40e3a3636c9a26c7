package com.fenralia.live.component.activity.livenotice;

import android.os.Bundle;

import com.fenralia.live.component.R;
import com.fenralia.live.component.activity.BaseActivity;

/**
 * The anchor's live rules (the "live notice" entry of the live profile).
 */
public class FenraliaLiveNoticeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mediacloudprofile_livenote);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_activity_notice;
    }
}
