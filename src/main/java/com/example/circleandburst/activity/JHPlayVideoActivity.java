/*
 * Gives the base host a JHPlayVideoFragment to fill the screen with, handing it the start intent's
 * extras as arguments.
 */
package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHPlayVideoFragment;

/**
 * Plays a tip-off video full screen.
 */
public class JHPlayVideoActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHPlayVideoFragment();
    }
}
