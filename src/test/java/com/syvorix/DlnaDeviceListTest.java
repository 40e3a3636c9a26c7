package com.syvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Casting a video: a video row of the column 样式 opens its player, the player's cast button opens the device list
 * (action package.dlna.screen, titled 投屏) bound to the casting service; no renderer answers on the network, so the
 * list stays empty and the page says that no device was found.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaDeviceListTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // the system binds the casting service the players and the list ask for
        Intent service = new Intent(app, DLNAPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, DLNAPlayService.class),
                Robolectric.buildService(DLNAPlayService.class).create().get().onBind(service));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePlayersCastButtonOpensTheDeviceListWhereNoDeviceAnswers() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        ShadowChoreographer.setPaused(true);   // the grid of the next tab (测评) asks for frames forever: frames run as the clock goes on
        int tab = HomeScreen.tapTab(column, "样式");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment list = column.getContentFragmentAdapter().getItem(tab);
        ListView rows = list.getView().findViewById(R.id.mCatalogContentItemListView);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // a frame or two
            return rows.getAdapter() != null && rows.getAdapter().getCount() > 8;
        });
        int video = rows.getHeaderViewsCount() + 8;                // "视频大图：一分钟看懂新版公交线网"
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        rows.performItemClick(rows.getAdapter().getView(video, null, rows), video, 0);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoVodDetailActivity.class.getName(), play.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(VideoVodDetailActivity.class, play).setup().get();
        for (int i = 0; i < 50; i++) {          // the article's video arrives from the server
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        player.findViewById(R.id.image_tv_screen).performClick();
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals("package.dlna.screen", cast.getAction());
        assertEquals(app.getPackageName(), cast.getPackage());    // the device list (its filter: package.dlna.screen)

        DlnaDeviceListActivity devices = Robolectric.buildActivity(DlnaDeviceListActivity.class, cast).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView deviceList = devices.findViewById(R.id.lv_devices);
        assertNotNull(deviceList.getAdapter());
        assertEquals(0, deviceList.getAdapter().getCount());         // no renderer answered the search
        assertEquals("投屏", ((TextView) devices.findViewById(R.id.mTitlebar_name)).getText().toString());
        TextView none = devices.findViewById(R.id.tv_no_device);
        assertTrue(none.isShown());                                    // the page says so
        assertEquals(devices.getString(R.string.dlna_no_device), none.getText().toString());
    }
}
