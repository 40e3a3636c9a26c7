/*
 * Runs the paid-content and membership calls against an in-process HTTP server whose handler
 * answers by path and by the user_id query. Each test then checks both what the app sent and what
 * its callbacks received. setUp builds the server, prepares the installed app, and points
 * DataInvokeUtil.ServerURL at it before initLanmeLorApi runs; tearDown stops the server. Replies
 * arrive asynchronously, so each test collects callback values in AtomicReferences and uses
 * idleUntil to spin the looper until one has been set.
 */
package com.fenralia.app.newsmodule.pay;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** What a paid article page gets when it asks for the paid content of an article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayHttpUtilTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Only user_id "u1" gets a paid body with content and a video list. Any other user gets
        // state false with a message, and every path besides this one and the assets path gets a
        // 404.
        server = new LocalServer(r -> {
            if (r.path.equals("/api/content/show/7/paid")) {
                if ("u1".equals(r.query.get("user_id"))) {
                    return new LocalServer.Reply(200, "{\"state\":true,\"data\":{\"meta\":{\"content\":\"<p>paid</p>\","
                            + "\"video\":[{\"url\":\"http://127.0.0.1/v.mp4\"}]}}}");
                }
                return new LocalServer.Reply(200, "{\"state\":false,\"message\":\"not bought\"}");
            }
            // These membership fields for u1 are what refreshMemberInfo hands to the observers in
            // the third test.
            if (r.path.equals("/api/payment/u1/assets")) {
                return new LocalServer.Reply(200, "{\"state\":true,\"data\":{\"meta\":{\"money\":\"3\",\"is_vip\":true,"
                        + "\"vip_time_format\":\"2030-01-01\",\"bonus\":\"1.50\"}}}");
            }
            return new LocalServer.Reply(404, "{}");
        });
        InstalledApp.setUp();
        // ServerURL is set before initLanmeLorApi, so the API it sets up uses the local server's
        // address.
        DataInvokeUtil.ServerURL = server.url();
        DataInvokeUtil.initLanmeLorApi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void boughtArticleHandsOutItsPaidContent() throws Exception {
        AtomicReference<PaidMetas> delivered = new AtomicReference<>();
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The arguments are article id 7, goods id g1, user u1 and cps c1. They are followed by
        // the consumer for the paid metas and the callback that gets the bought flag with the
        // metas.
        PayHttpUtil.getPayArticleContent("7", "g1", "u1", "c1", delivered::set, (bought, metas) -> result.set(bought));
        // Only the result callback is waited on; by then the content consumer has also run, and
        // the asserts below rely on that.
        idleUntil(() -> result.get() != null);

        assertTrue(result.get());
        assertEquals("<p>paid</p>", delivered.get().getContent());
        // getVideo gives the video list as a JSON string, so it is parsed back to read the first
        // entry's url.
        assertEquals("http://127.0.0.1/v.mp4", new org.json.JSONArray(delivered.get().getVideo()).getJSONObject(0).getString("url"));
        // The goods and cps ids travel as query parameters on the paid-content path, next to
        // user_id.
        LocalServer.Request r = server.take("/api/content/show/7/paid");
        assertEquals("g1", r.query.get("goods_id"));
        assertEquals("c1", r.query.get("cps_id"));
    }

    @Test
    public void articleNotBoughtStaysLocked() throws Exception {
        AtomicReference<PaidMetas> delivered = new AtomicReference<>();
        AtomicReference<PaidMetas> metas = new AtomicReference<>();
        AtomicReference<Boolean> result = new AtomicReference<>();
        // User u2 takes the handler's state-false branch.
        PayHttpUtil.getPayArticleContent("7", "g1", "u2", "c1", delivered::set, (bought, m) -> {
            metas.set(m);
            result.set(bought);
        });
        idleUntil(() -> result.get() != null);

        assertFalse(result.get());
        // For an article that was not bought, the content consumer is never called. The result
        // callback still gets a metas object, but with no content.
        assertNull(delivered.get());
        assertNull(metas.get().getContent());
    }

    @Test
    public void refreshedMembershipReachesTheObservers() throws Exception {
        // The observer is registered before the refresh so that it is in place when the reply for
        // u1's assets arrives.
        MemberUtils memberUtils = MemberUtils.getInstance("u1");
        AtomicReference<MemberInfo> seen = new AtomicReference<>();
        memberUtils.registerMemberInfoObserver(seen::set);
        // The refresh is a static call, yet it reaches the observer registered on the instance
        // from getInstance("u1").
        MemberUtils.refreshMemberInfo();
        idleUntil(() -> seen.get() != null);

        assertTrue(seen.get().getIs_vip());
        assertEquals("2030-01-01", seen.get().getVip_time_format());
        // The bonus stays as the string given in the reply, with both decimals.
        assertEquals("1.50", seen.get().getBonus());
    }
}
