/*
 * Signs in a user who is not yet an author and follows the home's writing entry to the choice
 * screen and then the personal certification form, against the StubServer started in setUp. The
 * test fills every field and gives the form two ID pictures by handing it a made-up picker result.
 * It checks that a malformed email is refused with a toast. After a valid submit the form
 * finishes. The test then reads the application that the server's FollowPart recorded, and sees
 * the choice screen switch to its under-review label.
 */
package com.fenralia.app.appfactory.activity.auth;

import static com.fenralia.app.newsmodule.activity.ReadingTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralania.QaSteps;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserScreens;
import com.fenralia.app.nav2.AppHome21Style;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.FollowPart;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Self-media certification from the writing entry 创作 of the home's top bar (a user who is not an author yet). */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * A new server is started for each test and stopped in tearDown; its FollowPart keeps the
     * applications the form sends.
     */
    StubServer server;
    Application app;
    AppHome21Style home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);  // the picker asks for them
        server = HomeScreen.startServerAndApp(app);
        // Clears any stored user so the test starts signed out, and signIn inside the test decides
        // who is logged in.
        UserInfo.loginOut(app);
        home = HomeScreen.open(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPersonalApplicationGoesToReviewAWrongEmailIsRefused() throws Exception {
        QaSteps.signIn(home);
        View write = QaSteps.text(home.getWindow().getDecorView(), "创作");
        write.performClick();                               // the first tap sets the writing entry's listener
        write.performClick();
        AuthChooseActivity choose = (AuthChooseActivity) UserScreens.next(home, AuthChooseActivity.class);
        // The personal option shows only once the choice screen has loaded, so the test waits for
        // it before tapping.
        until(() -> choose.findViewById(R.id.layout_personal).getVisibility() == View.VISIBLE);
        choose.findViewById(R.id.text_auth_person).performClick();
        AuthActivity form = (AuthActivity) UserScreens.next(choose, AuthActivity.class);

        form.findViewById(R.id.tv_tag).performClick();
        // The tag list opens as a dialog, which is reached as the latest shown dialog.
        android.app.Dialog tags = ShadowDialog.getLatestDialog();
        until(() -> tags.findViewById(R.id.progressBar).getVisibility() == View.GONE);   // the server's account types
        // Pressing OK without picking anything accepts the dialog's current choice, which the next
        // assertion expects to be 街道.
        tags.findViewById(R.id.okButton).performClick();
        assertEquals("街道", ((TextView) form.findViewById(R.id.tv_tag)).getText().toString());
        type(form, R.id.ed_introduction, "关注城市交通");
        type(form, R.id.ed_description, "分享每日出行信息");
        type(form, R.id.ed_operator_name, "王小明");
        type(form, R.id.ed_identification_number, "11010519491231002X");
        type(form, R.id.ed_phone_number, "13800138000");
        // An address with nothing after the at sign, so the first submit must be refused.
        type(form, R.id.ed_email, "wang@");
        // Each pick first sleeps about a second, so the two picks in a row are not dropped by the
        // picker.
        pick(form, R.id.img_card_zheng, "front.png");
        pick(form, R.id.img_card_fang, "back.png");

        form.findViewById(R.id.tv_submit).performClick();
        // The refused submit leaves the form open, so the same form is corrected and submitted
        // again below.
        assertEquals("请输入邮箱", UserScreens.toast());

        type(form, R.id.ed_email, "wang@example.com");
        form.findViewById(R.id.tv_submit).performClick();
        // If the form never finishes, the toast it left is the best clue, so the timeout is
        // rethrown with that toast.
        try {
            until(form::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("not sent: " + UserScreens.toast());
        }
        // The server part keeps each application as a JSON object; the first one is read, under
        // the field names the form sends.
        JsonObject application = server.part(FollowPart.class).applications.get(0).getAsJsonObject();
        assertEquals("王小明", application.get("real_name").getAsString());
        // The tag picked in the dialog arrives as its id, not as its label.
        assertEquals("1792", application.get("author_tagid").getAsString());
        // Only the end of the path is checked, because the picked file lies under the app's cache
        // directory.
        assertEquals(true, application.get("idcard_positive").getAsString().endsWith("front.png"));

        UserScreens.backTo(choose);                        // back on the choice: the application is under review
        until(() -> "审核中".contentEquals(((TextView) choose.findViewById(R.id.text_auth_person)).getText()));
    }

    /**
     * Sets the text directly, which fires the field's text watchers as typing would, without a
     * keyboard.
     */
    static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps the picture and picks a new PNG file of that name in the served picture picker. */
    void pick(AuthActivity form, int id, String name) throws Exception {
        Thread.sleep(900);                                  // the picker drops a second opening within 800 ms
        form.findViewById(id).performClick();
        QaSteps.idle();
        // The click may start other screens first; each intent taken here leaves the queue, so the
        // loop moves forward until it reaches a screen of the picker library.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        while (picker.getComponent() == null || !picker.getComponent().getClassName().startsWith("com.luck.picture.lib")) {   // screens started before it
            picker = shadowOf(form).getNextStartedActivityForResult().intent;
        }
        // The file is created in the app's cache directory under the given name, so the server's
        // record ends with that name.
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        // The picker's result is built by hand as one image entry that points at the written file.
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        picked.setChooseModel(PictureConfig.TYPE_IMAGE);
        // receiveResult delivers the intent to the form as the result of the picker's request,
        // with the list packed the way PictureSelector reads it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
    }
}
