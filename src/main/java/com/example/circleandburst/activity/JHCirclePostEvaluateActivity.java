package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCirclePostEvaluateListFragment;

/**
 * All comments of a circle post; extra "circle_post_id".
 */
public class JHCirclePostEvaluateActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCirclePostEvaluateListFragment();
    }
}
