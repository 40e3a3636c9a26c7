package com.fenralia.app.newsmodule.fragment.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.testsupport.ShadowContentWebView;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The column's "链接" tab: the page loads the "url" of its catalog's (604) list reply in its WebView and shows it. */
@RunWith(RobolectricTestRunner.class)
public class NavigateLinkPageTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLinkTabLoadsItsCatalogsUrl() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "链接");
        NavigateLinkFragment link = (NavigateLinkFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> link.getView() != null
                && shadowOf((WebView) link.getView().findViewById(R.id.mWebBrowser)).getLastLoadedUrl() != null);

        WebView page = link.getView().findViewById(R.id.mWebBrowser);
        // the url of the list reply, with the tenant and signature the app adds to its links (WebUrlContractParam)
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:8090/h5/link/604.html?tenantid=fenralia&mfSign="));
        ShadowContentWebView shown = Shadow.extract(page);
        LocalServer.idleUntil(() -> shown.html() != null);
        assertTrue(shown.html().contains("<h1>便民服务</h1>"));   // the stand-in's page, not its 404 reply
    }

    @Test
    public void aFailedLookupIsAskedAgainWhenTheTabIsChosenAgainNotAtOnce() throws Exception {
        // the DLNA service offers no binder (no casting engine in the tree): the video tab's player never connects to it
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        AtomicInteger asked = new AtomicInteger();
        LocalServer down = new LocalServer(r -> {                                  // a server that fails every request
            if (r.path.equals("/api/content/list/604")) asked.incrementAndGet();
            return new LocalServer.Reply(500, "{}");
        });
        String serverUrl = DataInvokeUtil.ServerURL;
        DataInvokeUtil.ServerURL = down.url();
        int tab;
        try {
            tab = HomeScreen.tapTab(column, "链接");
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {   // the user stays on the tab
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } finally {
            DataInvokeUtil.ServerURL = serverUrl;
            down.stop();
        }
        assertEquals(1, asked.get());                                              // asked once, not again and again

        ((View) column.getCommonNavigator().getPagerTitleView(tab - 1)).performClick();   // another tab, then back: asked again
        HomeScreen.tapTab(column, "链接");
        NavigateLinkFragment link = (NavigateLinkFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> link.getView() != null
                && shadowOf((WebView) link.getView().findViewById(R.id.mWebBrowser)).getLastLoadedUrl() != null);
        assertTrue(shadowOf((WebView) link.getView().findViewById(R.id.mWebBrowser)).getLastLoadedUrl()
                .startsWith("http://127.0.0.1:8090/h5/link/604.html?"));
    }
}
