/*
 * Base for side-menu pages. A flag set with setLeftMenu records which side the page belongs to,
 * and closeLeftMenu sends a local broadcast named for that side. appfacFit pads a view down by the
 * status bar height, and initView is left empty for subclasses.
 */
package com.fenralia.app.appfactory.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.utils.ViewUtils;

/**
 * 首页侧滑菜单页的基类：记录自己是左侧还是右侧菜单，可通过本地广播关闭所在的侧滑菜单。
 */
public abstract class BaseMenuFragment extends BaseFragment {

    /**
     * 是否为左侧菜单（否则为右侧菜单）
     */
    protected boolean isLeftMenu = true;

    public boolean isLeftMenu() {
        return isLeftMenu;
    }

    public void setLeftMenu(boolean leftMenu) {
        isLeftMenu = leftMenu;
    }

    @Override
    public void initView() {
    }

    /**
     * 关闭所在的侧滑菜单，首页收到 "CloseLeftMenu"/"CloseRightMenu" 后收起菜单
     */
    protected void closeLeftMenu() {
        // Without an attached activity there is no context for LocalBroadcastManager, so nothing
        // is sent.
        if (getActivity() == null) return;
        // The action follows isLeftMenu: true sends CloseLeftMenu, false sends CloseRightMenu.
        Intent intent = new Intent(isLeftMenu ? "CloseLeftMenu" : "CloseRightMenu");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 菜单铺满到状态栏下，为内容留出状态栏的高度
     */
    protected void appfacFit(View view) {
        if (view == null) return;
        // Only from API 19 onward; below that the padding is left alone. Only the top padding is
        // replaced, so calling this twice sets the same top value instead of adding to it.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ViewUtils.getStatusBarHeight(view.getResources());
            view.setPaddingRelative(view.getPaddingStart(), statusBarHeight, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }
}
