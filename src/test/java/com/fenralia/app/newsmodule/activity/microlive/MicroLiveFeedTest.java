/*
 * Drives a micro-live row of the media column through MediaColumn, which starts the stub server
 * and app before each test and stops them after. Each test taps the row, opens the
 * MicroLiveDetailActivity it leads to, and waits until the feed yields three post texts before it
 * asserts anything. posts() and collect() turn the feed into one "|"-joined string by creating and
 * binding every row off-screen. comment() fills and sends the latest popup comment box. The second
 * test moves from guest to signed-in through UserInfo, then logs out so the saved login does not
 * carry over into later tests.
 */
package com.fenralia.app.newsmodule.activity.microlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.MediaColumn;
import com.fenralia.app.newsmodule.activity.ReadingTest;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A micro-live row of the "影音" column: its page shows the live's title and its posts, newest first; its comments (a guest is sent to login). */
@RunWith(RobolectricTestRunner.class)
public class MicroLiveFeedTest {
    /**
     * Created fresh in setUp and stopped in tearDown; each test uses it to tap rows and open
     * pages.
     */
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
    public void aMicroLiveShowsItsPostsNewestFirst() throws Exception {
        // tapRow returns the Intent the row would start, not a running activity, so the class
        // check can prove the routing before open builds the page.
        Intent intent = media.tapRow("端午龙舟赛微直播");
        assertEquals(MicroLiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        MicroLiveDetailActivity page = media.open(intent);
        // The posts load asynchronously, so the test waits for exactly three segments. An empty
        // feed gives "", which splits into one element, so the wait cannot pass early.
        MediaColumn.waitFor(() -> posts(page).split("\\|").length == 3);
        assertEquals("决赛开始，六支队伍同时出发。|半决赛结束，东湖队以第一名晋级。|龙舟赛开幕，十二支队伍参赛。", posts(page));
        assertEquals("端午龙舟赛微直播", ((TextView) page.findViewById(R.id.tv_micro_live_news_title)).getText().toString());
    }

    @Test
    public void aGuestIsSentToLoginAndAPostedCommentShowsUnderComments() throws Exception {
        UserInfo.loginOut(media.app);
        MicroLiveDetailActivity page = media.open(media.tapRow("端午龙舟赛微直播"));
        MediaColumn.waitFor(() -> posts(page).split("\\|").length == 3);
        page.findViewById(R.id.tvLetmeSay).performClick();                     // a guest writes
        comment("龙舟赛太精彩了");
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The login goes straight to the stub server's store, without the login screen; the "meta"
        // object of the reply's data is what UserInfo saves as the signed-in user.
        JsonObject user = media.server.store.login("13800138000", "123456", "appfactory");   // signed in
        UserInfo.saveUserInfo(user.getAsJsonObject("data").get("meta").toString(), media.app);
        page.findViewById(R.id.tvLetmeSay).performClick();
        comment("龙舟赛太精彩了");
        ViewPager pages = page.findViewById(R.id.viewPager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);                 // the last tab, 评论, lists it
        // The comments fragment is the adapter's last item, and its view is searched for the
        // posted text.
        View comments = ((MicroLiveTableAdaptor) pages.getAdapter()).getItem(pages.getAdapter().getCount() - 1).getView();
        MediaColumn.waitFor(() -> ReadingTest.texts(comments).contains("龙舟赛太精彩了"));
        // Leaves the app as a guest again, as the next test expects.
        UserInfo.loginOut(media.app);
    }

    /** Writes the text in the comment box that shows and sends it. */
    static void comment(String text) {
        // The box is whatever popup window the application showed last, so comment() must run
        // straight after the click that opens it.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ReadingTest.find(box.getContentView(), EditText.class).setText(text);
        // Every TextView labelled "发送" is clicked; if there is none, nothing is sent and nothing
        // fails here.
        for (TextView send : ReadingTest.all(box.getContentView(), TextView.class)) {
            if ("发送".contentEquals(send.getText())) send.performClick();
        }
        MediaColumn.passes(100);
    }

    /** The texts of the feed's posts, as its list binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String posts(MicroLiveDetailActivity page) {
        // Each row is created and bound directly through the adapter, so every item is read even
        // though the RecyclerView was never laid out or scrolled. A missing list or adapter gives
        // "".
        RecyclerView feed = page.findViewById(R.id.recyclerView);
        StringBuilder all = new StringBuilder();
        RecyclerView.Adapter adapter = feed == null ? null : feed.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            collect(holder.itemView, all);
        }
        return all.toString();
    }

    /**
     * Depth-first walk that appends the text of each TextView with id microlive_content, with "|"
     * before all but the first; two posts "A" and "B" give "A|B". All other views are only
     * descended into.
     */
    static void collect(View view, StringBuilder all) {
        if (view == null) return;
        if (view.getId() == R.id.microlive_content && view instanceof TextView) {
            all.append(all.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }
}
