package com.brinolix.cn_eval;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.Manifest;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // without the app shell
public class CnSentActivityTest {

    /** The sentence screen (opened from a news component) shows the first sentence to read, page 1 of 3. */
    @Test
    public void showsFirstSentenceToRead() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        CnSentActivity activity = Robolectric.buildActivity(CnSentActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewPager1);
        TextView title = pager.getChildAt(0).findViewById(R.id.title);
        TextView position = pager.getChildAt(0).findViewById(R.id.position);
        assertEquals("今天天气很好。", title.getText().toString());
        assertEquals("1 / 3", position.getText().toString());
    }
}
