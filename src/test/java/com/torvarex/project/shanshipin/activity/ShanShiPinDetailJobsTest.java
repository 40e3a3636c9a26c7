/*
 * Drives the short-video detail screens against a stub server. setUp adds two configuration
 * properties and re-applies them through AppFactoryGlobalConfig.initServerConfig. Rows are opened
 * through tapRow, which uses row to find an article by title and waits until an activity start is
 * recorded. The tests then check on-screen text, the stub server's follow records, and, for a page
 * closed early, that RxJava reports no errors.
 */
package com.torvarex.project.shanshipin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralania.QaSteps;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ReadingTest;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.QaPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.torvarex.project.shanshipin.fragment.ShanShiPinMicroLiveComment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The short-video detail screens from the 闪视频 column, with the configuration of a short-video deployment
 * (video_style 1: landscape VODs open in the horizontal style; content_list_video 5: video lists in the short-video
 * style): a VOD with its related list, a 影音 VOD's plays and date, a micro-live followed and commented on, a portrait short video in the vertical pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanShiPinDetailJobsTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric then makes any bind to this service fail instead of starting it.
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class)); // no DLNA here
        server = HomeScreen.startServerAndApp(app);
        // These are added after startServerAndApp has already started the app, so the next line
        // re-reads the whole configuration from its JSON string to make the app see them.
        server.store.configuration.addProperty("video_style", 1);
        server.store.configuration.addProperty("content_list_video", "5");
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.store.configuration.toString()), true, app);
        // Logging out after the config is applied means each test starts signed out.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openAHorizontalVodWithItsRelatedList() throws Exception {
        Fragment column = QaSteps.column(app, "闪视频");
        Activity home = column.getActivity();
        tapRow(column, "航拍：江心洲的春天");
        // With video_style 1, a landscape VOD opens in the horizontal-style activity.
        ShanShiPinVideoVodHorizontalStyleActivity vod = QaSteps.next(home, ShanShiPinVideoVodHorizontalStyleActivity.class);
        View related = vod.findViewById(R.id.recyclerView);
        QaSteps.until(() -> QaSteps.text(related, "航拍：湿地里的白鹭") != null);        // the server's related videos
        assertEquals(1 + 2, ((androidx.recyclerview.widget.RecyclerView) related).getAdapter().getItemCount());    // header + both
        // The first match is the header row, which shows the tapped video's title and source.
        assertEquals("航拍：江心洲的春天", ((TextView) related.findViewById(R.id.text_title)).getText().toString());
        assertEquals("城市影像", ((TextView) related.findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aMediaVodInTheHorizontalStyleShowsItsPlaysAndDate() throws Exception {
        Fragment column = QaSteps.column(app, "影音");
        tapRow(column, "城市防汛演练现场直击");
        ShanShiPinVideoVodHorizontalStyleActivity vod = QaSteps.next(column.getActivity(), ShanShiPinVideoVodHorizontalStyleActivity.class);
        // The plays count and date are joined by a middle dot into a single text in the header.
        QaSteps.until(() -> QaSteps.text(vod.findViewById(R.id.recyclerView), "880次播放·05-20") != null);   // the header's plays and date
    }

    @Test
    public void followAMicroLiveAndCommentOnIt() throws Exception {
        Fragment column = QaSteps.column(app, "闪视频");
        Activity home = column.getActivity();
        // The follow later in this test needs a signed-in user.
        QaSteps.signIn(home);
        tapRow(column, "马拉松开跑微直播");
        ShanShiPinMicroLiveActivity live = QaSteps.next(home, ShanShiPinMicroLiveActivity.class);
        // The comment fragment is added after the activity starts, so the test polls until its
        // view exists before using it.
        QaSteps.until(() -> live.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShanShiPinMicroLiveComment && f.getView() != null));
        ShanShiPinMicroLiveComment comments = (ShanShiPinMicroLiveComment) live.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShanShiPinMicroLiveComment).findFirst().get();
        assertEquals("体育频道", ((TextView) comments.getView().findViewById(R.id.author)).getText().toString());
        QaSteps.until(() -> comments.getView().findViewById(R.id.mLoadingView).isShown()                 // no comments yet
                && ((com.fenralia.app.view.XSmartRefreshLayout) comments.getView().findViewById(R.id.refresh)).getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);

        comments.getView().findViewById(R.id.attention).performClick();                 // follow the micro-live's account
        // The follow counts as reaching the server once any value in the stub's follows map
        // contains 2052.
        QaSteps.until(() -> server.part(QaPart.class).follows.values().stream().anyMatch(s -> s.contains("2052")));
        // The button shows it is followed through its selected state, not its text.
        QaSteps.until(() -> comments.getView().findViewById(R.id.attention).isSelected());

        comments.getView().findViewById(R.id.letmeSay).performClick();
        ViewGroup box = (ViewGroup) comments.getCommentDialogFram().getContentView();
        QaSteps.tap(box, "发送");                                                        // nothing typed yet
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) box.getChildAt(0)).setText("加油，跑者们！");
        QaSteps.tap(box, "发送");
        QaSteps.until(() -> QaSteps.text(comments.getView().findViewById(R.id.recyclerview), "加油，跑者们！") != null);   // read back from the server
    }

    @Test
    public void leaveAMicroLiveBeforeItsFollowIsAnswered() throws Exception {
        Fragment column = QaSteps.column(app, "闪视频");
        Activity home = column.getActivity();
        QaSteps.signIn(home);
        tapRow(column, "马拉松开跑微直播");
        // The controller is built from the consumed start intent, not taken from QaSteps.next, so
        // the test can drive the page's lifecycle itself.
        org.robolectric.android.controller.ActivityController<ShanShiPinMicroLiveActivity> page =
                Robolectric.buildActivity(ShanShiPinMicroLiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        QaSteps.until(() -> page.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ShanShiPinMicroLiveComment && f.getView() != null));
        ShanShiPinMicroLiveComment comments = (ShanShiPinMicroLiveComment) page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShanShiPinMicroLiveComment).findFirst().get();
        QaSteps.until(() -> comments.getView().findViewById(R.id.mLoadingView).isShown()                 // loaded: no comments yet
                && ((com.fenralia.app.view.XSmartRefreshLayout) comments.getView().findViewById(R.id.refresh)).getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);              // what ends the app on a phone
        comments.getView().findViewById(R.id.attention).performClick();                 // follow, then leave before the reply
        page.get().finish();
        // After finish, the page is taken through pause, stop and destroy so the follow reply
        // arrives at a destroyed page.
        page.pause().stop().destroy();
        QaSteps.until(() -> comments.getArticleItem().getSpider_user().isAttention == 1);  // the reply reaches the closed page
        // The default handler is restored before the assertion, so a failure cannot leave it
        // replaced for later tests.
        io.reactivex.plugins.RxJavaPlugins.reset();
        // An empty list means the late reply raised no error through RxJava.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aPortraitShortVideoOpensInTheVerticalPager() throws Exception {
        Intent open = ReadingTest.tapBanner(HomeScreen.open(app), "闪视频", "闪视频｜城市的早晨");   // the column's banner: its short videos
        // tapBanner returns the intent the banner tap would start, and its target shows that a
        // portrait video opens in TikTokActivity.
        assertEquals(TikTokActivity.class.getName(), open.getComponent().getClassName());           // 720x1280: portrait
        TikTokActivity videos = Robolectric.buildActivity(TikTokActivity.class, open).setup().get();
        assertEquals("闪视频｜城市的早晨", ((TextView) videos.findViewById(R.id.titleText)).getText().toString());
        // Passes only once the pager holds a VideoView that has started playing.
        QaSteps.until(() -> {                                                             // the pager fills once the article is read
            com.dueeeke.videoplayer.player.VideoView<?> player = ReadingTest.find(videos.findViewById(R.id.mViewPager), com.dueeeke.videoplayer.player.VideoView.class);
            return player != null && player.isPlaying();
        });
    }

    /** Waits for the row of the column's list that holds the article of that title, and taps it. */
    static void tapRow(Fragment column, String title) throws Exception {
        // Waits until the title is present, sleeps past the tap window, looks the index up again,
        // then clicks that row with a view built by the adapter.
        android.widget.ListView rows = column.getView().findViewById(R.id.mCatalogContentItemListView);
        QaSteps.until(() -> row(rows, title) >= 0);
        Thread.sleep(1600);                                                      // NewsItemClickUtils' 1.5 s tap window
        // The index is looked up again after the sleep, not reused from the earlier poll.
        int at = row(rows, title);
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        // Peek leaves the started intent in place, so a later QaSteps.next or
        // getNextStartedActivity can still take it.
        QaSteps.until(() -> shadowOf(column.getActivity()).peekNextStartedActivity() != null);
    }

    /**
     * Returns the index of the first ArticleItem whose title equals the given one, or -1 while the
     * adapter is null or no row matches; items of other types are skipped.
     */
    static int row(android.widget.ListView rows, String title) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof com.fenralia.app.model.news.ArticleItem && title.equals(((com.fenralia.app.model.news.ArticleItem) item).getTitle())) return i;
        }
        return -1;
    }
}
