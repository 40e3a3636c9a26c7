/*
 * Supplies a JHBurstDetailFragment to the base host, which shows it full screen with the start
 * intent's extras as its arguments.
 */
package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHBurstDetailFragment;

/**
 * Tip-off detail (JHBurstDetailFragment).
 */
public class JHBurstDetailActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHBurstDetailFragment();
    }
}
