/*
 * Opens the 新闻综合频道直播 row of the media column and checks a live channel page, on a phone-sized
 * screen with native graphics so the tabs measure their text. One test checks the live line and
 * channel name, then that the 今天 tab is fully on screen, then moves the seven-day pager to
 * yesterday. Clicking 新闻联播 there must swap in a replay line whose start and end are that
 * programme's times in milliseconds. A second test reaches the same replay through the full-screen
 * player's expandable programme list. A third reloads the schedule and expects seven days again.
 * programme() finds the day page that is checked.
 */
package com.fenralia.app.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A live channel row of the "影音" column: the channel plays live, its programme list holds the week, a past programme replays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)                 // tabs as wide as their text, on the phone's screen
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoLiveDetailTest {
    MediaColumn media;

    @Before
    public void setUp() throws Exception {
        media = new MediaColumn().start();
    }

    @After
    public void tearDown() {
        media.stop();
    }

    @Test
    public void aChannelPlaysLiveAndAPastProgrammeOfItsScheduleReplays() throws Exception {
        Intent intent = media.tapRow("新闻综合频道直播");
        assertEquals(VideoLiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoLiveDetailActivity page = media.open(intent);
        VideoPlayer player = page.findViewById(R.id.mBaiduPlayer);
        // The live line is the first item of the first media object, read only once the player
        // holds one.
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0);
        assertEquals("http://127.0.0.1:8090/live/9001/sd.m3u8", player.getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        assertEquals("新闻综合频道直播", ((TextView) page.findViewById(R.id.liveChannelName)).getText().toString());

        // the schedule: seven days up to today, yesterday's tab picked
        MediaColumn.waitFor(() -> page.findViewById(R.id.mContentViewPager) != null
                && ((ViewPager) page.findViewById(R.id.mContentViewPager)).getAdapter() != null);
        // 1600 ms leaves a margin past the 1 s reselect before the tab's visible rect is measured.
        MediaColumn.passes(1600);                                        // today's tab, reselected after 1 s, is scrolled into view
        TextView today = com.dralania.QaSteps.text(page.findViewById(R.id.mCatalogItemContainer), "今天");
        android.graphics.Rect seen = new android.graphics.Rect();
        // The tab counts as wholly in view only when getGlobalVisibleRect reports it visible and
        // the visible width equals the tab's full width, so a clipped tab fails.
        assertTrue(today.getGlobalVisibleRect(seen) && seen.width() == today.getWidth());
        ViewPager days = page.findViewById(R.id.mContentViewPager);
        // Pages run from six days ago at 0 to today at 6, so index 5 is yesterday.
        days.setCurrentItem(5);
        // 86400000 ms is 24 hours; the yyyy-MM-dd text is matched as a prefix of each programme's
        // start time.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        // programme() returns null until yesterday's list exists and has rows, so the wait covers
        // the page being built and filled.
        MediaColumn.waitFor(() -> programme(days, yesterday) != null);
        ListView programme = programme(days, yesterday);
        assertEquals(6, programme.getAdapter().getCount());
        // Row 4 of yesterday's six rows is 新闻联播, which starts at 19:00.
        int news = 4;                                                    // 新闻联播, 19:00 yesterday
        ProgramListItem item = (ProgramListItem) programme.getAdapter().getItem(news);
        assertEquals("新闻联播", item.getName());
        MediaColumn.passes(1600);
        programme.performItemClick(programme.getAdapter().getView(news, null, programme), news, 0);

        // the replay line of that programme takes the live line's place
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0
                && player.getMediaObjs().get(0).getMediaItem().get(0).getAddress().contains("/review/9001/"));
        String replay = player.getMediaObjs().get(0).getMediaItem().get(0).getAddress();
        // The start is parsed with ProgramListItem.TIME_FORMAT in the default time zone; the end
        // is 1800000 ms later, 30 minutes, which matches the 1800 s duration checked below.
        long start = new SimpleDateFormat(ProgramListItem.TIME_FORMAT, Locale.CHINA).parse(yesterday + " 19:00:00").getTime();
        assertEquals("http://127.0.0.1:8090/review/9001/sd.m3u8?start=" + start + "&end=" + (start + 1800000L), replay);
        assertTrue(player.isLiveReplay);
        MediaColumn.waitFor(player::isPlaying);
        assertEquals(1800L, player.getDuration());                      // the served replay lasts the programme (s)
    }

    @Test
    public void aPastProgrammeTappedInTheFullScreenListReplays() throws Exception {
        VideoLiveDetailActivity page = media.open(media.tapRow("新闻综合频道直播"));
        VideoPlayer player = page.findViewById(R.id.mBaiduPlayer);
        // Full screen is entered only once the channel plays and the schedule pager has its
        // adapter.
        MediaColumn.waitFor(() -> player.isPlaying() && page.findViewById(R.id.mContentViewPager) != null
                && ((ViewPager) page.findViewById(R.id.mContentViewPager)).getAdapter() != null);
        player.toggleFullScreen();
        // 500 ms lets the full-screen controls lay out before videoprogramme is clicked.
        MediaColumn.passes(500);
        player.findViewById(R.id.videoprogramme).performClick();          // the player's own programme list
        android.widget.ExpandableListAdapter list = ((android.widget.ExpandableListView) player.findViewById(R.id.listview_videoprogramme)).getExpandableListAdapter();
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L));
        // Every group and child is scanned; each child named 新闻联播 that starts yesterday gets a
        // freshly built row view whose layout_main is clicked.
        for (int g = 0; g < list.getGroupCount(); g++) {
            for (int c = 0; c < list.getChildrenCount(g); c++) {
                com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem item = (com.fenralia.app.cloud.ijkplayersdk.obj.MediaProgramItem) list.getChild(g, c);
                if ("新闻联播".equals(item.getName()) && item.getStarttime().startsWith(yesterday)) {
                    list.getChildView(g, c, false, null, player).findViewById(R.id.layout_main).performClick();
                }
            }
        }
        MediaColumn.waitFor(() -> player.getMediaObjs().size() > 0
                && player.getMediaObjs().get(0).getMediaItem().get(0).getAddress().contains("/review/9001/"));
        MediaColumn.waitFor(player::isPlaying);
    }

    @Test
    public void aScheduleLoadedAgainHandsThePlayerOneEntryADay() throws Exception {
        VideoLiveDetailActivity page = media.open(media.tapRow("新闻综合频道直播"));
        // allProgramList holds one entry per day, so seven after the first load.
        MediaColumn.waitFor(() -> page.allProgramList != null);
        List<?> first = page.allProgramList;
        assertEquals(7, first.size());

        ComponentLiveListFragment schedule = (ComponentLiveListFragment) page.getSupportFragmentManager().findFragmentById(R.id.liveListContent);
        // The reload is called directly; the wait below ends when a new list object replaces the
        // first, and a size of 7 shows the days were not added on top of the old ones.
        schedule.getRelateNewsList();
        MediaColumn.waitFor(() -> page.allProgramList != first);
        assertEquals(7, page.allProgramList.size());
    }

    /** The programme list among the day pages whose programmes are of that day. */
    static ListView programme(View view, String day) {
        // Depth-first search: a ListView with id programList is returned only if it has rows and
        // its first row starts on the given day; otherwise the children of any ViewGroup,
        // ListViews included, are searched in order, and null means no match.
        if (view instanceof ListView && view.getId() == R.id.programList) {
            ListView list = (ListView) view;
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && ((ProgramListItem) list.getAdapter().getItem(0)).getStarttime().startsWith(day)) return list;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = programme(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
