/*
 * Signs a user in against the StubServer and walks through the red envelope, withdrawal, points
 * and invitation screens, checking what the server's SearchPart stores and what the pages show.
 * setUp pauses the Choreographer, so frames run only as until moves the main looper's clock
 * forward in 16 ms steps; tearDown unpauses it before stopping the server. shows searches a view
 * tree for a visible text view. laidOut first measures and lays out a page at 1080 by 1920, so
 * that list rows exist to be searched. Two tests put a Part at the front of the server's list to
 * record or break requests, and two host the waiting-envelopes fragment directly to check that
 * pull-to-refresh ends.
 */
package com.fenralia.app.appfactory.activity.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.appfactory.activity.integral.MyIntegralActivty;
import com.fenralia.app.appfactory.activity.invite.InviteActivity;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.appfactory.dialog.RedEnvelopeDialog;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.newsmodule.fragment.baoliao.SearchPartSteps;
import com.fenralia.stubserver.Part;
import com.fenralia.stubserver.SearchPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Points, invitations, red envelopes and withdrawals of the signed-in user: the home offers the envelopes waiting
 * for them; the envelope page shows the received ones and the money, a withdrawal of part of it is kept and shows in
 * the records. The user centre's 我的积分 signs the user in for the day and tells the points and the point tasks; 邀请好友 shows whom they
 * invited.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsAndMoneyTest {
    /**
     * theWaitingEnvelopesTellAFailedRequest stops this server and then replaces the field with a
     * new one, so tearDown has a server to stop.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        ShadowChoreographer.setPaused(true);   // frames follow the clock
    }

    @After
    public void tearDown() {
        // Unpaused first, so the paused state does not carry over to other tests.
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    /** Lets device time pass, 16 ms a step, until the condition holds. */
    static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Each check first moves the main looper's clock on by 16 ms, so posted delays and paused
        // frames come due, and only then tests the condition.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        });
    }

    /** Whether a shown text view of the tree holds that text. */
    static boolean shows(View view, String text) {
        // isShown needs the view and all of its ancestors to be visible and attached, so text on a
        // hidden tab or page does not count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        // Depth-first search that returns at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Dialog offer() {
        // The shown dialogs may include ones already dismissed, so isShowing is checked as well;
        // null means no envelope offer is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RedEnvelopeDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }

    static View laidOut(Activity page) {
        // Laid out by hand with EXACTLY specs at 1080 by 1920, so lists bind rows for that height
        // before shows searches the tree.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    @Test
    public void envelopesOpenFromTheHomeAndPartOfTheMoneyIsWithdrawn() throws Exception {
        String user = SearchPartSteps.signIn(server, app).getUserid();
        AppHome21Style home = HomeScreen.open(app);
        until(() -> offer() != null);                                    // over the home (other notices may follow it)
        Dialog offer = offer();
        // Opening the offer starts the envelope page, which is taken from what the home started.
        offer.findViewById(R.id.tv_red_envelope_open).performClick();
        MyRedEnvelopeActivity envelopes = SearchPartSteps.next(home, MyRedEnvelopeActivity.class);
        TextView money = envelopes.findViewById(R.id.tv_receive_money);
        // Both the received total and a received envelope's title must show, and the title is
        // found only after layout.
        until(() -> "6.20".contentEquals(money.getText()) && shows(laidOut(envelopes), "春节签到红包"));   // received (status 1)
        envelopes.<ViewPager>findViewById(com.google.android.answer.R.id.mViewPager).setCurrentItem(1);     // 待领取
        until(() -> shows(laidOut(envelopes), "新用户注册红包"));
        // The claim control is in the row that shows the new-user envelope's title.
        TextView claim = QaSteps.row(envelopes.getWindow().getDecorView(), "新用户注册红包").findViewById(R.id.tv_red_envelope_state);
        claim.performClick();                                            // the stand-in has no claim path: it fails
        until(() -> "领取红包失败".equals(UserScreens.toast()));
        assertTrue(claim.isClickable());                                 // and may be tried again

        envelopes.findViewById(R.id.image_withdraw).performClick();
        WithdrawActivity withdraw = SearchPartSteps.next(envelopes, WithdrawActivity.class);
        TextView canWithdraw = withdraw.findViewById(R.id.tv_can_withdrawal_money);
        until(() -> canWithdraw.getText().toString().contains("6.20"));
        EditText amount = withdraw.findViewById(R.id.ed_withdrawal_money);
        // Inserting 0 at index 1 turns 1.25 into 10.25, and the field must keep it unchanged.
        amount.setText("1.25");
        amount.getText().insert(1, "0");                                 // a digit before the point
        assertEquals("10.25", amount.getText().toString());
        amount.setText(".");                                             // the point alone is no amount
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // A lone point is refused with a toast before anything is sent.
        assertEquals("请输入提现金额", UserScreens.toast());
        ((EditText) withdraw.findViewById(R.id.ed_withdrawal_money)).setText("5");
        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_real_name)).setText("李明");
        ((EditText) withdraw.findViewById(R.id.ed_ali_pay_account)).setText("13800138000");
        // An amount of 5, below the 6.20 shown, with the payee's name and account filled in.
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        // The page finishes once the withdrawal has been accepted.
        until(withdraw::isFinishing);
        SearchPart part = server.part(SearchPart.class);
        // The first stored withdrawal carries the signed-in user's id.
        assertEquals(user, part.withdrawals.get(0).getAsJsonObject().get("user_id").getAsString());

        envelopes.findViewById(R.id.image_withdraw).performClick();        // back on the envelopes: the records
        WithdrawActivity again = SearchPartSteps.next(envelopes, WithdrawActivity.class);
        // 6.20 less the 5 withdrawn leaves 1.20, which the reopened page reads back from the
        // server.
        until(() -> again.<TextView>findViewById(R.id.tv_can_withdrawal_money).getText().toString().contains("1.20"));
        again.findViewById(R.id.mMoreText).performClick();                  // 提现记录
        WithdrawalsRecordActivity records = SearchPartSteps.next(again, WithdrawalsRecordActivity.class);
        // The record shows the amount with two decimals and its review status.
        until(() -> shows(laidOut(records), "5.00") && shows(records.getWindow().getDecorView(), "审核中"));
    }

    @Test
    public void pointsAndInvitationsShowFromTheUserCentre() throws Exception {
        SearchPartSteps.signIn(server, app);
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(HomeScreen.open(app));
        tapEntry(centre, "我的积分");
        Intent integral = shadowOf(centre).getNextStartedActivity();      // by the page's action (manifest filter)
        // The intent names an action, so the package manager resolves it to the points page's
        // class.
        assertEquals(MyIntegralActivty.class.getName(), app.getPackageManager().resolveActivity(integral, 0).activityInfo.name);
        // The page is built from that intent directly, because the shadow only records the start.
        MyIntegralActivty points = Robolectric.buildActivity(MyIntegralActivty.class, integral).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Opening the page signs in for the day, and the dialog's message must match the server's
        // reply word for word.
        assertEquals("签到成功，已连续签到1天，获得5积分，共有5积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        TextView total = points.findViewById(R.id.integral_text);
        // The total of 5 matches the sign-in just made, and two task titles must show.
        until(() -> "5".contentEquals(total.getText()) && shows(laidOut(points), "每日签到") && shows(points.getWindow().getDecorView(), "发表评论"));
        // Finished so the centre is back on top for the next entry.
        points.finish();

        tapEntry(centre, "邀请好友");
        InviteActivity invite = SearchPartSteps.next(centre, InviteActivity.class);
        // Two invitation rows, found by their dates.
        until(() -> shows(laidOut(invite), "2026-12-18") && shows(invite.getWindow().getDecorView(), "2026-12-10"));
    }

    @Test
    public void aNextPageOfWithdrawalsThatFailedIsAskedForAgain() throws Exception {
        String user = SearchPartSteps.signIn(server, app).getUserid();
        for (int i = 1; i <= 12; i++) {                                     // 12 records: two pages of 10
            JsonObject record = new JsonObject();
            record.addProperty("id", 900 + i);
            record.addProperty("user_id", user);
            record.addProperty("money", i + ".00");
            record.addProperty("withdraw_account", "13800138000");
            record.addProperty("status_title", "审核中");
            record.addProperty("apply_time_format", "2026-12-" + (i + 10) + " 10:00");
            server.part(SearchPart.class).withdrawals.add(record);
        }
        // The page parameter of each list request, in arrival order.
        List<String> pages = new ArrayList<>();
        // A one-slot array, so the lambda can read a flag that the test flips.
        boolean[] down = {false};
        // Added at index 0 so it sees list requests first; while down is false it returns null,
        // and the request gets its normal reply.
        server.parts.add(0, (Part) (path, p, method) -> {
            if (!path.startsWith("api/payment/withdraw-list-by-user/")) return null;
            pages.add(p.get("page"));
            return down[0] ? "<html><body>502 Bad Gateway</body></html>" : null;   // a gateway's page instead of the reply
        });
        WithdrawalsRecordActivity records = Robolectric.buildActivity(WithdrawalsRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        SmartRefreshLayout more = records.findViewById(R.id.ptrLayout);
        // The first page holds 10 of the 12 records.
        until(() -> list.getAdapter().getItemCount() == 10);

        down[0] = true;                                                     // the second page fails
        more.autoLoadMore();
        // Waits for the failed request and for loading to end, so the retry starts from a settled
        // state.
        until(() -> pages.size() == 2 && !more.isLoading());
        down[0] = false;                                                    // and is asked for again
        more.autoLoadMore();
        until(() -> pages.size() == 3 && !more.isLoading());
        // Page 1, then page 2 twice: the failed page is asked for again rather than skipped for 3.
        assertEquals(List.of("1", "2", "2"), pages);
        // 10 from page 1 plus the 2 left on page 2, with nothing doubled by the failed try.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theWaitingEnvelopesTellAFailedRequest() throws Exception {
        SearchPartSteps.signIn(server, app);
        server.stop();                                                          // the network drops
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.fenralia.app.appfactory.fragment.redenvelope.MyWaitReceivedRedEnvelopeFragment waiting =
                new com.fenralia.app.appfactory.fragment.redenvelope.MyWaitReceivedRedEnvelopeFragment();
        // commitNow adds the fragment at once, so its first load starts while the server is down.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, waiting).commitNow();
        until(() -> "network".equals(org.robolectric.util.ReflectionHelpers.getField(waiting, "currentState")));   // the network view, not loading
        SmartRefreshLayout refresh = waiting.getView().findViewById(R.id.ptrLayout);
        refresh.autoRefresh();                                                  // the user pulls down, still offline
        // Both waits are needed: first that the refresh began, then that it ended; the second wait
        // alone would pass before the refresh even started.
        until(() -> refresh.isRefreshing());
        until(() -> !refresh.isRefreshing());                                   // the failed refresh ends the indicator
        // A new server on the same port replaces the field, so tearDown has one to stop.
        server = StubServer.start(8090);
    }

    @Test
    public void theWaitingEnvelopesEndAPullToRefreshThatArrived() throws Exception {
        SearchPartSteps.signIn(server, app);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.fenralia.app.appfactory.fragment.redenvelope.MyWaitReceivedRedEnvelopeFragment waiting =
                new com.fenralia.app.appfactory.fragment.redenvelope.MyWaitReceivedRedEnvelopeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, waiting).commitNow();
        RecyclerView list = waiting.getView().findViewById(R.id.mRecyclerView);
        // The first load has arrived, so the refresh below is a second request.
        until(() -> list.getAdapter().getItemCount() > 0);
        SmartRefreshLayout refresh = waiting.getView().findViewById(R.id.ptrLayout);
        refresh.autoRefresh();                                                  // the user pulls down
        until(() -> refresh.isRefreshing());
        until(() -> !refresh.isRefreshing());                                   // the page that arrived ends the indicator
    }

    /** Taps the user centre's entry of that title (laid out tall, so the entries below the first ones show too). */
    static void tapEntry(UserCeneterHomeActivity centre, String title) throws Exception {
        // Waits until the title shows in the laid-out tree, so its row exists before the list is
        // scanned.
        until(() -> shows(laidOut(centre), title));
        RecyclerView list = centre.findViewById(R.id.new_user_center_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the list's attached rows are scanned, so the tall layout is what brings the
            // lower entries among its children.
            if (shows(list.getChildAt(i), title)) list.getChildAt(i).performClick();
        }
    }
}
