/*
 * Checks the home shell as the splash would open it, against a stub server started for each test.
 * It checks the shell's tab bar: one titled tab for each navigate, with only the tapped tab's page
 * shown in the page area. Pressing back twice must exit the app. Exiting calls System.exit and
 * kills the process, so that test installs a security manager that turns exit into an exception
 * and polls Robolectric's record of the kill. The shown helper finds the single visible fragment
 * placed directly in the page area.
 */
package com.fenralia.app.nav2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoNewsListFragment;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * The home shell as the splash opens it (HomePageEntrance.getHomeActivity, with the server configuration that the
 * splash loaded, navigates and their children): one bottom tab per navigate, each tab its own page, back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHome21StyleTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // The test application from Robolectric is used as is, with no InstalledApp setup.
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    AppHome21Style openHome() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone's user taps
        return HomeScreen.open(app);
    }

    @Test
    public void oneNamedTabPerNavigateAndATapShowsThatTabsPage() {
        AppHome21Style home = openHome();
        LinearLayout tabs = home.findViewById(R.id.homeTableGuideGroup);

        // The stub configuration gives three navigates, so the bar has one child each.
        assertEquals(3, tabs.getChildCount());
        String[] names = {"首页", "视频", "爆料"};
        for (int i = 0; i < names.length; i++) {
            TextView title = tabs.getChildAt(i).findViewById(R.id.tv_nav_common_title);
            assertEquals(names[i], title.getText().toString());
            assertEquals(View.VISIBLE, title.getVisibility());
        }
        // Before any tap, the first tab's page is shown.
        assertTrue(shown(home) instanceof SecondNav);

        tabs.getChildAt(1).performClick();
        // The tab switch runs on the main looper, so it is flushed before the shown page is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment video = shown(home);
        assertTrue(video instanceof VideoNewsListFragment);
        // The activity title follows the tapped tab's name.
        assertEquals("视频", home.getTitle().toString());
    }

    @Test
    public void backTwiceExitsTheApp() throws Exception {
        AppHome21Style home = openHome();
        System.setSecurityManager(new SecurityManager() { // the app's System.exit must not end the test JVM
            // Allows every other check, so only exit is refused and installing this manager is not
            // itself blocked.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            back(home);
            // The first back only shows the exit hint and leaves the activity running.
            assertTrue(ShadowToast.showedToast(app.getString(R.string.exit_app)));
            assertFalse(home.isFinishing());

            back(home);
            // The kill may not have happened by the time back returns, so the test polls every 50
            // ms for up to 5000 ms.
            long end = System.currentTimeMillis() + 5000;
            while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) Thread.sleep(50);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(home.isFinishing());
        } finally {
            // Restored even on failure so later tests in the same JVM can install their own
            // manager or exit normally.
            System.setSecurityManager(null);
        }
    }

    /**
     * Sends a full press (down, then up) and then runs the main looper so the shell's reaction
     * happens before the caller checks.
     */
    static void back(AppHome21Style home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one page of the shell's page area (fragmentLayout) that is on screen. */
    static Fragment shown(AppHome21Style home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Visible and attached straight to the page area, which leaves out child fragments
            // nested inside another page.
            if (f.isVisible() && f.getView().getParent() == home.findViewById(R.id.fragmentLayout)) {
                // More than one match fails the test; with none the method returns null.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
