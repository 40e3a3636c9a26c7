/*
 * Drives the monitoring agent end to end under Robolectric. A loopback HTTP server stands in for
 * the upload endpoint, `init` points the agent at it, and a small activity reports its resume and
 * pause to the agent. The first two tests read back what page and event calls stored in the
 * database under the value from `DefaultValues.getSsd()`. The third idles the main looper until
 * the backgrounded session ends. It then hex-decodes, decrypts and inflates the posted body to
 * check the report, and checks that every stored record is gone afterwards.
 */
package com.lorvatec.monitor;

import android.app.Activity;
import android.app.Application;

import com.lorvatec.monitor.crypto.AesUtil;
import com.lorvatec.monitor.crypto.Compressor;
import com.lorvatec.monitor.crypto.KeyCipher;
import com.lorvatec.monitor.database.LorvatecDatabase;
import com.lorvatec.monitor.imp.CustomEventInfo;
import com.lorvatec.monitor.imp.PageInfo;
import com.lorvatec.monitor.manager.DefaultValues;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LorvatecMonitorAgentTest {

    /**
     * Passed to `init` and expected back as the report's DevInfo.AK value.
     */
    private static final String APP_KEY = "LV1234567890ABCDE";

    /** Calls the agent from onResume/onPause the way the app's FragmentActivityBase does. */
    public static class PageActivity extends Activity {
        @Override
        protected void onResume() {
            super.onResume();
            // Runs after super, so the agent sees the activity once the framework has resumed it;
            // the controller's `setup()` and `pause()` reach the agent only through these two
            // overrides.
            LorvatecMonitorAgent.getInstance().onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            LorvatecMonitorAgent.getInstance().onPause(this);
        }
    }

    private HttpServer server;
    /**
     * Filled on the server's thread and drained by the test thread, which waits on it with a
     * timeout instead of a fixed sleep.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private Application app;
    private LorvatecMonitorAgent agent;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the chosen one is read back below to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received.add(read(exchange.getRequestBody()));
            // A response length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Set before `init`, so the agent uploads to this server and not to its usual endpoint.
        Constants.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        app = RuntimeEnvironment.getApplication();
        agent = LorvatecMonitorAgent.getInstance();
        agent.init(app, APP_KEY, "test");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pageAndEventCallsAreRecordedInTheSession() throws Exception {
        // `setup()` runs create, start and resume, so the agent has already seen the page activity
        // before the page calls.
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();
        // Read before the calls, because the database records and the report's AppInfo are keyed
        // by this value.
        String ssd = DefaultValues.getSsd();

        agent.onPageStart(activity, "home");
        agent.onEvent(activity, "open", null);
        Thread.sleep(1100);   // a page end, and an event after an earlier call, count only after 1 s
        agent.onEvent(activity, "share", Collections.<String, Object>singletonMap("item", "42"));
        agent.onPageEnd(activity, "home", "app://home", null);
        // Reaches the agent through `PageActivity.onPause`.
        controller.pause();

        LorvatecDatabase db = LorvatecDatabase.getInstance(app);
        List<PageInfo> pages = db.getPageRecords(ssd);
        assertEquals(1, pages.size());
        assertEquals("home", pages.get(0).pageId);
        // The page record takes its class name from the activity passed in, as a canonical name.
        assertEquals(PageActivity.class.getCanonicalName(), pages.get(0).className);
        assertEquals("app://home", pages.get(0).pageUrl);
        CustomEventInfo share = null;
        // If several share events were stored, the last one found is kept.
        for (CustomEventInfo event : db.getEventRecords(ssd)) {
            if ("share".equals(event.eventId)) {
                share = event;
            }
        }
        assertNotNull(share);
        // Properties are stored as a JSON string, so a single-entry map gives exactly this text.
        assertEquals("{\"item\":\"42\"}", share.propertyDictionary);
    }

    @Test
    public void theFirstEventAfterTheStartIsRecorded() throws Exception {
        LorvatecCore core = LorvatecCore.Holder.getInstance();
        core.lastEventTime = 0;                        // as after a start: no event yet
        core.lastEventName = null;
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        agent.onEvent(activity, "open", null);
        boolean open = false;
        for (CustomEventInfo event : LorvatecDatabase.getInstance(app).getEventRecords(DefaultValues.getSsd())) {
            // The OR keeps the flag true once any stored event is named open.
            open |= "open".equals(event.eventId);
        }
        assertTrue(open);
    }

    @Test
    public void endedSessionIsSentEncryptedAndItsRecordsCleared() throws Exception {
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();
        String ssd = DefaultValues.getSsd();
        agent.onPageStart(activity, "home");
        agent.onEvent(activity, "open", null);
        Thread.sleep(1100);
        agent.onEvent(activity, "share", null);
        agent.onPageEnd(activity, "home", null, null);
        agent.onPageStart(activity, "detail");
        Thread.sleep(1100);
        agent.onPageEnd(activity, "detail", null, null);
        controller.pause();
        // Pausing alone posts nothing; the upload waits for the session to end.
        assertTrue(received.isEmpty());

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);   // 30 s in the background ends the session

        // Waits up to 10 s for the server thread; a null body means nothing was posted in that
        // time.
        String body = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        // The body must have been encrypted with a key other than `KeyCipher.DEFAULT_KEY`.
        assertNotEquals(KeyCipher.DEFAULT_KEY, KeyCipher.key);
        // Undoes the upload's encoding in reverse order: hex text to bytes, decryption with the
        // padded key, inflation, then UTF-8 text holding the JSON report.
        byte[] plain = Compressor.inflate(AesUtil.decrypt(hexToBytes(body), AesUtil.padKey(KeyCipher.key).getBytes()));
        JSONObject report = new JSONObject(new String(plain, "utf-8"));
        assertEquals(APP_KEY, report.getJSONObject("DevInfo").getString("AK"));
        assertTrue(contains(report.getJSONArray("EventInfo"), "EI", "share"));
        assertTrue(contains(report.getJSONArray("AppInfo"), "SSD", ssd));
        JSONArray pages = report.getJSONArray("PageInfo");
        // The detail page ended last, so it is the last entry of PageInfo.
        JSONObject detail = pages.getJSONObject(pages.length() - 1);
        assertEquals("detail", detail.getString("PID"));
        assertEquals(PageActivity.class.getCanonicalName(), detail.getString("PF"));   // the page before it

        LorvatecDatabase db = LorvatecDatabase.getInstance(app);
        // Clearing may finish after the server already has the body, so this polls up to 50 times
        // at 100 ms, about 5 s, before asserting.
        for (int i = 0; i < 50 && db.getAppJson() != null; i++) {
            Thread.sleep(100);
        }
        assertNull(db.getAppJson());
        assertTrue(db.getEventRecords(ssd).isEmpty());
        assertTrue(db.getPageRecords(ssd).isEmpty());
        assertTrue(db.getApplicationRecords().isEmpty());
    }

    /**
     * True when any object of the array holds the value under key; `optString` gives an empty
     * string for a missing key, so such entries never match a non-empty value.
     */
    private static boolean contains(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aff" yields 10 and -1; an odd final digit is
     * dropped by the integer division.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Parsing in radix 16 and casting keeps the low 8 bits, so values above 127 become
            // negative bytes.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Reads the request body to its end and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop ends when read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("utf-8");
    }
}
