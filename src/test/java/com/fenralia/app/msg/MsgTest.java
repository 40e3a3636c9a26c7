/*
 * Exercises the user centre's message screens for a user logged in against the stub server, plus a
 * vendor push handled by the system channel page. The notice test waits for three rows, checks
 * their texts, and taps rows. One tap must make the server report the notice as read, and the
 * other must expand an already read summary. The chat test checks the title under a malformed
 * colour and that recreation leaves the event bus. The push test follows the channel page to the
 * home and from there to the article, whose title must load. Each test starts its own server in
 * setUp and stops it in tearDown.
 */
package com.fenralia.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.chat.ChatListActivity;
import com.fenralia.app.msgpush.SysChannelActivity;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.stubserver.AccountsPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A logged-in user's notices (system, comment and like) and chat list from the user centre; a vendor push opens its article. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    StubServer server;
    Application app;
    /**
     * The user centre reached by logging in; the message entries below are opened from it.
     */
    UserCeneterHomeActivity centre;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        // the players' DLNA service offers no binder here (a player that an earlier page left may bind it during the login)
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        centre = UserScreens.logIn(app, "13800138000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theNoticesAreListedAndATappedOneIsRead() throws Exception {
        Activity messages = UserScreens.openEntry(centre, "我的消息", MsgActivity.class);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Waits for three laid-out rows, not just three adapter items, because the checks below
        // read child views.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("系统通知：客户端升级", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The middle row's summary combines the replier's name and the reply text.
        assertEquals("晨跑的老王 回复了你的评论：说得对！", ((TextView) list.getChildAt(1).findViewById(R.id.summary)).getText().toString());
        assertEquals("点赞通知", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());

        // The first row is the unread system notice; tapping it must mark it read on the server.
        list.getChildAt(0).performClick();
        AccountsPart accounts = server.part(AccountsPart.class);
        // Polls the stub's message list until the tapped notice comes back with is_read set to 1,
        // so the read reached the server.
        LocalServer.idleUntil(() -> accounts.route("api/1001/msg", new HashMap<>(), "GET").toString().contains("\"msg_id\":\"130001\",\"message_title\":\"系统通知：客户端升级\",\"message_content\":\"新版客户端已上线，新增夜间模式与字体设置。\",\"create_time_format\":\"2026-12-18 09:00\",\"is_read\":1"));

        list.getChildAt(2).performClick();                     // already read: its summary still expands
        // A max line count of Integer.MAX_VALUE means the summary has no line limit, that is, it
        // is expanded.
        LocalServer.idleUntil(() -> ((TextView) list.getChildAt(2).findViewById(R.id.summary)).getMaxLines() == Integer.MAX_VALUE);
    }

    @Test
    public void theChatListOpens() {
        AppFactoryGlobalConfig.getAppServerConfigInfo(app).customDetailNavigateBgColor = "#12345";   // malformed: the title bar keeps its colour
        Activity chats = UserScreens.openEntry(centre, "私信会话", ChatListActivity.class);
        // The chat list's title bar shows the same title as the message entry.
        assertEquals("我的消息", ((TextView) chats.findViewById(R.id.mTitlebar_name)).getText().toString());
        chats.recreate();                                        // e.g. a rotation: the old page leaves the event bus
        // Runs the queued lifecycle work so the old instance is destroyed before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed and no longer registered on the default bus, so the bus holds no reference to
        // the old page.
        assertTrue(chats.isDestroyed() && !EventBus.getDefault().isRegistered(chats));
    }

    @Test
    public void aVendorPushOpensItsArticle() throws Exception {
        // The notification fields sit at the top level; n_extras carries the article id, type and
        // title that the article page is expected to open with.
        String payload = "{\"msg_id\":\"130100\",\"rom_type\":1,\"n_title\":\"突发：暴雨预警\",\"n_content\":\"今夜有大到暴雨\","
                + "\"n_extras\":{\"id\":10001,\"type\":1,\"title\":\"市政府常务会议部署夏季防汛工作\"}}";
        Activity channel = Robolectric.buildActivity(SysChannelActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(payload))).setup().get();
        // The channel page only forwards: it finishes itself and starts the home.
        assertTrue(channel.isFinishing());
        Intent home = shadowOf(channel).getNextStartedActivity();
        // Compared with the class of a home opened by the helper, so the check follows whichever
        // home style the configuration picks.
        assertEquals(HomeScreen.open(app).getClass().getName(), home.getComponent().getClassName());
        Thread.sleep(1600);                                      // NewsItemClickUtils drops an open within 1.5 s of the last one in the process
        // The home built from the forwarded intent is what starts the article page.
        Activity shell = Robolectric.buildActivity(AppHome21Style.class, home).setup().get();
        Intent opened = shadowOf(shell).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), opened.getComponent().getClassName());
        ImageTextDetailActivity article = Robolectric.buildActivity(ImageTextDetailActivity.class, opened).setup().get();
        TextView title = article.findViewById(R.id.mNewsTitle);
        // The title is waited for because the article loads from the stub server after setup.
        LocalServer.idleUntil(() -> "市政府常务会议部署夏季防汛工作".contentEquals(title.getText()));
    }
}
