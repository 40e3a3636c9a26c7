package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.fenralia.app.newsmodule.pay.GoldCoinPayDialog;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Paid content (付费阅读 in the 互动 column): the signed-in user, who bought nothing, sees the price instead of the
 * rest of the article; tapping it shows the pay dialog, which finds too little gold to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidContentTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));   // no DLNA here
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    @Test
    public void anUnpaidArticleShowsItsPriceAndThePayDialog() throws Exception {
        SearchPartSteps.signIn(server, app);
        ImageTextDetailActivity article = SearchPartSteps.open(SearchPartSteps.tapInteractItem(
                Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup(), "付费阅读"),
                ImageTextDetailActivity.class);
        TextView price = article.findViewById(R.id.pay_how_much);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));   // frames and posted work go on
            return price.isShown() && price.getText().toString().contains("2.00");
        });
        assertTrue(article.findViewById(R.id.pay_see_more_layout).isShown());

        price.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof GoldCoinPayDialog);
        Button button = pay.findViewById(R.id.payButton);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));   // frames and posted work go on
            return "余额不足 请立即充值".contentEquals(button.getText());   // 1.00 gold for a 2.00 article
        });
        assertTrue(pay.isShowing());
        assertTrue(article.findViewById(R.id.pay_see_more_layout).isShown());   // still unpaid: the price stays
    }
}
