package com.brinolix.cn_eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** With the microphone refused, a press and release of the record button leaves no "请稍后..." wait over the screen. */
    @Test
    public void aReleaseWithoutAReadyEngineLeavesNoWaitOpen() {
        CnSentActivity activity = Robolectric.buildActivity(CnSentActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        View record = activity.findViewById(R.id.bt_word);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait == null || !wait.isShowing());
    }
}
