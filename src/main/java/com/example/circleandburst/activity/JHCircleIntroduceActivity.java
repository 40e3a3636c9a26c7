package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHCircleIntroduceFragment;

/**
 * Intro of a circle and recommended circles; extra "introduce_circle_id".
 */
public class JHCircleIntroduceActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHCircleIntroduceFragment();
    }
}
