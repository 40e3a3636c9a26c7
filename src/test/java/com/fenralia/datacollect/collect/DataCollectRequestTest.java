/*
 * Checks that the data collection facade posts each event as a JSON envelope to a local server
 * that stands in for the collector host. setUp starts that server and sets up the app, then points
 * the collector config at the server's URL. Each test first calls appInit, then sends one event
 * and takes the posted request from the /collector path. The failures counter decides, request by
 * request, whether the server answers 500 or 200, so a test can make the collector refuse a post.
 */
package com.fenralia.datacollect.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.fenralia.datacollect.collect.config.DataCollectConfig;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The data collection facade posts its events to the collector host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the core without the app shell; InstalledApp does what it needs of it
public class DataCollectRequestTest {
    private LocalServer server;
    private Application app;
    /**
     * Shared between the server's reply function and the tests; it starts at zero, so every post
     * gets 200 unless a test raises it.
     */
    private final AtomicInteger failures = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // getAndDecrement returns the old value: with failures at 2 the first post sees 2 and the
        // second sees 1, so both get 500; the third sees 0 and gets 200, and any later post sees a
        // negative value and also gets 200.
        server = new LocalServer(r -> new LocalServer.Reply(failures.getAndDecrement() > 0 ? 500 : 200, "{}"));
        app = InstalledApp.setUp();
        // Set after InstalledApp.setUp, so the collector host is the local server when the test
        // sends its events.
        DataCollectConfig.getConfig().setHost(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageStartOfALoggedInUserIsPostedInTheEnvelope() throws Exception {
        // the collector is one per process and keeps its first init: init it as the app's start does
        String appName = app.getString(com.fenralia.app.appfactory.R.string.app_name);
        // The tenant, version name and app name passed here are the values the test later finds in
        // the posted body and its data.
        DataCollectRequest.appInit(app, "1", "1.0.0", appName, "fenralia", "");
        // Set after init, and still expected as the body's userId, so the user id is read when the
        // event is posted.
        DataCollectConfig.getConfig().setUserId("42"); // what the login callback does
        Map<String, String> data = new HashMap<>();
        data.put("articleId", "101");
        DataCollectRequest.onPageStartEvent("NewsDetailActivity", data);

        // The request the facade posted to the collector path; its body is the envelope.
        LocalServer.Request r = server.take("/collector");
        assertEquals("POST", r.method);
        JSONObject envelope = new JSONObject(r.body);
        assertEquals("TEXT", envelope.getString("encrypt"));
        assertEquals("szmg-v1", envelope.getString("version"));
        JSONObject body = envelope.getJSONObject("body");
        assertEquals("onPageStartEvent", body.getString("eventType"));
        assertEquals("fenralia", body.getString("tenantId"));
        assertEquals("42", body.getString("userId"));
        assertEquals("android", body.getString("platform"));
        assertEquals(app.getPackageName(), body.getString("appkey"));
        // Only checked for being non-empty, since no fixed session id is set by the test.
        assertFalse(body.getString("sessionId").isEmpty());
        // The event data holds the page name, each entry of the caller's map and the version and
        // app name from appInit.
        JSONObject event = body.getJSONObject("data");
        assertEquals("NewsDetailActivity", event.getString("pageName"));
        assertEquals("101", event.getString("articleId"));
        assertEquals("1.0.0", event.getString("versionName"));
        assertEquals(appName, event.getString("appName"));
    }

    @Test
    public void anEventTheCollectorRefusesIsSentAgainUpToTheRepeatCount() throws Exception {
        DataCollectRequest.appInit(app, "1", "1.0.0", app.getString(com.fenralia.app.appfactory.R.string.app_name), "fenralia", "");
        // With the counter traced above, the first two posts get 500 and the third gets 200, so
        // exactly three posts are expected.
        failures.set(2); // the collector fails twice, then takes it (repeat count 3)
        DataCollectRequest.onPageCloseEvent("NewsDetailActivity", new HashMap<>());

        String first = server.take("/collector").body;
        // Each retry must send a body identical to the first post.
        assertEquals(first, server.take("/collector").body);
        assertEquals(first, server.take("/collector").body);
        assertEquals("onPageCloseEvent", new JSONObject(first).getJSONObject("body").getString("eventType"));
    }

    @Test
    public void aRegistrationIsPostedAsARegistrationEvent() throws Exception {
        DataCollectRequest.appInit(app, "1", "1.0.0", app.getString(com.fenralia.app.appfactory.R.string.app_name), "fenralia", "");
        Map<String, String> data = new HashMap<>();
        data.put("type", "register"); // what the phone binding sends for a new account
        data.put("registerId", "42");
        DataCollectRequest.onRegistEvent(data);

        JSONObject body = new JSONObject(server.take("/collector").body).getJSONObject("body");
        assertEquals("onRegistEvent", body.getString("eventType"));
    }

    @Test
    public void aCustomEventIsNotPostedAsAPageClose() throws Exception {
        DataCollectRequest.appInit(app, "1", "1.0.0", app.getString(com.fenralia.app.appfactory.R.string.app_name), "fenralia", "");
        Map<String, String> data = new HashMap<>();
        data.put("action", "subscribe");
        // Goes through DataCollectManager rather than the DataCollectRequest facade; the posted
        // eventType must still be onCustomEvent.
        DataCollectManager.getDataCollectManager().onCustomEvent(data);

        JSONObject body = new JSONObject(server.take("/collector").body).getJSONObject("body");
        assertEquals("onCustomEvent", body.getString("eventType"));
    }
}
