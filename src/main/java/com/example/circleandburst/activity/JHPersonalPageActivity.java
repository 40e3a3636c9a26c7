/*
 * Supplies a JHPersonalPageFragment to the base host, which shows it full screen and hands it the
 * start intent's extras as its arguments.
 */
package com.example.circleandburst.activity;

import androidx.fragment.app.Fragment;

import com.example.circleandburst.fragment.JHPersonalPageFragment;

/**
 * A user's page; extras personal_page_id, user_head_img, user_create_name.
 */
public class JHPersonalPageActivity extends JHBaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new JHPersonalPageFragment();
    }
}
