/*
 * Drives the circle and community screens end to end under Robolectric. It runs them against a
 * local server part whose in-memory lists (circles, members, posts, comments, likes, focus,
 * hotPosts) the tests both seed beforehand and inspect afterwards. Screens fill in only as the
 * main looper runs, so every check waits with until, which advances device time one frame at a
 * time. A started screen is not opened automatically: next reads the intent the previous screen
 * started and builds that activity by hand. Picker results are passed back with receiveResult.
 * setUp logs user 1001 into both the app's user store and the circle module's cache, and tearDown
 * clears both and stops the server.
 */
package com.example.circleandburst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenralia.app.appfactory.activity.sign.UserScreens.touch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.circleandburst.activity.JHCircleAlreadyActivity;
import com.example.circleandburst.activity.JHCircleDetailActivity;
import com.example.circleandburst.activity.JHCirclePostDetailActivity;
import com.example.circleandburst.activity.JHCirclePublishPostActivity;
import com.example.circleandburst.activity.JHCommunityPostDetailActivity;
import com.example.circleandburst.activity.JHHotDiscussActivity;
import com.example.circleandburst.activity.JHHotDiscussTitleActivity;
import com.example.circleandburst.activity.JHHotPublishPostActivity;
import com.example.circleandburst.activity.JHPersonalPageActivity;
import com.example.circleandburst.fragment.JHCircleAllFragment;
import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.CirclesPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Circles (column tab "圈子", SDK category 32) and the community (tab "社区", category 33) against the server
 * stand-in (CirclesPart), as user 1001 who logged in before.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
    /**
     * Started in setUp and stopped in tearDown; part() reads its CirclesPart, whose lists each
     * test seeds or checks.
     */
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // Permissions are granted before the app starts, so no permission request interrupts the
        // camera and gallery steps of the publishing tests.
        app = InstalledApp.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The server must be running before the login below, which reads the user from its store.
        server = HomeScreen.startServerAndApp(app);
        // user 1001 logged in earlier: the user and the circle module's copy that the login screen keeps
        JsonObject user = server.store.login("13800138000", "123456", "appfactory").getAsJsonObject("data").getAsJsonObject("meta");
        // Both copies are needed: UserInfo for the app shell and JHUserInfoManger for the circle
        // module, whose requests the later assertions expect to carry user 1001.
        UserInfo.saveUserInfo(user.toString(), app);
        JHUserInfoBean bean = new JHUserInfoBean();
        bean.setUserid(user.get("userid").getAsString());
        bean.setNickname(user.get("nickname").getAsString());
        bean.setAvatar("");
        JHUserInfoManger.cacheUserInfo(app, bean);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing both user copies keeps one test's login and data from
        // reaching the next test.
        server.stop();
        UserInfo.loginOut(app);
        JHUserInfoManger.clearUserInfo(app);
    }

    @Test
    public void browseAllCirclesAndJoinOne() throws Exception {
        ListView circles = allCircles().getView().findViewById(R.id.lv_circle_all);
        // The server part starts with three circles.
        until(() -> circles.getAdapter().getCount() == 3);
        int row = position(circles, "摄影爱好者");
        TextView join = shown(circles, row).findViewById(R.id.tv_circle_add);
        assertEquals("+加入", join.getText().toString());

        tap(join);
        // The row is looked up again through shown rather than through the held join view, because
        // the list may rebuild its row views after the join reply.
        until(() -> "已加入".contentEquals(((TextView) shown(circles, row).findViewById(R.id.tv_circle_add)).getText()));
        // Checks the membership the server recorded for the circle in that row and user 1001 from
        // setUp.
        assertTrue(part().members.toString().contains("{\"circleUserId\":\"160700\",\"circleId\":\"1602\",\"userId\":\"1001\"}"));
    }

    @Test
    public void readACirclesPostsAndAPostsComments() throws Exception {
        JHCircleDetailActivity circle = openCircle("晨跑俱乐部");
        ListView posts = circle.findViewById(R.id.lv_circle_friend);
        assertEquals("晨跑俱乐部", ((TextView) circle.findViewById(R.id.tv_circle_name)).getText().toString());
        until(() -> posts.getAdapter().getCount() == 2);

        JHCirclePostDetailActivity post = openPost(circle, posts, 1);          // older post: 滨江绿道十公里路线
        ListView comments = post.findViewById(R.id.lv_comment);
        assertEquals("今天跑了滨江绿道十公里，沿途风景很好，推荐给大家。", ((TextView) post.findViewById(R.id.content)).getText().toString());
        // The comment adapter is set only after its reply arrives, so the null check keeps the
        // wait from throwing.
        until(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        // Row 0 holds the newest comment, as the later comment test also shows.
        assertEquals("路线图已经更新在群里。", text(comments, 0, R.id.tv_content));
    }

    @Test
    public void likeAndCommentOnAPost_anEmptyCommentIsRefused() throws Exception {
        JHCircleDetailActivity circle = openCircle("晨跑俱乐部");
        JHCirclePostDetailActivity post = openPost(circle, circle.findViewById(R.id.lv_circle_friend), 1);
        // The like count starts at 3; like() below expects 4 and the server's key in user/post
        // form.
        assertEquals("3", ((TextView) own(post, R.id.ck_zan)).getText().toString());

        like(post, "4", "1001/160001");

        EditText comment = post.findViewById(R.id.edt_comment);
        // An empty send is refused before any request: only a toast appears, and the server still
        // has two comments for post 160001.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);                   // nothing typed
        assertEquals("评论内容不能为空且只能发送225个字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, comments("160001").size());

        comment.setText("周六见！");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView list = post.findViewById(R.id.lv_comment);
        // After a real send the list grows from 2 to 3 with the new comment on top, and the server
        // stores it as the third comment of that post.
        until(() -> list.getAdapter().getCount() == 3);
        assertEquals("周六见！", text(list, 0, R.id.tv_content));
        assertEquals("城市观察员", comments("160001").get(2).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void publishAPostWithAPictureAndSeeItInTheCircle() throws Exception {
        JHCircleDetailActivity circle = openCircle("摄影爱好者");
        // The join has to be confirmed before posting: the circle picker on the publish page is
        // then expected to list exactly one circle, this one.
        tap(circle.findViewById(R.id.tv_circle_add));                         // join it first
        until(() -> "已加入".contentEquals(((TextView) circle.findViewById(R.id.tv_circle_add)).getText()));
        tap(circle.findViewById(R.id.im_right));                              // 发帖
        JHCirclePublishPostActivity publish = next(circle, JHCirclePublishPostActivity.class);

        tap(publish.findViewById(R.id.tv_select_module));                     // choose one of my circles
        // The picker is started for a result. It is built by hand from that intent, its first row
        // is tapped, and its result code and intent go back to the publish page.
        Intent choose = shadowOf(publish).getNextStartedActivity();
        JHCircleAlreadyActivity mine = Robolectric.buildActivity(JHCircleAlreadyActivity.class, choose).setup().get();
        ListView myCircles = mine.findViewById(R.id.lv_circle_all);
        // Both counts must be 1: tap clicks child 0, which exists only once the list has laid out
        // its rows.
        until(() -> myCircles.getAdapter() != null && myCircles.getAdapter().getCount() == 1 && myCircles.getChildCount() == 1);
        tap(myCircles);
        shadowOf(publish).receiveResult(choose, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        assertEquals("摄影爱好者", ((TextView) publish.findViewById(R.id.tv_select_module)).getText().toString());

        tap(publish.findViewById(R.id.tv_add_img));                           // the gallery
        Intent gallery = shadowOf(publish).getNextStartedActivity();
        // A few bytes in the cache dir give the gallery result a real file to upload.
        File picture = new File(app.getCacheDir(), "street.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/jpeg");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // PictureSelector.putIntentResult packs the picked list in the form a gallery result
        // carries back to the page.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        ((EditText) publish.findViewById(R.id.edt_post_title)).setText("雨后的老街");
        ((EditText) publish.findViewById(R.id.edt_post_content)).setText("青石板路映着灯光。");
        tap(publish.findViewById(R.id.tv_post));
        // The success toast follows the server's reply, after which the page finishes itself.
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());

        // Reopening the circle fetches its posts again; the new post is now row 0 of two.
        JHCircleDetailActivity again = openCircle("摄影爱好者");
        ListView posts = again.findViewById(R.id.lv_circle_friend);
        until(() -> posts.getAdapter().getCount() == 2);
        JHCirclePostDetailActivity post = openPost(again, posts, 0);
        assertEquals("青石板路映着灯光。", ((TextView) post.findViewById(R.id.content)).getText().toString());
        // The last stored post is the one just published, and its image entry ends with the file's
        // own name, showing the picture was uploaded.
        JsonObject stored = part().posts.get(part().posts.size() - 1).getAsJsonObject();
        assertEquals("http://127.0.0.1:8090/upload/street.jpg", stored.getAsJsonArray("imgList").get(0).getAsString());
    }

    @Test
    public void openAUsersPageAndFollowThem() throws Exception {
        JHCircleDetailActivity circle = openCircle("晨跑俱乐部");
        // Row 0 is the newer post; its author's avatar opens that user's personal page.
        JHCirclePostDetailActivity post = openPost(circle, circle.findViewById(R.id.lv_circle_friend), 0);
        tap(post.findViewById(R.id.im_user));
        JHPersonalPageActivity page = next(post, JHPersonalPageActivity.class);
        assertEquals("晨跑的老王", ((TextView) page.findViewById(R.id.tv_user_name)).getText().toString());
        // The circle count fills in later than the name, so it is awaited rather than asserted at
        // once.
        until(() -> ((TextView) page.findViewById(R.id.tv_follow_num)).getText().toString().equals("圈子数量:2"));

        ((ViewPager) page.findViewById(R.id.view_page)).setCurrentItem(1);    // tab 圈子
        // The follow button sits in the pager's second page and may not exist until that page is
        // built, hence the null check.
        until(() -> page.findViewById(R.id.tv_follow) != null
                && "关注".contentEquals(((TextView) page.findViewById(R.id.tv_follow)).getText()));
        tap(page.findViewById(R.id.tv_follow));
        until(() -> "取消关注".contentEquals(((TextView) page.findViewById(R.id.tv_follow)).getText()));
        // The server keeps the follow under the follower/followed key.
        assertEquals(Integer.valueOf(2), part().focus.get("1001/1002"));
        page.finish(); // the page's follow-state request still under way ends with it (JHHttpManager drops a finishing page's reply)
    }

    @Test
    public void browseHotDiscussionsAndPublishUnderOne() throws Exception {
        AppHome21Style home = HomeScreen.open(app);
        HomeScreen.tapTab(HomeScreen.column(home), "社区");
        // The half-second idle lets the tab switch finish; find then accepts the fragment only
        // once its view exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> find(home.getSupportFragmentManager(), JHCommunityMainFragment.class) != null);
        Fragment community = find(home.getSupportFragmentManager(), JHCommunityMainFragment.class);
        RecyclerView feed = community.getView().findViewById(R.id.rv_my_dynamic);
        // The hot topics are a nested RecyclerView inside the feed's header row, so the wait needs
        // the feed adapter, that nested view and its two children.
        until(() -> feed.getAdapter() != null && feed.findViewById(R.id.rv_hot) != null
                && ((RecyclerView) feed.findViewById(R.id.rv_hot)).getChildCount() == 2);
        RecyclerView hot = feed.findViewById(R.id.rv_hot);
        View topic = hot.getChildAt(0);
        assertEquals("#城市更新我来说#", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());

        tap(topic);
        // The topic row belongs to the home activity, so its started intent is read from home.
        JHHotDiscussActivity discuss = next(home, JHHotDiscussActivity.class);
        ListView posts = discuss.findViewById(R.id.lv_hot_post);
        until(() -> posts.getAdapter().getCount() == 1);
        tap(posts);                                                           // its post: liked
        JHCommunityPostDetailActivity post = next(discuss, JHCommunityPostDetailActivity.class);
        // Waiting for 2 ensures the server's liked state is shown before like() raises it to 3.
        until(() -> "2".contentEquals(((TextView) own(post, R.id.ck_zan)).getText()));
        like(post, "3", "1001/160501");

        tap(discuss.findViewById(R.id.im_right));
        JHHotPublishPostActivity publish = next(discuss, JHHotPublishPostActivity.class);
        tap(publish.findViewById(R.id.tv_select_module));
        Intent choose = shadowOf(publish).getNextStartedActivity();
        // Like the circle picker, the topic chooser is built by hand and its first topic handed
        // back; the end of the test checks that topic id.
        JHHotDiscussTitleActivity titles = Robolectric.buildActivity(JHHotDiscussTitleActivity.class, choose).setup().get();
        ListView topics = titles.findViewById(R.id.lv_my_dynamic);
        until(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        tap(topics);
        shadowOf(publish).receiveResult(choose, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        ((EditText) publish.findViewById(R.id.edt_post_title)).setText("街角口袋公园");
        ((EditText) publish.findViewById(R.id.edt_post_content)).setText("希望多建几个口袋公园。");
        tap(publish.findViewById(R.id.tv_post));
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // topic still points at the home screen's row, because home is never rebuilt; tapping it
        // again opens a fresh discussion page.
        tap(topic);                                                           // the topic again
        JHHotDiscussActivity reopened = next(home, JHHotDiscussActivity.class);
        ListView after = reopened.findViewById(R.id.lv_hot_post);
        until(() -> after.getAdapter().getCount() == 2);
        // The newest stored hot post carries the chosen topic id and the typed title.
        JsonObject stored = part().hotPosts.get(part().hotPosts.size() - 1).getAsJsonObject();
        assertEquals("1651", stored.get("hotId").getAsString());
        assertEquals("街角口袋公园", stored.get("title").getAsString());
    }

    @Test
    public void afterLoadingMoreCirclesALogoutReloadsTheFirstPage() throws Exception {
        for (int i = 0; i < 4; i++) {                                        // 7 circles: two pages of 6
            // deepCopy keeps the four new circles from sharing the first circle's JSON object;
            // only id and name differ.
            JsonObject c = part().circles.get(0).getAsJsonObject().deepCopy();
            c.addProperty("circleId", "170" + i);
            c.addProperty("name", "读书会" + i);
            part().circles.add(c);
        }
        JHCircleAllFragment all = allCircles();
        ListView circles = all.getView().findViewById(R.id.lv_circle_all);
        until(() -> circles.getAdapter().getCount() == 6);
        // autoLoadMore runs the same load as a pull-up: page two is fetched and its one circle
        // appended.
        all.getRefresh().autoLoadMore();
        until(() -> circles.getAdapter().getCount() == 7);

        UserInfo.loginOut(app);                                               // logged out, as the home screen tells it
        JHUserInfoManger.clearUserInfo(app);
        // The broadcast comes after both user copies are cleared. The wait ends on any change, and
        // the count must then be the first page of six, not the seven loaded before.
        BroadCastManager.getInstance().sendBroadCast(app, new Intent("logout_receiver"));
        until(() -> circles.getAdapter().getCount() != 7);
        assertEquals(6, circles.getAdapter().getCount());
    }

    @Test
    public void aTopicPostWithOnlyALinkShowsTheLink() throws Exception {
        // A copy of the first hot post with its content removed and a url added has no text but
        // the link; the detail page must show that url in its content view.
        JsonObject linkOnly = part().hotPosts.get(0).getAsJsonObject().deepCopy();
        linkOnly.addProperty("circleHotPostId", "160599");
        linkOnly.remove("content");
        linkOnly.addProperty("url", "https://news.example/park");
        part().hotPosts.add(linkOnly);                                        // the newest post of the feed
        AppHome21Style home = HomeScreen.open(app);
        HomeScreen.tapTab(HomeScreen.column(home), "社区");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> find(home.getSupportFragmentManager(), JHCommunityMainFragment.class) != null);
        RecyclerView feed = find(home.getSupportFragmentManager(), JHCommunityMainFragment.class).getView().findViewById(R.id.rv_my_dynamic);
        until(() -> feed.getChildCount() > 1);
        // Child 0 of the feed is the hot topics header, so child 1 is the first post.
        tap(feed.getChildAt(1));                                              // below the hot topics' header
        JHCommunityPostDetailActivity post = next(home, JHCommunityPostDetailActivity.class);
        // own is used because the content id also occurs inside comment rows.
        until(() -> ((TextView) own(post, R.id.content)).length() > 0);
        assertEquals("https://news.example/park", ((TextView) own(post, R.id.content)).getText().toString());
    }

    @Test
    public void loadingMoreOfTheCommunityFeedKeepsThePlaceInTheList() throws Exception {
        for (int i = 0; i < 6; i++) {                                        // 8 posts: two pages of 6
            // Each copy gets its own id and title, so the six copies are six separate posts.
            JsonObject p = part().hotPosts.get(0).getAsJsonObject().deepCopy();
            p.addProperty("circleHotPostId", "16061" + i);
            p.addProperty("title", "口袋公园" + i);
            part().hotPosts.add(p);
        }
        AppHome21Style home = HomeScreen.open(app);
        HomeScreen.tapTab(HomeScreen.column(home), "社区");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> find(home.getSupportFragmentManager(), JHCommunityMainFragment.class) != null);
        View community = find(home.getSupportFragmentManager(), JHCommunityMainFragment.class).getView();
        RecyclerView feed = community.findViewById(R.id.rv_my_dynamic);
        LinearLayoutManager rows = (LinearLayoutManager) feed.getLayoutManager();
        // Count 7 means one header plus six posts; after the load it is 9, one header plus all
        // eight.
        until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 7);   // the hot topics' header and 6 posts
        // Scrolling to the last item moves the first visible position above 0, and the load must
        // keep that place.
        feed.scrollToPosition(6);
        until(() -> rows.findFirstVisibleItemPosition() > 0);

        ((SmartRefreshLayout) community.findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> feed.getAdapter().getItemCount() == 9);
        // The extra 100 ms lets any relayout after the append run before the check; a feed that
        // jumped back to the top would report 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
    }

    // ---- helpers: the screens as the user goes through them

    JHCircleAllFragment allCircles() throws Exception {
        // Each call opens a new home activity and switches its column to the circle tab.
        AppHome21Style home = HomeScreen.open(app);
        SecondNav column = HomeScreen.column(home);
        HomeScreen.tapTab(column, "圈子");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the tab loads once the switch settled
        until(() -> find(home.getSupportFragmentManager(), JHCircleAllFragment.class) != null);
        JHCircleAllFragment all = find(home.getSupportFragmentManager(), JHCircleAllFragment.class);
        ListView circles = all.getView().findViewById(R.id.lv_circle_all);
        // Both adapter rows and laid-out children are required, because callers click child views.
        until(() -> circles.getAdapter().getCount() > 0 && circles.getChildCount() > 0);
        return all;
    }

    /**
     * Scrolls the named row into view and clicks it through the list, so the item listener gets
     * the real row view.
     */
    JHCircleDetailActivity openCircle(String name) throws Exception {
        JHCircleAllFragment all = allCircles();
        ListView circles = all.getView().findViewById(R.id.lv_circle_all);
        int row = position(circles, name);
        Thread.sleep(550);                                                   // JHAppUtil.isFastClick
        circles.performItemClick(shown(circles, row), row, row);
        JHCircleDetailActivity circle = next(all.getActivity(), JHCircleDetailActivity.class);
        ListView posts = circle.findViewById(R.id.lv_circle_friend);
        // The posts and the circle name come from separate replies, so both are awaited.
        until(() -> posts.getAdapter().getCount() > 0 && ((TextView) circle.findViewById(R.id.tv_circle_name)).length() > 0);
        return circle;
    }

    JHCirclePostDetailActivity openPost(Activity circle, ListView posts, int row) throws Exception {
        // getChildAt counts from the first visible row, so row matches the adapter position only
        // while the list is scrolled to the top.
        until(() -> posts.getChildCount() > row);
        posts.performItemClick(posts.getChildAt(row), row, row);
        JHCirclePostDetailActivity post = next(circle, JHCirclePostDetailActivity.class);
        until(() -> ((TextView) post.findViewById(R.id.content)).length() > 0);
        return post;
    }

    <T extends FragmentActivity> T next(Activity from, Class<T> type) throws Exception {
        // Idling first lets a click's posted startActivity run. getNextStartedActivity consumes
        // the intent, so each started screen can be taken once. A mismatched type fails the
        // assertion; otherwise the activity is built through setup with that intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, a frame (16 ms of device time) at a time, until the condition holds (10 s at most). */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // LocalServer.idleUntil repeats the check and sets the time limit. Each round moves device
        // time on by one frame, so delayed posts and frame callbacks fire.
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        });
    }

    /** Taps the view (a list: its first row) after the module's double-tap window (JHAppUtil.isFastClick, 500 ms). */
    static void tap(View view) throws Exception {
        // For a list, child 0 is the first row on screen, which is position 0 only when not
        // scrolled. The looper is idled afterwards, so posted work and started intents are ready
        // for next.
        Thread.sleep(550);
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            list.performItemClick(list.getChildAt(0), 0, 0);
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the post's like box as a finger does; its count becomes {@code count} and the stand-in keeps the like (user/post). */
    void like(Activity post, String count, String kept) throws Exception {
        Thread.sleep(550);
        touch(own(post, R.id.ck_zan));                                        // the like box that shows
        until(() -> count.contentEquals(((TextView) own(post, R.id.ck_zan)).getText()));
        // Like keys take the user/post form, for example 1001/160001.
        assertTrue(part().likes.contains(kept));
    }

    /** The row of that circle, scrolled into view. */
    static int position(ListView list, String name) {
        // Rows are read through the adapter, so a row off screen is found too; setSelection then
        // scrolls it into view. A name that is absent fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(list, i, R.id.tv_circle_name))) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The shown view of a row. */
    static View shown(ListView list, int row) {
        // setSelection takes effect only on the next layout, so the list is measured and laid out
        // at its current size first. The child index is the row minus the first visible position:
        // row 5 with first visible 3 is child 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        // Searches depth first through the child managers of added fragments and returns the first
        // instance that already has a view; until keeps waiting while the tab is still being
        // built.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            if (f.isAdded()) {
                F inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    CirclesPart part() {
        return server.part(CirclesPart.class);
    }

    /** The text of a row's view, as the list's adapter makes the row. */
    static String text(ListView list, int row, int id) {
        // getView with no convertView builds a fresh row for any position, whatever is on screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The screen's own view of that id (not one of the comment rows, which reuse the ids). */
    static View own(Activity activity, int id) {
        return own(activity.getWindow().getDecorView(), id);
    }

    static View own(View view, int id) {
        // Stops at lv_comment, so a same-id view inside a comment row is never returned; the first
        // match in child order wins.
        if (view.getId() == id) return view;
        if (view.getId() == R.id.lv_comment || !(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = own(group.getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    JsonArray comments(String postId) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement c : part().comments) {
            // The server's order is kept, so index 2 is the third comment stored for the post.
            if (c.getAsJsonObject().get("postId").getAsString().equals(postId)) out.add(c);
        }
        return out;
    }
}
