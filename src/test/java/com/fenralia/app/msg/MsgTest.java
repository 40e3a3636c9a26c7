package com.fenralia.app.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.chat.ChatListActivity;
import com.fenralia.app.msgpush.SysChannelActivity;
import com.fenralia.stubserver.AccountsPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A logged-in user's notices (system, comment and like) and chat list from the user centre; a vendor push opened. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {
    StubServer server;
    Application app;
    UserCeneterHomeActivity centre;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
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
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("系统通知：客户端升级", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("晨跑的老王 回复了你的评论：说得对！", ((TextView) list.getChildAt(1).findViewById(R.id.summary)).getText().toString());
        assertEquals("点赞通知", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        AccountsPart accounts = server.part(AccountsPart.class);
        LocalServer.idleUntil(() -> accounts.route("api/1001/msg", new HashMap<>(), "GET").toString().contains("\"msg_id\":\"130001\",\"message_title\":\"系统通知：客户端升级\",\"message_content\":\"新版客户端已上线，新增夜间模式与字体设置。\",\"create_time_format\":\"2026-12-18 09:00\",\"is_read\":1"));
    }

    @Test
    public void theChatListOpens() {
        Activity chats = UserScreens.openEntry(centre, "私信会话", ChatListActivity.class);
        assertEquals("我的消息", ((TextView) chats.findViewById(R.id.mTitlebar_name)).getText().toString());
    }

    @Test
    public void aVendorPushOpensTheHomeWithItsTarget() {
        String payload = "{\"msg_id\":\"130100\",\"rom_type\":1,\"n_title\":\"突发：暴雨预警\",\"n_content\":\"今夜有大到暴雨\",\"n_extras\":{\"id\":\"10001\",\"type\":\"1\"}}";
        Activity channel = Robolectric.buildActivity(SysChannelActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(payload))).setup().get();
        assertTrue(channel.isFinishing());
        Intent home = shadowOf(channel).getNextStartedActivity();
        assertEquals(HomeScreen.open(app).getClass().getName(), home.getComponent().getClassName());
        assertEquals("突发：暴雨预警", home.getStringExtra("title"));
        assertTrue(home.getStringExtra("extras").contains("\"id\":\"10001\""));
    }
}
