/*
 * Robolectric tests that open the home screen against a stub server and check its component page:
 * the "服务" tab's blocks and grid, and single blocks bound straight through the list adaptors.
 * setUp starts the server and app through HomeScreen, and tearDown stops the server after each
 * test. Most tests open the home activity and read started activities from its shadow. A few
 * helpers are shared by the tests: block binds one JSON block, listensForCalls inspects telephony
 * listeners, a recycling helper binds two blocks to one row, and text reads a visible label. The
 * first test pauses the Choreographer, so its frames run only as it advances the main looper's
 * clock.
 */
package com.fenralia.app.newsmodule.fragment.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.adaptor.component.Component26Holder;
import com.fenralia.app.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity;
import com.fenralia.app.newsmodule.utils.SimpleVideoPhoneStateListener;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.fenralia.dlna.service.DLNAPlayService;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The "服务" tab of the first column: a component page (catalog 601) showing its blocks, a title block and a
 * grid of services, a grid item opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentPageTest {
    /**
     * Started in setUp and stopped in tearDown; the video test builds its media address from this
     * server's url.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // the players' DLNA service offers no binder on a phone (the 直播 page next to 服务 has a player)
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DLNAPlayService.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServiceTabShowsItsBlocksAndAGridItemOpensItsScreen() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        // the grid (EmbedGridView) sets its layout params before each draw, asking for the next frame forever: frames
        // run only as the test lets the clock on
        ShadowChoreographer.setPaused(true);
        int tab = HomeScreen.tapTab(column, "服务");
        ComponentListFragment page = (ComponentListFragment) column.getContentFragmentAdapter().getItem(tab);
        // Each poll advances the main looper by 20 ms so the paused frames can run, and stops once
        // the fragment has a view and the upper grid sits in its component container.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // a frame or two
            return page.getView() != null && page.componetContainer.findViewById(R.id.gongge_upper) != null;
        });
        // A GridView makes its child views during layout, so the child counts and child lookups
        // below depend on this measure and layout at 1080 by 1920.
        page.getView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.getView().layout(0, 0, 1080, 1920);

        assertEquals(tab, column.getViewPager().getCurrentItem());
        assertEquals("今日要闻", text(page.componetContainer.findViewById(R.id.aloneTitle)));
        assertEquals("便民服务", text(page.componetContainer.findViewById(R.id.gongge_upper_tx)));
        // The grid's three children map to the three services, in order, and each label must be
        // visible for text to pass.
        GridView grid = page.componetContainer.findViewById(R.id.gongge_upper);
        assertEquals(3, grid.getChildCount());
        assertEquals("天气预报", text(grid.getChildAt(0).findViewById(R.id.assgonggetext)));
        assertEquals("公交查询", text(grid.getChildAt(1).findViewById(R.id.assgonggetext)));
        assertEquals("办事指南", text(grid.getChildAt(2).findViewById(R.id.assgonggetext)));

        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process (another test's)
        // Clicks the second child with position 1 and id 1; the screen it starts is read from the
        // home activity's shadow, not the application's.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(60112, ((ArticleItem) detail.getParcelableExtra("data")).getId());
    }

    /** One block of a component page, made and bound by the page's list adaptor, on the home page. */
    static View block(AppHome21Style home, String component) throws Exception {
        // Wraps the parsed block in a one-item list; getView gets a null convertView so a fresh
        // row is made, and the FrameLayout only serves as its parent.
        ComponentListItemStyleAdaptor adaptor = new ComponentListItemStyleAdaptor(home);
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(new ComponentItem().parse(new JSONObject(component)))));
        View block = adaptor.getView(0, null, new android.widget.FrameLayout(home));
        // Drains every activity that binding may have started, so a later getNextStartedActivity
        // sees only what a tap started; the loop ends once the queue is empty.
        while (shadowOf(home).getNextStartedActivity() != null) { }
        return block;
    }

    @Test
    public void aTitleBlockWithMoreButNoElementsTakesATap() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // show_more is 1 but there is no element array, and the test expects a tap on the whole
        // block to start no screen.
        View block = block(home, "{\"id\": 7, \"widget\": 99994, \"title\": \"今日要闻\", \"title_type\": 1, \"show_more\": 1}");
        block.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aRankingBlockWithoutOtherFieldOpensTheRanking() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // navigate_id 601 must come out as the string extra "id" of the ranking screen.
        View block = block(home, "{\"id\": 8, \"widget\": 999924, \"title\": \"爆料排行\", \"title_type\": 1, \"show_more\": 1, \"navigate_id\": 601}");
        // The tap goes to the text_all_rank view inside the block rather than the block itself.
        block.findViewById(R.id.text_all_rank).performClick();
        Intent ranking = shadowOf(home).getNextStartedActivity();
        assertEquals(BaoLiaoRankActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("601", ranking.getStringExtra("id"));
    }

    @Test
    public void aCarouselBlockShowsItsTitleInARowThatHeldOneWithoutTitle() throws Exception {
        // Two tests run the same recycling check with different widget values.
        showsItsTitleInARowThatHeldOneWithoutTitle(HomeScreen.open(app), 999934);
    }

    @Test
    public void aVideoListBlockShowsItsTitleInARowThatHeldOneWithoutTitle() throws Exception {
        showsItsTitleInARowThatHeldOneWithoutTitle(HomeScreen.open(app), 999932);
    }

    @Test
    public void aCarouselBlockWithoutElementsInANewsListShowsItsTitle() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // The block JSON is carried in an ArticleItem's subgroup and bound by the news list
        // adaptor rather than the component adaptor, with no element array.
        ArticleItem carousel = new ArticleItem();
        carousel.setType(999934);
        carousel.setSubgroup("{\"id\": 34, \"widget\": 999934, \"title\": \"城市精选\", \"title_type\": 1}");
        com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor adaptor =
                new com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor(home);
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(carousel)));
        View row = adaptor.getView(0, null, new FrameLayout(home));
        assertEquals("城市精选", ((TextView) row.findViewById(R.id.jinghuaTitle)).getText().toString());
    }

    @Test
    public void aVideoListBlockNoLongerListensForCallsOnceItsPageIsClosed() throws Exception {
        // setup() brings the bare activity to resumed, so the test can later close it through
        // pause, stop and destroy.
        ActivityController<FragmentActivity> opened = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = opened.get();
        ComponentListItemStyleAdaptor adaptor = new ComponentListItemStyleAdaptor(page);
        FrameLayout list = new FrameLayout(page);
        // Setting the list as content attaches the row added to it to a window, which the
        // isAttachedToWindow check needs.
        page.getWindow().setContentView(list);
        // An empty title with title_type 3 and one element of type 5, whose only video address
        // points at the stub server.
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(new ComponentItem().parse(new JSONObject(
                "{\"id\": 32, \"widget\": 999932, \"title\": \"\", \"title_type\": 3, \"element\": [{\"id\": 180101,"
                        + " \"type\": 5, \"title\": \"航拍：雨后的古城墙\", \"video\": {\"mp4Address\": [{\"title\": \"标清\","
                        + " \"url\": \"" + server.url() + "vod/180101.mp4\"}]}}]}")))));
        View row = adaptor.getView(0, null, list);
        list.addView(row);
        LocalServer.idleUntil(() -> row.findViewById(R.id.mSurfaceView) != null);   // the first video plays in its row
        assertTrue(row.findViewById(R.id.mSurfaceView).isAttachedToWindow());
        // While the activity is alive, the row's player must be registered for call states.
        assertTrue(listensForCalls(page));

        opened.pause().stop().destroy();                                             // the page is closed
        assertFalse(listensForCalls(page));
    }

    /** Whether a video list's player is registered for the phone's call states. */
    static boolean listensForCalls(Context context) throws Exception {
        // Reflection reaches the shadow's non-public getListenersForFlags for LISTEN_CALL_STATE;
        // the result is true on the first SimpleVideoPhoneStateListener found and false when none
        // is registered.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        Method registered = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        registered.setAccessible(true);
        for (Object listener : (Iterable<?>) registered.invoke(phone, PhoneStateListener.LISTEN_CALL_STATE)) {
            if (listener instanceof SimpleVideoPhoneStateListener) return true;
        }
        return false;
    }

    /** A block of that widget without a title, then one titled 城市精选 bound to the same row, as a list recycles it. */
    static void showsItsTitleInARowThatHeldOneWithoutTitle(AppHome21Style home, int widget) throws Exception {
        // The first binding, with an empty title and title_type 3, must hide titleContainer. The
        // second binds a titled block into the same row, so the adaptor has to turn the title back
        // on for a reused row.
        ComponentListItemStyleAdaptor adaptor = new ComponentListItemStyleAdaptor(home);
        // This tail closes each JSON object, so the two blocks differ only in id, title and
        // title_type.
        String pages = ", \"element\": [{\"id\": 180001, \"type\": 1, \"title\": \"滨河公园樱花进入盛花期\"}]}";
        FrameLayout list = new FrameLayout(home);
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(new ComponentItem().parse(new JSONObject(
                "{\"id\": 34, \"widget\": " + widget + ", \"title\": \"\", \"title_type\": 3" + pages)))));
        View row = adaptor.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.titleContainer).getVisibility());     // no title
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(new ComponentItem().parse(new JSONObject(
                "{\"id\": 35, \"widget\": " + widget + ", \"title\": \"城市精选\", \"title_type\": 1" + pages)))));
        // Passing the row as convertView stands in for a list recycling it, and the adaptor must
        // hand back that same view.
        assertSame(row, adaptor.getView(0, row, list));                                    // the row is used again
        assertEquals(View.VISIBLE, row.findViewById(R.id.titleContainer).getVisibility());
        assertEquals("城市精选", ((TextView) row.findViewById(R.id.jinghuaTitle)).getText().toString());
    }

    @Test
    public void aBannerTurnedToItsSecondPictureTakesThatPicturesColour() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The row sits inside an XSmartRefreshLayout because the test reads the colour from that
        // layout's background.
        XSmartRefreshLayout refresh = new XSmartRefreshLayout(page);
        View row = LayoutInflater.from(page).inflate(R.layout.component_type26, refresh, false);
        Component26Holder holder = new Component26Holder(row);
        ComponentItem banner = new ComponentItem().parse(new JSONObject("{\"id\": 26, \"widget\": 999926,"
                + " \"element\": [{\"title\": \"红\"}, {\"title\": \"绿\"}, {\"title\": \"蓝\"}]}"));
        banner.componentIndex = 0;                                // the page's first block colours the page's top
        holder.bindViewHolder(banner);
        holder.banner.autoSwitch = false;                         // it stays on a picture until turned
        refresh.addView(row);
        page.getWindow().setContentView(refresh);
        ViewPager pager = holder.banner.viewPager;
        // Runs the work posted during binding and attaching before the row is measured.
        shadowOf(Looper.getMainLooper()).idle();
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 720, 1000);                              // laid out at the page's width, as its list does
        assertEquals(3, pager.getChildCount());                   // the first picture and one on either side
        // ViewPager.LayoutParams keeps each child's adapter position in a non-public field, read
        // here to know which picture a child shows.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < pager.getChildCount(); i++) {         // each made page shows its picture, loaded
            View child = pager.getChildAt(i);
            Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            // The colour index is (position + 2) % 3. For example, position 1 gives 0 (red, the
            // first picture), position 2 gives 1 (green, the second) and position 0 gives 2 (blue,
            // the last).
            picture.eraseColor(colours[(position.getInt(child.getLayoutParams()) + 2) % 3]);
            ((ImageView) child.findViewById(R.id.image_banner)).setImageBitmap(picture);
        }
        // Jumping without smooth scrolling puts the pager on position 2, which the loop above
        // painted green.
        pager.setCurrentItem(2, false);                           // turned to the second picture
        // The check passes once the background is a ColorDrawable that is mostly green: a green
        // channel above 200 and a red channel below 50.
        LocalServer.idleUntil(() -> refresh.getBackground() instanceof ColorDrawable
                && Color.green(((ColorDrawable) refresh.getBackground()).getColor()) > 200
                && Color.red(((ColorDrawable) refresh.getBackground()).getColor()) < 50);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a hidden label with
     * the right text still fails the test.
     */
    static String text(TextView view) {
        assertTrue(view.isShown());
        return view.getText().toString();
    }
}
