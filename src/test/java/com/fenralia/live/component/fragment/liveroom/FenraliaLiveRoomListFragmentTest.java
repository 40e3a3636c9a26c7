/*
 * Drives the live room list screen against a LocalServer that returns the two-room JSON for the
 * list path, 404 for other paths, and 500 while the down flag is set. The first test checks the
 * first page's query, the adapter contents and the intent that a tap starts. The second test makes
 * a pull-to-refresh fail, checks that the rooms stay, then loads more and expects page 2. setUp
 * sets the SDK's API URL, group id and signed-in user before any activity is built.
 */
package com.fenralia.live.component.fragment.liveroom;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenralia.app.user.model.UserInfo;
import com.fenralia.live.component.activity.liveroomlist.FenraliaLiveRoomListActivity;
import com.fenralia.live.component.activity.livewatch.FenraliaLiveItemWatchActivity;
import com.fenralia.live.sdk.interfaces.IFenraliaLiveRoomItem;
import com.fenralia.live.sdk.net.FenraliaLiveSDK;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Live room list: the first page comes from the live API and a tapped room opens the watch page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenraliaLiveRoomListFragmentTest {
    /**
     * Two rooms in group g1. Only the first has task fields and visits 12, which the first test
     * reads back through adapter position 1.
     */
    static final String ROOMS = "{\"state\":true,\"data\":["
            + "{\"user_id\":\"u1\",\"user_name\":\"Anchor One\",\"group_id\":\"g1\",\"task_id\":\"7\",\"task_status\":1,"
            + "\"task_title\":\"Evening news\",\"visits\":12},"
            + "{\"user_id\":\"u2\",\"user_name\":\"Anchor Two\",\"group_id\":\"g1\",\"task_id\":\"8\",\"end_time\":1700000000}]}";

    private LocalServer server;
    private Application app;
    /**
     * The test thread writes this flag and the server's handler thread reads it, so it is
     * volatile.
     */
    private volatile boolean down;

    @Before
    public void setUp() throws Exception {
        // The down check comes first, so a refresh fails even on the list path. Any other path
        // gets 404, which still leaves its request in the requests queue.
        server = new LocalServer(r -> down ? new LocalServer.Reply(500, "{}") : r.path.equals("/api/live/room/list")
                ? new LocalServer.Reply(200, ROOMS) : new LocalServer.Reply(404, "{}"));
        app = InstalledApp.setUp();
        FenraliaLiveSDK.ApiUrl = server.url();
        FenraliaLiveSDK.GroupId = "g1";
        // A signed-in user for the list calls. tearDown logs it out, so the next test starts with
        // no user.
        UserInfo.saveUserInfo("{\"userid\":\"42\",\"token\":\"tok-42\"}", app);
    }

    @After
    public void tearDown() {
        server.stop();
        UserInfo.loginOut(app);
    }

    @Test
    public void listLoadsFirstPageAndTapOpensTheRoom() throws Exception {
        FenraliaLiveRoomListActivity page = Robolectric.buildActivity(FenraliaLiveRoomListActivity.class).setup().get();
        FenraliaLiveRoomListFragment list = (FenraliaLiveRoomListFragment)
                page.getSupportFragmentManager().getFragments().get(0);

        // The list asks for its first page on its own after setup. The checks below expect page 1,
        // page_size 10 and group g1.
        idleUntil(() -> !server.requests.isEmpty());
        LocalServer.Request r = server.take("/api/live/room/list");
        assertEquals("g1", r.query.get("group_id"));
        assertEquals("1", r.query.get("page"));
        assertEquals("10", r.query.get("page_size"));

        // Count 3 is one header row plus the two rooms of ROOMS, so room positions start at 1.
        idleUntil(() -> list.fenraliaLiveRoomListAdapter.getItemCount() == 3); // header + 2 rooms
        IFenraliaLiveRoomItem first = list.fenraliaLiveRoomListAdapter.getItem(1);
        assertEquals("Anchor One", first.getUser_name());
        assertEquals(12, first.getVisits());

        // Position 1 is the first room. The intent carries it as a parcelable under
        // ACTION_ATTACH_DATA, with patTest false.
        list.OnItemClick(1, true, list.fenraliaLiveRoomListAdapter);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(FenraliaLiveItemWatchActivity.class.getName(), opened.getComponent().getClassName());
        IFenraliaLiveRoomItem sent = opened.getParcelableExtra(Intent.ACTION_ATTACH_DATA);
        assertEquals("u1", sent.getUser_id());
        assertEquals("g1", sent.getGroup_id());
        assertTrue(!opened.getBooleanExtra("patTest", true));
    }

    @Test
    public void aFailedRefreshKeepsTheRoomsAndLoadMoreAsksTheNextPage() throws Exception {
        FenraliaLiveRoomListActivity page = Robolectric.buildActivity(FenraliaLiveRoomListActivity.class).setup().get();
        FenraliaLiveRoomListFragment list = (FenraliaLiveRoomListFragment)
                page.getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> list.fenraliaLiveRoomListAdapter.getItemCount() == 3);
        // Drains the first page's request so the queue is empty; the wait below then sees only the
        // refresh request.
        server.take("/api/live/room/list");

        down = true;                                                   // the pull-to-refresh fails
        list.fenraliaRefreshLayout.autoRefresh();
        // Waits for both the refresh request and the layout's return to None, which shows the
        // failure has been handled.
        idleUntil(() -> !server.requests.isEmpty() && list.fenraliaRefreshLayout.getState() == RefreshState.None);
        server.take("/api/live/room/list");
        // The count is still the header plus two rooms, so a failed refresh leaves the adapter as
        // it was.
        assertEquals(3, list.fenraliaLiveRoomListAdapter.getItemCount());

        down = false;
        list.fenraliaRefreshLayout.autoLoadMore();
        // Load-more after the failed refresh still asks for page 2, the page after the one shown.
        assertEquals("2", server.take("/api/live/room/list").query.get("page"));
    }
}
