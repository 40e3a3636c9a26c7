package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Browsing tip-offs: the 爆料广场 column lists the published ones, newest first, and a row opens its detail; the
 * column's rank block leads to the rank, most liked first.
 */
@RunWith(RobolectricTestRunner.class)
public class TipOffBrowseTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        ShadowChoreographer.setPaused(true);   // frames follow the clock (the list pages re-lay out every frame)
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    /** Lets frames and posted work run (16 ms of device time a step) until the list shows that many rows, laid out. */
    static RecyclerView rows(View page, int count) throws Exception {
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            RecyclerView list = page.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count;
        });
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        return page.findViewById(R.id.recyclerView);
    }

    @Test
    public void theListAndTheRankOpenTheirTipOffs() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "爆料广场");
        BaoLiaoListFragment page = (BaoLiaoListFragment) column.getContentFragmentAdapter().getItem(tab);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return page.getView() != null;
        });
        RecyclerView list = rows(page.getView(), 3);            // the rank block, then the published tip-offs, newest first
        assertEquals("城东路口积水严重，车辆绕行。", text(list.getChildAt(1), R.id.baoniaobiaoti));
        assertEquals("幸福小区路灯坏了一个月无人修。", text(list.getChildAt(2), R.id.baoniaobiaoti));
        RecyclerView cards = list.getChildAt(0).findViewById(R.id.recyclerView);   // the rank block's cards, most liked first
        assertEquals("幸福小区路灯坏了一个月无人修。", text(cards.getChildAt(0), R.id.baoniaobiaoti));
        list.getChildAt(1).performClick();
        assertEquals("城东路口积水严重，车辆绕行。", detail(home));

        list.getChildAt(0).findViewById(R.id.text_all_rank).performClick();   // the rank block's 全部
        BaoLiaoRankActivity rank = SearchPartSteps.next(home, BaoLiaoRankActivity.class);
        assertEquals("爆料排行榜", rank.getIntent().getStringExtra("title"));
        RecyclerView ranked = rows(rank.getWindow().getDecorView(), 3);   // after the list's header: most liked first
        assertEquals("幸福小区路灯坏了一个月无人修。", text(ranked.getChildAt(1), R.id.baoniaobiaoti));
        assertEquals("城东路口积水严重，车辆绕行。", text(ranked.getChildAt(2), R.id.baoniaobiaoti));
        assertEquals("880", text(ranked.getChildAt(1), R.id.baoniaodianpinglunshu));   // its views
        ranked.getChildAt(1).performClick();
        assertEquals("幸福小区路灯坏了一个月无人修。", detail(rank));
    }

    @Test
    public void aPermissionAskedOnTheRankIsAnsweredUnderItsRequestCode() throws Exception {
        Intent intent = new Intent(app, BaoLiaoRankActivity.class).putExtra("title", "爆料排行榜").putExtra("id", "1402");
        BaoLiaoRankActivity rank = SearchPartSteps.open(intent, BaoLiaoRankActivity.class);
        assertTrue(SearchPartSteps.askForTheCameraAndAllow(rank).contains(7));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of the tip-off whose detail the screen opened last, once the server's detail came. */
    static String detail(android.app.Activity from) throws Exception {
        BaoLiaoDetailActivity detail = SearchPartSteps.next(from, BaoLiaoDetailActivity.class);
        TextView content = detail.findViewById(R.id.content);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return content.getText().length() > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
        assertTrue(content.getGlobalVisibleRect(new android.graphics.Rect()));   // below the title bar, in the window
        return content.getText().toString();
    }
}
