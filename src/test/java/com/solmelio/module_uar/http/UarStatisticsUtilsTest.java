/*
 * Checks the JSON bodies that `UarStatisticsUtils` posts. A loopback server records each request's
 * method, path and body and answers with a small success JSON. `setUp` points `UarConstants` at
 * that server and fixes the platform and app ids. One test sends a browse-open record for a set
 * user and checks its fields; the other sends user info and checks that it reaches the user info
 * path.
 */
package com.solmelio.module_uar.http;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmelio.module_uar.bean.UarConstants;
import com.solmelio.module_uar.bean.param.DetailBean;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.bean.param.UpdateUserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UarStatisticsUtilsTest {

    private HttpServer server;
    /**
     * Each entry is method, path and body, added on the server's thread and taken with a timeout
     * by the test.
     */
    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so both the behaviour and the user info URLs land
        // here.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            received.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body.toString("UTF-8")});
            // Reports status 200 in the body as well as in the HTTP status.
            byte[] reply = "{\"status\":200,\"msg\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Port 0 picked a free port; the paths below are appended to this base.
        UarConstants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        UarConstants.USERINFO_URL = "/uar/userinfo";
        UarConstants.BEHAVIORINFO_URL = "/uar/behavior";
        // These ids must come back in every behaviour body.
        UarConstants.PLATFORM_ID = "p1";
        UarConstants.APP_ID = "a1";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that code run after this test does not keep the stopped server's address.
        UarConstants.BASE_URL = null;
    }

    @Test
    public void browseOpenPostsBehaviourOfTheLoggedInUser() throws Exception {
        // The user id is static state, and the behaviour record then carries it.
        UarStatisticsUtils.setUserId("u42");
        PageInfoBean page = new PageInfoBean();
        page.setChannelId("7");
        page.setContentId("1001");
        page.setContentType(2);
        page.setTitle("title");

        UarStatisticsUtils.statisticsBrowseOpen(page, null);

        // Waits up to 10 s, since the post may arrive off the test thread.
        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertEquals("POST", request[0]);
        assertEquals("/uar/behavior", request[1]);
        JsonObject json = JsonParser.parseString(request[2]).getAsJsonObject();
        // The outer actType names the kind of behaviour, while the browseAction object carries its
        // own actType, open.
        assertEquals("browse", json.get("actType").getAsString());
        assertEquals("u42", json.get("userId").getAsString());
        assertEquals("p1", json.get("platformId").getAsString());
        assertEquals("a1", json.get("appId").getAsString());
        assertEquals("1001", json.getAsJsonObject("pageInfo").get("contentId").getAsString());
        // contentType travels as a number, not as a string.
        assertEquals(2, json.getAsJsonObject("pageInfo").get("contentType").getAsInt());
        assertEquals("open", json.getAsJsonObject("browseAction").get("actType").getAsString());
    }

    @Test
    public void loginUserInfoGoesToTheUserInfoUrl() throws Exception {
        UpdateUserInfo info = new UpdateUserInfo();
        info.setUserId("u42");
        DetailBean detail = new DetailBean();
        detail.setNickname("nick");
        detail.setGender("M");
        info.setDetail(detail);

        // The record's userId comes from the `UpdateUserInfo` itself, as checked below.
        UarStatisticsUtils.stasticUserInfo(info);

        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertEquals("/uar/userinfo", request[1]);
        JsonObject json = JsonParser.parseString(request[2]).getAsJsonObject();
        assertEquals("u42", json.get("userId").getAsString());
        assertEquals("nick", json.getAsJsonObject("detail").get("nickname").getAsString());
        assertEquals("M", json.getAsJsonObject("detail").get("gender").getAsString());
    }
}
