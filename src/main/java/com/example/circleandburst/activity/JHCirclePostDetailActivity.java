/*
 * Supplies a JHCirclePostDetailFragment to the base host, which shows it full screen and hands it
 * the start intent's extras as its arguments.
 */
package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCirclePostDetailFragment;

/**
 * One circle post with comments; extra "circle_post_id".
 */
public class JHCirclePostDetailActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCirclePostDetailFragment();
    }
}
