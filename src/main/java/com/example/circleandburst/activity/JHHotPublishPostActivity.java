package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCommunityPushPostFragment;

/**
 * Publish a post to a hot topic.
 */
public class JHHotPublishPostActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCommunityPushPostFragment();
    }
}
