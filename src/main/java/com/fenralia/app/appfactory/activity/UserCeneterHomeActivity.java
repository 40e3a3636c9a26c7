/*
 * Hosts the user-center fragment and shows the logout and log-off buttons only while a user is
 * logged in. showLoginState reads UserInfo on every resume, updates both buttons and the fragment,
 * and is also passed to the exit dialog as its callback.
 */
package com.fenralia.app.appfactory.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.dialog.DialogUtils;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * 用户中心：首页工具栏的会员图标（HqySbToolBar、TopActionBar 按类名）打开的页面，承载用户中心页
 * NewUserCenterHomeFragment；标题为服务端配置的会员名称（member.name），未配置时为“我的”。
 * 登录后底部有“注销账号”（注销说明页，UserAgreementDetailActivity 类型 2）和“退出登录”（DialogUtils.showExitDialog）。
 */
public class UserCeneterHomeActivity extends BaseBackActivity {

    private NewUserCenterHomeFragment userCenter;
    private View logout;
    private View logoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the server config and its member entry to be present; an empty name falls back
        // to R.string.mine.
        String name = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMember().getName();
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.mine) : name);
        userCenter = new NewUserCenterHomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.user_center_home_container, userCenter);
        // commitNow runs the transaction at once, so userCenter is attached before onResume's
        // showLoginState calls refreshLoginInfo; the state-loss variant does not throw if state
        // was already saved.
        transaction.commitNowAllowingStateLoss();
        logout = findViewById(R.id.user_center_home_logout);
        logoff = findViewById(R.id.user_center_home_logoff);
        // showLoginState is handed to the dialog so the buttons and the fragment can be refreshed
        // from there.
        logout.setOnClickListener(v -> DialogUtils.showExitDialog(this, this::showLoginState));
        logoff.setOnClickListener(v -> UserAgreementDetailActivity.startActivity(this, UserAgreementDetailActivity.TYPE_LOGOUT_ACCOUNT, UserAgreementDetailActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the page, so a login or logout done elsewhere is reflected.
        showLoginState();
    }

    /**
     * Both buttons share one visibility: VISIBLE when logged in, GONE otherwise.
     */
    private void showLoginState() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        int shown = userInfo.isLogin() ? View.VISIBLE : View.GONE;
        logout.setVisibility(shown);
        logoff.setVisibility(shown);
        userCenter.refreshLoginInfo(userInfo);
    }

    /**
     * This layout must contain the container and both button ids that onCreate looks up, or
     * findViewById returns null there.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_center_home;
    }
}
