package com.brinolix.cn_eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.component.ComponentListFragment;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pronunciation test: the block 中文字词 of the column 测评 opens the word test; holding the record button records
 * an answer, and the engine's answer (the stand-in evaluates no speech) closes the wait, leaving no score.
 */
@RunWith(RobolectricTestRunner.class)
public class CnWordTestTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theWordTestRecordsAnAnswerAndTheEnginesAnswerEndsTheWait() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        ShadowChoreographer.setPaused(true);   // the grid asks for frames forever: frames run as the test lets the clock on
        int tab = HomeScreen.tapTab(column, "测评");
        ComponentListFragment page = (ComponentListFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return page.getView() != null && page.componetContainer.findViewById(R.id.gongge_upper) != null
                    && ((GridView) page.componetContainer.findViewById(R.id.gongge_upper)).getAdapter().getCount() == 2;
        });
        GridView grid = page.componetContainer.findViewById(R.id.gongge_upper);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CnWordActivity.class.getName(), open.getComponent().getClassName());

        CnWordActivity test = Robolectric.buildActivity(CnWordActivity.class, open).setup().get();
        for (int i = 0; i < 50; i++) {          // the engine is made on a thread and reports ready on the main thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // a frame or two: the pager shows its pages
        ViewPager words = test.findViewById(R.id.viewPager1);
        View first = words.getChildAt(0);
        String word = ((TextView) first.findViewById(R.id.title)).getText().toString();
        assertFalse(word.isEmpty());                                          // the word to read

        View record = test.findViewById(R.id.bt_word);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));    // the answer is spoken
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        android.app.ProgressDialog wait = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());                                          // 请稍后... while the engine evaluates
        assertEquals(null, ShadowToast.getTextOfLatestToast());                // the engine was ready: no "引擎初始化失败"
        LocalServer.idleUntil(() -> {                                          // the engine's answer closes it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));     // a frame or two
            return !wait.isShowing();
        });

        assertEquals("", ((TextView) first.findViewById(R.id.cn_eval_overall)).getText().toString());   // no score
    }

    /** With the microphone refused, a press and release of the record button leaves no "请稍后..." wait over the screen. */
    @Test
    public void aReleaseWithoutAReadyEngineLeavesNoWaitOpen() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CnWordActivity test = Robolectric.buildActivity(CnWordActivity.class).setup().get();

        View record = test.findViewById(R.id.bt_word);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait == null || !wait.isShowing());
    }
}
