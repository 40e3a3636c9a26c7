/*
 * Base login screen shared by the concrete login activities. onCreate builds one LoginCallBack,
 * which is shared by the password invoker, the social-login invoker and the sign-in controller,
 * and then shows the social buttons enabled by server config. A social button registers this
 * activity for OAuth, and the user info it returns goes through getSocialUserInfoComplete to
 * either a direct social login or a sign-up-and-bind request. Every path ends in finish, which
 * syncs the cached user copy, the toolbar and the IM session with the current login state before
 * closing.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.LoginDataInvoker;
import com.fenralia.app.appfactory.utils.LoginStateReresh;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.appfactory.utils.SocialloginInvoker;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.login.AbsLoginCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.share.SocialLoginControl;
import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.fenralia.app.user.controller.SignInController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.fenralia.im.sdk.TXImManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanmelor.event.LanmeLorNoteLogin;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseLoginActivity extends BaseSignActivity implements View.OnClickListener, SocialLoginControl.SocialLoginListener, TextWatcher {

    /**
     * loginDataInvoker, socialloginInvoker and loginController all report to loginCallBack, so its
     * flags (social, platform, openid) must be set before a request is sent.
     */
    protected LoginDataInvoker loginDataInvoker;
    protected SocialloginInvoker socialloginInvoker;
    protected SignInController loginController;
    protected AbsLoginCallBack loginCallBack;
    protected SimpleDialog progressDialog;
    protected Button loginButton;
    protected TextView tvUserAgreement;
    protected TextView tvPrivacyPolicy;


    protected View socialWeiXinLogin, socialQQLogin, socialSinaLogin, zczczczc;
    /**
     * Set only from a request-code-17 result and passed to signUpBind. On other social paths it
     * keeps whatever earlier value it has, or null.
     */
    String unionid;
    /**
     * Stays null unless a request-code-1 result arrives; finish always passes it to setResult.
     */
    private Intent resultData;
    protected ImageView zczczc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zczczczc = findViewById(R.id.zczczczc);
        zczczc = findViewById(R.id.zczczc);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);

        // Created before the invokers because they take it in their constructors.
        loginCallBack = new LoginCallBack(this);
        loginController = new SignInController();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);
        socialloginInvoker = new SocialloginInvoker(loginCallBack);

        initView();

        initSocialView();

    }

    private void initView() {
        //登录
        loginButton = findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClick(v);
            }
        });
        // The button starts disabled until afterTextChanged finds the input valid.
        resetLoginButtonState(false);

        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        // Uses the server-configured agreement name in book-title brackets, falling back to the
        // default user service agreement title when that name is empty.
        tvUserAgreement.setText(TextUtils.isEmpty(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name) ? "《用户服务协议》"
                : String.format("《%s》", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name));
        tvUserAgreement.setOnClickListener(this);

        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    protected abstract void onLoginButtonClick(View v);

    @Override
    public void onClick(View v) {
        //清空socialloginListner注册的对象
        SocialLoginControl.removeSocialLoginListener(this);
        int id = v.getId();
        if (id == R.id.socialQQLogin) {
            // Only the SHARE_MEDIA.QQ branch checks that the app is installed; the other two start
            // OAuth directly.
            if(SocialShareControl.isQQInstall(this)) {
                SocialLoginControl.addSocialLoginListener(this);
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
            }else{
                Utility.showToast(this,"您未安装QQ,请先安装在进行尝试！");
            }
        } else if(id ==  R.id.socialWeiXinLogin) {
            SocialLoginControl.addSocialLoginListener(this);
            SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
        } else if (id == R.id.socialSinaLogin) {
            SocialLoginControl.addSocialLoginListener(this);
            SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
        } else if (id == R.id.tv_user_agreement) {
            UserAgreementDetailActivity.startActivity(this, UserAgreementDetailActivity.TYPE_USER_AGREEMENT, UserAgreementDetailActivity.class);
        }  else if (id == R.id.tv_privacy_policy) {
            UserAgreementDetailActivity.startActivity(this, UserAgreementDetailActivity.TYPE_PRIVACY_POLICY, UserAgreementDetailActivity.class);
        } else if (id == R.id.zczczczc) {
            // zczczczc opens the third_login link from server config in a web page with an empty
            // title.
            WebViewPageActivity.start("", AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getLogin().third_login.link, this);
        }
    }

    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {

        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();

        // The callback is marked as social with the prefixed platform and openid before either
        // request is sent, so it can tell the reply apart from a password login.
        loginCallBack.setSocialLogin(true);
        loginCallBack.setPlatform("appfactory_" + socialUserInfo.getPlatform());
        loginCallBack.setOpenid(socialUserInfo.getUID());

        // Binding mode is on only when the config exists and bind_mobile is positive; a null
        // config means direct social login.
        boolean mBuildSingupBindting = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction() != null && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction().getBind_mobile() > 0;

        if (!mBuildSingupBindting) {//手机绑定注册关闭的时候走后台注册
            loginController.socialLogin(socialUserInfo.getHeadURL(), loginCallBack.getPlatform(), socialUserInfo.getUID(), socialUserInfo.getNickName(), loginCallBack);
        } else {
            // signUpBind gets the unprefixed platform, while the callback holds the
            // appfactory_-prefixed one.
            socialloginInvoker.signUpBind(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(), socialUserInfo.getUID(), socialUserInfo.getNickName(), unionid);
        }
    }

    @Override
    public void getSocialuserInfoError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first so the social login SDK receives its OAuth result whatever the request
        // code.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);

        // A successful request-code-1 result is kept as the result passed back by finish.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resultData = data;
            finish();
        }

        if (requestCode == 17 && resultCode == RESULT_OK) {
            try {
                // Rebuilds a SocialUserInfo from JSON in the ACTION_ATTACH_DATA extra. A platform
                // appfactory_X becomes X here, and getSocialUserInfoComplete turns it back into
                // appfactory_X. A parse error, or a missing data extra, is caught and its message
                // shown in a toast.
                JSONObject object = new JSONObject(data.getStringExtra(Intent.ACTION_ATTACH_DATA));
                SocialUserInfo info = new SocialUserInfo();
                info.platform = object.optString("platform").replace("appfactory_", "");
                info.headURL = object.optString("avatar");
                info.nickName = object.optString("nickname");
                info.sex = object.optString("sex");
                info.uid = object.optString("openid");
                unionid = object.optString("unionid");
                getSocialUserInfoComplete(info);
            } catch (Exception e) {
                ToastUtil.showCustomView(this, e.getMessage());
            }
        }
    }

    @Override
    public void finish() {
        // Runs before the IM and refresh steps so the cached copy and toolbar match the stored
        // login state.
        refreshJHUserInfo();
        setResult(RESULT_OK, resultData);

        // Releases the callback, invoker and controller so replies that arrive after closing no
        // longer reach this activity.
        if (loginCallBack != null) loginCallBack.dispose();
        if (loginDataInvoker != null) loginDataInvoker.destory();
        if (loginController != null) loginController.destory();
        progressDialog.dismiss();

        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);

        UserInfo user = UserInfo.getUserInfo(AppfacUserSDK.application);
        OtherFunctionBean otherFunction = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        boolean isNeedIM = otherFunction != null && otherFunction.getAttention_im() == 1;//是开启im权限，为true,否则为false；
        // The IM session is logged in only when attention_im is 1 and a user is logged in. In
        // every other case it is logged out.
        if (isNeedIM && user.isLogin()) {//登录成功时，登录TXImSdk；
            TXImManager.getInstance().setInit(false);//设置初始化标识，可以进行初始操作
            TXImManager.getInstance().login(getApplication());
        } else {//登录失败或者用户信息失败时，登出TXImSdk；
            TXImManager.getInstance().loginOut(null);
        }

        LoginStateReresh.refresh(user, AppfacUserSDK.application);
        // Posted sticky so subscribers that register after this screen closes still receive the
        // login notice.
        EventBus.getDefault().postSticky(new LanmeLorNoteLogin());
        super.finish();
    }

    /**
     * Copies the stored UserInfo fields into a JHUserInfoBean and caches it when logged in.
     * Otherwise it clears that cache, switches the toolbar to its logged-out UI and broadcasts
     * "logout_receiver".
     */
    private void refreshJHUserInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        boolean isLogin = userInfo.isLogin();
        if (isLogin) {  // 若登录状态，存储数据
            UserInfo userInfo1 = UserInfo.getUserInfo(this);
            JHUserInfoBean jhUserInfoBean = new JHUserInfoBean();
            jhUserInfoBean.setAvatar(userInfo1.getAvatar());
            jhUserInfoBean.setCmsAccessToken(userInfo1.getCmsAccessToken());
            jhUserInfoBean.setMobile(userInfo1.getMobile());
            jhUserInfoBean.setNickname(userInfo1.getNickname());
            jhUserInfoBean.setPlatform(userInfo1.getPlatform());
            jhUserInfoBean.setRedites(userInfo1.getRedites());
            jhUserInfoBean.setToken(userInfo1.getToken());
            jhUserInfoBean.setUserid(userInfo1.getUserid());
            jhUserInfoBean.setUsername(userInfo1.getUsername());
            JHUserInfoManger.cacheUserInfo(this, jhUserInfoBean);
            ToolBarIconUtilsKt.refreshLoginUI(userInfo);
        } else {
            ToolBarIconUtilsKt.noLoginUI();
            JHUserInfoManger.clearUserInfo(this);
            //发送退出登录广播
            Intent logoutIntent = new Intent("logout_receiver");
            BroadCastManager.getInstance().sendBroadCast(this, logoutIntent);
        }
    }

    @Override
    public void loginComplete(Map<String, String> data, SHARE_MEDIA plamform) {
    }

    @Override
    public void loginError(String errorMessage, SHARE_MEDIA plamform) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the button state after every edit using the subclass rule.
        resetLoginButtonState(loginButtonCanClick());
    }

    /**
     * Each social button is shown only when its config count is positive. A missing config or
     * login section leaves all three hidden.
     */
    protected void initSocialView() {//默认隐藏第三方登录，需要到后台配置控制展示;

        OtherFunctionBean function = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getOtherFunction();
        boolean qqBuild = false;
        boolean wxBuild = false;
        boolean wbBuild = false;

        if (function != null && function.getLogin() != null) {
            if (function.getLogin().getQq() > 0)
                qqBuild = true;

            if (function.getLogin().getWechat() > 0)
                wxBuild = true;

            if (function.getLogin().getWeibo() > 0)
                wbBuild = true;
        }

        socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
        socialWeiXinLogin.setVisibility(wxBuild ? View.VISIBLE : View.GONE);
        socialWeiXinLogin.setOnClickListener(this);

        socialQQLogin = findViewById(R.id.socialQQLogin);
        socialQQLogin.setVisibility(qqBuild ? View.VISIBLE : View.GONE);
        socialQQLogin.setOnClickListener(this);

        socialSinaLogin = findViewById(R.id.socialSinaLogin);
        socialSinaLogin.setVisibility(wbBuild ? View.VISIBLE : View.GONE);
        socialSinaLogin.setOnClickListener(this);

        // zczczczc may be absent from a subclass layout, hence the null checks. When third_login
        // is open, its icon is loaded into zczczc.
        if (function != null && function.getLogin() != null && function.getLogin().third_login != null && function.getLogin().third_login.is_open > 0) {
            if (zczczczc != null) {
                zczczczc.setVisibility(View.VISIBLE);
                zczczczc.setOnClickListener(this);
                GlideUtils.loadUrl(function.getLogin().third_login.icon, zczczc);
            }
        } else {
            if (zczczczc != null) {
                zczczczc.setVisibility(View.GONE);
            }
        }
    }

    protected void resetLoginButtonState(boolean clickable) {
        // A mutated copy is recoloured, so other users of login_button_bg keep their colour.
        GradientDrawable gr = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.login_button_bg).mutate();
        // The disabled state uses the first colour and the enabled state the second. setClickable
        // then blocks taps on the disabled button.
        if (!clickable) {
            gr.setColor(0xFFF2989B);
        } else {
            gr.setColor(0xFFEE4147);
        }
        loginButton.setBackground(gr);
        loginButton.setClickable(clickable);
    }

    protected abstract boolean loginButtonCanClick();


    protected abstract boolean canLogin();

    protected abstract void login();

    protected void onLoginFailed() {
    }

    protected void onLoginSuccess() {
    }

    /**
     * Every reply first runs the parent handling, then re-evaluates the button and dismisses the
     * progress dialog, so the UI is restored on success, failure or expiry alike.
     */
    class LoginCallBack extends AbsLoginCallBack {

        public LoginCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void loginSuccess(UserInfo userInfo) {
            super.loginSuccess(userInfo);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            onLoginSuccess();
            // Reads UserInfo again from storage rather than using the argument, so it sees
            // whatever super.loginSuccess saved.
            checkUserNickName(UserInfo.getUserInfo(BaseLoginActivity.this));

            StatisticsMainInit.appLogin(userInfo.mobile);// 统计sdk
        }


        @Override
        public void loginFailed(String message) {
            super.loginFailed(message);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            onLoginFailed();
        }


        @Override
        public void userExpired(String message) {
            super.userExpired(message);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            // An expired user is handled like a failed login for the subclass hook.
            onLoginFailed();
        }

        @Override
        public void success(BaseMessageReciver o) {
            super.success(o);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            checkUserNickName(UserInfo.getUserInfo(BaseLoginActivity.this));
        }

        @Override
        public void fault(Object o) {
            super.fault(o);
            resetLoginButtonState(loginButtonCanClick());
            progressDialog.dismiss();
            // Transport failures show a generic login-failed message instead of calling
            // onLoginFailed.
            ToastUtil.show(BaseLoginActivity.this, BaseLoginActivity.this.getResources().getString(R.string.login_faield));
        }


        @Override
        protected void finishCurrentPage() {
            // Routed through the activity's finish so its cleanup and state sync always run when
            // the callback closes the page.
            BaseLoginActivity.this.finish();
        }
    }
}
