package com.utils.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralania.QaSteps;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.service.AudioVodPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.lzf.easyfloat.EasyFloat;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An article of the "听新闻" column read aloud: the floating player plays its audio and opens the read-aloud page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ReadNewsTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        java.lang.reflect.Field player = ReadNewsObject.class.getDeclaredField("instance");   // the player of this app, not an earlier test's
        player.setAccessible(true);
        player.set(null, null);
        // the players' DLNA service offers no binder on a phone
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
    }

    @After
    public void tearDown() {
        EasyFloat.dismissAppFloat(ReadNewsObject.AUDIO_FLOAT_TAG);
        server.stop();
    }

    @Test
    public void anArticleIsReadAloudWithTheFloatingPlayer() throws Exception {
        Fragment column = QaSteps.column(app, "听新闻");
        Activity home = column.getActivity();
        ListView rows = column.getView().findViewById(R.id.mCatalogContentItemListView);
        QaSteps.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int at = rows.getHeaderViewsCount();
        // the server's configuration (show_text_audio) again: a start of an earlier test that failed to reach its server
        // may have put the packaged configuration back meanwhile
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.store.configuration.toString()), true, app);
        Thread.sleep(1600);                                                         // NewsItemClickUtils' 1.5 s tap window
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        ImageTextDetailActivity article = QaSteps.next(home, ImageTextDetailActivity.class);
        View readNews = article.findViewById(R.id.readNews);
        View readLayout = article.findViewById(R.id.readLayout);
        QaSteps.until(() -> readLayout.getVisibility() == View.VISIBLE);          // shown for an article with its audio

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);            // the user lets the app float its player
        assertEquals(article.getString(R.string.read_news_aloud), ((TextView) readNews).getText().toString());
        readNews.performClick();                                                    // read it aloud
        QaSteps.idle();
        assertTrue(EasyFloat.appFloatIsShow(ReadNewsObject.AUDIO_FLOAT_TAG));
        Intent play = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (AudioVodPlayService.class.getName().equals(i.getComponent().getClassName())) play = i;
        }
        assertEquals("http://127.0.0.1:8090/audio/170301.mp3", play.getStringExtra("url"));

        View player = EasyFloat.getAppFloatView(ReadNewsObject.AUDIO_FLOAT_TAG);
        TextView title = player.findViewById(R.id.mTitleText);
        assertEquals("早间新闻：全市今日起进入汛期", title.getText().toString());

        assertTrue(title.isShown());                                                // a window over the app
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));   // its first frame: laid out
        int[] spot = new int[2];
        title.getLocationInWindow(spot);
        float x = spot[0] + title.getWidth() / 2f, y = spot[1] + title.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();                             // the user taps the float
        player.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        player.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        QaSteps.until(() -> shadowOf(app).peekNextStartedActivity() != null);       // the next frame: the tap's click
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), page.getComponent().getClassName());   // the read-aloud page
        assertEquals("早间新闻：全市今日起进入汛期", page.getStringExtra("NEWS_TITLE"));
        assertTrue(!player.isShown());                                              // the float steps aside
    }
}
