package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCommunityHotDiscussSelectFragment;

/**
 * Choice of a hot topic before posting; returns hot_discuss_id / hot_discuss_name.
 */
public class JHHotDiscussTitleActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCommunityHotDiscussSelectFragment();
    }
}
