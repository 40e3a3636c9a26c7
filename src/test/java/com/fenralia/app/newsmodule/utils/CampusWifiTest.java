/*
 * Starts the stub server with the app and opens the home activity that HomePageEntrance names for
 * it. It then taps the Wi-Fi item in the interact column and waits for the success toast. After
 * that it reads the sign-ins recorded by the stub server's SearchPart. tearDown unpauses the
 * Choreographer before stopping the server, so a paused frame clock does not carry into later
 * tests.
 */
package com.fenralia.app.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.stubserver.SearchPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Campus Wi-Fi (校园WiFi in the 互动 column, a zhsd_wifi:// link): the gateway's page sends the phone to the portal,
 * whose open service (R.string.zhsd_wifi_portal, this machine) signs the device in, and the user is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusWifiTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // The Application from InstalledApp.setUp is the one handed to startServerAndApp.
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    @Test
    public void theCampusWifiSignsInThroughThePortal() throws Exception {
        // tapInteractItem must return null for the test to go on to wait for the sign-in.
        assertNull(SearchPartSteps.tapInteractItem(
                Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup(), "校园WiFi"));
        // Each pass idles the main looper first, so anything the sign-in posted has run before the
        // latest toast text is compared.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "认证成功".equals(ShadowToast.getTextOfLatestToast());
        });
        SearchPart part = server.part(SearchPart.class);
        // Exactly one entry is expected; a repeated sign-in would add a second entry to
        // wifiSignIns.
        assertEquals(List.of("YOUR_APP_ID 1.04"), part.wifiSignIns);
    }
}
