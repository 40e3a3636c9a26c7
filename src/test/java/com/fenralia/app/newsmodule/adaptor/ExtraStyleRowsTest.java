/*
 * Checks how news list rows render in each layout style, against the stub server that HomeScreen
 * starts before each test and that is stopped after it. The first test opens the home screen,
 * switches to the 样式 tab and steps the main looper until the ListView holds nine data rows. It
 * then checks each row with shows() and shown(), which only find views that are visible at every
 * level from the row down, and finally taps the first row and waits for the detail page's body to
 * load. The other tests build adapters, holders or a HorzionalRecyclerView directly from hand-made
 * ArticleItems to check component rows, view types, horizontal layout, micro-live style switching
 * and rebinding. microLiveRows changes a shared server-config field for its call only and restores
 * it in a finally block.
 */
package com.fenralia.app.newsmodule.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.view.HorzionalRecyclerView;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The column "样式" (catalog 1801, catalog style 2): rows in the CMS field styles that each article's
 * appCustomParams selects (big image, three pictures, title only, picture only, the topic's pull-more pager,
 * the horizontal topic) and in the catalog's extra styles (three-picture group photo, wide-picture topic,
 * big-picture video), each showing its title and picture; a row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraStyleRowsTest {
    /**
     * Started per test by HomeScreen with the Robolectric application, and stopped in tearDown.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStyleColumnShowsEachRowStyleWithTitleAndPictureAndOpensARow() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        ShadowChoreographer.setPaused(true);   // the grid of the next tab (测评) asks for frames forever: frames run as the clock goes on
        // tapTab returns the tab's index, which is then used to fetch that tab's fragment from the
        // column's content adapter.
        int tab = HomeScreen.tapTab(column, "样式");
        // With the choreographer paused, the clock only moves when it is idled, so this gives the
        // tab's fragment time to build its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment list = column.getContentFragmentAdapter().getItem(tab);
        ListView rows = list.getView().findViewById(R.id.mCatalogContentItemListView);
        // Header and footer views are subtracted so that only data rows are counted. Each check
        // first advances the clock a little, so frames and server replies get processed between
        // checks.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // a frame or two
            return rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 9;
        });

        // row() adds the header count, so indices here are data positions; shows() asserts the
        // title text and a visible picture view.
        shows(row(rows, 0), R.id.itemLable, R.id.itemIcon, "大图样式：滨河公园樱花进入盛花期");
        shows(row(rows, 1), R.id.photoNewsTitileBottom, R.id.img3, "三图样式：城市书房开到家门口");
        // A title-only row has no picture, so the second view required is the publish-date label.
        shows(row(rows, 2), R.id.newsTitile, R.id.newsPubdateLabel, "纯标题样式：本周天气以晴为主");
        // A picture-only row has no title to compare, only its visible image.
        assertNotNull(shown(row(rows, 3), R.id.onlyImageView));
        ViewPager pager = (ViewPager) shown(row(rows, 4), R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());             // the topic's three articles
        // The page for position 0 is measured at an exact 720 by 360, so its picture height of
        // more than 180 means more than half the page.
        View topicPage = (View) pager.getAdapter().instantiateItem(pager, 0);   // measured as the pager does, at its size
        topicPage.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        assertTrue(topicPage.findViewById(R.id.image).getMeasuredHeight() > 180);   // its picture fills the page above its title
        shows(row(rows, 5), R.id.topicTitle, R.id.topicHorizonalList, "横版专题：老街新生");
        // The horizontal topic's inner list holds one item per topic article, three here.
        assertEquals(3, ((RecyclerView) shown(row(rows, 5), R.id.topicHorizonalList)).getAdapter().getItemCount());
        shows(row(rows, 6), R.id.newsTitile, R.id.img1, "组图三图：龙舟赛现场精彩瞬间");
        assertNotNull(shown(row(rows, 6), R.id.doubleImageContainer));  // one large picture beside two
        shows(row(rows, 7), R.id.newsTitile, R.id.guideImg, "专题大图：2024 城市更新行动");
        shows(row(rows, 8), R.id.tle, R.id.logo, "视频大图：一分钟看懂新版公交线网");

        // ListView item positions include headers, so the first data row is at the header count.
        int tap = rows.getHeaderViewsCount();                      // the big-image row
        Thread.sleep(1600); // NewsItemClickUtils drops a tap within 1.5 s of the last one in the process
        // performItemClick needs a row view, so a fresh one is taken from the adapter at that
        // position.
        rows.performItemClick(rows.getAdapter().getView(tap, null, rows), tap, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped ArticleItem travels in the intent's "data" extra, and its id identifies the
        // big-image article.
        assertEquals(180001, ((ArticleItem) detail.getParcelableExtra("data")).getId());
        // as on a phone, the players' DLNA service (not in the manifest) is not bound
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, com.fenralia.dlna.service.DLNAPlayService.class));
        // Built from the captured intent and taken through setup, so the page runs its normal
        // start-up with that article.
        ImageTextDetailActivity page = org.robolectric.Robolectric.buildActivity(ImageTextDetailActivity.class, detail).setup().get();
        android.webkit.WebView body = page.findViewById(R.id.mNewsContentView);      // its body
        // The body arrives asynchronously; the wait ends once the WebView has received
        // loadDataWithBaseURL.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(body).getLastLoadDataWithBaseURL() != null;
        });
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("滨河公园两百余株樱花进入盛花期"));
    }

    @Test
    public void aHorizontalListComponentInAPlainNewsListShowsItsTitleAndItems() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // A type 999922 item whose subgroup JSON names widget 999922 and lists two elements; the
        // row must show the subgroup title and one inner item per element.
        ArticleItem item = new ArticleItem();
        item.setType(999922);
        item.setSubgroup("{\"id\": 22, \"widget\": 999922, \"title\": \"老街新生\", \"title_type\": 1,"
                + " \"element\": [{\"id\": 180101, \"type\": 1, \"title\": \"青石板路修缮完成\"}, {\"id\": 180102, \"type\": 1, \"title\": \"老字号重新开张\"}]}");
        BaseNewsListStyleItemAdaptor adaptor = new BaseNewsListStyleItemAdaptor(home);
        // Copied into an ArrayList, so the adaptor gets a modifiable list rather than the
        // fixed-size singleton.
        adaptor.setListContentData(new ArrayList<>(Collections.singletonList(item)));
        View row = adaptor.getView(0, null, new FrameLayout(home));
        assertEquals("老街新生", ((TextView) shown(row, R.id.topicTitle)).getText().toString());
        assertEquals(2, ((RecyclerView) shown(row, R.id.topicHorizonalList)).getAdapter().getItemCount());
    }

    @Test
    public void componentItemsOfTwoWidgetsInANewsListTakeRowTypesOfTheirOwn() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // Both items share type 10086 and differ only in their subgroup widget, so any difference
        // in view type must come from the widget. Matching types would let ListView recycling hand
        // one item's row to the other.
        ArticleItem carousel = new ArticleItem();
        carousel.setType(10086);
        carousel.setSubgroup("{\"id\": 34, \"widget\": 999934, \"title\": \"城市精选\", \"title_type\": 1,"
                + " \"element\": [{\"id\": 180001, \"type\": 1, \"title\": \"滨河公园樱花进入盛花期\"}]}");
        ArticleItem title = new ArticleItem();
        title.setType(10086);
        title.setSubgroup("{\"id\": 7, \"widget\": 99994, \"title\": \"今日要闻\", \"title_type\": 1}");
        BaseNewsListStyleItemAdaptor adaptor = new BaseNewsListStyleItemAdaptor(home);
        adaptor.setListContentData(new ArrayList<>(java.util.Arrays.asList(carousel, title)));
        int carouselType = adaptor.getItemViewType(0);
        int titleType = adaptor.getItemViewType(1);
        assertTrue(carouselType != titleType);                    // a row made for one is not handed to the other
        // ListView requires every view type to lie in the range from 0 to getViewTypeCount() - 1.
        assertTrue(carouselType >= 0 && carouselType < adaptor.getViewTypeCount());
        assertTrue(titleType >= 0 && titleType < adaptor.getViewTypeCount());
    }

    @Test
    public void aHorizontalRecyclerViewLaysItsItemsOutSideBySide() {
        HorzionalRecyclerView list = new HorzionalRecyclerView(app);
        // Three fixed 200 by 100 cells with nothing bound, so positions depend only on the list's
        // layout manager.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // At 720 wide, all three 200-wide cells fit, so all become children. A second cell at left
        // 200 and top 0 shows the cells placed side by side.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100);
        assertEquals(3, list.getChildCount());
        assertEquals(200, list.getChildAt(1).getLeft());          // the second beside the first, in one row
        assertEquals(0, list.getChildAt(1).getTop());
    }

    @Test
    public void aShortVideoMicroLiveRowThatShowedACustomStyleShowsTheNextItemsVideo() throws Exception {
        // The varargs bind the same row three times, with no params, then customStyle type 3, then
        // no params again, under list style 4. After the last bind the title must be hidden and
        // the video container shown.
        View row = microLiveRows(HomeScreen.open(app), 4, null, "{\"customStyle\": {\"type\": 3}}", null);
        assertEquals(null, shown(row, R.id.newsTitile));
        assertNotNull(shown(row, R.id.videoContainer));
    }

    /**
     * One micro-live row (list style {@code style} of the configuration) bound, as a list recycles it, to an
     * item with each of those custom parameters in turn.
     */
    static View microLiveRows(AppHome21Style home, int style, String... customParams) {
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo config =
                com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(home);
        // Saves the config's value so the finally block can restore it even if inflating or
        // binding throws; other tests then see the config's own style.
        int before = config.content_list_micro_live;
        config.content_list_micro_live = style;
        try {
            com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveListAdapter adaptor =
                    new com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveListAdapter(home, new com.fenralia.app.model.news.CatalogItem());
            // Inflated against a parent only for its layout params, and not attached to it.
            ViewGroup row = (ViewGroup) android.view.LayoutInflater.from(home).inflate(adaptor.getLayoutResID(), new FrameLayout(home), false);
            // Each params value is bound as a new type 15 item into the same row view, as a
            // recycling list would do.
            for (String params : customParams) {
                ArticleItem item = new ArticleItem();
                item.setType(15);
                item.setTitle("纯标题样式：本周天气以晴为主");
                item.setAppCustomParams(params);
                adaptor.setNewsTypeViewHolderData(row, item, 0);
            }
            return row;
        } finally {
            config.content_list_micro_live = before;
        }
    }

    @Test
    public void aHorizontalTopicRowBoundToATopicWithoutArticlesShowsNoneOfThePreviousOnes() {
        AppHome21Style home = HomeScreen.open(app);
        View row = android.view.LayoutInflater.from(home).inflate(R.layout.newslist_topic_horizonal, new FrameLayout(home), false);
        com.fenralia.app.newsmodule.adaptor.topic.TopicNewsHorizonalStyleHolder holder = new com.fenralia.app.newsmodule.adaptor.topic.TopicNewsHorizonalStyleHolder(row);
        ArticleItem first = new ArticleItem();
        first.setTitle("横版专题：老街新生");
        ArticleItem child = new ArticleItem();
        child.setTitle("青石板路修缮完成");
        first.setSpecial(new ArrayList<>(Collections.singletonList(child)));
        // The first topic has one child, so the inner list shows one item.
        holder.setData(first);
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.topicHorizonalList)).getAdapter().getItemCount());
        ArticleItem second = new ArticleItem();
        second.setTitle("城市更新行动");
        // The second topic has no special list set, so rebinding must empty the inner list rather
        // than keep the first topic's child.
        holder.setData(second);
        assertEquals(0, ((RecyclerView) row.findViewById(R.id.topicHorizonalList)).getAdapter().getItemCount());
    }

    /**
     * A null convertView makes the adapter build a new view on every call, so repeated calls
     * return separate views.
     */
    static View row(ListView rows, int i) {
        return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows);
    }

    /**
     * The failure message names the expected title, so a missing picture can be traced to its row.
     */
    static void shows(View row, int titleId, int pictureId, String title) {
        assertEquals(title, ((TextView) shown(row, titleId)).getText().toString());
        assertNotNull("picture of " + title, shown(row, pictureId));
    }

    /** The view of that id that the row shows (it and its parents up to the row visible), else null. */
    static View shown(View view, int id) {
        // Visibility is checked at every level, so a view inside a hidden or gone parent counts as
        // not shown and the search returns null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
