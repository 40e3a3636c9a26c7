/*
 * Walks the organisation screens reached from the user centre's 我的组织 entry under Robolectric,
 * against a stub server whose OrgPart data the tests both seed and read back. setUp starts the
 * server and app, signs out, logs in with a test account and opens YunFuMineActivity. That
 * activity's ViewPager2 holds the messages page at index 0 and the organisations page at index 1,
 * and page() swipes to one of them and returns its shown view. Each test then taps through search,
 * join, approval, rename or add-member screens, following each started activity with QaSteps.next.
 * Outcomes are checked in the stub's orgs and messages arrays through org() and message(), not
 * only on screen.
 */
package com.torvarex.project.yunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.OrgPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarex.project.yunfu.activity.AddMemberActivity;
import com.torvarex.project.yunfu.activity.EditOrgNameActivity;
import com.torvarex.project.yunfu.activity.JoinOrgMsgDetailActivity;
import com.torvarex.project.yunfu.activity.SearchOrganizationActivity;
import com.torvarex.project.yunfu.activity.YunFuMineActivity;
import com.torvarex.project.yunfu.activity.YunFuOrgMsgListActivity;
import com.torvarex.project.yunfu.activity.YunFuOrganizationActivity;
import com.torvarex.project.yunfu.adapter.OrganizationAdapter;
import com.torvarex.project.yunfu.fragment.YunFuMineOrgFragment;
import com.torvarex.project.yunfu.fragment.YunFuOrgMsgHomeFragment;
import com.torvarex.project.yunfu.model.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My organisations from the user centre (我的组织), as 城市观察员, the administrator of 示例单位. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class OrganisationTest {
    StubServer server;
    Application app;
    /**
     * The activity every test starts from; page() and QaSteps.next(mine, …) both read from it.
     */
    YunFuMineActivity mine;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Clears any stored session before the log-in below.
        UserInfo.loginOut(app);
        // openEntry taps the 我的组织 entry in the logged-in user centre and returns the activity it
        // opens.
        mine = (YunFuMineActivity) UserScreens.openEntry(UserScreens.logIn(app, "13800138000", "123456"), "我的组织", YunFuMineActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchAnOrganisationAndAskToJoinIt() throws Exception {
        // Index 1 is the organisations page, whose join button opens the search.
        View orgs = page(YunFuMineOrgFragment.class, 1);
        orgs.findViewById(R.id.btn_join).performClick();
        FragmentActivity search = QaSteps.next(mine, SearchOrganizationActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);                                      // the user taps into the box
        box.setText("宣传");
        // The search runs on the keyboard's search action, not on a change of the text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = QaSteps.row(search.findViewById(R.id.rv_list), "宣传部");
        found.findViewById(R.id.btn_item_look).performClick();
        FragmentActivity unit = QaSteps.next(search, YunFuOrganizationActivity.class);
        QaSteps.until(() -> unit.findViewById(R.id.btn_join).isShown());             // not a member yet
        unit.findViewById(R.id.btn_join).performClick();
        // The join form is the latest dialog shown; it is filled in and confirmed below.
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_name)).setText("李明");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
        ((RadioButton) form.findViewById(R.id.rb_party_member)).setChecked(true);
        form.findViewById(R.id.btn_confirm).performClick();
        // The request reaches the stub as a message whose applicant is user 1001.
        QaSteps.until(() -> message("1001") != null);
        assertEquals("宣传部", message("1001").get("orgName").getAsString());
        assertEquals("3", message("1001").get("userStatus").getAsString());          // waits for the administrator
    }

    @Test
    public void searchLoadsEachPageOnceAndANewSearchStartsOver() throws Exception {
        JsonArray orgs = server.part(OrgPart.class).data.getAsJsonArray("orgs");
        // Adds groups 宣传小组1 to 宣传小组45 (ids 1801 to 1845) under parent 1721; with the one existing
        // match that makes 46 results, paged 20, 20 and 6.
        for (int i = 1; i <= 45; i++) {                                             // 宣传 finds 46: three pages of 20
            JsonObject o = new JsonObject();
            o.addProperty("id", 1800 + i);
            o.addProperty("orgName", "宣传小组" + i);
            o.addProperty("parentId", 1721);
            orgs.add(o);
        }
        page(YunFuMineOrgFragment.class, 1).findViewById(R.id.btn_join).performClick();
        FragmentActivity search = QaSteps.next(mine, SearchOrganizationActivity.class);
        // The checks below keep reading this list object while it changes, so they rely on the
        // adapter updating the same list.
        java.util.List<GroupBean> rows = ((OrganizationAdapter) ((RecyclerView) search.findViewById(R.id.rv_list)).getAdapter()).getData();
        LocalServer.idleUntil(() -> rows.size() == 20);                              // the opening list of all organisations
        EditText box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box);
        box.setText("宣传");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 宣传小组19 at index 19 means one other match comes before the added groups, which fill
        // indices 1 to 19.
        LocalServer.idleUntil(() -> rows.size() == 20 && "宣传小组19".equals(rows.get(19).getOrgName()));
        ((SmartRefreshLayout) search.findViewById(R.id.refresh)).autoLoadMore();
        LocalServer.idleUntil(() -> rows.size() > 20);
        // 宣传小组39 last means the load-more appended page 2 (indices 20 to 39) and did not also load
        // page 3.
        assertEquals("宣传小组39", rows.get(rows.size() - 1).getOrgName());            // page 2, not page 3
        box.setText("办公");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the list no longer holds the previous search's 40 rows.
        LocalServer.idleUntil(() -> rows.size() != 40);
        assertEquals(1, rows.size());                                               // 办公室 alone, from page 1
    }

    @Test
    public void approveAJoinRequest() throws Exception {
        View home = page(YunFuOrgMsgHomeFragment.class, 0);
        RecyclerView entries = home.findViewById(R.id.recyclerview);
        // The messages page lists a single entry.
        QaSteps.until(() -> entries.getChildCount() == 1);
        android.widget.TextView badge = entries.getChildAt(0).findViewById(R.id.unReadMsgCount);
        QaSteps.until(() -> badge.isShown() && "1".contentEquals(badge.getText()));     // one request waits
        entries.getChildAt(0).performClick();
        YunFuOrgMsgListActivity list = QaSteps.next(mine, YunFuOrgMsgListActivity.class);
        QaSteps.row(list.getWindow().getDecorView(), "晨跑的老王").performClick();
        Activity detail = QaSteps.next(list, JoinOrgMsgDetailActivity.class);
        // The agree button is found by its localised label once the detail has loaded.
        QaSteps.until(() -> QaSteps.text(detail.getWindow().getDecorView(), detail.getString(R.string.yunfu_agree_action)) != null);
        QaSteps.text(detail.getWindow().getDecorView(), detail.getString(R.string.yunfu_agree_action)).performClick();
        // Approval is checked in the stub: user 1002 is now a member of org 1721.
        QaSteps.until(() -> server.part(OrgPart.class).member(org("1721"), "1002") != null);   // 示例单位 has the new member
        UserScreens.backTo(mine);                                                    // back on the messages: none unread
        QaSteps.until(() -> entries.getChildAt(0).findViewById(R.id.unReadMsgCount).getVisibility() == View.GONE);
    }

    @Test
    public void renameMyOrganisationAndAddAMember() throws Exception {
        View orgs = page(YunFuMineOrgFragment.class, 1);
        QaSteps.row(orgs.findViewById(R.id.rv_list), "示例单位").findViewById(R.id.btn_item_join).performClick();
        FragmentActivity unit = QaSteps.next(mine, YunFuOrganizationActivity.class);
        QaSteps.until(() -> unit.findViewById(R.id.iv_more).isShown());              // a member (the administrator)
        unit.findViewById(R.id.iv_more).performClick();
        // Lets the menu opened by iv_more appear before its edit item is looked up.
        QaSteps.idle();
        QaSteps.text(unit.getWindow().getDecorView(), unit.getString(R.string.edit)).performClick();
        EditOrgNameActivity rename = QaSteps.next(unit, EditOrgNameActivity.class);
        ((EditText) rename.findViewById(R.id.orgNameEdit)).setText("示例单位党委");
        // The same mMoreText id confirms the rename here and the chosen members further down.
        rename.findViewById(R.id.mMoreText).performClick();
        // The stub's org 1721 must now carry the new name.
        QaSteps.until(() -> "示例单位党委".equals(org("1721").get("orgName").getAsString()));

        // The member section header reads 成员(1), the administrator alone; its add button opens
        // AddMemberActivity.
        QaSteps.row(unit.findViewById(R.id.rv_list), "成员(1)").findViewById(R.id.btn_item_add).performClick();
        AddMemberActivity add = QaSteps.next(unit, AddMemberActivity.class);
        QaSteps.row(add.getWindow().getDecorView(), "晨跑的老王").performClick();
        QaSteps.until(() -> add.getMemberListAdapter().getChoosedMember().contains("1002"));   // the server said 1002 may join
        add.findViewById(R.id.mMoreText).performClick();
        QaSteps.until(() -> server.part(OrgPart.class).member(org("1721"), "1002") != null);
    }

    @Test
    public void aSearchThatFindsNoOneEmptiesTheList() throws Exception {
        AddMemberActivity add = addMember().get();
        EditText box = add.findViewById(R.id.searchText);
        box.setText("无此人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty result must clear the earlier rows, so the listed user's name disappears.
        QaSteps.until(() -> QaSteps.text(add.getWindow().getDecorView(), "晨跑的老王") == null);
    }

    @Test
    public void aTurnedScreenChoosesNoEmptyMember() throws Exception {
        ActivityController<AddMemberActivity> add = addMember();
        QaSteps.row(add.get().getWindow().getDecorView(), "晨跑的老王").performClick();
        QaSteps.until(() -> add.get().getMemberListAdapter().getChoosedMember().contains("1002"));
        // recreate destroys and rebuilds the activity as a rotation does; the check then looks for
        // an empty id in the restored choice.
        add.recreate();                                                              // the phone is turned
        QaSteps.idle();
        assertFalse(add.get().getMemberListAdapter().getChoosedMember().contains(""));
    }

    /** 示例单位's add-member page, its users listed. */
    ActivityController<AddMemberActivity> addMember() throws Exception {
        // Same route as the rename test as far as the member section's add button.
        View orgs = page(YunFuMineOrgFragment.class, 1);
        QaSteps.row(orgs.findViewById(R.id.rv_list), "示例单位").findViewById(R.id.btn_item_join).performClick();
        FragmentActivity unit = QaSteps.next(mine, YunFuOrganizationActivity.class);
        QaSteps.row(unit.findViewById(R.id.rv_list), "成员(1)").findViewById(R.id.btn_item_add).performClick();
        // Built through a controller from the captured intent rather than through QaSteps.next, so
        // the caller can recreate the activity.
        ActivityController<AddMemberActivity> add =
                Robolectric.buildActivity(AddMemberActivity.class, shadowOf(unit).getNextStartedActivity()).setup();
        // Looked up before returning so the candidate list is showing; the row found is not used.
        QaSteps.row(add.get().getWindow().getDecorView(), "晨跑的老王");
        return add;
    }

    /** The page of my organisations' pager (0 messages, 1 organisations), swiped to. */
    View page(Class<? extends Fragment> type, int index) throws InterruptedException {
        ((ViewPager2) mine.findViewById(R.id.viewPager)).setCurrentItem(index, false);
        // Waits for a fragment of that type with a shown view, because ViewPager2 creates its
        // pages as they are reached.
        QaSteps.until(() -> mine.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null && f.getView().isShown()));
        // The wait above ensures such a fragment exists and has a view, so get() here finds one.
        return mine.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Linear scan of the stub's orgs comparing ids as strings; null when no org matches.
     */
    JsonObject org(String id) {
        for (JsonElement o : server.part(OrgPart.class).data.getAsJsonArray("orgs")) {
            if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        }
        return null;
    }

    /**
     * Linear scan of the stub's messages by applicant id; the first match is returned, or null.
     */
    JsonObject message(String applicant) {
        for (JsonElement m : server.part(OrgPart.class).data.getAsJsonArray("messages")) {
            if (m.getAsJsonObject().get("applicant").getAsString().equals(applicant)) return m.getAsJsonObject();
        }
        return null;
    }
}
