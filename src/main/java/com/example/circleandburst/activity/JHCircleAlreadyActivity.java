package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCircleAlreadyAddFragment;

/**
 * Choice of a joined circle before posting; returns already_circle_id / already_circle_name.
 */
public class JHCircleAlreadyActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCircleAlreadyAddFragment();
    }
}
