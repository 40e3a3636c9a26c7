/*
 * Covers the login paths a guest reaches from the user centre's head. These are password login
 * with a picture-code step after repeated failures, login with a configuration that has no
 * other_function, login by texted code, a password reset followed by a new login, and a social
 * sign-up that ends by binding a phone. Each test starts from loginPage(), fills the forms through
 * UserScreens and waits through LocalServer for the app to react. It then checks the user stored
 * in UserInfo and the server's user records.
 */
package com.fenralia.app.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

/** Logging in from the home's member icon: the user centre's head opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = InstalledApp.setUp();
        server = HomeScreen.startServerAndApp(app);
    }

    /** The login page as a guest reaches it: member icon, the user centre's head. */
    LoginByPasswordActivity loginPage() {
        // Each call builds a new user centre from the home screen, so a test can reach the login
        // page a second time after the first one is gone.
        UserCeneterHomeActivity centre = UserScreens.openUserCentre(HomeScreen.open(app));
        centre.findViewById(R.id.new_user_center_head).performClick();
        return (LoginByPasswordActivity) UserScreens.next(centre, LoginByPasswordActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageTheRightOneLogsIn() throws Exception {
        LoginByPasswordActivity login = loginPage();

        UserScreens.type(login, R.id.et_login_phone_number, "13800138000");
        UserScreens.type(login, R.id.ed_password, "000000");
        login.findViewById(R.id.bt_login).performClick();
        // The toast carries the message the server returned, and the wrong password leaves the app
        // logged out.
        LocalServer.idleUntil(() -> UserScreens.toast().equals("手机号或密码错误"));
        assertFalse(UserInfo.isLogin(app));

        // Two more failures bring the count to three. Each one waits until the login button is
        // clickable again, so the next click comes after the previous request has finished.
        for (int wrong = 2; wrong <= 3; wrong++) {
            login.findViewById(R.id.bt_login).performClick();
            LocalServer.idleUntil(() -> login.findViewById(R.id.bt_login).isClickable());
        }
        UserScreens.type(login, R.id.ed_password, "123456");
        login.findViewById(R.id.bt_login).performClick();                         // after 3 wrong ones: the picture code
        // After three failures the login button starts the picture-code screen for a result.
        // Robolectric only records that request, so the screen is built by hand from the same
        // intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        AuthenticationActivity picture = org.robolectric.Robolectric.buildActivity(AuthenticationActivity.class, asked.intent).setup().get();
        android.widget.ImageView shown = picture.findViewById(R.id.image_verification_code);
        // The picture code is loaded from the server, and the code can be typed once a
        // BitmapDrawable is set.
        LocalServer.idleUntil(() -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        UserScreens.type(picture, R.id.et_verification_code_number, "7k3p");
        picture.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(picture::isFinishing);
        // The picture screen's result is handed back to the login page by hand, because the two
        // activities were built separately. The login then completes with the right password typed
        // earlier.
        shadowOf(login).receiveResult(asked.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
        LocalServer.idleUntil(() -> UserInfo.isLogin(app));
        UserInfo user = UserInfo.getUserInfo(app);
        assertEquals("城市观察员", user.getNickname());
        // The token stored locally must equal the one the server holds for user 1001.
        assertEquals(UserScreens.user(server, "1001").get("token").getAsString(), user.getToken());
    }

    @Test
    public void aConfigurationWithoutOtherFunctionsLogsIn() throws Exception {
        // The key is removed from the server's configuration, which is then loaded back into the
        // app's global config before loginPage(), so the login page is built from the reduced
        // configuration.
        server.store.configuration.remove("other_function");
        com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.initServerConfig(
                new org.json.JSONObject(server.store.configuration.toString()), true, app);
        LoginByPasswordActivity login = loginPage();
        UserScreens.type(login, R.id.et_login_phone_number, "13800138000");
        UserScreens.type(login, R.id.ed_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(login::isFinishing);                     // the login page closes with the user logged in
        assertEquals("城市观察员", UserInfo.getUserInfo(app).getNickname());
    }

    @Test
    public void theTextedCodeLogsIn() throws Exception {
        LoginByPasswordActivity password = loginPage();
        password.findViewById(R.id.mMoreText).performClick();                 // 短信验证码登录
        LoginBySMSActivity login = (LoginBySMSActivity) UserScreens.next(password, LoginBySMSActivity.class);
        UserScreens.type(login, R.id.et_login_phone_number, "13900139000");
        login.findViewById(R.id.tv_get_verification_code).performClick();
        // The toast shows the number with its middle masked: 13900139000 keeps its first three and
        // last four digits and becomes 139****9000.
        LocalServer.idleUntil(() -> UserScreens.toast().equals("验证码已发送至139****9000"));
        UserScreens.type(login, R.id.ed_fill_in_verification_code, "2468");   // the code the stand-in texts
        login.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(() -> UserInfo.isLogin(app));
        // This number belongs to a different stored user than the password tests, so the nickname
        // differs too.
        assertEquals("晨跑的老王", UserInfo.getUserInfo(app).getNickname());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginByPasswordActivity login = loginPage();
        login.findViewById(R.id.tv_encounter_problems).performClick();
        // The problems link opens a dialog, and its forgotten-password entry leads on to the reset
        // screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_forget_password).performClick();
        FindPasswordActivity find = (FindPasswordActivity) UserScreens.next(login, FindPasswordActivity.class);
        UserScreens.type(find, R.id.et_phone_number, "13800138000");
        find.findViewById(R.id.bt_send_verification_code).performClick();
        // The verification screen starts only once the code request has been answered, so the test
        // waits for the recorded intent before taking it.
        LocalServer.idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        VerificationActivity verification = (VerificationActivity) UserScreens.next(find, VerificationActivity.class);
        android.view.ViewGroup boxes = verification.findViewById(R.id.VerificationCodeInputView);
        // The code input is four separate boxes with one digit each, so 2468 goes in as 2, 4, 6
        // and 8.
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(String.valueOf("2468".charAt(i)));
        verification.findViewById(R.id.bt_next_step).performClick();
        LocalServer.idleUntil(() -> shadowOf(verification).peekNextStartedActivity() != null);
        ResetPasswordWithForgetActivity reset = (ResetPasswordWithForgetActivity) UserScreens.next(verification, ResetPasswordWithForgetActivity.class);
        UserScreens.type(reset, R.id.et_reset_password, "new-pass-1");
        UserScreens.type(reset, R.id.et_reset_password_confirm, "new-pass-1");
        reset.findViewById(R.id.bt_confirm_change).performClick();
        LocalServer.idleUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
        // Reaching the success screen confirms the reset, and a fresh login below then proves the
        // new password works.
        UserScreens.next(reset, ReSetPasswordSuccessActivity.class);

        LoginByPasswordActivity again = loginPage();
        UserScreens.type(again, R.id.et_login_phone_number, "13800138000");
        UserScreens.type(again, R.id.ed_password, "new-pass-1");
        again.findViewById(R.id.bt_login).performClick();
        LocalServer.idleUntil(() -> UserInfo.isLogin(app));
    }

    @Test
    public void aSocialSignUpBindsAPhone() throws Exception {
        LoginByPasswordActivity login = loginPage();
        // Before any social login, the two other platform buttons must be visible.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.socialQQLogin).getVisibility());
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.socialSinaLogin).getVisibility());
        UserScreens.touch(login.findViewById(R.id.socialWeiXinLogin));   // the Umeng stand-in answers that the user cancelled
        com.fenralia.app.share.socialuserinfo.SocialUserInfo wechat = new com.fenralia.app.share.socialuserinfo.SocialUserInfo();
        wechat.uid = "wx-openid-77";
        wechat.nickName = "微信用户";
        wechat.headURL = "";
        wechat.platform = "wechat";
        // The callback is called directly with a profile whose uid the server does not yet know,
        // and the app then goes on to the phone-binding screen.
        login.getSocialUserInfoComplete(wechat);               // what the social SDK answers once the user allowed it
        LocalServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        TelNumberBindActivity bind = (TelNumberBindActivity) UserScreens.next(login, TelNumberBindActivity.class);
        UserScreens.type(bind, R.id.et_phone_number, "13700137000");
        bind.findViewById(R.id.tv_get_verification_code).performClick();
        // The success toast is the app's own string resource rather than a server message.
        LocalServer.idleUntil(() -> UserScreens.toast().equals(app.getString(R.string.getinvalidatanum_success)));
        UserScreens.type(bind, R.id.ed_fill_in_verification_code, "2468");
        bind.findViewById(R.id.bt_next_step).performClick();
        LocalServer.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // Binding ends on the invitation-code screen. By then the phone is saved both locally and
        // in the server's record for the new user 1003.
        UserScreens.next(bind, InvitationCodeActivity.class);
        assertEquals("13700137000", UserInfo.getUserInfo(app).getMobile());
        assertEquals("13700137000", UserScreens.user(server, "1003").get("mobile").getAsString());
    }
}
