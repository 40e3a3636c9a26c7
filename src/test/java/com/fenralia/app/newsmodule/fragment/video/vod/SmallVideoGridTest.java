package com.fenralia.app.newsmodule.fragment.video.vod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;
import com.torvarex.project.shanshipin.activity.TikTokActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The first tab's "小视频" column: catalog 603's short videos as a two-column grid; a tap opens the full screen player. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoGridTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // the DLNA service offers no binder (no casting engine in the tree): a player's bind never connects
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShortVideoTabShowsAGridAndATapOpensThePlayer() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "小视频");

        SmallVideoNewsListFragment videos = (SmallVideoNewsListFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> titles(videos).size() >= 2);   // the first grid row (the third video is below the fold)
        assertEquals(tab, column.getViewPager().getCurrentItem());
        assertEquals(Arrays.asList("航拍：清晨的江面雾气升腾", "老街里的手艺人：竹编四十年"), titles(videos).subList(0, 2));
        assertEquals(1 + 3, videos.recyclerView.getAdapter().getItemCount());   // the header and the 3 videos of catalog 603

        cell(videos, 1).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra(Intent.EXTRA_UID, -1));     // the tapped video's place in the list
    }

    /** The titles shown in the grid's cells (small_video_grid_item), in order. */
    static List<String> titles(SmallVideoNewsListFragment videos) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; videos.getView() != null && i < videos.recyclerView.getChildCount(); i++) {
            TextView title = videos.recyclerView.getChildAt(i).findViewById(R.id.title);
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    static View cell(SmallVideoNewsListFragment videos, int i) {
        int seen = 0;
        for (int c = 0; c < videos.recyclerView.getChildCount(); c++) {
            View child = videos.recyclerView.getChildAt(c);
            if (child.findViewById(R.id.title) != null && seen++ == i) return child;
        }
        throw new AssertionError("no cell " + i);
    }
}
