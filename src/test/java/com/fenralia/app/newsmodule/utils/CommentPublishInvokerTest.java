/*
 * Posts a comment through CommentPublishInvoker to a local server, then checks the form fields
 * sent and the parsed reply. The uid, nickname and avatar come from the saved user info, not from
 * the call's arguments, so the test saves a user before publishing. setUp points the IP lookup at
 * this server, runs initVariable, and then sets ServerURL.
 */
package com.fenralia.app.newsmodule.utils;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Publishing a comment on an article, as the comment input does it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentPublishInvokerTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A request to "/api/comment" gets state true; any other path gets a 404.
        server = new LocalServer(r -> r.path.equals("/api/comment")
                ? new LocalServer.Reply(200, "{\"state\":true,\"message\":\"ok\"}")
                : new LocalServer.Reply(404, "{}"));
        app = InstalledApp.setUp();
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";
        DataInvokeUtil.initVariable(app);
        DataInvokeUtil.ServerURL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCommentIsSentAsTheLoggedInUser() throws Exception {
        // The user saved here is what the form's uid, nickname and avatar are checked against.
        UserInfo.saveUserInfo("{\"userid\":\"u7\",\"nickname\":\"Ann\",\"avatar\":\"http://img/a.png\"}", app);
        ArticleItem article = new ArticleItem();
        article.setId(301);
        AtomicReference<BaseMessageReciver> reply = new AtomicReference<>();
        CommentPublishInvoker invoker = new CommentPublishInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver data) {
                reply.set(data);
            }

            @Override
            public void fault(Object data) {
            }
        });

        // Only the type, the text, the article, the int 0 and the context are given; the remaining
        // slots are null.
        invoker.publishComment(1, "Great read", null, article, null, null, 0, app);

        LocalServer.Request r = server.take("/api/comment");
        assertEquals("Great read", r.form.get("content"));
        // The article's numeric id 301 is sent in the form as the string "301".
        assertEquals("301", r.form.get("id"));
        assertEquals("u7", r.form.get("uid"));
        assertEquals("Ann", r.form.get("nickname"));
        assertEquals("http://img/a.png", r.form.get("avatar"));
        // For this call, anonymous_flag goes out as "0".
        assertEquals("0", r.form.get("anonymous_flag"));
        // The reply is checked only after the request, once the success callback has run on the
        // looper.
        idleUntil(() -> reply.get() != null);
        assertTrue(reply.get().state);
    }
}
