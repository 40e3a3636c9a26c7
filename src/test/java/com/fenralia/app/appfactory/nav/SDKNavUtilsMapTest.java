/*
 * Builds the map tab for a catalog of type 27 against a LocalServer that answers only the article
 * list, then checks the request the tab sends, the marquee headline, the markers and the page that
 * a marker tap opens. A second test checks that a type 48 catalog with no Navigate gives the Q&A
 * fragment. setUp starts the server before the app's initialisation and points GXConfig.host_cms
 * at it afterwards, and tearDown stops it. Frames are advanced by hand in 16 ms steps, because the
 * reports arrive asynchronously and are drawn over several frames.
 */
package com.fenralia.app.appfactory.nav;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.beans.MapListResponse;
import com.fenralia.appcloud.project.gxapp.view.activity.MapListActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.GxMarqueeView;
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xutils.x;

import java.time.Duration;

/** The GX map tab (catalog type 27): reports of the last days from the spider CMS as markers and a headline marquee. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKNavUtilsMapTest {
    /**
     * Four reports: 11 and 12 lie 0.001 degrees apart at the tab's centre, 13 is far off at
     * 26.0,100.0, and 14 has empty coordinates. The test expects two markers: 11 and 12 merged
     * into one, 13 on its own, and none for 14.
     */
    static final String ARTICLES = "{\"returnData\":{\"newsList\":["
            + "{\"id\":11,\"title\":\"桥梁通车\",\"type\":1,\"latitude\":\"30.66\",\"longitude\":\"104.06\"},"
            + "{\"id\":12,\"title\":\"夜市开张\",\"type\":5,\"latitude\":\"30.661\",\"longitude\":\"104.061\"},"
            + "{\"id\":13,\"title\":\"山区直播\",\"type\":3,\"latitude\":\"26.0\",\"longitude\":\"100.0\"},"
            + "{\"id\":14,\"title\":\"没有坐标\",\"type\":1,\"latitude\":\"\",\"longitude\":\"\"}]}}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Only the article-list path gets a 200 with ARTICLES; any other path gets a 404 whose
        // body is an empty JSON object.
        server = new LocalServer(r -> r.path.equals("/api/articles/getArticleList")
                ? new LocalServer.Reply(200, ARTICLES) : new LocalServer.Reply(404, "{}"));
        Application app = InstalledApp.setUp();
        x.Ext.init(app);                                  // what the Application does at start
        AppfacUserSDK.init(app);
        GXConfig.initGXConfig(app);
        // host_cms is assigned after initGXConfig, so the value that call may leave there is
        // replaced. The last character of the server's url is dropped, so the map's requests reach
        // the local server.
        GXConfig.host_cms = server.url().substring(0, server.url().length() - 1);
    }

    @After
    public void tearDown() {
        // Stopping here keeps one test's server from still answering in the next.
        server.stop();
    }

    @Test
    public void mapTabShowsReportsAndMarkerOpensTheirList() throws Exception {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("9");
        catalog.setCatalog_type("27");
        Navigate navigate = new Navigate();
        // The centre equals report 11's position, so the city reports sit at the map's middle.
        navigate.setMap_lng_lat("30.66,104.06");
        catalog.setNavigate(navigate);
        // The host activity is set up through resume, so that commitNow below can attach the
        // fragment and build its view at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = SDKNavUtils.getFragment(catalog, host);
        assertTrue(fragment instanceof MapFragment);
        // commitNow runs the transaction synchronously, so the fragment's view exists and its
        // article request has been sent before server.take.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        LocalServer.Request r = server.take("/api/articles/getArticleList");
        assertEquals(GXConfig.tenantid, r.query.get("tenantId"));
        // One page of 300 is asked for, enough for every report in a single request.
        assertEquals("300", r.query.get("pageSize"));
        GxMarqueeView marquee = fragment.getView().findViewById(R.id.mMarqueeView);
        BaiduMap map = ((MapView) fragment.getView().findViewById(R.id.mapView)).getMap();
        // Each check of the condition advances the main looper by one 16 ms frame before looking
        // at the marquee and markers.
        idleUntil(() -> { // frames pass, 16 ms at a time, until the reports are shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return "桥梁通车".equals(marquee.getText()) && map.getMarkers().size() == 2; // the two close reports share one marker at zoom 8
        });
        Marker city = null;
        // Of the two markers, only the merged one at 30.66 lies above latitude 30; report 13's
        // marker at 26.0 is skipped.
        for (Marker m : map.getMarkers()) if (m.getPosition().latitude > 30) city = m;
        while (shadowOf(host).getNextStartedActivity() != null) ; // starts that late callbacks of an earlier class made meanwhile
        map.performMarkerClick(city);
        // Draining beforehand means this intent can only come from the marker click.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MapListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("show", false));
        // The reports' list travels as a Parcelable under the empty key and holds the two merged
        // reports, 11 and 12.
        MapListResponse list = opened.getParcelableExtra("");
        assertEquals(2, list.getListBeans().size());
    }

    @Test
    public void aQaTabWithoutNavigateDataOpens() {              // catalog type 48: the Q&A list
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("12");
        catalog.setCatalog_type("48");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // SDKNavUtils.AnswerFragment is a class name string, so the fragment is compared by name
        // rather than by type.
        assertEquals(SDKNavUtils.AnswerFragment, SDKNavUtils.getFragment(catalog, host).getClass().getName());
    }
}
