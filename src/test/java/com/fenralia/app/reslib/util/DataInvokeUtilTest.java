/*
 * Drives the API client against a local HTTP server. setUp points the client's host and its
 * public-IP lookup at that server. Each test calls one client method, takes the recorded request
 * to check its query and signature, then waits for the callback. The server's handler answers the
 * article-list path with a two-item page, the configuration path with a 500 only while
 * failConfiguration is set, and any other path with 404. Back records which callback fired, so a
 * test can check the outcome it got and that the other stayed empty.
 */
package com.fenralia.app.reslib.util;

import static com.fenralia.testing.LocalServer.expectedSign;
import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** reslib's API client: signed requests to apihost, parsed replies to the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class DataInvokeUtilTest {
    /**
     * expectedSign recomputes the signature with this value and must equal the sign the client
     * sent, so it has to match the key the client actually signs with.
     */
    static final String KEY = "fenralia-sign-key"; // R.string.httprequest_encrypt_key

    private LocalServer server;
    /**
     * Read inside the server's handler lambda; volatile so a write from the test thread is seen
     * there if the handler runs on a thread of its own.
     */
    private volatile boolean failConfiguration;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            if (r.path.equals("/api/content/list/12")) {
                // The reply's paging says currentPage 2 of lastPage 3, which the first test
                // expects haveMore() to report as more pages to come.
                return new LocalServer.Reply(200, "{\"state\":true,\"data\":{\"meta\":["
                        + "{\"id\":101,\"title\":\"First\"},{\"id\":102,\"title\":\"Second\"}],"
                        + "\"paging\":{\"currentPage\":2,\"lastPage\":3}}}");
            }
            // While failConfiguration is false, the configuration path falls through to the 404
            // below, like any unknown path.
            if (r.path.equals("/api/configuration") && failConfiguration) {
                return new LocalServer.Reply(500, "{\"state\":false}");
            }
            return new LocalServer.Reply(404, "{}");
        });
        // InstalledApp.setUp supplies the Application that initVariable is given.
        Application app = InstalledApp.setUp();
        // Must be assigned before initVariable runs, because the lookup happens during that call.
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";   // initVariable looks up the public IP
        DataInvokeUtil.initVariable(app);
        server.take("/ip");                                   // its public-IP lookup, done before the test
        DataInvokeUtil.ServerURL = server.url();              // apihost -> the local server
    }

    @After
    public void tearDown() {
        // Each test builds its own server in setUp, so each one is stopped here.
        server.stop();
    }

    @Test
    public void articleListIsSignedAndParsedForTheCallback() throws Exception {
        Back<ArticleListData> back = new Back<>();
        // Requests page 2, 20 per page, of list "12", which becomes the path /api/content/list/12;
        // the last argument is the ArticleListData passed for parsing.
        DataInvokeUtil.getArticleListById("12", 2, 20, null, back, new ArticleListData());

        // The query holds the paging values plus the base fields the client adds to the call; each
        // is checked below.
        LocalServer.Request r = server.take("/api/content/list/12");
        Map<String, String> q = r.query;
        assertEquals("GET", r.method);
        assertEquals("2", q.get("page"));
        assertEquals("20", q.get("perPage"));
        assertEquals("fenralia", q.get("tenantid"));
        assertEquals("1.0", q.get("api_version"));
        assertEquals("android", q.get("client"));
        assertEquals("1", q.get("cms_app_id"));
        assertEquals("1", q.get("app_id"));
        assertEquals("1.0.0", q.get("app_version"));
        // The sign is recomputed over the received query with KEY, so any change to which fields
        // are sent or how they are signed fails here.
        assertEquals(expectedSign(q, KEY), q.get("sign"));

        // The callback arrives asynchronously; idleUntil waits on the condition until Suceess has
        // stored a result.
        idleUntil(() -> back.success.get() != null);
        ArticleListData list = back.success.get();
        assertEquals(2, list.articleList.size());
        assertEquals("First", list.articleList.get(0).getTitle());
        assertEquals(102, list.articleList.get(1).getId());
        // currentPage 2 below lastPage 3 makes haveMore true.
        assertTrue(list.haveMore());
        assertNull(back.failure.get());
    }

    @Test
    public void configurationCallCarriesSignedBaseFieldsAndAFailingReplyReachesFailure() throws Exception {
        // Set before the call so the configuration request gets the 500 reply.
        failConfiguration = true;
        Back<BaseMessageReciver> back = new Back<>();
        DataInvokeUtil.getServerAppConfig(RuntimeEnvironment.getApplication(), back, new BaseMessageReciver());

        // HTTPClient's own signing (plain params): the base fields and their sign
        Map<String, String> q = server.take("/api/configuration").query;
        assertEquals("fenralia", q.get("tenantid"));
        assertEquals("android", q.get("client"));
        assertEquals(expectedSign(q, KEY), q.get("sign"));

        // A 500 reply must end in Failure, or otherData, which also fills failure, and never in
        // Suceess.
        idleUntil(() -> back.failure.get() != null);
        assertNull(back.success.get());
    }

    /**
     * Captures the outcome of one call: Suceess fills success, while Failure and otherData both
     * fill failure, the latter prefixed with "other: " so the two can be told apart.
     */
    static class Back<T extends IJsonParsable> implements LoadNetworkBack<T> {
        /**
         * AtomicReference so a value set on the callback's thread is seen by the test thread's
         * polling.
         */
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<Object> failure = new AtomicReference<>();

        @Override
        public void Suceess(T data) {
            success.set(data);
        }

        @Override
        public void Failure(Object data) {
            failure.set(data);
        }

        @Override
        public void otherData(String data) {
            failure.set("other: " + data);
        }
    }
}
