package com.fenralia.app.newsmodule.fragment.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.example.sdk.http.retrofit.RetrofitNetServer;
import com.fenralia.app.appfactory.dexapplication.AppInit;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The column's "链接" tab: the page loads the "url" of its catalog's (604) list reply in its WebView. */
@RunWith(RobolectricTestRunner.class)
public class NavigateLinkPageTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(8090);
        RetrofitNetServer.logBaseUrl = server.url();
        AppInit.initNormal(app);
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.store.configuration.toString()), true, app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLinkTabLoadsItsCatalogsUrl() throws Exception {
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup().get();
        SecondNav column = (SecondNav) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SecondNav).findFirst().get();
        int tab = 0;                                                                // the "链接" tab
        while (!"链接".contentEquals(((TextView) column.getCommonNavigator().getPagerTitleView(tab)).getText())) tab++;
        ((View) column.getCommonNavigator().getPagerTitleView(tab)).performClick();
        NavigateLinkFragment link = (NavigateLinkFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> link.getView() != null
                && shadowOf((WebView) link.getView().findViewById(R.id.mWebBrowser)).getLastLoadedUrl() != null);

        WebView page = link.getView().findViewById(R.id.mWebBrowser);
        // the url of the list reply, with the tenant and signature the app adds to its links (WebUrlContractParam)
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:8090/h5/link/604.html?tenantid=fenralia&mfSign="));
    }
}
