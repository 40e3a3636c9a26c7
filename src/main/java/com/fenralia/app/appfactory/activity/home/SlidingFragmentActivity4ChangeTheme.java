/*
 * Base for themed screens with a sliding menu: onCreate builds the SlidingMenu right after the
 * parent setup, and getSlidingMenu hands that same instance to callers, while subclasses fill
 * leftMenu and rightMenu.
 */
package com.fenralia.app.appfactory.activity.home;

import android.os.Bundle;

import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 可侧滑菜单的主题页面基类：持有侧滑菜单 {@link #mSliding} 以及左右两侧的菜单页
 * {@link #leftMenu}、{@link #rightMenu}；子类决定菜单内容并把菜单挂到页面上。
 */
public abstract class SlidingFragmentActivity4ChangeTheme extends FragmentActivity4ChangeTheme {

    /**
     * 侧滑菜单，页面创建时生成
     */
    protected SlidingMenu mSliding;

    /**
     * 左侧菜单页，没有时为 null
     */
    protected BaseMenuFragment leftMenu;

    /**
     * 右侧菜单页，没有时为 null
     */
    protected BaseMenuFragment rightMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so getSlidingMenu returns null if it is called before
        // onCreate has run.
        mSliding = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return mSliding;
    }
}
