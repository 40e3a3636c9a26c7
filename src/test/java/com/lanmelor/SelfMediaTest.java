/*
 * Runs the self-media and dynamics columns of the home shell against the StubServer that
 * HomeScreen starts on port 8090, with each test starting logged out. Tests reach a column through
 * QaSteps, wait for server text to appear, tap rows and follow the next started activity. Data
 * changes go straight into the server's parts (QaPart, PoliticsPart) before the column is opened.
 * The last test parses one list row with fastjson and uses no UI.
 */
package com.lanmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralania.QaSteps;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.lanmelor.activity.LanmeLorAttentionDetail;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.activity.ZiMenTiMenuItemActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The self-media column ("政务号", a component page): an author's page with its menus; subscribing to more accounts;
 * the dynamics column ("政务动态", category 30 style 1): a dynamic's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class SelfMediaTest {
    /**
     * The offline test replaces this with a new server on the same port, so tearDown stops
     * whichever server is current.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Every test starts logged out; the subscribe test signs in on its own.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anAuthorsPageShowsItsInfoMenuTabsAndBottomMenu() throws Exception {
        Fragment column = QaSteps.column(app, "政务号");
        Activity home = column.getActivity();
        QaSteps.until(() -> QaSteps.text(column.getView(), "市住建局") != null);
        Thread.sleep(1100);                                                         // ComponentClickUtils' 1 s tap window
        QaSteps.tap(column.getView(), "市住建局");
        MediaAuthorDetailActivity author = QaSteps.next(home, MediaAuthorDetailActivity.class);
        // The fans count 1280 is the sign that the author's detail from the server has been
        // applied.
        QaSteps.until(() -> "1280".contentEquals(((TextView) author.findViewById(R.id.media_fans_numb)).getText()));
        assertEquals("市住建局", ((TextView) author.findViewById(R.id.media_author_name_main)).getText().toString());

        ViewPager pages = author.findViewById(R.id.viewpager);
        // Title 0 is the author's first menu tab. The next test removes numberMenus entry 1711 and
        // gets 文章 there instead.
        QaSteps.until(() -> pages.getAdapter() != null && pages.getAdapter().getPageTitle(0) != null
                && "政策解读".contentEquals(pages.getAdapter().getPageTitle(0)));
        QaSteps.until(() -> QaSteps.text(pages, "一图读懂加装电梯政策") != null);   // the first menu tab's articles

        // The tab strip is a MagicIndicator; its CommonNavigator gives access to each title view
        // and to the line indicator.
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator tabs =
                (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator)
                        ((net.lucode.hackware.magicindicator.MagicIndicator) author.findViewById(R.id.mCatalogItemContainer)).getNavigator();
        View second = (View) tabs.getPagerTitleView(1);
        second.performClick();                                                      // the second tab chosen
        // Idling lets the pager switch and the indicator move before the line's position is read.
        QaSteps.idle();
        float line = ((net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator) tabs.getPagerIndicator())
                .getLineRect().centerX();
        assertEquals(1, pages.getCurrentItem());
        // The line's centre must lie between the second title's left and right edges, so the
        // indicator follows the tap as well as the page.
        org.junit.Assert.assertTrue(line + " under " + second.getLeft() + ".." + second.getRight(),
                line > second.getLeft() && line < second.getRight());               // the underline under it

        ViewGroup bottom = author.findViewById(R.id.bottomMenu);
        ((View) QaSteps.text(bottom, "便民服务").getParent()).performClick();
        ZiMenTiMenuItemActivity menu = QaSteps.next(author, ZiMenTiMenuItemActivity.class);
        QaSteps.until(() -> QaSteps.text(menu.getWindow().getDecorView(), "维修基金查询") != null);
    }

    @Test
    public void anAuthorWithoutTabMenusShowsTheDefaultTabs() throws Exception {
        // With entry 1711 removed, the author has no tab menus when the column is opened.
        server.part(com.fenralia.stubserver.QaPart.class).data.getAsJsonObject("numberMenus").remove("1711");
        Fragment column = QaSteps.column(app, "政务号");
        Activity home = column.getActivity();
        QaSteps.until(() -> QaSteps.text(column.getView(), "市住建局") != null);
        Thread.sleep(1100);
        QaSteps.tap(column.getView(), "市住建局");
        MediaAuthorDetailActivity author = QaSteps.next(home, MediaAuthorDetailActivity.class);
        ViewPager pages = author.findViewById(R.id.viewpager);
        QaSteps.until(() -> QaSteps.text(pages, "加装电梯补贴标准公布") != null);   // the 文章 tab's articles
        assertEquals("文章", pages.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void subscribeToMoreAccountsSearchOneAndFollowIt() throws Exception {
        Fragment column = QaSteps.column(app, "政务号");
        Activity home = column.getActivity();
        // Following needs a signed-in user; the follow is kept in QaPart.follows on the server.
        QaSteps.signIn(home);
        QaSteps.until(() -> QaSteps.text(column.getView(), "更多政务号") != null);
        Thread.sleep(1100);
        QaSteps.tap(column.getView(), "更多政务号");
        SubscribeMoreActivity more = QaSteps.next(home, SubscribeMoreActivity.class);
        RadioGroup types = more.findViewById(R.id.RadioGroup);
        QaSteps.until(() -> types.getChildCount() == 2);                     // 市直部门, 街道
        QaSteps.until(() -> QaSteps.text(more.findViewById(R.id.recyclerView), "市交通运输局") != null);

        EditText search = more.findViewById(R.id.searchText);
        search.requestFocus();
        // The search runs on the IME search action, not on the text change.
        search.setText("街道");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View results = more.findViewById(R.id.search_recyclerView);
        QaSteps.until(() -> QaSteps.text(results, "城东街道办") != null);
        ((ViewGroup) QaSteps.text(results, "城东街道办").getParent().getParent()).findViewById(R.id.image_is_attention).performClick();
        QaSteps.until(() -> follows().contains("1713"));                   // kept by the server
        search.setText("交通");                                              // searched again: the count the server kept
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Once 城东街道办 leaves the results, the 交通 search has replaced the list.
        QaSteps.until(() -> QaSteps.text(results, "城东街道办") == null);
        search.setText("街道");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A new 街道 search shows the follower count the server now holds, 311关注.
        QaSteps.until(() -> QaSteps.text(results, "311关注") != null);

        // Another pause for the tap window before going back to the column.
        Thread.sleep(1100);
        QaSteps.tap(column.getView(), "我的订阅");
        MySubscribeActivity mine = QaSteps.next(home, MySubscribeActivity.class);
        QaSteps.until(() -> QaSteps.text(mine.findViewById(R.id.recyclerView), "城东街道办") != null);
        assertEquals("更多订阅", ((TextView) mine.findViewById(R.id.tv_my_subscribe_title)).getText().toString());   // the head row
    }

    @Test
    public void openADynamicsDetail() throws Exception {
        Fragment column = QaSteps.column(app, "政务动态");
        Activity home = column.getActivity();
        QaSteps.until(() -> QaSteps.text(column.getView(), "夜间公交线路下月开通") != null);
        View row = QaSteps.text(column.getView(), "夜间公交线路下月开通");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        LanmeLorAttentionDetail detail = QaSteps.next(home, LanmeLorAttentionDetail.class);
        // The detail shows the dynamic's author and its full text as the server sent them.
        assertEquals("市交通运输局", ((TextView) detail.findViewById(R.id.userNickName)).getText().toString());
        assertEquals("七月一日起开通两条夜间公交线路，末班车延至二十三点三十分。",
                ((TextView) detail.findViewById(R.id.dynamicTitle)).getText().toString());
    }

    @Test
    public void aDynamicsPageThatFailedToLoadComesOnTheNextPullUp() throws Exception {
        moreDynamics();                                                      // 21 dynamics: two pages
        Fragment column = QaSteps.column(app, "政务动态");
        com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment<?> page =
                (com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment<?>) column;
        // The layout returns to None once a refresh or load-more has ended, whether it failed or
        // not.
        java.util.function.BooleanSupplier idle = () -> page.refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None;
        // At least 20 rows means the first page is in; the 21st dynamic is left for page two.
        QaSteps.until(() -> page.recyclerView.getAdapter() != null && page.recyclerView.getAdapter().getItemCount() >= 20);
        QaSteps.until(idle);
        int shown = page.recyclerView.getAdapter().getItemCount();          // the first page
        server.stop();                                                       // offline: the pull-up fails
        org.junit.Assert.assertTrue(page.refreshLayout.autoLoadMore());
        QaSteps.until(idle);
        // The new server has its own data, so the extra dynamics are added to it again.
        server = com.fenralia.stubserver.StubServer.start(8090);
        moreDynamics();
        org.junit.Assert.assertTrue(page.refreshLayout.autoLoadMore());
        // Exactly one more row: the page that failed is asked for again rather than skipped.
        QaSteps.until(() -> page.recyclerView.getAdapter().getItemCount() == shown + 1);   // the second page's dynamic
    }

    /**
     * Copies the first dynamic of list 2101 twenty times, with ids 2201 (i = 1) through 2220 (i =
     * 20). With the one already there that makes 21, one more than the first page.
     */
    void moreDynamics() {
        com.google.gson.JsonArray list = server.part(com.fenralia.stubserver.PoliticsPart.class).data
                .getAsJsonObject("dynamics").getAsJsonArray("2101");
        for (int i = 1; i <= 20; i++) {
            // deepCopy keeps each added dynamic apart from the first, so setting its id leaves the
            // original unchanged.
            com.google.gson.JsonObject dynamic = list.get(0).getAsJsonObject().deepCopy();
            dynamic.addProperty("dynamicId", String.valueOf(2200 + i));
            list.add(dynamic);
        }
    }

    /**
     * Joins the followed ids of every user the server keeps into one set, so the check does not
     * depend on which user id followed.
     */
    java.util.Set<String> follows() {
        com.fenralia.stubserver.QaPart qa = server.part(com.fenralia.stubserver.QaPart.class);
        java.util.Set<String> all = new java.util.HashSet<>();
        qa.follows.values().forEach(all::addAll);
        return all;
    }

    @Test
    public void aPublishedArticleOfTheDynamicsHasItsArticlesTitle() {
        // a row of api/content/attention/list as the dynamics list reads it: a published article's content has a type
        LanmeLorListItem row = com.alibaba.fastjson.JSON.parseObject("{\"dynamicType\":5,\"bussnissId\":\"110001\","
                + "\"dynamicContent\":\"{\\\"type\\\":1,\\\"id\\\":110001,\\\"title\\\":\\\"全市推进老旧小区改造\\\"}\"}",
                LanmeLorListItem.class);
        // The title comes from the JSON held as a string in dynamicContent, since the row has no
        // top-level title.
        assertEquals("全市推进老旧小区改造", row.getTitle());
    }
}
