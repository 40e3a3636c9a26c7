/*
 * Exercises a logged-in account from the user centre: entries low in its list, nickname and avatar
 * changes, social account binding, logging out, cookie clearing and deleting the account. setUp
 * logs user 1001 in through UserScreens.logIn, so every test starts on that user's centre, and
 * profile() opens the profile screen from the centre's head. The tests drive the screens and wait
 * through LocalServer for the asynchronous work. They then compare the user stored in UserInfo
 * with the record the StubServer keeps.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.UserCeneterHomeActivity;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.stubserver.StubServer;
import com.fenralia.testing.HomeScreen;
import com.fenralia.testing.InstalledApp;
import com.fenralia.testing.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A logged-in user's account from the user centre: nickname, avatar, logging out, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    StubServer server;
    Application app;
    UserCeneterHomeActivity centre;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
        // The number and password match stored user 1001, whose record the later tests read and
        // change.
        centre = UserScreens.logIn(app, "13800138000", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With a user logged in, the centre's head opens the profile screen rather than the login
     * page.
     */
    UserProfileActivity profile() {
        centre.findViewById(R.id.new_user_center_head).performClick();
        return (UserProfileActivity) UserScreens.next(centre, UserProfileActivity.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastEntriesOpenOnAPhoneSizedScreen() {   // below them: 注销账号 and 退出登录
        UserScreens.openEntry(centre, "我的问答", com.torvarex.answer.activity.MyZhiHuActivity.class);
        UserScreens.openEntry(centre, "我的组织", com.torvarex.project.yunfu.activity.YunFuMineActivity.class);
    }

    @Test
    public void theNicknameIsChangedAndAnEmptyOneRefused() throws Exception {
        UserProfileActivity profile = profile();
        profile.findViewById(R.id.userNameLayout).performClick();
        Activity nickname = UserScreens.next(profile, ModifyNickNameActivity.class);
        // A nickname of one space counts as empty. The refusal toast is checked at once, with no
        // wait, so the name is refused before anything is sent to the server.
        UserScreens.type(nickname, R.id.home2NickNameEdit, " ");
        nickname.findViewById(R.id.home2NickNameSave).performClick();
        assertEquals(app.getString(R.string.home2_nickname_empty), UserScreens.toast());

        UserScreens.type(nickname, R.id.home2NickNameEdit, "江边散步的人");
        nickname.findViewById(R.id.home2NickNameSave).performClick();
        // Saving finishes the screen once the new name has been accepted, and both the server
        // record and the local user then hold it.
        LocalServer.idleUntil(nickname::isFinishing);
        assertEquals("江边散步的人", UserScreens.user(server, "1001").get("nickname").getAsString());
        assertEquals("江边散步的人", UserInfo.getUserInfo(app).getNickname());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        UserProfileActivity profile = profile();
        profile.findViewById(R.id.userIconLayout).performClick();
        // Tapping the avatar starts a chooser for a result, and the test answers it itself with a
        // file it writes.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64x64 PNG is written to the cache directory and returned as the picked image's
            // file Uri.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropUserHeadActivity crop = (CropUserHeadActivity) UserScreens.next(profile, CropUserHeadActivity.class);
        // headBitmap is null until the crop screen has loaded the picture.
        LocalServer.idleUntil(() -> crop.headBitmap != null);
        crop.findViewById(R.id.mMoreText).performClick();               // 完成
        LocalServer.idleUntil(crop::isFinishing);
        // The server names the stored avatar after the user id, and the app keeps the same URL
        // locally.
        String avatar = UserScreens.user(server, "1001").get("avatar").getAsString();
        assertTrue(avatar, avatar.contains("avatar-1001"));
        assertEquals(avatar, UserInfo.getUserInfo(app).getAvatar());
        // A plain OkHttp request fetches the avatar URL from the local server to show that the
        // uploaded file is really served.
        okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(avatar).build()).execute();
        assertEquals(200, served.code());                              // the stand-in serves the uploaded picture
        assertTrue(served.body().bytes().length > 0);
    }

    @Test
    public void aPictureTakenSidewaysBecomesAnUprightAvatar() throws Exception {
        UserProfileActivity profile = profile();
        profile.findViewById(R.id.userIconLayout).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(picture.getPath());
        // EXIF orientation 8 calls for a 270-degree turn, which swaps the width and height.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "8");   // the camera held turned: 270 degrees
        exif.saveAttributes();
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        CropUserHeadActivity crop = (CropUserHeadActivity) UserScreens.next(profile, CropUserHeadActivity.class);
        LocalServer.idleUntil(() -> crop.headBitmap != null);
        // 640x320 scaled to a tenth is 64x32, and a quarter turn makes it 32 wide and 64 high.
        assertEquals(32, crop.headBitmap.getWidth());                  // a tenth of 640x320, turned upright
        assertEquals(64, crop.headBitmap.getHeight());
    }

    @Test
    public void aWeChatAccountBoundHereIsUnboundAgain() throws Exception {
        // An existing binding is written straight into the server's record, so its switch shows as
        // on when the binding screen loads.
        UserScreens.user(server, "1001").add("bindings", com.google.gson.JsonParser.parseString(
                "[{\"openid\":\"qq-openid-1\",\"platform\":\"appfactory_QQ\",\"nickname\":\"QQ用户\"}]"));   // bound earlier
        UserProfileActivity profile = profile();
        profile.findViewById(R.id.rv_social_account_binding).performClick();
        SocialAccountBindingActivity binding = (SocialAccountBindingActivity) UserScreens.next(profile, SocialAccountBindingActivity.class);
        LocalServer.idleUntil(() -> ((android.widget.Switch) binding.findViewById(R.id.switch_qq)).isChecked());
        UserScreens.touch(binding.findViewById(R.id.switch_wei_xin));   // the Umeng stand-in answers that the user cancelled
        com.fenralia.app.share.socialuserinfo.SocialUserInfo wechat = new com.fenralia.app.share.socialuserinfo.SocialUserInfo();
        wechat.uid = "wx-openid-88";
        wechat.nickName = "微信用户";
        wechat.headURL = "";
        wechat.platform = "WX";
        binding.getSocialUserInfoComplete(wechat);                     // what the social SDK answers once the user allowed it
        LocalServer.idleUntil(() -> ((android.widget.Switch) binding.findViewById(R.id.switch_wei_xin)).isChecked());
        // Binding the second platform adds an entry next to the earlier one, making two.
        assertEquals(2, UserScreens.user(server, "1001").getAsJsonArray("bindings").size());
        UserScreens.touch(binding.findViewById(R.id.switch_wei_xin));
        // Unbinding asks for confirmation in a dialog, and only after confirming does the server
        // drop the binding, bringing the count back to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureButton).performClick();
        LocalServer.idleUntil(() -> UserScreens.user(server, "1001").getAsJsonArray("bindings").size() == 1);
        assertFalse(((android.widget.Switch) binding.findViewById(R.id.switch_wei_xin)).isChecked());
    }

    @Test
    public void loggingOutLeavesAGuest() {
        // The nickname shown is user 1001's, who was logged in by setUp.
        assertEquals("城市观察员", ((android.widget.TextView) centre.findViewById(R.id.new_user_center_nickname)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.user_center_home_logout).getVisibility());
        centre.findViewById(R.id.user_center_home_logout).performClick();
        // After the confirmation the local login state and the centre's views change at once, with
        // no wait, as the checks right after show.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_exit).performClick();
        assertFalse(UserInfo.isLogin(app));
        assertEquals(View.GONE, centre.findViewById(R.id.user_center_home_logout).getVisibility());
        assertEquals(app.getString(R.string.new_user_center_login),
                ((android.widget.TextView) centre.findViewById(R.id.new_user_center_nickname)).getText().toString());
    }

    @Test
    public void aPageOfTheSiteOpenedAfterLoggingOutGetsNoCookieBack() throws Exception {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        // Two pages on the same local host: one is visited while logged in and the other is opened
        // after logging out.
        String seen = "http://127.0.0.1:8090/h5/read/110003.html", next = "http://127.0.0.1:8090/h5/read/110004.html";
        cookies.setCookie(seen, "session=tok-1001");
        // A session cookie is set for the first page, and then saveCookie is called for it as for
        // a page loaded while logged in.
        com.fenralia.app.model.view.WebBrowser.saveCookie(seen, app);           // a page of the site while logged in
        centre.findViewById(R.id.user_center_home_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_exit).performClick();
        // Logging out clears the site's cookies, and the wait ends once the first page's cookie is
        // gone.
        LocalServer.idleUntil(() -> cookies.getCookie(seen) == null);
        com.fenralia.app.model.view.WebBrowser.saveCookie(next, app);           // another page of the same site
        // Saving cookies for a page after logging out must not bring the old session back for
        // either page.
        assertNull(cookies.getCookie(next));
        assertNull(cookies.getCookie(seen));
    }

    @Test
    public void theAccountIsDeletedWithATextedCode() throws Exception {
        centre.findViewById(R.id.user_center_home_logoff).performClick();
        Activity notes = UserScreens.next(centre, UserAgreementDetailActivity.class);
        // The agree box becomes visible only once the deletion notes have loaded.
        LocalServer.idleUntil(() -> notes.findViewById(R.id.check_agree).getVisibility() == View.VISIBLE);
        notes.findViewById(R.id.check_agree).performClick();
        notes.findViewById(R.id.tv_logout_account).performClick();
        Activity verify = UserScreens.next(notes, UserLogoutActivity.class);
        verify.findViewById(R.id.tv_get_verification_code).performClick();
        LocalServer.idleUntil(() -> UserScreens.toast().equals("发送验证码成功"));
        UserScreens.type(verify, R.id.ed_code, "2468");
        verify.findViewById(R.id.tv_submit).performClick();
        Activity sure = UserScreens.next(verify, UserLogoutSureActivity.class);
        sure.findViewById(R.id.tv_submit).performClick();
        LocalServer.idleUntil(() -> UserScreens.toast().equals("注销成功"));
        // After the final submit the server has removed user 1001's record and the app is back to
        // having no one logged in.
        assertNull(UserScreens.user(server, "1001"));
        assertFalse(UserInfo.isLogin(app));
    }
}
