package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.assembly.views.FontResizeView;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reading, from the home's 阅读 column (catalog 1100 of the server's data): an article with its body, related
 * news, 更多 and back, a banner article of 首页, its font size, a photo gallery, a link and an activity page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    StubServer server;
    Application app;
    AppHome21Style home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // as on a phone, the players' DLNA service (not in the manifest) is not bound
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        home = HomeScreen.open(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the row of that title in the home column's tab (阅读, 活动); returns the screen the app starts for it. */
    public static Intent tapRow(AppHome21Style home, String tabTitle, String title) throws Exception {
        ListView rows = tab(home, tabTitle).findViewById(R.id.mCatalogContentItemListView);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int at = rows.getHeaderViewsCount();
        while (!title.equals(((ArticleItem) rows.getItemAtPosition(at)).getTitle())) at++;
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the banner page of that title in the home column's tab; returns the screen the app starts for it. */
    public static Intent tapBanner(AppHome21Style home, String tabTitle, String title) throws Exception {
        return tapBanner(home, tab(home, tabTitle), title);
    }

    /** Taps the banner page of that title on the page (a column tab's, the bottom tab 视频's); returns the screen the app starts for it. */
    public static Intent tapBanner(AppHome21Style home, View page, String title) throws Exception {
        TextView[] shown = new TextView[1];
        until(() -> {
            for (TextView text : all(page, TextView.class)) {
                if (title.contentEquals(text.getText()) && text.isShown() && text.getWidth() > 0) shown[0] = text;
            }
            return shown[0] != null;
        });
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        // a pager slides its pages as it is drawn (a phone draws each frame; nothing draws under the tests): the
        // window drawn once the slides to the tab and to the banner page (600 ms at most) are over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View window = page.getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        tapOnScreen(shown[0]);
        until(() -> shadowOf(home).peekNextStartedActivity() != null);            // the click, posted behind the next frame's layout
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the home column's tab of that title (frames follow the clock); returns the tab's page. */
    static View tab(AppHome21Style home, String tabTitle) {
        SecondNav column = HomeScreen.column(home);
        // the pager may draw a grid column on the way (EmbedGridView asks for the next frame forever): frames come as the clock runs
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        int tab = HomeScreen.tapTab(column, tabTitle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return column.getContentFragmentAdapter().getItem(tab).getView();
    }

    /** Runs the main looper a frame (16 ms) at a time until the condition holds. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        });
    }

    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) all.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    @Test
    public void anArticleShowsItsTitleBodyAndRelatedNews() throws Exception {
        Intent open = tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个");
        assertEquals(ImageTextDetailActivity.class.getName(), open.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ImageTextDetailActivity> opened = Robolectric.buildActivity(ImageTextDetailActivity.class, open).setup();
        ImageTextDetailActivity page = opened.get();
        TextView title = page.findViewById(R.id.mNewsTitle);
        until(() -> "全市推进老旧小区改造 年内完成一百二十个".contentEquals(title.getText()));
        WebView body = page.findViewById(R.id.mNewsContentView);
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("今年全市将完成一百二十个老旧小区改造"));
        View related = page.findViewById(R.id.relateLayout);
        until(() -> texts(related).contains("老旧小区加装电梯补贴标准公布"));
        assertTrue(texts(related).contains("社区停车位改造征求居民意见"));
        assertTrue(page.findViewById(R.id.newsDetailLike).getHeight() > 0);         // the like button under the body

        tap(page.findViewById(R.id.mTitlebar_More));                               // 更多 in the title bar: the share panel
        assertTrue(page.sharePopWindow.isShowing());
        page.sharePopWindow.dismiss();
        opened.pause().stop().destroy();                                           // back from an article with no read-aloud audio
    }

    /** A finger's tap on the middle of the view, given to its parent: whichever of the parent's views is there takes it. */
    public static void tap(View view) {
        assertTrue("the view has room to be tapped", view.getWidth() > 0 && view.getHeight() > 0);
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view as the window shows it (the banner pages take it). */
    static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anArticleReadsOnAPhoneWhoseNumbersTakeADecimalComma() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);                     // 0,46 rather than 0.46
        try {
            ImageTextDetailActivity page = Robolectric.buildActivity(ImageTextDetailActivity.class,
                    tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个")).setup().get();
            WebView body = page.findViewById(R.id.mNewsContentView);
            until(() -> body.getHeight() > 0);                                      // the body laid out: its read share noted
            page.findViewById(R.id.mNewsdetailContent).scrollBy(0, 300);            // read on
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(page.getWindow().getDecorView()).contains("全市推进老旧小区改造 年内完成一百二十个"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void aBannerArticleOfTheHomeOpens() throws Exception {
        Intent open = tapBanner(home, "首页", "全市重点项目集中开工 总投资三百亿元");   // a banner article (top-articles.json)
        assertEquals(ImageTextDetailActivity.class.getName(), open.getComponent().getClassName());
        ImageTextDetailActivity page = Robolectric.buildActivity(ImageTextDetailActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.mNewsTitle);
        until(() -> "全市重点项目集中开工 总投资三百亿元".contentEquals(title.getText()));
    }

    @Test
    public void theFontSizeBarResizesTheArticle() throws Exception {
        ImageTextDetailActivity page = Robolectric.buildActivity(ImageTextDetailActivity.class,
                tapRow(home, "阅读", "全市推进老旧小区改造 年内完成一百二十个")).setup().get();
        WebView body = page.findViewById(R.id.mNewsContentView);
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        TextView title = page.findViewById(R.id.mNewsTitle);
        float before = title.getTextSize();
        until(() -> body.getHeight() > 0);
        int height = body.getHeight();

        page.findViewById(R.id.textSizeCtl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FontResizeView bar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), FontResizeView.class);
        bar.setProgress(3);
        bar.onProgressChanged(bar, 3, true);                     // the user drags to the largest size
        assertEquals((int) AppConfig.zoomSize.get(3), body.getSettings().getTextZoom());
        assertTrue(title.getTextSize() > before);
        until(() -> body.getHeight() > height);                  // the body grows with its text, no line cut
        assertEquals(3, new AppConfig(app).getDetailFontScaleLevel());  // kept for the next article
    }

    @Test
    public void aPhotoGalleryPagesThroughItsImagesAndCaptions() throws Exception {
        Intent open = tapRow(home, "阅读", "组图：老街夜市重新开张");
        assertEquals(GroupPhotoNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        GroupPhotoNewsDetailActivity page = Robolectric.buildActivity(GroupPhotoNewsDetailActivity.class, open).setup().get();
        TextView position = page.findViewById(R.id.imgPosition);
        TextView caption = page.findViewById(R.id.imageDes);
        until(() -> "1/3".contentEquals(position.getText()));
        assertEquals("夜市入口的灯笼长廊", caption.getText().toString());
        assertEquals(android.graphics.Color.BLACK, ((android.graphics.drawable.ColorDrawable) page.findViewById(R.id.photoGroupRootView).getBackground()).getColor()); // white texts on black
        ViewPager pager = find(page.findViewById(R.id.photoContent), ViewPager.class);
        pager.setCurrentItem(2);                                      // swiped to the last image
        until(() -> "3/3".contentEquals(position.getText()));
        assertEquals("非遗手艺人现场展示糖画", caption.getText().toString());
    }

    @Test
    public void aLinkAndAnActivityOpenTheirWebPages() throws Exception {
        Intent link = tapRow(home, "阅读", "暑期图书馆开放安排");
        assertEquals(WebViewPageActivity.class.getName(), link.getComponent().getClassName());
        WebViewPageActivity linkPage = Robolectric.buildActivity(WebViewPageActivity.class, link).setup().get();
        until(() -> linkPage.findViewById(R.id.mWebBrowser) != null
                && shadowOf((WebView) linkPage.findViewById(R.id.mWebBrowser)).getLastLoadedUrl() != null);
        WebView linkView = linkPage.findViewById(R.id.mWebBrowser);
        assertTrue(shadowOf(linkView).getLastLoadedUrl().startsWith(server.url() + "h5/read/110003.html"));

        Intent activity = tapRow(home, "活动", "“城市定向赛”报名活动");
        assertEquals(ActivityDetailPage.class.getName(), activity.getComponent().getClassName());
        ActivityDetailPage activityPage = Robolectric.buildActivity(ActivityDetailPage.class, activity).setup().get();
        until(() -> activityPage.findViewById(R.id.mWebBrowser) != null
                && shadowOf((WebView) activityPage.findViewById(R.id.mWebBrowser)).getLastLoadedUrl() != null);
        WebView activityView = activityPage.findViewById(R.id.mWebBrowser);
        assertTrue(shadowOf(activityView).getLastLoadedUrl().startsWith(server.url() + "h5/read/110004.html"));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends View> java.util.List<T> all(View view, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
