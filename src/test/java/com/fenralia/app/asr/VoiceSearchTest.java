/*
 * Opens VoiceRecognSearch from the home's microphone button against the StubServer that HomeScreen
 * starts. One test presses the recognise button and waits for the no-result message and the retry
 * prompt. The other feeds recognition events to the page by hand and follows the paged search
 * results. In that test a Part placed ahead of the other parts records each page requested and can
 * make a page fail with a gateway HTML page. setUp grants RECORD_AUDIO before any page is opened.
 */
package com.fenralia.app.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenralia.stubserver.Part;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Voice search from the microphone of the home's search box: the speech stand-in hears nothing and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        // The permission is granted before the home opens, so the voice page finds it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVoiceSearchThatHeardNothingSaysSoAndOffersARetry() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        home.findViewById(R.id.searchVoice).performClick();
        // The microphone tap only queues the start; SearchPartSteps.next builds and shows the
        // started page.
        VoiceRecognSearch voice = SearchPartSteps.next(home, VoiceRecognSearch.class);

        voice.findViewById(R.id.recognBtn).performClick();        // speak
        // Idling runs the click's posted work before the log view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView log = voice.findViewById(R.id.txtLog);
        // The no-result text appears asynchronously, so the test waits for it instead of reading
        // it once.
        LocalServer.idleUntil(() -> app.getString(R.string.recogn_noresult).contentEquals(log.getText()));
        assertTrue(log.isShown());
        assertEquals(app.getString(R.string.click_retry), ((TextView) voice.findViewById(R.id.clickSay)).getText().toString());
        assertTrue(voice.findViewById(R.id.recognBtn).isShown());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        // With ten results to a page, 12 matches give a full first page of 10 and a second page of
        // 2.
        JsonArray runs = new JsonArray();                          // 12 articles: two pages of 10
        for (int i = 1; i <= 12; i++) {
            // Each copy starts from the first article of category 1, so it has every field the
            // list needs; deepCopy leaves the stored original unchanged.
            JsonObject article = server.store.articles.getAsJsonArray("1").get(0).getAsJsonObject().deepCopy();
            article.addProperty("id", 19000 + i);
            article.addProperty("title", "夜跑路线第" + i + "段");
            runs.add(article);
        }
        server.store.articles.add("19000", runs);
        List<String> pages = new ArrayList<>();
        // A one-element array lets the lambda see later flips of the flag, because a lambda may
        // capture only effectively final locals.
        boolean[] down = {false};
        // At index 0 this part sees each search request before any other part. Returning null lets
        // the search be answered as usual, which the counts of 10 and 12 rely on.
        server.parts.add(0, (Part) (path, p, method) -> {
            if (!path.equals("api/content/search")) return null;
            pages.add(p.get("page"));
            return down[0] ? "<html><body>502 Bad Gateway</body></html>" : null;   // a gateway's page instead of the reply
        });
        AppHome21Style home = HomeScreen.open(app);
        home.findViewById(R.id.searchVoice).performClick();
        VoiceRecognSearch voice = SearchPartSteps.next(home, VoiceRecognSearch.class);
        // A partial result followed by exit makes the page search for the heard text.
        voice.onEvent("asr.partial", "{\"best_result\":\"夜跑路线\"}", new byte[0], 0, 0);   // the engine heard 夜跑路线
        voice.onEvent("asr.exit", "{}", new byte[0], 0, 0);
        RecyclerView list = voice.findViewById(R.id.searchResultList);
        SmartRefreshLayout more = voice.findViewById(R.id.refreshLayout);
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        down[0] = true;                                            // the second page fails
        more.autoLoadMore();
        // Waiting for both the second request and the end of loading ensures the failure has been
        // fully handled before the flag is reset.
        LocalServer.idleUntil(() -> pages.size() == 2 && !more.isLoading());
        down[0] = false;                                           // and is asked for again
        more.autoLoadMore();
        LocalServer.idleUntil(() -> pages.size() == 3 && !more.isLoading());
        // The retry asks for page 2 again rather than page 3, so the failed page is not skipped.
        assertEquals(List.of("1", "2", "2"), pages);
        // The list holds 10 + 2 = 12 items: the first page plus the retried second page.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
