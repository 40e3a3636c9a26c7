/*
 * Drives the search screen under Robolectric against a local StubServer, which is started before
 * each test and stopped after it. openSearch walks from the home screen to the search screen and
 * waits until three hot words are shown. Each test then types into the search field, fires the
 * keyboard's search action and checks what the screen, the history list and the server recorded.
 * The static helper texts reads the child TextViews of a group, and layout gives the result list a
 * real size so its rows exist.
 */
package com.fenralia.app.appfactory.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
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

/**
 * Search from the home's search box: hot words, a search for news, the search kept in the history, a result opening
 * its article; an empty search is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Created fresh for each test in setUp and stopped in tearDown, so each test starts from the
     * server's initial store and an empty query log.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // The app is set up before the server starts, because startServerAndApp is handed this
        // Application.
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home's search box (top bar of 首页) opens the search screen, its hot words shown. */
    SearchActivity openSearch() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        View box = home.findViewById(R.id.text_old_search);
        while (!box.hasOnClickListeners()) box = (View) box.getParent();
        box.performClick();
        SearchActivity search = SearchPartSteps.next(home, SearchActivity.class);
        // The hot words arrive asynchronously from the server, and waiting for exactly three keeps
        // the following equality check from running before they have loaded.
        LocalServer.idleUntil(() -> texts(search.findViewById(R.id.search_hot_wrapper)).size() == 3);
        return search;
    }

    @Test
    public void hotWordsASearchItsHistoryAndAResultOpened() throws Exception {
        SearchActivity search = openSearch();
        assertEquals(List.of("防汛", "公园", "地铁"), texts(search.findViewById(R.id.search_hot_wrapper)));
        // The history tab stays hidden while no search has been stored.
        assertFalse(search.findViewById(R.id.tab_search_history).isShown());     // nothing searched yet

        EditText box = search.findViewById(R.id.searchText);
        box.setText("公园");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyclerViewResult);
        // The null check is needed because the adapter is unset until results are first bound, and
        // only the count shows that the results are in.
        LocalServer.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 5); // the stored titles that hold 公园
        assertTrue(search.findViewById(R.id.ll_search_result).isShown());
        // Without a measure and layout pass the RecyclerView has no child rows, so getChildAt(0)
        // would return null.
        layout(results);
        assertEquals("新建城市公园本周六向市民开放", ((TextView) results.getChildAt(0).findViewById(R.id.title)).getText().toString());

        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        results.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching it, and the "data" extra
        // carries the clicked article, whose id 10002 is the first result's.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10002, ((ArticleItem) detail.getParcelableExtra("data")).getId());

        search.onBackPressed();                                   // back to the hot list: the search is in the history
        // Runs the main-looper tasks posted by the back press, so the history views are updated
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.findViewById(R.id.tab_search_history).isShown());
        assertEquals(List.of("公园"), texts(search.findViewById(R.id.search_list_wrapper)));
    }

    @Test
    public void anEmptySearchIsNotSent() throws Exception {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.searchText);
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);         // the keyboard's search key
        // Letting two seconds of looper time pass gives any delayed request or UI update the
        // chance to happen before the test asserts that none did.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(search.findViewById(R.id.ll_search_result).isShown());
        assertEquals(List.of(), part().queries);                 // nothing asked of the server
        assertEquals(List.of(), texts(search.findViewById(R.id.search_list_wrapper)));
    }

    /**
     * Looks up the stub server's search part, whose queries list holds each search the server
     * received.
     */
    com.fenralia.stubserver.SearchPart part() {
        return server.part(com.fenralia.stubserver.SearchPart.class);
    }

    /**
     * Exact specs of 1080x1920 give the view a full-screen size, so RecyclerView creates the rows
     * that fit on screen.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects the text of each direct child in order. Every child must be a TextView or the cast
     * throws, and a group with no children gives an empty list, which the empty-search test relies
     * on.
     */
    static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
