package com.fenralia.app.newsmodule.fragment.newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first tab's column page (SecondNav: the navigate itself and its children as second-level tabs), each tab the
 * news list of its catalog from api/content/list/{id}: the top articles in the banner, pull to refresh, the next page
 * at the end, tabs switching lists, a row opening the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnNewsListTest {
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
    public void theColumnShowsItsCatalogsListsPagedRefreshedAndOpensARow() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        NewsListWidthBannerFragment first = (NewsListWidthBannerFragment) column.getContentFragmentAdapter().getItem(0);
        ListView rows = first.getView().findViewById(R.id.mCatalogContentItemListView);
        LocalServer.idleUntil(() -> count(rows) > 0);

        assertEquals(3, first.bannerData.size());                 // the 3 top articles of catalog 1
        assertEquals(15, count(rows));                            // page 1 of 18
        assertEquals("市政府常务会议部署夏季防汛工作", row(rows, 0).getTitle());
        assertEquals("市政府常务会议部署夏季防汛工作",      // what the first row shows
                ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.newsTitile)).getText().toString());

        refresh(first).autoLoadMore();                 // the end of the list
        LocalServer.idleUntil(() -> count(rows) == 18);

        server.store.articles.getAsJsonArray("1").get(0).getAsJsonObject().addProperty("title", "刚刚更新的新闻");
        refresh(first).autoRefresh();                  // pull to refresh
        LocalServer.idleUntil(() -> "刚刚更新的新闻".equals(row(rows, 0).getTitle()));
        assertEquals(15, count(rows));

        HomeScreen.tapTab(column, "推荐");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));            // the tab loads once the switch settled
        Fragment second = column.getContentFragmentAdapter().getItem(1);
        ListView rows101 = second.getView().findViewById(R.id.mCatalogContentItemListView);
        LocalServer.idleUntil(() -> count(rows101) > 0);
        assertEquals(1, column.getViewPager().getCurrentItem());
        assertEquals(4, count(rows101));                          // 1 top + 6 articles, 3 in the banner

        assertEquals(row(rows101, 0).getTitle(), shown(rows101, 0));   // a link row (article 10103)
        assertEquals(row(rows101, 1).getTitle(), shown(rows101, 1));   // a group-photo row

        int tap = rows101.getHeaderViewsCount() + 2;              // the first image-text row (row 0 is a link)
        ArticleItem tapped = (ArticleItem) rows101.getItemAtPosition(tap);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process (another test's)
        rows101.performItemClick(rows101.getChildAt(tap), tap, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tapped.getId(), ((ArticleItem) detail.getParcelableExtra("data")).getId());
    }

    /** The banner switches every 5 s while it is shown; taken off the screen it stops, and back on it goes on. */
    @Test
    public void theBannerSwitchesOnlyWhileItIsShown() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        NewsListWidthBannerFragment first = (NewsListWidthBannerFragment) HomeScreen.column(home).getContentFragmentAdapter().getItem(0);
        LocalServer.idleUntil(() -> first.bannerData.size() == 3);
        ViewPager pages = first.banner.findViewById(R.id.viewPager);
        ViewGroup parent = (ViewGroup) first.banner.getParent();

        parent.removeView(first.banner);                          // e.g. the list scrolled it away
        int page = pages.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(page, pages.getCurrentItem());
        }

        parent.addView(first.banner, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(pages.getCurrentItem() != page);
    }

    /** A refresh that brings no articles takes the old ones off the banner too, so a tap finds no item that is gone. */
    @Test
    public void aRefreshWithNoArticlesEmptiesTheBanner() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        NewsListWidthBannerFragment first = (NewsListWidthBannerFragment) HomeScreen.column(home).getContentFragmentAdapter().getItem(0);
        LocalServer.idleUntil(() -> first.bannerData.size() == 3);

        server.store.articles.remove("1");                       // the catalog has nothing now
        server.store.topArticles.remove("1");
        refresh(first).autoRefresh();
        LocalServer.idleUntil(() -> first.bannerData.isEmpty());
        assertEquals(0, first.banner.getItems().size());
    }

    static com.scwang.smartrefresh.layout.SmartRefreshLayout refresh(Fragment list) {
        return list.getView().findViewById(R.id.mXSmartRefreshLayout);
    }

    static int count(ListView rows) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    static String shown(ListView rows, int i) {
        int at = rows.getHeaderViewsCount() + i;                  // the row the list's adapter makes there
        return ((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.newsTitile)).getText().toString();
    }

    static ArticleItem row(ListView rows, int i) {
        return (ArticleItem) rows.getItemAtPosition(rows.getHeaderViewsCount() + i);
    }

    @Test
    public void aTickerTitleWithOnlyItsOpeningMarkIsShownWhole() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        com.fenralia.app.newsmodule.view.HorseNightView ticker = new com.fenralia.app.newsmodule.view.HorseNightView(home);
        ArticleItem item = new ArticleItem();
        item.setTitle("【快讯 全市今日起进入汛期");
        ticker.refreshData(new java.util.ArrayList<>(java.util.Collections.singletonList(item)), new com.fenralia.app.model.component.ComponentItem(), 0);
        ViewGroup rows = ticker.findViewById(R.id.mHorseNightContainer);
        assertEquals("【快讯 全市今日起进入汛期", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aNewsListAdaptorStopsListeningForLoginsWhenItsPageCloses() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> page =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor adaptor = new com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor(page.get());
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(adaptor));
        page.pause().stop().destroy();                            // the screen closed, no login since
        org.junit.Assert.assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(adaptor));
    }
}
