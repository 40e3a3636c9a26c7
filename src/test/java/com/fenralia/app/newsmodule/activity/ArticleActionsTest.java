/*
 * Drives an article page opened from the home's 阅读 column against the stub server. Each test opens
 * the article through ReadingTest.tapRow and taps its like, collect or share button. It then
 * checks both what the page shows and what the server's ReadPart recorded. setUp starts the server
 * and app, signs the user out and opens the home, so every test begins as a guest; tearDown stops
 * the server. ReadingTest.until runs the main looper in 16 ms steps, which lets the server's
 * replies reach the views before each check.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.ReadPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** An article's like, collect and share buttons, from the home's 阅读 column. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {
    /**
     * Assigned fresh in setUp for every test, so no state carries from one test to the next.
     */
    StubServer server;
    Application app;
    AppHome21Style home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned server is the one the app's requests reach; part() reads what it recorded.
        server = HomeScreen.startServerAndApp(app);
        // as on a phone, the players' DLNA service (not in the manifest) is not bound
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        // Signing out before the home opens makes the first collect tap take the guest path, which
        // opens the login screen instead of saving.
        UserInfo.loginOut(app);
        home = HomeScreen.open(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new detail activity from the intent the home started for the row. It returns only
     * once the title from the server's reply shows, so later lookups hit a loaded page.
     */
    ImageTextDetailActivity openArticle() throws Exception {
        ImageTextDetailActivity page = Robolectric.buildActivity(ImageTextDetailActivity.class,
                ReadingTest.tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个")).setup().get();
        TextView title = page.findViewById(R.id.mNewsTitle);
        ReadingTest.until(() -> "全市推进老旧小区改造 年内完成一百二十个".contentEquals(title.getText()));
        return page;
    }

    /**
     * Looked up on each call rather than kept, so every check sees the server's current state.
     */
    ReadPart part() {
        return server.part(ReadPart.class);
    }

    @Test
    public void aLikeIsCountedAndACollectedArticleIsKeptForTheUser() throws Exception {
        ImageTextDetailActivity page = openArticle();
        TextView likes = page.getLikeBadgeView().getBadgeTextView();
        // Waits for the starting count of 3 before tapping, so the tap raises a loaded 3 to 4.
        ReadingTest.until(() -> "3".contentEquals(likes.getText()));
        page.getLikeBadgeView().getBadgeImageView().performClick();          // a guest may like (tourist_support 1)
        ReadingTest.until(() -> "4".contentEquals(likes.getText()));
        // Calls the server part's support route directly for article 110001 to read the count it
        // stored, independently of any page.
        JsonObject state = (JsonObject) part().route("api/content/support", new java.util.HashMap<>(java.util.Collections.singletonMap("article_id", "110001")), "GET");
        assertEquals(4, state.getAsJsonObject("data").get("supportCount").getAsInt());
        // A second, newly built page must load 4 from the server, not 3.
        TextView likesAgain = openArticle().getLikeBadgeView().getBadgeTextView();   // opened again: the kept count
        ReadingTest.until(() -> "4".contentEquals(likesAgain.getText()));

        // This is the first page again, still as a guest.
        page.findViewById(R.id.bottomCollectionBtn).performClick();          // a guest is sent to login
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, part().collections.size());

        // Signs in at the stub store, then saves the reply's data.meta as the app's user, so the
        // same page's next collect tap runs as user 1001 without reopening it.
        JsonObject login = server.store.login("13800138000", "123456", "appfactory");
        UserInfo.saveUserInfo(login.getAsJsonObject("data").get("meta").toString(), app);
        page.findViewById(R.id.bottomCollectionBtn).performClick();
        // The toast marks the request as finished; only then is the server's list checked.
        ReadingTest.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, part().collections.size());
        // The single kept entry carries both the user and the article title.
        JsonObject kept = part().collections.get(0).getAsJsonObject();
        assertEquals("1001", kept.get("user_id").getAsString());
        assertEquals("全市推进老旧小区改造 年内完成一百二十个", kept.get("title").getAsString());
    }

    @Test
    public void sharingToWeChatIsCountedAndCancelledByTheStandIn() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";                                 // the user has WeChat
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Registers the package with the package manager before the page opens, so the app sees it
        // as installed when it builds its share targets.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ImageTextDetailActivity page = openArticle();
        page.findViewById(R.id.bottomShareBtn).performClick();
        // Runs posted work so the share popup is shown.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = page.sharePopWindow.shareGrid;
        assertTrue(page.sharePopWindow.isShowing());
        // Nothing lays out the popup's grid under the test, so it is measured at 720 px wide and
        // up to 1280 high and laid out by hand. Only after that does the RecyclerView hold child
        // items to search.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        View weChatItem = null;
        // Scans the laid-out items by their label; the last one labelled 微信 is kept.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("微信".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.shareGirdItemTxt)).getText())) weChatItem = grid.getChildAt(i);
        }
        weChatItem.performClick();
        // The SHARE log and the server's share record arrive separately, so the wait holds until
        // both exist.
        ReadingTest.until(() -> !ShadowLog.getLogsForTag("SHARE").isEmpty() && !part().shares.isEmpty());
        // The server records a share as article id and platform name, and exactly one entry is
        // expected.
        assertEquals(java.util.Collections.singletonList("110001 WEIXIN"), part().shares);   // the share was counted
        java.util.List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("SHARE");        // and the stand-in cancelled it
        // Only the newest SHARE log line is checked, because earlier lines under the same tag may
        // come first.
        assertEquals("CANCEL SHARE", said.get(said.size() - 1).msg);
    }
}
