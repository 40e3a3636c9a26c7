/*
 * Drives the politics column of the home end to end against the local server that HomeScreen
 * starts: asking a department, my own list, search and filter, an item's progress and replies,
 * rating, and failing load-mores. Each test starts with a fresh server and a logged-out user,
 * reaches the screens through QaSteps, and waits on rows by their text. The small helpers below
 * reach into views the screens do not expose: the pendant's buttons, a row around a text, and the
 * first view of a type. score reads what the server stored, so a rating is checked on the server's
 * side and not only on screen.
 */
package com.dralania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralania.activity.NeedToAskingPoliticsActivity;
import com.dralania.activity.PoliticsFilterActivity;
import com.dralania.activity.PoliticsItemDetailActivity;
import com.dralania.activity.PoliticsListActivity;
import com.dralania.activity.PoliticsReplyActivity;
import com.dralania.fragment.PoliticsListFragment;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.LocalServer;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The politics column (category 39) of the home: ask a department, my politics, search and filter, detail, reply, rate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp") // a tall screen: every row of the short lists is laid out
public class PoliticsTest {
    /**
     * Started in setUp and stopped in tearDown; tests put handlers at the front of its parts to
     * see or change list requests, and score reads its QaPart data.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HomeScreen.startServerAndApp(app);
        // Every test starts as a guest; the first test depends on this, because only a guest's tap
        // is sent to the login screen.
        UserInfo.loginOut(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGuestIsSentToLoginThenAsksADepartmentAndFindsItUnderMyPolitics() throws Exception {
        // Opens the home, taps the column tab titled "问政" and returns that tab's page, which here
        // is the politics list fragment.
        PoliticsListFragment list = (PoliticsListFragment) QaSteps.column(app, "问政");
        Activity home = list.getActivity();
        // The first RecyclerView found depth-first under the page's view; rows, and in
        // searchAndFilterTheList the search field, live inside it.
        RecyclerView listRows = find(list.getView(), RecyclerView.class);
        // Waits until a row from the server's list is shown, so the page has loaded before the
        // pendant is used.
        QaSteps.until(() -> QaSteps.text(listRows, "建议增加夜间公交线路") != null);
        FloatButtonGroup pendant = find(list.getView(), FloatButtonGroup.class);

        // Waits past the same 1 s tap window noted below, so the first tap on the pendant is not
        // dropped.
        Thread.sleep(1100);
        item(pendant, 0).performClick();                                            // "市住建局" as a guest
        // A guest's tap starts the login screen instead of the ask form.
        assertEquals(ModuleReferenceConfig.LoginActivity, shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        QaSteps.signIn(home);
        Thread.sleep(1100);                                                         // ComponentClickUtils' 1 s tap window
        item(pendant, 0).performClick();
        // After sign-in the same button opens the ask form, addressed to the department named on
        // it.
        NeedToAskingPoliticsActivity ask = QaSteps.next(home, NeedToAskingPoliticsActivity.class);
        assertEquals("市住建局", ((TextView) ask.findViewById(R.id.tv_asking_politics_object_name)).getText().toString());
        ((EditText) ask.findViewById(R.id.ed_asking_politics_title)).setText("小区门口路灯不亮");
        ask.findViewById(R.id.tv_sure_commit).performClick();
        // A title alone is refused: the content field is checked too.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());             // an empty question is refused

        ((EditText) ask.findViewById(R.id.content)).setText("城东路12号门口路灯坏了一个月。");
        ((EditText) ask.findViewById(R.id.b_name)).setText("李明");
        ((EditText) ask.findViewById(R.id.b_phone)).setText("13800138000");
        ((TextView) ask.findViewById(R.id.tv_location)).setText("城东路12号");
        ask.findViewById(R.id.tv_sure_commit).performClick();
        // A complete form is posted and the screen closes once the server has answered.
        QaSteps.until(ask::isFinishing);

        Thread.sleep(1100);
        // The pendant's second button, again after the tap window.
        item(pendant, 1).performClick();                                            // "我的问政"
        PoliticsListActivity mine = QaSteps.next(home, PoliticsListActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerView);
        // The list holds the new question and an earlier one of the signed-in user, but not
        // another user's row that the column shows.
        QaSteps.until(() -> QaSteps.text(rows, "小区门口路灯不亮") != null);   // with my earlier one, not others'
        assertNotNull(QaSteps.text(rows, "菜市场周边停车难"));
        assertEquals(null, QaSteps.text(rows, "建议增加夜间公交线路"));
    }

    @Test
    public void picturesPickedAgainForTheQuestionAreListedOnce() throws Exception {
        PictureAndVideoSelectUtils picker = new PictureAndVideoSelectUtils(Robolectric.buildActivity(FragmentActivity.class).setup().get(), 9);
        LocalMedia red = new LocalMedia(), blue = new LocalMedia();
        red.setPath("/sdcard/DCIM/Camera/IMG_20260101.jpg");
        red.setMimeType("image/jpeg");
        blue.setPath("/sdcard/DCIM/Camera/IMG_20260102.jpg");
        blue.setMimeType("image/jpeg");
        // The first result holds one picture; the second holds both, since the gallery reopens
        // with the held one checked.
        picker.onActivityResult(0, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(red))));
        // the form's add button opens the gallery with the held picture checked: it comes back with the new one
        picker.onActivityResult(0, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(red, blue))));
        // Two and not three: the picture that comes back a second time replaces the held one
        // rather than being added again.
        assertEquals(2, picker.getTotalList().size());
    }

    @Test
    public void searchAndFilterTheList() throws Exception {
        PoliticsListFragment list = (PoliticsListFragment) QaSteps.column(app, "问政");
        Activity home = list.getActivity();
        RecyclerView rows = find(list.getView(), RecyclerView.class);
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") != null);
        assertNotNull(QaSteps.text(rows, "问政对象：市交通运输局"));                   // a row's department
        // the page refreshes twice at its start (initOther, then 200 ms later onViewCreated): an unfiltered
        // answer of the second that came after the search's would undo it, so that load ends first
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        // Once the 250 ms have passed, waits for the second start-up load to end before searching.
        QaSteps.until(() -> !list.refreshLayout.isRefreshing());

        // The search field is inside the list as one of its rows, so it is looked up under rows.
        EditText search = find(rows, EditText.class);                                // the search row
        search.setText("电梯");
        // Fires the keyboard's search action, which sends the query.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") == null);
        assertNotNull(QaSteps.text(rows, "老旧小区加装电梯何时启动"));

        // An empty query brings the whole list back, so the filter below starts from all rows.
        search.setText("");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") != null);
        // The filter button is also inside the list's rows.
        rows.findViewById(R.id.politicsFilter).performClick();
        PoliticsFilterActivity filter = QaSteps.next(home, PoliticsFilterActivity.class);
        ViewGroup departments = filter.findViewById(R.id.obj);
        QaSteps.until(() -> departments.getChildCount() == 4);               // 全部 and the 3 departments
        QaSteps.text(departments, "城东街道办").performClick();
        filter.findViewById(R.id.tv_sure_commit).performClick();
        assertTrue(filter.isFinishing());
        // The result is not delivered to the home by itself: the test hands the filter's result
        // code and intent to the home, together with the intent that started the filter.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Only the chosen department's rows remain.
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") == null);
        assertNotNull(QaSteps.text(rows, "菜市场周边停车难"));
    }

    @Test
    public void openAnItemReadItsProgressAndRepliesReplyAndRate() throws Exception {
        PoliticsListFragment list = (PoliticsListFragment) QaSteps.column(app, "问政");
        Activity home = list.getActivity();
        QaSteps.signIn(home);
        RecyclerView rows = find(list.getView(), RecyclerView.class);
        QaSteps.until(() -> QaSteps.text(rows, "菜市场周边停车难") != null);
        // Taps the row holding the title, not the title's TextView.
        clickRow(QaSteps.text(rows, "菜市场周边停车难"));
        PoliticsItemDetailActivity detail = QaSteps.next(home, PoliticsItemDetailActivity.class);
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        QaSteps.until(() -> QaSteps.text(items, "周末起机关停车场早六点至九点向居民开放。") != null);
        assertNotNull(QaSteps.text(items, "城东街道办已答复，请评价"));               // its progress

        clickRow(QaSteps.text(items, "周末起机关停车场早六点至九点向居民开放。"));          // the department's reply
        // The reply screen is started by the detail screen, so it is looked up from there.
        PoliticsReplyActivity thread = QaSteps.next(detail, PoliticsReplyActivity.class);
        ((EditText) thread.findViewById(R.id.appfacComment)).setText("谢谢，周末去试试。");
        // This button sends the comment typed above; the reply list then reads it back from the
        // server.
        thread.findViewById(R.id.appfacIcon).performClick();
        RecyclerView replies = thread.findViewById(R.id.recyclerView);
        QaSteps.until(() -> QaSteps.text(replies, "谢谢，周末去试试。") != null);   // kept and read back
        ((EditText) thread.findViewById(R.id.appfacComment)).setText("六点太早，能否改到七点？");
        thread.findViewById(R.id.appfacIcon).performClick();
        QaSteps.until(() -> QaSteps.text(replies, "六点太早，能否改到七点？") != null);   // the second reply under the first

        // setScrollState is private, so it is called by reflection.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);                                                   // the end of the list reached
        // The tall screen shows every item without scrolling; a drag that then settles is what
        // brings up the rating dialog here.
        state.invoke(items, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(items, RecyclerView.SCROLL_STATE_IDLE);
        // The rating dialog just shown.
        android.app.Dialog rate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingbar)).setRating(5);
        rate.findViewById(R.id.sure).performClick();
        QaSteps.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The rating reached the server: item 170003, the one opened above and the one the link in
        // the next test names, now stores 5.
        assertEquals(5, score(170003));
    }

    /** A link that names an item by its id alone opens it, and its author is offered the rating there. */
    @Test
    public void aLinkOpensAnItemAndItsAuthorRatesIt() throws Exception {
        // No home is opened here; signIn only needs some activity for its callback.
        QaSteps.signIn(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The item is named only by the id in the link's query.
        PoliticsItemDetailActivity detail = Robolectric.buildActivity(PoliticsItemDetailActivity.class,
                new android.content.Intent(app, PoliticsItemDetailActivity.class).setData(android.net.Uri.parse("http://127.0.0.1:8090/politics?id=170003")))
                .setup().get();
        RecyclerView items = detail.findViewById(R.id.recyclerView);
        QaSteps.until(() -> QaSteps.text(items, "周末起机关停车场早六点至九点向居民开放。") != null);

        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);                                                   // the end of the list reached
        state.invoke(items, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(items, RecyclerView.SCROLL_STATE_IDLE);
        android.app.Dialog rate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        rate.findViewById(R.id.sure).performClick();
        QaSteps.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, score(170003));
    }

    /** A load-more that the server answers with a failure is asked again for the same page, not the one after it. */
    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        PoliticsListFragment list = (PoliticsListFragment) QaSteps.column(app, "问政");
        RecyclerView rows = find(list.getView(), RecyclerView.class);
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") != null);
        // As in searchAndFilterTheList, the second start-up load must end first, or its answer
        // would be mixed with the load-more's.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));   // the start's second load
        QaSteps.until(() -> !list.refreshLayout.isRefreshing());
        java.util.List<String> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Put at index 0 so it sees list requests before any other part; it returns null to let a
        // request through to the parts after it.
        server.parts.add(0, (path, p, method) -> {
            if (!path.equals("api/politics/list")) return null;
            // Records the page number each list request asks for.
            pages.add(p.get("pageNumber"));
            JsonObject failed = new JsonObject();                                     // the first one fails
            failed.addProperty("state", false);
            // Only the first recorded request gets the failure body; the second is answered
            // normally by the parts after this one.
            return pages.size() == 1 ? failed : null;
        });

        list.onLoadMore(list.refreshLayout);
        // The failure must be fully handled (its request recorded, no request pending, the main
        // looper idle) before the second load-more, or both could run at once.
        QaSteps.until(() -> pages.size() == 1 && !LocalServer.waitsForServer()
                && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        list.onLoadMore(list.refreshLayout);
        QaSteps.until(() -> pages.size() == 2);
        // The failed load-more asked for page "2", and the retry asks for "2" again rather than
        // "3".
        assertEquals(java.util.Arrays.asList("2", "2"), pages);
    }

    /** A load-more that fails on the way (a gateway's page) leaves the rows shown, with no empty-list picture over them. */
    @Test
    public void aLoadMoreThatFailsKeepsTheRowsShown() throws Exception {
        PoliticsListFragment list = (PoliticsListFragment) QaSteps.column(app, "问政");
        RecyclerView rows = find(list.getView(), RecyclerView.class);
        QaSteps.until(() -> QaSteps.text(rows, "建议增加夜间公交线路") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));   // the start's second load
        QaSteps.until(() -> !list.refreshLayout.isRefreshing());
        java.util.List<String> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Unlike the handler above, every list request gets this HTML page: pages.add always
        // returns true, so the condition only checks the path.
        server.parts.add(0, (path, p, method) -> path.equals("api/politics/list") && pages.add(p.get("pageNumber"))
                ? "<html><body>502 Bad Gateway</body></html>" : null);

        list.onLoadMore(list.refreshLayout);
        QaSteps.until(() -> pages.size() == 1 && !LocalServer.waitsForServer()
                && shadowOf(android.os.Looper.getMainLooper()).isIdle());
        // The empty-list view stays hidden after the non-JSON answer.
        assertEquals(View.GONE, list.getView().findViewById(R.id.mLoadingView).getVisibility());
        assertNotNull(QaSteps.text(rows, "建议增加夜间公交线路"));
    }

    /**
     * Looks up the item with that id in the "politics" array of the server's QA data and returns
     * its stored score; an unknown id gives -1, so an expected rating then fails the assertion
     * instead of throwing.
     */
    int score(long id) throws Exception {
        com.fenralia.stubserver.QaPart qa = server.part(com.fenralia.stubserver.QaPart.class);
        for (com.google.gson.JsonElement e : qa.data.getAsJsonArray("politics")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject().get("score").getAsInt();
        }
        return -1;
    }

    /** Taps the list row that holds the view. */
    static void clickRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    static View item(FloatButtonGroup pendant, int i) throws Exception {
        // The pendant keeps its button views in a private SparseArray field; get(i) is null for a
        // position it does not hold.
        java.lang.reflect.Field items = FloatButtonGroup.class.getDeclaredField("viewItems");
        items.setAccessible(true);
        return (View) ((SparseArray<?>) items.get(pendant)).get(i);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and root first: the root itself is returned when it is of the type; null
        // when nothing under it is.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
