/*
 * Runs the 通讯录 contacts column end to end under Robolectric, against a StubServer that setUp
 * starts together with the app. setUp also signs out any stored user, so each test signs in
 * through QaSteps. The tests walk departments by the row texts the stub data serves, and they
 * reach ZCContactsActivity, ZCContactDetailActivity and ZCContactSearchActivity through
 * QaSteps.next. QaSteps.until covers content that appears later. searchRow and phone find views by
 * their shown texts rather than by fixed ids.
 */
package com.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone book column (通讯录, ContactsNavFragment): departments, a person's detail, the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class PhoneBookTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Clears any user left signed in by an earlier test, so the sign-in step starts from the
        // same state each time.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void browseTheDepartmentsSearchAPersonAndOpenTheirDetail() throws Exception {
        QaSteps.signIn(HomeScreen.open(app));                                          // the user signed in before
        Fragment column = QaSteps.column(app, "通讯录");
        Activity home = column.getActivity();
        RecyclerView nav = UserScreens.find(column.getView(), RecyclerView.class);
        QaSteps.row(nav, "全部部门").performClick();                                   // browse
        ZCContactsActivity all = QaSteps.next(home, ZCContactsActivity.class);
        // Each click goes one level deeper, so the rows are looked up again in the same list after
        // every click.
        QaSteps.row(all.findViewById(R.id.recyclerView), "宣传部(0)").performClick();
        QaSteps.row(all.findViewById(R.id.recyclerView), "新闻科(1)").performClick();
        QaSteps.row(all.findViewById(R.id.recyclerView), "李红").performClick();
        ZCContactDetailActivity li = QaSteps.next(all, ZCContactDetailActivity.class);
        // The detail fills in later; the test waits until the department 新闻科 shows before reading
        // the name and phone.
        QaSteps.until(() -> QaSteps.text(li.findViewById(R.id.userInfoList), "新闻科") != null);
        assertEquals("李红", ((TextView) li.findViewById(R.id.userName)).getText().toString());
        assertEquals(li.getString(R.string.zc_phone_state_hide), phone(li));                  // she hides her number

        // The search starts again from the nav page of the home activity, not from the detail
        // page.
        searchRow(nav).performClick();                                                 // search
        ZCContactSearchActivity search = QaSteps.next(home, ZCContactSearchActivity.class);
        EditText box = search.findViewById(R.id.searchtxt);
        box.setText("张");
        // IME_ACTION_SEND starts the search as the keyboard's send key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        QaSteps.row(search.findViewById(R.id.recyclerView), "张晓明").performClick();
        ZCContactDetailActivity zhang = QaSteps.next(search, ZCContactDetailActivity.class);
        // This person's number is shown in full, unlike the hidden one checked above, and the test
        // waits until it appears.
        QaSteps.until(() -> "13700001741".equals(phone(zhang)));
    }

    @Test
    public void theCurrentCrumbTappedAgainKeepsTheLevelsAboveIt() throws Exception {
        QaSteps.signIn(HomeScreen.open(app));
        Fragment column = QaSteps.column(app, "通讯录");
        QaSteps.row(UserScreens.find(column.getView(), RecyclerView.class), "全部部门").performClick();
        ZCContactsActivity all = QaSteps.next(column.getActivity(), ZCContactsActivity.class);
        QaSteps.row(all.recyclerView, "宣传部(0)").performClick();
        QaSteps.row(all.recyclerView, "新闻科(1)").performClick();
        QaSteps.row(all.topLayerList, "新闻科").performClick();                        // reload the current level
        // The test waits until the crumb list has no pending adapter updates and no layout
        // request, so its rows show the reloaded level before they are read.
        QaSteps.until(() -> !all.topLayerList.hasPendingAdapterUpdates() && !all.topLayerList.isLayoutRequested());
        assertNotNull(QaSteps.text(all.topLayerList, "宣传部"));                        // the level above stays
    }

    @Test
    public void aPullWithoutTheNetworkStopsTheSpinner() throws Exception {
        QaSteps.signIn(HomeScreen.open(app));
        ContactsNavFragment column = (ContactsNavFragment) QaSteps.column(app, "通讯录");
        QaSteps.row(column.recyclerView, "全部部门");
        // The test waits for the first load's refresh to end, so the pull below starts from the
        // idle state.
        QaSteps.until(() -> column.refreshLayout.getState() == RefreshState.None);
        server.stop();                                                                  // the network is gone
        boolean[] pulled = {false};
        column.refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                // |= keeps the flag true once Refreshing was seen, so the wait needs both the
                // spinner shown and the state back at None.
                pulled[0] |= newState == RefreshState.Refreshing;
            }
        });
        column.refreshLayout.autoRefresh();                                             // the user pulls down
        QaSteps.until(() -> pulled[0] && column.refreshLayout.getState() == RefreshState.None);
    }

    /** The row of the nav page that shows the search box (its hint 搜索联系人). */
    static View searchRow(RecyclerView nav) {
        // getChildCount counts only rows attached to the list, so a row scrolled out of view would
        // not be found.
        for (int i = 0; i < nav.getChildCount(); i++) {
            TextView box = UserScreens.find(nav.getChildAt(i), TextView.class);
            // String.valueOf turns a missing hint into "null", which never matches, so rows
            // without a hint are skipped.
            if (box != null && "搜索联系人".contentEquals(String.valueOf(box.getHint()))) return nav.getChildAt(i);
        }
        throw new AssertionError("no search row");
    }

    /** The text of the detail's 电话 row. */
    static String phone(Activity detail) {
        View title = QaSteps.text(detail.findViewById(R.id.userInfoList), "电话");
        // The value is the bottomTitle inside the title's parent row; null while the row is not
        // shown lets the first test's until keep waiting.
        return title == null ? null : ((TextView) ((View) title.getParent()).findViewById(R.id.bottomTitle)).getText().toString();
    }
}
