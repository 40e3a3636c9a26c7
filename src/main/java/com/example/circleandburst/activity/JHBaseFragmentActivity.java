package com.example.circleandburst.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Host of one circle / tip-off fragment: the fragment fills the screen and gets the start
 * intent's extras as its arguments (e.g. "detail_circle", "circle_post_id").
 */
public abstract class JHBaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The page this activity shows.
     */
    protected abstract Fragment createFragment();
}
