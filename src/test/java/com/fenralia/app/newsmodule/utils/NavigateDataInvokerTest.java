/*
 * Loads a column's children through NavigateDataInvoker and through CebianFragment, using a local
 * server whose children handler can be held back by a latch. The latch starts at zero, so the
 * first test's reply goes out at once. The second test swaps in a one-count latch and lets the
 * fragment send its request. It then tears down the host activity and only afterwards releases the
 * reply. answered flips once the handler is released, so the test can wait for the late reply
 * before checking that the list stayed empty.
 */
package com.fenralia.app.newsmodule.utils;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.cebian.CebianFragment;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The sub-columns of a column, as NavigateActivity, SecondNav and the side navigation (CebianFragment) load them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the plain app: this job needs none of the app's start-up
public class NavigateDataInvokerTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            if (r.path.equals("/api/navigate/children")) {
                // This blocks the handler thread until the current latch opens, for at most 30
                // seconds.
                awaitRelease();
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
        // Releases any reply still being held, so stopping the server does not wait on a blocked
        // handler thread.
        held.countDown();
        server.stop();
    }

    /** Holds the children's reply while a test holds it (held, until it lets it go). */
    private volatile CountDownLatch held = new CountDownLatch(0);
    /**
     * The handler thread sets this once the latch has opened; the test reads it through idleUntil
     * on its own thread.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    /**
     * An interrupt ends the wait early and restores the interrupt flag. Whether the latch opens,
     * the wait times out or it is interrupted, answered is set afterwards.
     */
    private void awaitRelease() {
        try {
            held.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        answered.set(true);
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

        // The true flag is sent as have_own=1, next to navigate_id=30.
        invoker.invokeChildNavigate("30", app, true);

        LocalServer.Request r = server.take("/api/navigate/children");
        assertEquals("30", r.query.get("navigate_id"));
        assertEquals("1", r.query.get("have_own"));
        idleUntil(() -> result.get() != null);
        // The two reply entries become catalogs, with id mapped to catid and name to catname.
        assertEquals(2, result.get().catalogs.size());
        assertEquals("31", result.get().catalogs.get(0).getCatid());
        assertEquals("Sports", result.get().catalogs.get(1).getCatname());
        assertNull(fault.get());
    }

    @Test
    public void theSideNavigationLeftWhileItsChildrenLoadTakesNoLateReply() throws Exception {
        DataInvokeUtil.initLanmeLorApi();                                    // its API on this server
        // This one-count latch holds the children reply until the countDown below.
        held = new CountDownLatch(1);
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("30");
        catalog.setCatname("City");
        Bundle args = new Bundle();
        args.putString("id", "30");
        args.putParcelable("catalog", catalog);
        CebianFragment page = new CebianFragment();
        page.setArguments(args);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its view exists and it sends its load during
        // the idle that follows.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Once take returns, the fragment's request has reached the server and its reply sits
        // behind the latch.
        server.take("/api/navigate/children");
        // The list is kept from before the teardown, since the fragment's view goes away with its
        // host.
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);

        host.pause().stop().destroy();                                       // the user leaves while it loads
        held.countDown();
        // Waits until the handler has been released and LocalServer no longer waits for the
        // server. The extra idle then delivers anything the late reply posted.
        idleUntil(() -> answered.get() && !LocalServer.waitsForServer());
        shadowOf(Looper.getMainLooper()).idle();
        // Zero items means the late reply never reached the adapter of the page that was left.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
