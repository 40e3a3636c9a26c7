/*
 * Checks that DramaItemVideoUtils fetches and parses one drama episode. It runs against a
 * LocalServer that answers /api/content/drama-info with an episode carrying two Android lines and
 * replies 404 to every other path. setUp points DataInvokeUtil's IP lookup at that server,
 * initialises it, consumes the /ip request and only then sets ServerURL, so the next request taken
 * is the one under test. The test checks the query that request sent and the DramaVideoHelper
 * handed to success.
 */
package com.fenralia.app.newsmodule.drama;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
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

/** What the drama page gets for one episode: its title, poster, comment switch and playable lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DramaItemVideoUtilsTest {
    /**
     * Created in setUp and stopped in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(r -> {
            if (r.path.equals("/api/content/drama-info")) {
                return new LocalServer.Reply(200, "{\"state\":true,\"data\":{\"title\":\"Episode 1\",\"is_comment\":1,"
                        + "\"video\":{\"poster\":\"http://127.0.0.1/p.jpg\",\"ANDROID\":["
                        + "{\"url\":\"http://127.0.0.1/sd.mp4\",\"title\":\"SD\"},{\"url\":\"http://127.0.0.1/hd.mp4\",\"title\":\"HD\"}]}}}");
            }
            return new LocalServer.Reply(404, "{}");
        });
        Application app = InstalledApp.setUp();
        // The lookup URL must be set before initVariable. take("/ip") then waits for and removes
        // that request, so it cannot be mistaken for the drama request later.
        DataInvokeUtil.IP_LOOKUP_URL = server.url() + "ip";
        DataInvokeUtil.initVariable(app);
        server.take("/ip");
        DataInvokeUtil.ServerURL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void episodeVideoComesWithItsLines() throws Exception {
        AtomicReference<DramaVideoHelper> got = new AtomicReference<>();
        // The AtomicReference lets the anonymous callback store a result the test reads
        // afterwards. fault does nothing, so a failure shows up as idleUntil never succeeding.
        DramaItemVideoUtils utils = new DramaItemVideoUtils(new DataInvokeCallBack<DramaVideoHelper>() {
            @Override
            public void success(DramaVideoHelper result) {
                got.set(result);
            }

            @Override
            public void fault(Object msg) {
            }
        });
        utils.getDramaVideoInfo("31", "4");
        // take returns the recorded request; the two ids must arrive as article_id and catalog_id.
        LocalServer.Request r = server.take("/api/content/drama-info");
        assertEquals("31", r.query.get("article_id"));
        assertEquals("4", r.query.get("catalog_id"));
        idleUntil(() -> got.get() != null);

        DramaVideoHelper video = got.get();
        // A state of true and is_comment of 1 must both parse as true.
        assertTrue(video.state && video.isComment);
        assertEquals("Episode 1", video.title);
        assertEquals("http://127.0.0.1/p.jpg", video.poster);
        // The lines keep the server's order, so index 1 is the HD line.
        assertEquals(2, video.mUrls.mp4Address.size());
        assertEquals("http://127.0.0.1/hd.mp4", video.mUrls.mp4Address.get(1).url);
        assertEquals("HD", video.mUrls.mp4Address.get(1).title);
    }
}
