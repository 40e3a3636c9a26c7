/*
 * Sends one comment-page request through CommentListDataInvoker to a local server. It checks both
 * the query that was built and how the reply JSON maps onto CommentListDataReciver. setUp points
 * the IP lookup at this server before initVariable and sets ServerURL afterwards, so every request
 * goes to the local server. The callback stores the page or the fault in AtomicReferences, and the
 * test idles until the page is there.
 */
package com.fenralia.app.newsmodule.utils;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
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

/** Comment pages of an article, as the comment lists load them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the plain app: this job needs none of the app's start-up
public class CommentListDataInvokerTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            // This is a single canned page for article 77. It has more true and total 12 while
            // sending only two comments, so the test shows those fields are taken as given rather
            // than counted. The first comment carries one nested reply under "replays".
            if (r.path.equals("/api/comment/77")) {
                return new LocalServer.Reply(200, "{\"state\":true,\"more\":true,\"total\":12,\"data\":["
                        + "{\"commentid\":5,\"content\":\"Nice\",\"nickname\":\"Ann\",\"issupport\":1,"
                        + "\"replays\":[{\"content\":\"Thanks\"}]},"
                        + "{\"commentid\":6,\"content\":\"Agreed\",\"nickname\":\"Bo\"}]}");
            }
            // Every other path, including the "/ip" lookup from initVariable, gets a 404.
            return new LocalServer.Reply(404, "{}");
        });
        Application app = InstalledApp.setUp();
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";
        DataInvokeUtil.initVariable(app);
        DataInvokeUtil.ServerURL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPageOfCommentsReachesTheList() throws Exception {
        AtomicReference<CommentListDataReciver> page = new AtomicReference<>();
        AtomicReference<Object> fault = new AtomicReference<>();
        CommentListDataInvoker invoker = new CommentListDataInvoker(new DataInvokeCallBack<CommentListDataReciver>() {
            @Override
            public void success(CommentListDataReciver data) {
                page.set(data);
            }

            @Override
            public void fault(Object data) {
                fault.set(data);
            }
        });

        // The arguments are type 1, article 77, page 2 and uid u9. The article id becomes part of
        // the path, and the type, page and uid become query parameters.
        invoker.getCommentList(1, "77", 2, "u9");

        // The request is checked straight after the call, before any idling, so it does not depend
        // on the callback having run.
        LocalServer.Request r = server.take("/api/comment/77");
        assertEquals("2", r.query.get("page"));
        assertEquals("1", r.query.get("type"));
        assertEquals("u9", r.query.get("uid"));
        idleUntil(() -> page.get() != null);
        CommentListDataReciver data = page.get();
        assertTrue(data.state);
        assertTrue(data.more);
        assertEquals(12, data.total);
        // Both comments arrive in the reply's order, and their ids, text and nested replies are
        // parsed.
        assertEquals(2, data.commentList.size());
        assertEquals(5, data.commentList.get(0).getCommentid());
        assertEquals("Nice", data.commentList.get(0).getContent());
        assertEquals("Thanks", data.commentList.get(0).getReplays().get(0).getContent());
        // A successful page leaves the fault callback unused.
        assertNull(fault.get());
    }
}
