package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCirclePushPostFragment;

/**
 * Publish a post to a joined circle.
 */
public class JHCirclePublishPostActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCirclePushPostFragment();
    }
}
