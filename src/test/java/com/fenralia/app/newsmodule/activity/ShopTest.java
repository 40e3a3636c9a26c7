/*
 * Drives the home screen, built from HomePageEntrance's intent, to its 商城 item and opens the
 * YouZanWebActivity that tap starts. It checks that the page is handed the local server's shop
 * URL, that its web view loads that URL and that the loaded HTML holds 本地好物. setUp installs the
 * app first because startServerAndApp takes it, and tearDown stops that server.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.testsupport.ShadowContentWebView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;

/** The shop (商城 in the 互动 column, a youzan_sdk:// link): the Youzan page opens the shop's address and shows its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        // Leaves the choreographer unpaused, whatever this test set, so the next test in the run
        // starts with frames running.
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    @Test
    public void theShopOpensItsPage() throws Exception {
        YouZanWebActivity shop = SearchPartSteps.open(SearchPartSteps.tapInteractItem(
                Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup(), "商城"),
                YouZanWebActivity.class);
        assertEquals("http://127.0.0.1:8090/shop/index", shop.getIntent().getStringExtra("url"));
        WebView page = shop.findViewById(R.id.youZanBrowser);
        // The URL extra alone does not prove a load: the condition drains the main looper before
        // each check, so posted work reaches the web view.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "http://127.0.0.1:8090/shop/index".equals(shadowOf(page).getLastLoadedUrl());
        });
        LocalServer.idleUntil(() -> { // the page fetched from the stand-in, as a phone's web view does
            shadowOf(Looper.getMainLooper()).idle();
            // html() can be null before any content arrives, hence the null check; the cast needs
            // the page's shadow to be a ShadowContentWebView.
            String shown = ((ShadowContentWebView) Shadow.extract(page)).html();
            return shown != null && shown.contains("本地好物");
        });
    }
}
