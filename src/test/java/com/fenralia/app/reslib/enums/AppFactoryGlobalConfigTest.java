/*
 * Checks where AppFactoryGlobalConfig gets the global configuration and what it makes of it. The
 * first source is the server's reply, through getServerAppConfig and initServerConfig. With
 * nothing loaded, the cache file is used, and failing that the packaged asset. The static
 * serverAppConfigInfo and the cache file are shared by every test, so setUp and tearDown both null
 * the one and delete the other. A leftover from one test would otherwise answer
 * getAppServerConfigInfo in the next. HomePageEntrance picks the home activity from the frame, so
 * each source's frame shows up as HOME_21 or HOME_22.
 */
package com.fenralia.app.reslib.enums;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The global configuration: from the server's api/configuration, else the cached/packaged copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class AppFactoryGlobalConfigTest {
    /**
     * Frame 22, one colour and two navigates, the first with a single child. The cache test saves
     * this same string, and the truncated-cache test cuts it short.
     */
    static final String CONFIGURATION = "{\"state\":true,\"data\":{\"app\":{\"tenantid\":\"fenralia\"},"
            + "\"frame\":\"22\",\"color\":\"#1A73E8\","
            + "\"navigate\":[{\"id\":\"1\",\"name\":\"Home\",\"category\":\"news\","
            + "\"children\":[{\"id\":\"11\",\"name\":\"Local\",\"category\":\"news\"}]},"
            + "{\"id\":\"2\",\"name\":\"Video\",\"category\":\"video\"}]}}";

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> r.path.equals("/api/configuration")
                ? new LocalServer.Reply(200, CONFIGURATION) : new LocalServer.Reply(404, "{}"));
        app = InstalledApp.setUp();
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";
        DataInvokeUtil.initVariable(app);
        // The lookup is taken off the server here, so the tests see only their own requests.
        server.take("/ip");                                   // its public-IP lookup, done before the test
        DataInvokeUtil.ServerURL = server.url();
        // a fresh start: nothing loaded, nothing cached
        AppFactoryGlobalConfig.serverAppConfigInfo = null;
        new File(FileUtil.CACHE + AppFactoryGlobalConfig.CONFIG_CACHE_FILE).delete();
    }

    @After
    public void tearDown() {
        server.stop();
        AppFactoryGlobalConfig.serverAppConfigInfo = null; // later tests start from the packaged one
        new File(FileUtil.CACHE + AppFactoryGlobalConfig.CONFIG_CACHE_FILE).delete();
    }

    @Test
    public void serverConfigurationGivesNavigatesColourAndHomeShell() throws Exception {
        // as LanguageChooseActivity loads it
        AtomicBoolean loaded = new AtomicBoolean();
        // Only the success path matters here: it applies the reply's data object and sets loaded,
        // while Failure and otherData do nothing.
        DataInvokeUtil.getServerAppConfig(app, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver r) {
                // The data object comes from orginData, the reply parsed as a whole, which is the
                // same shape the cache file holds.
                AppFactoryGlobalConfig.initServerConfig(r.orginData.optJSONObject("data"), false, app);
                loaded.set(true);
            }

            @Override
            public void Failure(Object o) {
            }

            @Override
            public void otherData(String s) {
            }
        }, new BaseMessageReciver());
        idleUntil(loaded::get);

        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        // getMainColor holds the int that Color.parseColor gives for the reply's colour string.
        assertEquals(Color.parseColor("#1A73E8"), info.getMainColor());
        List<Navigate> navigates = info.getNavigates();
        assertEquals(2, navigates.size());
        assertEquals("Home", navigates.get(0).getName());
        assertEquals("Local", navigates.get(0).getCategoryChildren().get(0).getName());
        assertEquals("video", navigates.get(1).getCategory());

        Intent home = HomePageEntrance.getHomeActivity(app);
        // Frame 22 selects HOME_22, and the intent also carries fromAPP set to true.
        assertEquals(HomePageEntrance.HOME_22, home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromAPP", false));
    }

    @Test
    public void withNothingLoadedTheCachedElseThePackagedConfigurationIsUsed() throws Exception {
        JSONObject packaged;
        // The expected values are read from the packaged asset itself, so the test holds for
        // whatever that file contains.
        try (InputStream in = app.getAssets().open(app.getString(R.string.app_global_configpath))) {
            packaged = new JSONObject(new String(readAll(in), "UTF-8")).getJSONObject("data");
        }
        JSONArray navigate = packaged.getJSONArray("navigate");

        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        assertEquals(Color.parseColor(packaged.getString("color")), info.getMainColor());
        assertEquals(navigate.length(), info.getNavigates().size());
        assertEquals(navigate.getJSONObject(0).getString("name"), info.getNavigates().get(0).getName());
        assertEquals("21", info.getFrame()); // the packaged app opens the bottom-tab home
        assertEquals(HomePageEntrance.HOME_21, HomePageEntrance.getHomeActivityClassName(app));

        // next start: the configuration that the last run cached (as LanguageChooseActivity saves it) wins
        FileUtil.saveData(CONFIGURATION, FileUtil.CACHE, AppFactoryGlobalConfig.CONFIG_CACHE_FILE);
        // Clearing the in-memory copy makes the next call read again, and now the cache file wins
        // over the packaged asset.
        AppFactoryGlobalConfig.serverAppConfigInfo = null;
        info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        assertEquals(Color.parseColor("#1A73E8"), info.getMainColor());
        assertEquals("Video", info.getNavigates().get(1).getName());
        // The cached frame 22 now leads to HOME_22, where the packaged one gave HOME_21.
        assertEquals(HomePageEntrance.HOME_22, HomePageEntrance.getHomeActivityClassName(app));
    }

    @Test
    public void aTruncatedCacheFallsBackToThePackagedConfiguration() throws Exception {
        // a write cut short in the last run
        FileUtil.saveData(CONFIGURATION.substring(0, 60), FileUtil.CACHE, AppFactoryGlobalConfig.CONFIG_CACHE_FILE);

        AppFactoryGlobalConfig.ServerAppConfigInfo info = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
        assertEquals("21", info.getFrame());
        assertTrue(info.getNavigates().size() > 0);
    }

    /**
     * Reads in 4 KB chunks until read returns 0 or -1; the caller's try-with-resources closes the
     * stream.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
