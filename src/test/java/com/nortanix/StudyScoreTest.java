/*
 * Walks the study points screens as a user would. A guest's tap on the column's points entry goes
 * to the login screen. After signing in, the same tap opens `StudyScoreActivity`, whose daily
 * sign-in dialog, header, points log tab and ranking screen are checked against values served by
 * the stub server. Taps are spaced by sleeps because the click helpers ignore taps that come too
 * soon after the last one. The second test signs in from a saved user, stops the server and checks
 * that the header still calls its completion callback when its request fails.
 */
package com.nortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralania.QaSteps;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.nortanix.view.ScoreView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Study points from the "学习" column: the day's sign-in on opening, the header's points, the points log and the ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class StudyScoreTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the stub server together with the app; `tearDown` stops it again.
        server = HomeScreen.startServerAndApp(app);
        // Logging out makes the first tap a guest's tap.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInForTheDayThenSeeThePointsInTheLogAndTheRanking() throws Exception {
        Fragment column = QaSteps.column(app, "学习");
        Activity home = column.getActivity();
        // Waits for the entry to be laid out before tapping it.
        QaSteps.until(() -> QaSteps.text(column.getView(), "我的学习积分") != null);
        Thread.sleep(1100);                                                         // ComponentClickUtils' 1 s tap window
        QaSteps.tap(column.getView(), "我的学习积分");                 // a guest is sent to login
        // The guest's tap must start the login screen instead of the points page.
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        QaSteps.signIn(home);
        // Another tap follows the last one, so the same window is waited out again.
        Thread.sleep(1100);
        QaSteps.tap(column.getView(), "我的学习积分");
        StudyScoreActivity score = QaSteps.next(home, StudyScoreActivity.class);
        QaSteps.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);   // signed in for the day
        TextView total = score.findViewById(R.id.totalScore);
        QaSteps.until(() -> "5".contentEquals(total.getText()));                   // the header holds the day's points
        assertEquals("5/20", ((TextView) score.findViewById(R.id.scoreText)).getText().toString());
        assertEquals("学习新人", ((TextView) score.findViewById(R.id.levelText)).getText().toString());
        assertEquals("学习积分", ((TextView) score.findViewById(R.id.mTitlebar_name)).getText().toString());   // the page's title
        QaSteps.until(() -> QaSteps.text(score.findViewById(R.id.mViewPager), "阅读文章") != null);     // 赚积分: the tasks' names
        ((androidx.viewpager.widget.ViewPager) score.findViewById(R.id.mViewPager)).setCurrentItem(1);   // 积分记录
        // After the pager moves to its second page, the log page is found by type among the
        // activity's fragments.
        ScoreLogFragment log = (ScoreLogFragment) score.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScoreLogFragment).findFirst().get();
        androidx.recyclerview.widget.RecyclerView rows = log.getView().findViewById(R.id.mRecyclerView);
        // Waits until the adapter is set and holds exactly one entry, the day's sign-in.
        QaSteps.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);        // the log
        // Creating and binding a holder by hand reads the first row's texts without depending on
        // the list having laid that row out.
        ScoreLogAdapter.Holder row = (ScoreLogAdapter.Holder) rows.getAdapter().createViewHolder(rows, 0);
        ((ScoreLogAdapter) rows.getAdapter()).onBindViewHolder(row, 0);
        assertEquals("每日签到", row.getName().getText().toString());
        assertEquals("+5/5", row.getProgress().getText().toString());

        // The ranking tap also follows a recent tap, so it waits again.
        Thread.sleep(1100);
        QaSteps.tap(column.getView(), "积分排行榜");                                 // the ranking holds my points
        YftRankActivity rank = QaSteps.next(home, YftRankActivity.class);
        // Waits for the ranking to arrive before reading the podium fields.
        QaSteps.until(() -> QaSteps.text(rank.getWindow().getDecorView(), "城市观察员") != null);
        assertEquals("城市观察员", ((TextView) rank.findViewById(R.id.name_two)).getText().toString());
        assertEquals("5", ((TextView) rank.findViewById(R.id.point_two)).getText().toString());
        assertEquals("晨跑的老王", ((TextView) rank.findViewById(R.id.name_one)).getText().toString());
        assertEquals("35", ((TextView) rank.findViewById(R.id.point_one)).getText().toString());   // the points of its log
        assertEquals("学习标兵", ((TextView) rank.findViewById(R.id.level_one)).getText().toString());
        // The ranking screen's header total shows the same day's points as the points page.
        QaSteps.until(() -> "5".contentEquals(((TextView) rank.findViewById(R.id.totalScore)).getText()));
        int[] second = new int[2], first = new int[2];                             // the podium: second, then first on its right
        rank.findViewById(R.id.name_two).getLocationOnScreen(second);
        rank.findViewById(R.id.name_one).getLocationOnScreen(first);
        // The right edge of the second place's name must not pass the left edge of the first
        // place's name.
        assertTrue(second[0] + rank.findViewById(R.id.name_two).getWidth() <= first[0]);
        int[] points = new int[2];
        rank.findViewById(R.id.point_one).getLocationOnScreen(points);             // its points under its name
        // Screen y grows downward, so a larger y puts the points below the name and a larger x
        // puts them right of its start.
        assertTrue(points[1] > first[1] && points[0] > first[0]);

    }

    @Test
    public void theHeaderFinishesLoadingWhenItsRequestFails() throws Exception {
        // Saving a user with an id and token makes the header take the signed-in path and send its
        // request.
        UserInfo.saveUserInfo("{\"userid\":\"1\",\"token\":\"t\"}", app);          // signed in
        server.stop();                                                             // then offline
        ScoreView header = new ScoreView(app);
        boolean[] done = {false};
        // The callback only flips a flag that the test waits on.
        header.setCall(() -> done[0] = true);
        // Starts the header's request, which fails because the server is stopped.
        header.initData();
        QaSteps.until(() -> done[0]);                                              // no crash; the loading view can go
    }
}
