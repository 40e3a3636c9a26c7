package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCircleDetailFragment;

/**
 * One circle with its posts; extra "detail_circle" = circle id.
 */
public class JHCircleDetailActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCircleDetailFragment();
    }
}
