/*
 * Drives the 同城 column and the user centre against the stub server. Reading an article puts it in
 * the server's browse history, which the history screen lists and then clears. Watch records saved
 * on the device list newest first. Following an article's author shows among the followed
 * accounts, and a guest who cancels the login of a follow is not left under the wait dialog.
 * Choosing a city from the column's header replaces the column's page. setUp signs out and opens
 * the home, so the tests that need a user call QaSteps.signIn first.
 */
package com.fenralia.app.newsmodule.activity;

import static com.fenralia.app.newsmodule.activity.ReadingTest.texts;
import static com.fenralia.app.newsmodule.activity.ReadingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.FollowPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home's location column 同城 (杭州 or 宁波, follow part's data): browsing history kept by the server, following
 * an article's self-media author, choosing the column's city.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp") // a tall screen: every entry of the user centre is laid out
public class FollowHistoryCityTest {
    /**
     * Assigned in setUp for every test.
     */
    StubServer server;
    Application app;
    AppHome21Style home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        UserInfo.loginOut(app);
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        home = HomeScreen.open(app);
    }

    @After
    public void tearDown() {
        server.stop();
        // The mock location and the located address are static, so they outlive the test's
        // application. Clearing them keeps a later test from starting in a city this one set.
        com.baidu.location.LocationClient.setMockLocation(null);
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.locationAddress = null;
    }

    @Test
    public void anOpenedArticleIsInTheHistoryUntilItIsCleared() throws Exception {
        // Signed in before reading, so a user's centre with 浏览历史 can be opened afterwards.
        QaSteps.signIn(home);
        ReadingTest.tapRow(home, "同城", "杭州西湖边新增三处共享书亭");
        // The detail activity is not built here. The wait holds until the server's FollowPart has
        // exactly one history entry.
        until(() -> server.part(FollowPart.class).history.size() == 1);
        LocalServer.framesOnTheirOwn();                                           // frames on their own again (tapRow paused them)

        UserCeneterHomeActivity centre = UserScreens.openUserCentre(home);
        until(() -> texts(centre.getWindow().getDecorView()).contains("浏览历史"));   // the server's entries, laid out
        Activity history = UserScreens.openEntry(centre, "浏览历史", BrowseHistoryListActivity.class);
        until(() -> texts(history.findViewById(R.id.recyclerView)).contains("杭州西湖边新增三处共享书亭"));
        // 编辑 is tapped first to put the list in edit mode, where btnClear is used.
        QaSteps.text(history.getWindow().getDecorView(), "编辑").performClick();
        history.findViewById(R.id.btnClear).performClick();
        until(() -> UserScreens.toast().equals("清除成功"));
        until(() -> !texts(history.findViewById(R.id.recyclerView)).contains("杭州西湖边新增三处共享书亭"));
        // The clear must reach the server too, not only the screen.
        assertEquals(0, server.part(FollowPart.class).history.size());
    }

    @Test
    public void theWatchHistoryListsTheLastWatchedVideoFirst() throws Exception {
        String[] watched = {"航拍：雨后的古城墙", "城市防汛演练现场直击"};
        for (int i = 0; i < watched.length; i++) {                                  // each kept as a video page leaves it
            // Each record is parsed from JSON with id i + 1, so the first title gets id 1 and the
            // second id 2. The extendField adds the watch time and date that a record keeps.
            com.fenralia.app.model.news.ArticleItem video = com.fenralia.app.model.news.ArticleItem.parse("{\"id\":" + (i + 1) + ",\"title\":\"" + watched[i] + "\",\"type\":5}");
            video.extendField = "{\"time\":9000,\"date\":\"2026-01-01 10:00:00\"}";
            // Saved in array order, so 城市防汛演练现场直击 is the later record.
            com.fenralia.app.newsmodule.utils.CollectionUtils.addReadRecord(app, video);
        }
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(home);
        until(() -> texts(centre.getWindow().getDecorView()).contains("观看历史"));
        Activity history = UserScreens.openEntry(centre, "观看历史", UserWatchHistoryActivity.class);
        until(() -> texts(history.findViewById(R.id.watchHistoryList)).contains(watched[0]));
        String seen = texts(history.findViewById(R.id.watchHistoryList));
        // Both titles come from one text dump, and the later record must come first.
        assertTrue(seen.indexOf(watched[1]) < seen.indexOf(watched[0]));          // the newest first
    }

    @Test
    public void anArticlesAuthorFollowedIsAmongTheFollowedAccounts() throws Exception {
        QaSteps.signIn(home);
        Intent open = ReadingTest.tapRow(home, "同城", "杭州地铁新线开通 沿线居民出行更便捷");
        ImageTextDetailActivity article = Robolectric.buildActivity(ImageTextDetailActivity.class, open).setup().get();
        // Waits until the author's name shows in the author block before tapping its follow
        // button.
        until(() -> QaSteps.text(article.findViewById(R.id.appfacSpider), "市交通运输局") != null);
        article.findViewById(R.id.spiderFollow).performClick();
        // followed() merges every user's follows, so the check holds whichever user key the server
        // files account 1712 under.
        until(() -> followed().contains("1712"));                                    // kept by the server
        LocalServer.framesOnTheirOwn();                                           // frames on their own again (tapRow paused them)

        UserCeneterHomeActivity centre = UserScreens.openUserCentre(home);
        until(() -> texts(centre.getWindow().getDecorView()).contains("我的关注"));   // the server's entries, laid out
        Activity followed = UserScreens.openEntry(centre, "我的关注", HAMAPActivity.class);
        ListView list = followed.findViewById(R.id.listView);
        // Both the account name and its 已关注 state must show in the list.
        until(() -> texts(list).contains("市交通运输局") && texts(list).contains("已关注"));
    }

    @Test
    public void aGuestBackFromTheLoginOfAFollowIsNotLeftUnderTheWaitDialog() throws Exception {
        // Built with no user signed in, since setUp signed out.
        HAMAPActivity accounts = Robolectric.buildActivity(HAMAPActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.listView);
        until(() -> QaSteps.text(list, "关注") != null);                              // every account, none followed
        QaSteps.text(list, "关注").performClick();                                    // a guest's follow opens the login
        // The started-for-result record carries the request's intent, which receiveResult needs to
        // route the cancelled result back.
        Intent login = shadowOf(accounts).getNextStartedActivityForResult().intent;
        shadowOf(accounts).receiveResult(login, Activity.RESULT_CANCELED, null);     // back without signing in
        until(() -> QaSteps.text(list, "关注") != null);
        // Checks every dialog shown during the test: none may be an AttentionSimpleDialog that is
        // still showing.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof com.fenralia.app.reslib.view.AttentionSimpleDialog && shown.isShowing());
        }
    }

    @Test
    public void aChosenCityReplacesTheColumnsArticles() throws Exception {
        com.fenralia.app.testsupport.PhoneDevices.install();                   // the phone's position fix in 杭州
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Stored in the field, because choose() and page() read the tab index from it.
        tab = HomeScreen.tapTab(HomeScreen.column(home), "同城");
        choose(false);                          // the chooser's automatic mode: the column goes back to the located 杭州
        choose(true);                           // automatic mode off: 宁波 stays
        // choose() replaces the fragment, so each check rereads the adapter and needs 宁波's article
        // in the current view.
        until(() -> {
            android.view.View now = HomeScreen.column(home).getContentFragmentAdapter().getItem(tab).getView();
            return now != null && texts(now).contains("宁波港货物吞吐量创新高");
        });
        assertFalse(HomeScreen.column(home).isHidden());                          // the home keeps its tabs and pages
        // The bottom navigation must still hold the server config's three entries in order.
        assertEquals("[首页, 视频, 爆料]", com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(app).getNavigates()
                .stream().map(com.fenralia.app.reslib.enums.Navigate::getName).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Chooses 宁波 through the location header of 同城's page once it shows 杭州's articles (automatic mode switched off or not). */
    void choose(boolean switchOff) throws Exception {
        // Waits for 杭州's article before each choice, which also checks that the first choice went
        // back to 杭州 in automatic mode.
        android.view.View page = page("杭州西湖边新增三处共享书亭");
        // Kept so that a replaced fragment can be told apart from the old one.
        androidx.fragment.app.Fragment before = HomeScreen.column(home).getContentFragmentAdapter().getItem(tab);
        ((android.view.View) QaSteps.text(page, "杭州").getParent()).performClick();   // the location header
        // The header's click starts the city chooser from the home, so the intent is taken from
        // the home's record.
        Intent choose = shadowOf(home).getNextStartedActivity();
        LBSCityListChooseActivity cities = Robolectric.buildActivity(LBSCityListChooseActivity.class, choose).setup().get();
        if (switchOff) cities.findViewById(R.id.gpsSwitch).performClick();
        QaSteps.tap(cities.findViewById(R.id.lbsCityList), "宁波");
        // Hands the chooser's result code and intent back to the home, as the system would when
        // the chooser finishes.
        shadowOf(home).receiveResult(choose, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // Compared by identity, because the adapter returns a new fragment once the city changes.
        until(() -> HomeScreen.column(home).getContentFragmentAdapter().getItem(tab) != before);
    }

    /**
     * Index of the 同城 tab, set by aChosenCityReplacesTheColumnsArticles before choose() and page()
     * use it; 0 until then.
     */
    int tab;

    /** The page of the home's column 同城 (its tab named after its city) once it shows that title. */
    android.view.View page(String title) throws Exception {
        com.fenralia.app.fbnavsk.SecondNav column = HomeScreen.column(home);
        // Rereads the adapter's item on every check, since the fragment at the tab can be replaced
        // while waiting.
        until(() -> column.getContentFragmentAdapter().getItem(tab).getView() != null
                && texts(column.getContentFragmentAdapter().getItem(tab).getView()).contains(title));
        return column.getContentFragmentAdapter().getItem(tab).getView();
    }

    /**
     * Merges every user's followed ids from QaPart into one set, so the caller need not know which
     * key holds the follow.
     */
    java.util.Set<String> followed() {
        java.util.Set<String> all = new java.util.HashSet<>();
        server.part(com.fenralia.stubserver.QaPart.class).follows.values().forEach(all::addAll);
        return all;
    }
}
