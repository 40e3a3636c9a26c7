package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCommunityEvaluateListFragment;

/**
 * All comments of a hot-topic post; extra "hot_post_id".
 */
public class JHCommunityEvaluateListActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCommunityEvaluateListFragment();
    }
}
