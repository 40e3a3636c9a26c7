/*
 * Supplies a JHCommunityPostDetailFragment to the base host, which shows it full screen and hands
 * it the start intent's extras as its arguments.
 */
package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCommunityPostDetailFragment;

/**
 * One hot-topic post with comments; extra "hot_post_id".
 */
public class JHCommunityPostDetailActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCommunityPostDetailFragment();
    }
}
