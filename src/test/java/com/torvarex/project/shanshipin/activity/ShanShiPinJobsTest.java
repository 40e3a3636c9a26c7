/*
 * Drives the short-video module end to end under Robolectric, against a local stub server started
 * together with the app. Most tests open a home column (小视频, 栏目库, 直播频道), then advance the main
 * looper until the column's fragment has laid out the expected rows. They then tap a row and check
 * the activity that was started, the article HTML or the player state. Other tests build a single
 * holder, fragment or utility call on their own. setUp starts a fresh server and app for every
 * test, and tearDown resets the video player statics and stops whichever server is running. Static
 * helpers grow the stub catalogue, find a fragment's first RecyclerView, read a channel logo's
 * ring colour and poll until the current player plays a given URL.
 */
package com.torvarex.project.shanshipin.activity;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.torvarex.project.shanshipin.utils.tiktok.VerticalViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short-video module from the home: the 小视频 column swiped through full screen (TikTokActivity), the 栏目库 column library (a programme's article, with an inline video and audio). */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinJobsTest {
    /**
     * Replaced inside the failed-refresh test after the first server is stopped, so tearDown stops
     * the last server started.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Declared before the app starts, so a bind to the DLNA play service is refused under
        // Robolectric instead of connecting.
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class)); // no DLNA here
        // Starts the stub server and the application pointed at it; the returned server is the one
        // tearDown stops.
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        // Jzvd keeps its current player in statics that outlive a test in the same process, so
        // they are reset before the next test polls Jzvd.CURRENT_JZVD.
        cn.jzvd.Jzvd.releaseAllVideos();                                                // the live player's statics
        server.stop();
    }

    @Test
    public void swipeThroughShortVideos() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        // tapTab returns the tab's index, which is used below to fetch that same fragment from the
        // column's adapter.
        int tab = HomeScreen.tapTab(column, "小视频");
        // Half a second of looper time lets the tab switch and the fragment's creation run before
        // the fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment list = column.getContentFragmentAdapter().getItem(tab);
        // rows(list) is re-evaluated on each poll because the view may not exist yet; four items
        // means the header plus the stub's three videos.
        idleUntil(() -> list.getView() != null && rows(list) != null && rows(list).getAdapter().getItemCount() == 1 + 3); // header + 3 videos
        // A real-time sleep, not looper time, so the app's 1.5 s guard against repeated taps has
        // passed.
        Thread.sleep(1600);
        // Child 0 is the header, so child 1 is the first video.
        rows(list).getChildAt(1).performClick();                                       // the first video
        // Robolectric records the started intent but does not launch it, so TikTokActivity is
        // built by hand from that intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        TikTokActivity videos = Robolectric.buildActivity(TikTokActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("航拍：清晨的江面雾气升腾", ((TextView) videos.findViewById(R.id.titleText)).getText().toString());

        ((VerticalViewPager) videos.findViewById(R.id.mViewPager)).setCurrentItem(1);   // swipe up
        // Each page change needs looper time before the title view shows the new item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("老街里的手艺人：竹编四十年", ((TextView) videos.findViewById(R.id.titleText)).getText().toString());
        ((VerticalViewPager) videos.findViewById(R.id.mViewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("一分钟看懂新版公交线路", ((TextView) videos.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void browseTheColumnLibrary() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "栏目库");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment library = column.getContentFragmentAdapter().getItem(tab);
        // Checking the fragment's class first makes a change in column order fail here rather than
        // time out in the wait below.
        assertEquals(com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib.class, library.getClass());
        // The adapter null check comes before getItemCount because the RecyclerView can exist
        // before its adapter is set.
        idleUntil(() -> library.getView() != null && rows(library) != null && rows(library).getAdapter() != null
                && rows(library).getAdapter().getItemCount() == 1 + 4);                  // header + the catalog's 4 programmes
        RecyclerView grid = rows(library);
        // Two spans: with the header at child 0, children 1 and 2 are the first row, so child 2 is
        // the second programme.
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Thread.sleep(1600);
        grid.getChildAt(2).performClick();                                              // the second programme
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(com.fenralia.app.newsmodule.activity.ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The parcelled ArticleItem carries the stub's id of the second programme.
        assertEquals(150202L, ((com.fenralia.app.model.news.ArticleItem) opened.getParcelableExtra("data")).getId());
        com.fenralia.app.newsmodule.activity.ImageTextDetailActivity page = Robolectric.buildActivity(
                com.fenralia.app.newsmodule.activity.ImageTextDetailActivity.class, opened).setup().get();
        android.webkit.WebView body = page.findViewById(R.id.mNewsContentView);
        // The body is loaded with loadDataWithBaseURL; the shadow's record of that call stays null
        // until the page has fetched its content.
        idleUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;                  // its body, with its inline video and audio
        // Besides a phrase of the text, the HTML must hold the div ids marking the first inline
        // video and the first inline audio.
        assertTrue(html.contains("把新茶卖到了全国") && html.contains("appVideoItemDivID0") && html.contains("appAudioItemDivID0"));
    }

    @Test
    public void aFailedRefreshOfTheColumnLibraryKeepsItsNextPage() throws Exception {
        // Grows the catalogue from 4 to 16 before the app loads it; at 15 per page the first load
        // fills one page and page 2 holds one.
        sixteenProgrammes(server);                                                       // pages of 15: page 2 holds one
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "栏目库");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment library = column.getContentFragmentAdapter().getItem(tab);
        // 1 + 15 is the header plus a full first page.
        idleUntil(() -> library.getView() != null && rows(library) != null && rows(library).getAdapter() != null
                && rows(library).getAdapter().getItemCount() == 1 + 15);
        com.fenralia.app.view.XSmartRefreshLayout refresh = library.getView().findViewById(R.id.refreshLayout);
        // With no server, the refresh's request fails and the app shows the 获取数据失败 toast checked
        // below.
        server.stop();                                                                   // the network drops during a pull to refresh
        refresh.autoRefresh();
        idleUntil(() -> "获取数据失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A new server on the same port the app uses; its store is new, so the catalogue is grown
        // to sixteen again.
        server = StubServer.start(8090);
        sixteenProgrammes(server);
        refresh.autoLoadMore();                                                          // back online, the user scrolls on
        // 1 + 16 means the load-more fetched page 2 with its one programme and appended it to the
        // first 15, so the failed refresh left the next page at 2.
        idleUntil(() -> rows(library).getAdapter().getItemCount() == 1 + 16);
    }

    /**
     * Appends 12 copies under key 1503 with ids 150290 to 150301: copy i repeats programme i % 4,
     * giving 0,1,2,3,0,1,… and 4 + 12 = 16 programmes.
     */
    static void sixteenProgrammes(StubServer server) {
        com.google.gson.JsonArray programmes = server.store.articles.getAsJsonArray("1503");
        for (int i = 0; i < 12; i++) {
            // deepCopy keeps the id change off the original element, which stays in the array.
            com.google.gson.JsonObject copy = programmes.get(i % 4).getAsJsonObject().deepCopy();
            copy.addProperty("id", 150290 + i);
            programmes.add(copy);
        }
    }

    @Test
    public void switchALiveChannelFromTheStrip() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "直播频道");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment page = column.getContentFragmentAdapter().getItem(tab);
        // Waits until the strip has laid out all three channels as children.
        idleUntil(() -> page.getView() != null && page.getView().findViewById(R.id.recycler_channel) != null
                && ((RecyclerView) page.getView().findViewById(R.id.recycler_channel)).getChildCount() == 3);
        // Before any tap, the name label shows the first channel.
        assertEquals("新闻综合频道", ((TextView) page.getView().findViewById(R.id.text_name)).getText().toString());
        playing("http://127.0.0.1:8090/live/150301.m3u8");                             // the first channel plays
        Thread.sleep(1600); // the app drops a tap within 1.5 s of the last one in the process (another test's)
        for (int frame = 0; frame < 40; frame++) {                                      // the strip's delayed setup (500 ms) runs
            // 40 frames of 16 ms give 640 ms of looper time, past the strip's 500 ms delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        RecyclerView channels = page.getView().findViewById(R.id.recycler_channel);    // the strip as it is shown now
        // The tap targets the second child's logo view rather than the row itself.
        com.fenralia.app.newsmodule.activity.ReadingTest.tap(channels.getChildAt(1).findViewById(R.id.image_channel));   // the second channel's logo
        // Each poll advances the looper by a frame so the switch's posted work runs until the
        // label names the second channel.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return "都市生活频道".contentEquals(((TextView) page.getView().findViewById(R.id.text_name)).getText());
        });
        idleUntil(() -> {                                                                // the strip rings the playing channel
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return ring(channels, 1) == 0xFFE10415;
        });
        // The first channel's logo now has a fully transparent border (alpha 0).
        assertEquals(0x00FFFFFF, ring(channels, 0));
        playing("http://127.0.0.1:8090/live/150302.m3u8");                             // and the second one plays now
    }

    /** A programme picked in another strip's programme list leaves the 33 strip's player on its own channel. */
    @Test
    public void aProgrammeOfAnotherStripLeavesThe33StripsChannel() throws Exception {
        // A bare FragmentActivity hosts the inflated layout, so Component33Holder is tested
        // without the home screen.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.view.View row = android.view.LayoutInflater.from(host).inflate(R.layout.component29, null);
        ((android.view.ViewGroup) host.findViewById(android.R.id.content)).addView(row);
        com.torvarex.project.qinghai.adpater.Component33Holder strip = new com.torvarex.project.qinghai.adpater.Component33Holder(row);
        strip.bindViewHolder(new com.fenralia.app.model.component.ComponentItem().parse(new org.json.JSONObject(
                "{\"element\":[{\"id\":150301,\"type\":6,\"title\":\"新闻综合频道\",\"video\":{\"ANDROID\":[{\"url\":\"http://127.0.0.1:8090/live/150301.m3u8\"}]}}]}")));
        // The holder fills its live adapter's video list asynchronously from the one type-6
        // element bound above.
        idleUntil(() -> !strip.getLiveAdapter().getVideoList().isEmpty());
        // The event carries the second URL with an id one past this holder's hashCode, as a click
        // in another strip would; EventBus delivers on the posting thread by default, so the
        // holder has handled it before the assertion.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.torvarex.project.shanshipin.bean.ProgramClick("http://127.0.0.1:8090/live/150302.m3u8", strip.hashCode() + 1));
        // Unregistering keeps this holder from receiving events posted by later tests.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(strip);
        assertEquals("http://127.0.0.1:8090/live/150301.m3u8", strip.getLiveAdapter().getVideoList().get(0).jzDataSource.getCurrentUrl().toString());
    }

    /** Signed out, the followed-accounts page recommends the accounts that the server suggests. */
    @Test
    public void theRecommendedAccountsShowWhenSignedOut() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionPublishList page = new com.torvarex.project.shanshipin.fragment.ShanShiPinAttentionPublishList();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView accounts = page.getView().findViewById(R.id.rvFollow);
        idleUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 3);   // the server's 3 accounts
    }

    /** A tenant that turns on the Referer check of short videos: an encrypted video's stream is asked for with its Referer. */
    @Test
    public void anEncryptedShortVideoIsAskedForWithTheTenantsReferer() throws Exception {
        android.content.res.Resources shipped = app.getResources();
        // A context whose Resources answers the two referer strings of the ijkplayer module with
        // chosen values and defers every other id to the app's resources, so the tenant setting is
        // on without other resource files.
        android.content.Context tenant = new android.content.ContextWrapper(app) {
            @Override
            public android.content.res.Resources getResources() {
                return new android.content.res.Resources(shipped.getAssets(), shipped.getDisplayMetrics(), shipped.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // "1" switches the Referer check on; video_referer_key supplies the
                        // Referer value.
                        if (id == com.fenralia.app.cloud.ijkplayer.R.string.open_video_refere) return "1";
                        if (id == com.fenralia.app.cloud.ijkplayer.R.string.video_referer_key) return "http://news.example/";
                        return shipped.getString(id);
                    }
                };
            }
        };
        com.fenralia.app.model.news.ArticleItem video = new com.fenralia.app.model.news.ArticleItem();
        // The video is marked encrypted by its cdnConfigEncrypt field and has one ANDROID URL.
        video.setVideo("{\"cdnConfigEncrypt\":\"c2hvcnQtdmlkZW8=\",\"ANDROID\":[{\"url\":\"http://127.0.0.1:8090/video/150101.mp4\"}]}");
        java.util.Map<String, String> asked = new java.util.HashMap<>();
        // optVideoInfo reports the URL and headers it chose through the callback; the map keeps
        // the URL under "url" next to the header names.
        com.torvarex.project.shanshipin.utils.tiktok.TikTokUtils.INSTANCE.optVideoInfo(tenant, video,
                (url, headers) -> { asked.put("url", url); asked.putAll(headers); });
        assertEquals("http://127.0.0.1:8090/video/150101.mp4", asked.get("url"));
        assertEquals("http://news.example/", asked.get("Referer"));
    }

    /**
     * Polls, advancing the looper 16 ms per check, until Jzvd's current player is in STATE_PLAYING
     * on exactly this URL.
     */
    static void playing(String url) throws Exception {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            cn.jzvd.Jzvd player = cn.jzvd.Jzvd.CURRENT_JZVD;
            return player != null && player.state == cn.jzvd.Jzvd.STATE_PLAYING && url.equals(player.jzDataSource.getCurrentUrl().toString());
        });
    }

    /**
     * Reads the logo border of the on-screen child at that position, which is not necessarily the
     * adapter position once the strip scrolls.
     */
    static int ring(RecyclerView channels, int at) {
        return ((de.hdodenhof.circleimageview.CircleImageView) channels.getChildAt(at).findViewById(R.id.image_channel)).getBorderColor();
    }

    /**
     * Returns null while the fragment has no view, because findRecycler returns null for a null
     * view.
     */
    static RecyclerView rows(Fragment list) {
        return findRecycler(list.getView());
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView, or null when there is
     * none.
     */
    static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
