/*
 * Checks that the circle detail page, given a circle id, fetches the circle and its first page of
 * posts, and shows both. The server is a local HttpServer whose address goes into the base_url
 * preference. It records every path and query, answers the post page path with two posts and any
 * other path with the circle. The test polls the looper until the name and both rows appear, then
 * checks the shown text and the post query's parameters.
 */
package com.example.circleandburst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A circle opened from a circle list (extra "detail_circle"): the page asks the circle server
 * (preference "base_url") for the circle and its posts and shows both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JHCircleDetailActivityTest {

    private HttpServer server;
    /**
     * A CopyOnWriteArrayList, because the server's handler thread adds entries while the test
     * thread reads them.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the preference is
        // written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            queries.add(path + "?" + query);
            String reply;
            // endsWith lets the path match under any base path. The first post carries counts and
            // isFocus 2, the second only isLike.
            if (path.endsWith("/circle/circlePost/findPage")) {
                reply = "{\"state\":200,\"success\":true,\"data\":{\"hasNextPage\":false,\"totalRecords\":2,\"pageRecords\":["
                        + "{\"circlePostId\":\"p1\",\"createId\":\"u9\",\"createName\":\"Lee\",\"content\":\"first post\",\"likeCount\":3,\"commentCount\":1,\"isFocus\":2},"
                        + "{\"circlePostId\":\"p2\",\"createId\":\"u8\",\"createName\":\"Wu\",\"content\":\"second post\",\"isLike\":true}]}}";
            } else {
                reply = "{\"state\":200,\"success\":true,\"data\":{\"circleId\":\"c7\",\"name\":\"Runners\",\"introduce\":\"We run\","
                        + "\"memberCount\":12,\"postCount\":40,\"isFocus\":true}}";
            }
            // The length sent is the byte count of the UTF-8 reply, not its character count.
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // Must be set before the activity is built, since the page takes its server address from
        // this preference.
        JHPreferencesUtils.putString(context, "base_url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsTheCircleAndItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JHCircleDetailActivity.class);
        intent.putExtra("detail_circle", "c7");
        ActivityController<JHCircleDetailActivity> controller = Robolectric.buildActivity(JHCircleDetailActivity.class, intent).setup();
        JHCircleDetailActivity activity = controller.get();
        ListView posts = activity.findViewById(R.id.lv_circle_friend);
        TextView name = activity.findViewById(R.id.tv_circle_name);
        // Polls up to 100 rounds of 50 ms, about 5 s, sleeping so the server thread can answer and
        // then running what it posted.
        for (int i = 0; i < 100 && (posts.getAdapter().getCount() < 2 || name.getText().length() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("Runners", name.getText().toString());
        // isFocus true in the circle reply shows as the joined label, and the row of the post with
        // isFocus 2 shows 已关注.
        assertEquals("已加入", ((TextView) activity.findViewById(R.id.tv_circle_add)).getText().toString());
        assertEquals(2, posts.getAdapter().getCount());
        View row = posts.getAdapter().getView(0, null, posts);
        assertEquals("Lee", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_add)).getText().toString());

        String postQuery = null;
        // The last matching query is kept, so a later page fetch would be the one checked.
        for (String q : queries) {
            if (q.startsWith("/circle/circlePost/findPage")) postQuery = q;
        }
        assertNotNull(postQuery);
        // This test caches no user, and the post query carries userId=0 along with the circle id
        // and page 1.
        assertTrue(postQuery, postQuery.contains("circleId=c7") && postQuery.contains("userId=0") && postQuery.contains("pageNumber=1"));
    }
}
