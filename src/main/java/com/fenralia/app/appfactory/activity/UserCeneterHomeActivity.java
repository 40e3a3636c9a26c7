package com.fenralia.app.appfactory.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 用户中心：首页工具栏的会员图标（HqySbToolBar、TopActionBar 按类名）打开的页面，承载用户中心页
 * NewUserCenterHomeFragment；标题为服务端配置的会员名称（member.name），未配置时为“我的”。
 */
public class UserCeneterHomeActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMember().getName();
        setTitle(TextUtils.isEmpty(name) ? getString(R.string.mine) : name);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.user_center_home_container, new NewUserCenterHomeFragment());
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_center_home;
    }
}
