/*
 * Starts the splash activity against a StubServer on a fixed port, plus a second loopback HTTP
 * server that answers every path with the same PNG for ad and guide pictures. Each test seeds the
 * server's configuration or start-ad JSON before building HomeActivity. It sets consent and
 * permissions either through the dialogs or with agreedAndPermitted, and takes the next started
 * intent with nextStarted. Every wait goes through idleUntil, which hands it to
 * LocalServer.idleUntil. Other tests check what reached the reporting servers, a tenant's
 * behaviour report through a shadowed resource string, and the top bar's title image loaded from a
 * slow picture server.
 */
package com.fenralia.app.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.sdk.http.retrofit.RetrofitNetServer;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.dialog.UserPrivacyDialog;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.view.TopActionBar;
import com.fenralia.app.reslib.enums.NativeDataSaveKey;
import com.fenralia.app.reslib.shared.AppSharePreference;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.elnonia.analysisSDK.ElnoniaAnalyticsTest;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.activity.ReadingTest;
import com.fenralia.stubserver.AnalyticsPart;
import com.fenralia.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The app's start from the launcher (the splash HomeActivity) against the server stand-in on apihost
 * (127.0.0.1:8090): privacy consent, permissions, configuration, start ad, guide pages, the intent for the home.
 * Native graphics (as the start runner): a sandbox of its own, so the SDKs that the splash initialises once per
 * process (data collection, statistics) start fresh in the other SDKs' tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityStartTest {
    /**
     * The home's class name as a string, compared with the component class name of each started
     * intent.
     */
    static final String HOME = "com.fenralia.app.nav2.AppHome21Style";

    StubServer server;
    HttpServer pictures; // the ad and guide pictures (the stand-in serves JSON only)
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new server with the default store, which the tests change before
        // building the splash, since the splash reads it as it starts.
        server = StubServer.start(8090);
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";   // the splash's init looks up the public IP
        RetrofitNetServer.logBaseUrl = server.url();          // the statistics SDK's log server
        // One PNG is made up front and sent for every path, so any ad or guide URL decodes to a
        // picture whatever its name.
        byte[] png = png();
        // Port 0 lets the system pick a free port, which pictureUrl reads back.
        pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The exact length is given, so the body is sent with a fixed length rather than in
            // chunks.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        pictures.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // A delay of zero closes the picture server at once, without waiting for open exchanges.
        pictures.stop(0);
    }

    @Test
    public void firstStartAsksConsentAndPermissionsThenOpensTheHomeWithTheServerConfiguration() throws Exception {
        // Set before the splash is built, so the server's reply differs from the packaged
        // configuration and can be found later in the cache file.
        server.store.configuration.addProperty("app_title", "服务器配置");
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof UserPrivacyDialog && consent.isShowing());
        assertNull(shadowOf(splash).getLastRequestedPermission()); // nothing is asked before consent
        // Agreeing closes the consent dialog and leads the splash to its permission request.
        consent.findViewById(R.id.tv_i_known).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains("android.permission.READ_PHONE_STATE"));
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        // Granted on the shadow first, so checks made after the callback see the permissions held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent home = nextStarted(splash);
        assertEquals(HOME, home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromAPP", false));
        assertTrue(splash.isFinishing());
        // with no splash pictures the splash's budget is 0: whichever of its cached configuration and the server's reply
        // comes first opens the home, and the server's reply is kept for the next start
        idleUntil(() -> String.valueOf(FileUtil.readTextFile(FileUtil.CACHE + "configuration.json")).contains("服务器配置"));
    }

    @Test
    public void declaringConsentClosesTheApp() {
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_not_agree).performClick();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void withTheServerDownThePackagedConfigurationIsUsed() throws Exception {
        // With the server stopped the splash gets no reply, and with the cache file deleted only
        // the configuration packaged in assets is left.
        server.stop();
        new File(FileUtil.CACHE + "configuration.json").delete();
        // Skips the consent and permission steps so the splash goes straight on to its start.
        agreedAndPermitted();
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent home = nextStarted(splash);
        assertEquals(HOME, home.getComponent().getClassName());
        assertEquals("新闻", AppFactoryGlobalConfig.getAppServerConfigInfo(app).app_title); // assets/configuration.json
    }

    @Test
    public void theStartAdShowsItsSkipRingAndSkipGoesHome() throws Exception {
        // is_ad and ad_type in the configuration, plus a start ad with one img and no imgs list,
        // are what this test gives the splash; 30 seconds keep the ad up while the test waits for
        // the skip view.
        server.store.configuration.addProperty("is_ad", 1);
        server.store.configuration.addProperty("ad_type", 1);
        server.store.startAd.addProperty("img", pictureUrl("ad.png"));
        server.store.startAd.remove("imgs");
        server.store.startAd.addProperty("seconds", 30);
        agreedAndPermitted();
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();

        View skip = splash.findViewById(R.id.splash_adv_ship);
        // The ad loads over the network after the splash is built, so the test waits for the skip
        // view to show.
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).peekNextStartedActivity()); // the ad is on screen
        skip.performClick();

        assertEquals(HOME, nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void firstRunShowsTheGuidePagesAndTheLastOneOpensTheHome() throws Exception {
        // Two guide URLs on the picture server, so the guide pager should hold two pages.
        JsonArray guide = new JsonArray();
        guide.add(pictureUrl("guide1.png"));
        guide.add(pictureUrl("guide2.png"));
        server.store.configuration.add("guide_img", guide);
        agreedAndPermitted();
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // With guide pictures configured and the guide not yet seen, the splash starts
        // GuideActivity instead of the home.
        Intent guideIntent = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The guide is built from the intent the splash started, so any extras it carries reach
        // the guide.
        GuideActivity guidePages = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guidePages.findViewById(R.id.guideSwitch);
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(pager.getChildCount() - 1).performClick(); // the last picture
        Intent home = shadowOf(guidePages).getNextStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        // The GuideImageLooked entry is saved as true once the last page is tapped.
        assertEquals(Boolean.TRUE, AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, app).get(NativeDataSaveKey.GuideImageLooked));
    }

    @Test
    public void aStartAndAnArticleReadReachTheAppsReportingHosts() throws Exception {
        agreedAndPermitted();
        HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHome21Style home = Robolectric.buildActivity(AppHome21Style.class, nextStarted(splash)).setup().get();
        // tapRow returns the intent started by the tap on that headline, and the detail page is
        // built from it.
        Intent open = ReadingTest.tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个");
        Robolectric.buildActivity(ImageTextDetailActivity.class, open).setup();

        AnalyticsPart reporting = server.part(AnalyticsPart.class);
        // The article id from the intent's parcel, which the read record below must contain.
        long id = open.<ArticleItem>getParcelableExtra("data").getId();
        idleUntil(() -> records(reporting).contains("00000|\n"));                          // the analytics SDK: the start
        idleUntil(() -> records(reporting).contains("00005|$$" + id + "$$$$$$$$$\n"));    // and the article read
        // EVENT posts are JSON text; a match needs both the page-start event type and the detail
        // page's class name.
        idleUntil(() -> reporting.posted(AnalyticsPart.EVENT).stream().anyMatch(e -> e.contains("\"eventType\":\"onPageStartEvent\"")
                && e.contains("\"pageName\":\"" + ImageTextDetailActivity.class.getName() + "\"")));  // the data collection: the page
        idleUntil(() -> reporting.posted(AnalyticsPart.LOG).stream().anyMatch(l -> l.contains("\"type\":10"))); // statistics: app start
    }

    @Test
    @org.robolectric.annotation.Config(shadows = SydstResources.class)
    public void theSydstTenantsHomeReportsTheOpenWithNoLocation() throws Exception {
        // A copy-on-write list, because the server thread adds to it while the test thread reads
        // it.
        java.util.List<String> acts = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Answers only behaviour posts and records each actType; add always returns true, so every
        // such post gets an empty JSON object, and every other path returns null.
        server.parts.add((path, p, method) -> path.equals("uar/behavior") && acts.add(p.get("actType")) ? new com.google.gson.JsonObject() : null);
        com.solmelio.module_uar.bean.UarConstants.BASE_URL = server.url();                 // the tenant's behaviour server
        com.solmelio.module_uar.bean.UarConstants.BEHAVIORINFO_URL = "uar/behavior";
        agreedAndPermitted();                                                               // no location fix comes
        try {
            HomeActivity splash = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Robolectric.buildActivity(AppHome21Style.class, nextStarted(splash)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // the home's report comes after 500 ms
            idleUntil(() -> acts.contains("login"));                                        // the app's open
        } finally {
            // Cleared in finally, so the static URL that points at this test's server does not
            // reach later tests.
            com.solmelio.module_uar.bean.UarConstants.BASE_URL = null;
        }
    }

    /** The resources of the "sydst" tenant's build. */
    @org.robolectric.annotation.Implements(android.content.res.Resources.class)
    public static class SydstResources extends org.robolectric.shadows.ShadowResources {
        /**
         * The real Resources object behind the shadow, used for every id except the tenant id.
         */
        @org.robolectric.annotation.RealObject android.content.res.Resources real;

        @org.robolectric.annotation.Implementation
        protected String getString(int id) {
            // Only R.string.tenantid is replaced; every other id is read through getText and
            // turned into a String.
            return id == R.string.tenantid ? "sydst" : real.getText(id).toString();
        }
    }

    /** The records of the analytics reports that reached the server, each as "EVENT_CODE|PARAMETER" on a line. */
    static String records(AnalyticsPart reporting) {
        // One line per REPORT body, in the order posted returns them.
        StringBuilder all = new StringBuilder();
        for (String body : reporting.posted(AnalyticsPart.REPORT)) {
            try {
                // record turns a posted body into its record text, and everything after the first
                // |v1| marker is kept; the 4 is the marker's length.
                String record = ElnoniaAnalyticsTest.record(body);
                all.append(record.substring(record.indexOf("|v1|") + 4)).append('\n');
            } catch (Exception e) {
                // A body that cannot be read fails the test at once instead of being skipped.
                throw new AssertionError(e);
            }
        }
        return all.toString();
    }

    /** The privacy terms were agreed at an earlier start and the app holds its permissions. */
    void agreedAndPermitted() throws Exception {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        app.getSharedPreferences("isFirstInAppFactory", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        // Every permission the manifest requests is granted, so the splash's permission checks
        // pass.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    String pictureUrl(String name) {
        return "http://127.0.0.1:" + pictures.getAddress().getPort() + "/uploads/" + name;
    }

    static Intent nextStarted(HomeActivity splash) throws InterruptedException {
        // peek leaves the intent in the queue, and it is taken only once one is present, so the
        // returned intent is not null.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        com.fenralia.testing.LocalServer.idleUntil(done);
    }

    @Test
    public void twoTitleImagesSetInARowShowTheLaterOneWithoutRestartingEachOther() throws Exception {
        // Counts requests to the title server; the server thread adds to it and the test thread
        // reads it.
        AtomicInteger fetched = new AtomicInteger();
        // The two pictures have swapped sizes, 36 wide for day and 64 wide for night, so the final
        // bitmap's width tells which one arrived.
        byte[] day = png(36, 64);
        byte[] night = png(64, 36);
        HttpServer titles = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        titles.createContext("/", exchange -> {
            fetched.incrementAndGet();
            // Any path containing night gets the wide picture, and every other path gets the
            // narrow one.
            byte[] picture = exchange.getRequestURI().getPath().contains("night") ? night : day;
            try {
                Thread.sleep(300); // a phone's network: the pictures take a while
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        });
        titles.start();
        // Initialised here and destroyed in finally, so the loader's setup ends with this test.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app)); // the loader the bar's title image uses
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            TopActionBar bar = new TopActionBar(page);
            page.setContentView(bar);
            ImageView image = bar.findViewById(com.fenralia.app.reslib.R.id.homeActionBarImage);
            // a configured title image (content_list_title_type 2), then another one while the first is on its way
            String host = "http://127.0.0.1:" + titles.getAddress().getPort();
            // The second call is made only after the first request has reached the server, so both
            // loads are in flight together.
            bar.setTitleImage(host + "/title-day.png", "");
            while (fetched.get() == 0) Thread.sleep(10);
            bar.setTitleImage(host + "/title-night.png", "");

            // Five seconds of real time with the main looper idled every 10 ms, which leaves room
            // for both 300 ms fetches and their callbacks.
            long end = System.currentTimeMillis() + 5_000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("fetched " + fetched.get(), fetched.get() <= 4); // each picture read twice: its size, then its pixels
            assertEquals(View.VISIBLE, image.getVisibility());
            // A width of 64 means the night picture; 36 would mean the earlier day picture ended
            // up on top.
            assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()); // the later one
        } finally {
            ImageLoader.getInstance().destroy();
            titles.stop(0);
        }
    }

    static byte[] png() throws Exception {
        // The default picture is 36 wide and 64 high.
        return png(36, 64);
    }

    static byte[] png(int width, int height) throws Exception {
        // A new RGB image is all black; only its size matters to these tests.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
