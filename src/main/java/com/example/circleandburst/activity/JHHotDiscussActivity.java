package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCommunityHotDiscussFragment;

/**
 * One hot topic with its posts; extra "discuss_hot_id".
 */
public class JHHotDiscussActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCommunityHotDiscussFragment();
    }
}
