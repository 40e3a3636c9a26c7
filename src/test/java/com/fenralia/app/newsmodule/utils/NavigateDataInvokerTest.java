package com.fenralia.app.newsmodule.utils;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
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

/** The sub-columns of a column, as NavigateActivity and SecondNav load them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the plain app: this job needs none of the app's start-up
public class NavigateDataInvokerTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            if (r.path.equals("/api/navigate/children")) {
                return new LocalServer.Reply(200, "{\"state\":true,\"data\":["
                        + "{\"id\":\"31\",\"name\":\"Local\",\"category\":\"1\"},"
                        + "{\"id\":\"32\",\"name\":\"Sports\",\"category\":\"1\"}]}");
            }
            return new LocalServer.Reply(404, "{}");
        });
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
    public void aColumnOpenedByUriAsksForItselfAndGetsItsChildren() throws Exception {
        AtomicReference<NavigateListReciver> result = new AtomicReference<>();
        AtomicReference<Object> fault = new AtomicReference<>();
        NavigateDataInvoker invoker = new NavigateDataInvoker(new DataInvokeCallBack<NavigateListReciver>() {
            @Override
            public void success(NavigateListReciver data) {
                result.set(data);
            }

            @Override
            public void fault(Object data) {
                fault.set(data);
            }
        });

        invoker.invokeChildNavigate("30", app, true);

        LocalServer.Request r = server.take("/api/navigate/children");
        assertEquals("30", r.query.get("navigate_id"));
        assertEquals("1", r.query.get("have_own"));
        idleUntil(() -> result.get() != null);
        assertEquals(2, result.get().catalogs.size());
        assertEquals("31", result.get().catalogs.get(0).getCatid());
        assertEquals("Sports", result.get().catalogs.get(1).getCatname());
        assertNull(fault.get());
    }
}
