package com.fenralia.app.testsupport;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start runner's back key (StartApp only): a page that does not take the back key itself finishes through its own
 * finish(), as on a phone (Robolectric's only marks it finished, so a page's finish(), e.g. the audio album's that
 * leaves the mini player while it plays, would not run).
 */
@Implements(Activity.class)
public class ShadowPhoneBack extends ShadowActivity {
    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finishAfterTransition();
    }
}
