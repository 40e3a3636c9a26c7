/*
 * Tests the home's live rooms column under Robolectric, against a StubServer that answers the app
 * and live API calls. setUp starts the server and the app and saves a minimal logged-in user, id
 * 1001. tapFirstRoom opens the 直播间 tab, waits for the list and taps the row it takes as the first
 * room, and openFirstRoom builds the watch page from the intent that tap started. The static texts
 * helper collects the visible text under a view; LiveBroadcastTest uses it as well. The tests
 * cover the guest's redirect to login, chat and likes, reporting, the room's details and the chat
 * listener's removal on destroy.
 */
package com.fenralia.live.component.activity.livewatch;

import static com.fenralia.testing.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.im.sdk.FenraliaIMSDK;
import com.fenralia.live.component.R;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.tencent.imsdk.conversation.ConversationManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live rooms column (catalog type 34) of the home: the rooms of the live API, a room's watch page. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Only user id, token and nickname are saved; the report test expects this user id in the
        // report it posts.
        UserInfo.saveUserInfo("{\"userid\":\"1001\",\"token\":\"t1001\",\"nickname\":\"城市观察员\"}", app);
    }

    @After
    public void tearDown() {
        UserInfo.loginOut(app);
        server.stop();
    }

    /** From the home: the 直播间 tab, its list of rooms, the first room tapped; the watch page it opened. */
    FenraliaLiveItemWatchActivity openFirstRoom() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        // The tapped intent is built into a real activity, since Robolectric only records started
        // activities.
        return Robolectric.buildActivity(FenraliaLiveItemWatchActivity.class, tapFirstRoom(home)).setup().get();
    }

    /** The 直播间 tab of the home, its list of rooms, the first room tapped; the page it started. */
    Intent tapFirstRoom(AppHome21Style home) throws Exception {
        SecondNav column = HomeScreen.column(home);
        int tab = HomeScreen.tapTab(column, "直播间");
        // Gives the tab switch 500 ms of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment wrapper = column.getContentFragmentAdapter().getItem(tab);
        // The test taps child 1 as the first room, so it waits for at least two children.
        idleUntil(() -> rooms(wrapper) != null && rooms(wrapper).getChildCount() > 1);
        RecyclerView rooms = rooms(wrapper);
        // The stub's first room lists 李明 as its user.
        assertEquals("李明", ((TextView) rooms.getChildAt(1).findViewById(R.id.fenraliaLiveUserName)).getText().toString());
        Thread.sleep(1600);
        // Clicking the row either opens the watch page or, for a guest, starts the login intent.
        rooms.getChildAt(1).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static RecyclerView rooms(Fragment wrapper) {
        // Null while the fragment has no view, so a wait predicate may call it before the view is
        // built.
        return wrapper.getView() == null ? null : wrapper.getView().findViewById(R.id.fenraliaLiveRoomList);
    }

    /** Every text shown under a view. */
    public static String texts(View v) {
        // A TextView, Button or EditText ends the walk with its text and a newline.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // A group adds its children's texts in child order, depth first; any other view adds
        // nothing, so a group with TextViews "a" and "b" gives "a\nb\n".
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void aGuestIsSentToLoginFromARoom() throws Exception {
        // The user saved in setUp is removed, so the tap is made as a guest.
        UserInfo.loginOut(app);
        Intent login = tapFirstRoom(HomeScreen.open(app));
        // The app's login action is the package name plus ".login".
        assertEquals(app.getPackageName() + ".login", login.getAction());
        // The action must resolve, through the package manager, to the password login page.
        assertEquals(com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);   // the app's login page
    }

    @Test
    public void chatMessageAndLikeInARoom() throws Exception {
        FenraliaLiveItemWatchActivity room = openFirstRoom();
        // The bottom bar's holder is set once the room has loaded; the write-message button is
        // used only after that.
        idleUntil(() -> room.bottomLayoutHolder != null);
        room.findViewById(R.id.mediacloudlive_watch_bottom_writemsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first DialogFragment on the page's fragment manager is taken as the message input.
        androidx.fragment.app.DialogFragment edit = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().get();
        ((TextView) edit.getDialog().findViewById(R.id.fenraliaLiveMsgInput)).setText("主播好，画面很清楚");
        edit.getDialog().findViewById(R.id.fenraliaLiveSendMsgBtn).performClick();
        // Sending goes through the looper, so 500 ms of it are run before the message list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View messages = room.findViewById(R.id.fenraliaLiveMsgListView);
        assertTrue(texts(messages), texts(messages).contains("主播好，画面很清楚"));

        room.findViewById(R.id.mediacloudlive_watch_bottom_like).performClick();
        // Checked without idling: the like shows the gift effect at once.
        assertEquals(View.VISIBLE, room.findViewById(R.id.fenraliaLiveGiftEffect).getVisibility());
    }

    @Test
    public void reportARoom() throws Exception {
        FenraliaLiveItemWatchActivity room = openFirstRoom();
        // The room's details must have arrived before its user icon is tapped.
        idleUntil(() -> room.liveRoomDetail != null);
        room.findViewById(R.id.fenraliaLiveItemListUserIcon).performClick();
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 150001 is the first room's id in the stub.
        assertEquals("150001", ((TextView) report.findViewById(R.id.fenraliaLiveUserRoomId)).getText().toString());
        report.findViewById(R.id.fenraliaReportBtn).performClick();
        com.fenralia.stubserver.LivePart live = server.part(com.fenralia.stubserver.LivePart.class);
        // The report is posted in the background, so the test waits for the live part to record
        // it.
        idleUntil(() -> !live.reports.isEmpty());
        assertEquals("150001", live.reports.get(0).get("task_id"));
        // The user id comes from the user saved in setUp.
        assertEquals("1001", live.reports.get(0).get("user_id"));
        // The dialog closes after the report.
        assertTrue(!report.isShowing());
    }

    @Test
    public void browseRoomsAndOpenOne() throws Exception {
        FenraliaLiveItemWatchActivity room = openFirstRoom();
        idleUntil(() -> room.liveRoomDetail != null);
        // The chat id comes from the detail reply of room 150001.
        assertEquals("chat150001", room.liveRoomDetail.getChat_id());
        assertEquals("晚间新闻主播", ((TextView) room.findViewById(R.id.fenraliaLiveAuthorName)).getText().toString());
    }

    @Test
    public void aRoomDestroyedWithoutFinishStopsHearingTheChat() throws Exception {
        // A static flag; it is set back to false in finally so it does not leak into other tests.
        FenraliaIMSDK.isLogin = true;                                            // the IM session of the signed-in user
        try {
            ActivityController<FenraliaLiveItemWatchActivity> page = Robolectric.buildActivity(
                    FenraliaLiveItemWatchActivity.class, tapFirstRoom(HomeScreen.open(app))).setup();
            FenraliaLiveItemWatchActivity room = page.get();
            idleUntil(() -> room.liveRoomDetail != null);
            // While the page lives, its chat listener is one of the conversation manager's message
            // listeners.
            assertTrue(ConversationManager.getInstance().getMessageListeners().contains(room.timMessageListener));
            page.pause().stop().destroy();                                       // the system reclaims the page: no finish()
            // After destroy with no finish, the listener must be gone.
            assertFalse(ConversationManager.getInstance().getMessageListeners().contains(room.timMessageListener));
        } finally {
            FenraliaIMSDK.isLogin = false;
        }
    }
}
