package com.fenralia.app.newsmodule.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The media part's tests: the home as the app starts, its "影音" column (catalog 1201) and a row's screen opened from it. */
public class MediaColumn {
    public StubServer server;
    public Application app;
    public AppHome21Style home;

    public MediaColumn start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // the DLNA service offers no binder (no casting engine in the tree): a bind never connects
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));
        ShadowChoreographer.setPaused(true);   // frames follow the clock (pages that re-lay out every frame)
        home = HomeScreen.open(app);
        return this;
    }

    public void stop() {
        // the player pages this test opened: a later test's player page would close them (static list of the app)
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.clearAllAudioTask();
        com.fenralia.app.newsmodule.utils.VideoAudioActivityRunningTask.clearAllVideoTask();
        server.stop();
    }

    /** Taps the row of that title in the "影音" column; the intent of the screen it opens. */
    public Intent tapRow(String title) throws Exception {
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "影音");
        Fragment list = column.getContentFragmentAdapter().getItem(tab);
        waitFor(() -> list.getView() != null && position((ListView) list.getView().findViewById(R.id.mCatalogContentItemListView), title) >= 0);
        ListView rows = list.getView().findViewById(R.id.mCatalogContentItemListView);
        int at = position(rows, title);
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen that the intent names, as the system would. */
    public <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int position(ListView rows, String title) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof ArticleItem && title.equals(((ArticleItem) item).getTitle())) return i;
        }
        return -1;
    }

    /** Runs the main looper, the clock passing, until the condition holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 40000; // longer than the app client's wait for a free connection (15 s)
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static void passes(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
