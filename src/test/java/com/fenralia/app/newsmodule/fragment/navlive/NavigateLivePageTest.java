package com.fenralia.app.newsmodule.fragment.navlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The column's "直播" tab: the channels of catalog 602 in the strip, the current channel's programme of the day
 * below, tapping another channel plays its live line and shows its programme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")   // a phone: the player, channel strip and dates leave room for the programme
public class NavigateLivePageTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // the DLNA service offers no binder (no casting engine in the tree): a bind never connects
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));
        // frames follow the clock: the 服务 page beside this tab re-lays its grids out before every frame (EmbedGridView),
        // so frames drawn at once whenever one is asked for would never let the main looper go idle
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLiveTabShowsChannelsAndTheirProgrammeAndSwitchesChannel() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "直播");
        NavigateLiveFragment live = (NavigateLiveFragment) column.getContentFragmentAdapter().getItem(tab);
        waitFor(() -> live.getView() != null && texts(live.getView().findViewById(R.id.liveChannelTableList), R.id.tableChannelName).length() > 0
                && texts(live.getView().findViewById(R.id.programList), R.id.programNameTxt).length() > 0);

        RecyclerView channels = live.getView().findViewById(R.id.liveChannelTableList);
        assertEquals("新闻综合频道,都市生活频道", texts(channels, R.id.tableChannelName));
        assertEquals("早间新闻,健康之路,午间新闻,电视剧场,新闻联播,晚间剧场", texts(live.getView().findViewById(R.id.programList), R.id.programNameTxt));
        waitFor(() -> player(live) != null && player(live).getMediaObjs().size() > 0);
        assertEquals("http://127.0.0.1:8090/live/9001/sd.m3u8", player(live).getMediaObjs().get(0).getMediaItem().get(0).getAddress());

        channels.getChildAt(1).performClick();                                      // 都市生活频道
        waitFor(() -> player(live) != null && player(live).getMediaObjs().size() > 0
                && player(live).getMediaObjs().get(0).getMediaItem().get(0).getAddress().contains("9002"));
        assertEquals("http://127.0.0.1:8090/live/9002/sd.m3u8", player(live).getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        waitFor(() -> texts(live.getView().findViewById(R.id.programList), R.id.programNameTxt).length() > 0);
        assertEquals("早间新闻,健康之路,午间新闻,电视剧场,新闻联播,晚间剧场", texts(live.getView().findViewById(R.id.programList), R.id.programNameTxt));
    }

    static VideoPlayer player(NavigateLiveFragment live) {
        android.view.ViewGroup container = live.getView().findViewById(R.id.videoPlayerContainer);
        return container == null || container.getChildCount() == 0 ? null : (VideoPlayer) container.getChildAt(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // the time passes, a frame or so
            Thread.sleep(10);
        }
    }

    static String texts(RecyclerView list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            all.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return all.toString();
    }
}
