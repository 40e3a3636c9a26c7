/*
 * Drives a real SignInController login against a LocalServer that answers the login and
 * spider-auth paths and gives 404 for anything else. setUp points the user SDK at that server and
 * logs out any stored user, so each test starts signed out; tearDown stops the server. The first
 * test checks the form and signed query sent, then the ids and tokens UserInfo keeps and that
 * logout clears them. The second checks that a refused login stores nothing and cancels the page's
 * result, and that a following login still succeeds. Completion is seen through the callback's
 * page-closing hook.
 */
package com.fenralia.app.user.model;

import static com.fenralia.testing.LocalServer.expectedSign;
import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** Login state: SignInController against the API, kept by UserInfo through the app's login callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class UserInfoLoginTest {
    /**
     * A successful reply: meta supplies the user id and token, and spider_auth supplies the spider
     * user id that UserInfo keeps.
     */
    static final String USER = "{\"state\":true,\"data\":{"
            + "\"meta\":{\"userid\":\"42\",\"token\":\"tok-42\",\"nickname\":\"Li\",\"mobile\":\"13800000000\"},"
            + "\"spider_auth\":{\"userid\":\"s42\",\"status\":4}}}";
    /**
     * A refusal whose description is the text the app shows as a toast.
     */
    static final String WRONG_PASSWORD = "{\"state\":false,\"error\":{\"code\":4002,\"description\":\"wrong password\"}}";

    private LocalServer server;
    private Application app;
    /**
     * Read by the server's handler on each login request; volatile so a value set by the test
     * between logins is seen there.
     */
    private volatile String loginReply = USER;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            if (r.path.equals("/api/login")) return new LocalServer.Reply(200, loginReply);
            if (r.path.equals("/api/spider/auth")) {
                return new LocalServer.Reply(200, "{\"state\":true,\"data\":{\"meta\":{\"access_token\":\"cms-42\"}}}");
            }
            return new LocalServer.Reply(404, "{}");
        });
        app = InstalledApp.setUp();
        AppfacUserSDK.init(app);              // what the Application does at start
        AppfacUserSDK.BaseUrl = server.url(); // apihost -> the local server
        // Starts signed out whatever an earlier test stored.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginKeepsTheUserAndLogoutClearsIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean closed = new AtomicBoolean();
        login(page, closed);

        LocalServer.Request r = server.take("/api/login");
        assertEquals("POST", r.method);
        assertEquals("13800000000", r.form.get("mobile"));
        assertEquals("secret", r.form.get("password"));
        assertEquals("appfactory", r.form.get("platform"));
        assertEquals("fenralia", r.query.get("tenantid"));
        assertEquals(expectedSign(r.query, "fenralia-sign-key"), r.query.get("sign"));
        // The spider-auth request carries the token from the login reply, so it is made only after
        // a successful login.
        assertEquals("tok-42", server.take("/api/spider/auth").query.get("token"));

        // Waits until the callback has closed the page; the stored fields are checked only after
        // that.
        idleUntil(closed::get);
        UserInfo user = UserInfo.getUserInfo(app);
        assertTrue(user.isLogin());
        assertTrue(UserInfo.isLogin(app));
        assertEquals("42", user.getUserid());
        assertEquals("tok-42", user.getToken());
        assertEquals("appfactory", user.getPlatform());
        // The CMS token comes from the spider-auth reply, not from the login reply.
        assertEquals("cms-42", user.getCmsAccessToken());
        assertEquals("s42", user.getSpider_userid());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        UserInfo.loginOut(app);
        UserInfo after = UserInfo.getUserInfo(app);
        assertFalse(after.isLogin());
        assertNull(after.getToken());
        assertNull(after.getUserid());
    }

    @Test
    public void aRefusedLoginStoresNothingAndDoesNotBlockTheNextOne() throws Exception {
        loginReply = WRONG_PASSWORD;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean closed = new AtomicBoolean();
        login(page, closed);
        server.take("/api/login");
        // The toast text is the error description from the refused reply.
        idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfo.isLogin(app));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        loginReply = USER;
        // The refused attempt never set the flag, so waiting on it below proves that the second
        // login completed.
        login(page, closed);
        server.take("/api/login");
        idleUntil(closed::get);
        assertTrue(UserInfo.isLogin(app));
    }

    /** The login screen's button: a SignInController login whose result goes to the app's AbsLoginCallBack. */
    static void login(Activity page, AtomicBoolean closed) {
        // Only finishCurrentPage is overridden: the result codes and toasts come from
        // AbsLoginCallBack itself, while the close is recorded in the flag.
        AbsLoginCallBack callBack = new AbsLoginCallBack(page) {
            @Override
            protected void finishCurrentPage() {
                closed.set(true);
            }
        };
        // These strings are the mobile, platform and password that the first test finds in the
        // login form.
        new SignInController().login("13800000000", "appfactory", "secret", null, null, callBack);
    }
}
