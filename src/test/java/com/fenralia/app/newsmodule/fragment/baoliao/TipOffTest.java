/*
 * Drives the tip-off form end to end against a local stub server. Each test installs the app and
 * starts the server with it; setUp also grants camera and audio. Tests reach the form through the
 * home's third bottom tab or by an intent, fill the content and name fields, press 发表 in the title
 * bar, then read what the server's SearchPart recorded in its uploads and tipOffs lists. Removing
 * that part from server.parts makes its requests answer 404, which the failure tests rely on.
 * tearDown unpauses frames and stops the server so the next test starts fresh.
 */
package com.fenralia.app.newsmodule.fragment.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.fenralia.app.newsmodule.fragment.component.ComponentListFragment;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.SearchPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Tip-offs (爆料): the home's 爆料 tab opens the form; a tip-off with a picture is uploaded and submitted, and the
 * user finds it under 我的爆料 (互动 column); the form refuses a tip-off without text.
 */
@RunWith(RobolectricTestRunner.class)
public class TipOffTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        // Camera and audio count as granted from the start, so a screen that checks them finds
        // them held without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // SearchPartSteps.tapInteractItem pauses frames, and the choreographer's paused state is
        // static, so it is reset here or it would carry into the next test.
        ShadowChoreographer.setPaused(false);
        server.stop();
    }

    SearchPart part() {
        // The same SearchPart instance is read for the recorded uploads and tip-offs and is
        // removed from server.parts by the tests that make its requests fail.
        return server.part(SearchPart.class);
    }

    /** The home's 爆料 tab (navigate 3, category 31): a touch opens the form of catalog 3, once its catalogs came. */
    BaoLiaoActivity openForm(AppHome21Style home) throws Exception {
        LinearLayout tabs = home.findViewById(R.id.homeTableGuideGroup);
        // A touch rather than performClick, since the tab acts on touch events; child 2 is the
        // third tab in the group.
        SearchPartSteps.touch(tabs.getChildAt(2));
        BaoLiaoActivity form = SearchPartSteps.next(home, BaoLiaoActivity.class);
        assertEquals("3", form.getIntent().getStringExtra("catalogId"));
        TextView catalog = form.findViewById(R.id.catalogText);
        // The catalog label fills in only after the server's catalogs arrive, so waiting for 民生爆料
        // keeps a submit from being pressed on a form that has no catalog yet.
        LocalServer.idleUntil(() -> "民生爆料".contentEquals(catalog.getText()));
        return form;
    }

    @Test
    public void aTipOffWithAPictureIsSubmittedAndShownUnderMine() throws Exception {
        UserInfo user = SearchPartSteps.signIn(server, app);
        // Built through a controller kept in hand, unlike HomeScreen.open, because tapInteractItem
        // later pauses, stops and destroys the home through it.
        ActivityController<AppHome21Style> shell = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup();
        AppHome21Style home = shell.get();                        // the home as HomeScreen.open makes it
        BaoLiaoActivity form = openForm(home);

        ((EditText) form.findViewById(R.id.content)).setText("人民路井盖缺失，请尽快修复");
        ((EditText) form.findViewById(R.id.b_name)).setText("小李");
        form.findViewById(R.id.addImage).performClick();         // the picker of pictures
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The add-image click can start other screens first; started screens are queued in order,
        // so earlier ones are skipped until one from the picture library's package comes up.
        while (!picker.getComponent().getClassName().startsWith("com.luck.picture.lib")) {   // screens started before it
            picker = shadowOf(form).getNextStartedActivityForResult().intent;
        }
        // The picked photo is a twelve-byte file in the cache directory; its bytes are compared
        // later with what the server serves back.
        File photo = new File(app.getCacheDir(), "manhole.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        picked.setChooseModel(PictureConfig.TYPE_IMAGE);
        // The picker's answer arrives as an OK result for that same intent, carrying a one-item
        // list built with the picture library's own result helper.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        RecyclerView media = form.findViewById(R.id.recyclerView);
        assertEquals(1, media.getAdapter().getItemCount());
        // 100 ms of device time lets the row be laid out, so the delete icon has a height and a
        // drawable to check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView delete = media.getChildAt(0).findViewById(R.id.delete);   // its delete icon shows and takes it out
        assertTrue(delete.isShown() && delete.getHeight() > 0 && delete.getDrawable() != null);
        delete.performClick();
        assertEquals(0, media.getAdapter().getItemCount());
        // Picked again after the delete so the submit carries exactly one picture, which
        // uploads.get(0) below depends on.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        form.findViewById(R.id.mMoreText).performClick();         // 发表 in the title bar
        // The form finishes after the submit goes through, so waiting for isFinishing means the
        // upload and the tip-off have both reached the server before they are read.
        LocalServer.idleUntil(form::isFinishing);
        assertEquals("manhole.png", part().uploads.get(0).getAsString());
        assertEquals("人民路井盖缺失，请尽快修复", part().tipOffs.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(user.getUserid(), part().tipOffs.get(0).getAsJsonObject().get("uid").getAsString());
        String image = part().tipOffs.get(0).getAsJsonObject().getAsJsonArray("image").get(0).getAsString();
        assertTrue(image.endsWith("/manhole.png"));
        // Fetching the returned image URL checks that the server kept the exact uploaded bytes,
        // not just the file name.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()),        // served as uploaded
                new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(image).build()).execute().body().bytes()));

        // tapInteractItem destroys the home after the tap, so the 我的爆料 screen is opened from the
        // intent it returns rather than from the home.
        MyBaoLiaoListActivity mine = SearchPartSteps.open(SearchPartSteps.tapInteractItem(shell, "我的爆料"), MyBaoLiaoListActivity.class);
        RecyclerView rows = mine.findViewById(R.id.mRecyclerView);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getAdapter().getItemCount() == 1;
        });
        // The list gets child rows only after a layout, so it is measured and laid out at
        // 1080×1920 before its first row is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("人民路井盖缺失，请尽快修复", ((TextView) rows.getChildAt(0).findViewById(R.id.my_baoliao_content)).getText().toString());
    }

    @Test
    public void aTipOffWithoutTextIsRefused() throws Exception {
        SearchPartSteps.signIn(server, app);
        BaoLiaoActivity form = openForm(HomeScreen.open(app));
        ((EditText) form.findViewById(R.id.b_name)).setText("小李");
        form.findViewById(R.id.mMoreText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check runs before any request: nothing is uploaded and the tip-off list holds only
        // its seed entries.
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, part().uploads.size());
        assertEquals(2, part().tipOffs.size());                  // the two of search.json only
    }

    @Test
    public void aPermissionAskedOnTheFormIsAnsweredUnderItsRequestCode() throws Exception {
        SearchPartSteps.signIn(server, app);
        BaoLiaoActivity form = openForm(HomeScreen.open(app));
        assertTrue(SearchPartSteps.askForTheCameraAndAllow(form).contains(7));
    }

    @Test
    public void theJumpShownWhenMyTipOffsFailToLoadOpensNothing() throws Exception {
        SearchPartSteps.signIn(server, app);
        ActivityController<AppHome21Style> shell = Robolectric.buildActivity(AppHome21Style.class, HomePageEntrance.getHomeActivity(app)).setup();
        Intent started = SearchPartSteps.tapInteractItem(shell, "我的爆料");
        // Removed after the grid tap but before the screen opens, so the home's own loading worked
        // and only the list's request fails.
        server.parts.remove(part());                              // the list now answers 404, with no body
        MyBaoLiaoListActivity mine = SearchPartSteps.open(started, MyBaoLiaoListActivity.class);
        View jump = mine.findViewById(R.id.tv_bao_liao_jump);
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return jump.getVisibility() == View.VISIBLE;
        });
        Thread.sleep(1100);                                       // ComponentClickUtils' 1 s tap window
        jump.performClick();                                      // no column came to open
        shadowOf(Looper.getMainLooper()).idle();
        // No started activity means the jump's click opened nothing.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aFormRecreatedByARotationKeepsOneFormAndSubmitsWhatWasTyped() throws Exception {
        SearchPartSteps.signIn(server, app);
        Intent intent = new Intent(app, BaoLiaoActivity.class).putExtra("catalogId", "3");
        ActivityController<BaoLiaoActivity> screen = Robolectric.buildActivity(BaoLiaoActivity.class, intent).setup();
        TextView catalog = screen.get().findViewById(R.id.catalogText);
        LocalServer.idleUntil(() -> "民生爆料".contentEquals(catalog.getText()));
        ((EditText) screen.get().findViewById(R.id.content)).setText("人民路井盖缺失，请尽快修复");
        ((EditText) screen.get().findViewById(R.id.b_name)).setText("小李");
        // recreate tears the activity down and rebuilds it from saved state; counting
        // BaoLiaoFragment below would show two if a restored fragment and a newly added one both
        // stayed.
        screen.recreate();                                        // the phone turned
        BaoLiaoActivity form = screen.get();
        assertEquals(1, form.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoFragment).count());
        TextView restored = form.findViewById(R.id.catalogText);
        // The recreated form loads its catalogs again, so the submit waits for the label once
        // more.
        LocalServer.idleUntil(() -> "民生爆料".contentEquals(restored.getText()));
        form.findViewById(R.id.mMoreText).performClick();         // 发表
        LocalServer.idleUntil(form::isFinishing);
        // The content typed before the rotation is what reaches the server.
        assertEquals("人民路井盖缺失，请尽快修复", part().tipOffs.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aSubmitAnsweredWithAnHttpErrorKeepsTheForm() throws Exception {
        SearchPartSteps.signIn(server, app);
        BaoLiaoActivity form = openForm(HomeScreen.open(app));
        ((EditText) form.findViewById(R.id.content)).setText("人民路井盖缺失，请尽快修复");
        ((EditText) form.findViewById(R.id.b_name)).setText("小李");
        // Removed only after the form has its catalogs, so loading works and only the submit gets
        // the 404.
        server.parts.remove(part());                              // the submit now answers 404, with no body
        form.findViewById(R.id.mMoreText).performClick();
        // Waits for the failure toast instead of a fixed time, since the failure comes back from
        // the server.
        LocalServer.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed submit the form stays open rather than finishing.
        assertFalse(form.isFinishing());
    }
}
