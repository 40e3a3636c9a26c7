/*
 * Tests the comment screens of an article reached from the 阅读 column, against the stub server
 * HomeScreen starts before each test; every test begins logged out. openComments follows the
 * article's comment button to XCommentActivity and waits for a known comment. list() lays the
 * RecyclerView out at full height so every row exists, and shown() reads their texts. write()
 * fills and sends the latest popup box. stored() asks the server's read part what it holds, so
 * each assertion can compare the screen with the server's data.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.activity.ReadingTest;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An article's comments, from the home's 阅读 column: the list the server holds, a guest sent to login before
 * writing, a comment and a reply posted, a comment liked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Set up per test: the stub server and application, plus the home screen opened from them.
     */
    StubServer server;
    Application app;
    AppHome21Style home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // as on a phone, the players' DLNA service (not in the manifest) is not bound
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        // Logging out before the home screen opens makes every test start as a guest, whatever
        // login state was saved.
        UserInfo.loginOut(app);
        home = HomeScreen.open(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks that the comment button routes to XCommentActivity, then waits for a comment known to
     * be on the server, so callers get a loaded list.
     */
    XCommentActivity openComments() throws Exception {
        ImageTextDetailActivity article = Robolectric.buildActivity(ImageTextDetailActivity.class,
                ReadingTest.tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个")).setup().get();
        article.findViewById(R.id.commentRelativeView).performClick();
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(XCommentActivity.class.getName(), comments.getComponent().getClassName());
        XCommentActivity page = Robolectric.buildActivity(XCommentActivity.class, comments).setup().get();
        ReadingTest.until(() -> shown(page).contains("我们小区也在改造名单里"));
        return page;
    }

    /** The comment list laid out at full length (every row made), as the user sees it by scrolling. */
    static RecyclerView list(XCommentActivity page) {
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // An exact 20000 px height lets the RecyclerView lay out every row without scrolling, so
        // all comments can be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    static String shown(XCommentActivity page) {
        return ReadingTest.texts(list(page));
    }

    /** What the login screen keeps once the user signed in with the server's account. */
    void logIn() {
        // Saving the "meta" object from the login reply's data through UserInfo marks the app as
        // signed in without the login screen.
        JsonObject reply = server.store.login("13800138000", "123456", "appfactory");
        UserInfo.saveUserInfo(reply.getAsJsonObject("data").get("meta").toString(), app);
    }

    /**
     * Uses the latest popup and keeps the last TextView labelled "发送"; if there is none, send
     * stays null and the click throws NullPointerException. Idling the main looper afterwards runs
     * the click's handlers before the box is returned.
     */
    static PopupWindow write(View page, String text) {
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = ReadingTest.find(box.getContentView(), EditText.class);
        input.setText(text);
        TextView send = null;
        for (TextView candidate : ReadingTest.all(box.getContentView(), TextView.class)) {
            if ("发送".contentEquals(candidate.getText())) send = candidate;
        }
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return box;
    }

    JsonArray stored() {
        // Calls the stub server's ReadPart route directly, with GET and no parameters, so the
        // app's own requests are bypassed. Its "data" array lists the comments, and a newly posted
        // comment appears at index 0.
        JsonObject list = (JsonObject) server.part(com.fenralia.stubserver.ReadPart.class).route("api/comment/110001", new java.util.HashMap<>(), "GET");
        return list.getAsJsonArray("data");
    }

    @Test
    public void theMicroLiveCommentListShowsTheTotalCount() throws Exception {
        Intent article = ReadingTest.tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个");
        // A bare FragmentActivity hosts the fragment alone, given the row's parcelable "data" as
        // its argument. commitNow attaches it at once, so getView is non-null on the next line.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XMicroCommentFragment comments = new XMicroCommentFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("data", article.getParcelableExtra("data"));
        comments.setArguments(arguments);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        TextView total = comments.getView().findViewById(R.id.totalHot);
        // The server holds two comments for this article, so the total reads 共2条.
        ReadingTest.until(() -> "共2条".contentEquals(total.getText()));
    }

    @Test
    public void anArticleWithNoCommentsYetSaysSo() throws Exception {
        ImageTextDetailActivity first = Robolectric.buildActivity(ImageTextDetailActivity.class,
                ReadingTest.tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个")).setup().get();
        // The related-news list fills in asynchronously, so the test waits for the list and its
        // adapter before tapping.
        ReadingTest.until(() -> first.findViewById(R.id.articleListView) != null
                && ((android.widget.ListView) first.findViewById(R.id.articleListView)).getAdapter() != null);
        android.widget.ListView related = first.findViewById(R.id.articleListView);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 0);   // its related news: 社区停车位改造征求居民意见
        ImageTextDetailActivity article = Robolectric.buildActivity(ImageTextDetailActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.commentRelativeView).performClick();
        XCommentActivity page = Robolectric.buildActivity(XCommentActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        TextView tips = page.findViewById(R.id.emptyTipsText);
        ReadingTest.until(() -> "暂无评论".contentEquals(tips.getText()));
        assertTrue(page.findViewById(R.id.image_loading).isShown());              // the no-content picture
        assertEquals(0, list(page).getAdapter().getItemCount());
    }

    @Test
    public void aGuestIsSentToLoginThenCommentsRepliesAndLikes() throws Exception {
        XCommentActivity page = openComments();
        assertTrue(shown(page).contains("停车难的问题希望一起解决。"));
        View window = page.getWindow().getDecorView();                      // as the page lays it out: the list has the page's room
        window.requestLayout();
        ReadingTest.until(() -> !window.isLayoutRequested());
        // Once layout has settled, the comment list must take more than half the window's height.
        assertTrue(page.findViewById(R.id.mRecyclerView).getHeight() > window.getHeight() / 2);

        page.findViewById(R.id.lemesaylinly).performClick();                 // a guest writes
        write(page.findViewById(R.id.lemesaylinly), "支持改造");
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The guest's text was not posted, so the server still holds its two comments.
        assertEquals(2, stored().size());

        logIn();
        page.findViewById(R.id.lemesaylinly).performClick();
        // Whitespace-only text is refused with a toast, and the stored count stays at 2.
        write(page.findViewById(R.id.lemesaylinly), "   ");                  // nothing written: refused
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
        write(page.findViewById(R.id.lemesaylinly), "支持改造，希望早日完工");
        ReadingTest.until(() -> shown(page).contains("支持改造，希望早日完工"));
        // The new comment comes first and carries the signed-in account's nickname.
        assertEquals("城市观察员", stored().get(0).getAsJsonObject().get("nickname").getAsString());

        View first = null;                                                  // 晨跑的老王's comment: reply
        // The last TextView whose text starts with the comment's opening words is clicked; its
        // dialog offers the reply action.
        for (TextView text : ReadingTest.all(list(page), TextView.class)) {
            if (text.getText().toString().startsWith("我们小区也在改造名单里")) first = text;
        }
        first.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reply).performClick();
        write(first, "电梯装好后记得分享体验");
        // The original comment, now at index 1, already had one reply, so posting makes two; the
        // field name "replays" is the server's.
        ReadingTest.until(() -> stored().get(1).getAsJsonObject().getAsJsonArray("replays").size() == 2);
        assertEquals("电梯装好后记得分享体验", stored().get(1).getAsJsonObject().getAsJsonArray("replays").get(1).getAsJsonObject().get("content").getAsString());

        ReadingTest.until(() -> shown(page).contains("电梯装好后记得分享体验"));  // the list reloaded with the reply: its rows are new
        // The list was rebuilt, so earlier views are stale and the row must be found again.
        View comment = null;                                                // like 晨跑的老王's comment
        for (TextView text : ReadingTest.all(list(page), TextView.class)) {
            if (text.getText().toString().startsWith("我们小区也在改造名单里")) comment = text;
        }
        while (comment.findViewById(R.id.likeAction) == null) comment = (View) comment.getParent();
        TextView likes = comment.findViewById(R.id.likeNum);
        comment.findViewById(R.id.likeAction).performClick();
        // One like raises the count to 3, both on screen and in the stored "supports" value.
        ReadingTest.until(() -> "3".contentEquals(likes.getText()));
        assertEquals(3, stored().get(1).getAsJsonObject().get("supports").getAsInt());
    }
}
