/*
 * Takes over content setup from the base activity. It inflates the subclass layout itself and
 * wraps it in a ContentFrameLayout. It then sets fitsSystemWindows on every ancestor up to the
 * decor view, and colours the status bar now and on every system UI visibility change. Subclasses
 * must implement setBarTextColor; they can also change the bar colour, the fit flag, the
 * background and the root view. For one tenant the activity is added to a live SDK registry in
 * onResume and removed again in finish, where the keyboard is also hidden.
 */
package com.fenralia.app.model.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.ContentFrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.interfaces.IStatusBarColor;
import com.fenralia.app.model.utils.JiNanLiveSDKRefelect;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.JiNanTenant;

/**
 * 类功能描述：状态栏自定义的的Fragment基类，继承<code>FragmentActivityBase</code>
 */

public abstract class FragmentActivityCustomSystemBar extends FragmentActivityBase implements IStatusBarColor   {

    /**
     * Hides the base class's TAG and uses the simple class name instead.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Points to the ContentFrameLayout wrapper after onCreate; before that it is null.
     */
    protected View contentFrameView;

    public final int getStatusbar_height() {
        return statusbar_height;
    }

    /**
     * Stays 0 until onCreate reads the height from the resources.
     */
    int statusbar_height = 0;

    public View mRootView;

    public boolean keepRefresh = true;

    /**
     * 抽象方法，设置状态栏文字颜色
     */
    abstract void setBarTextColor();

    /**
     * 状态栏文字颜色是否为默认
     */
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * 是否设置fitsSystemWindows
     */
    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * 获取状态栏修改颜色
     */
    @ColorInt
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setActivityContentView, which is a final no-op here, so the only
        // content is the wrapper set below.
        super.onCreate(savedInstanceState);
        // getView inflates with a null parent, so the root's layout parameters come from the
        // MATCH_PARENT params added on the next line.
        mRootView = getView();
        ContentFrameLayout contentFrameLayout = new ContentFrameLayout(this);
        contentFrameLayout.addView(mRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setRootViewBackground();
        contentFrameLayout.setFitsSystemWindows(getFitSystemWindow());
        setContentView(contentFrameLayout);
        contentFrameView = contentFrameLayout;
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        contentFrameLayout.setContentDescription(getClass().getSimpleName());
        getWindow().getDecorView().setContentDescription("DecorView");
        // Carries the same fit flag from the wrapper up each ancestor until the decor view.
        setFit(contentFrameLayout);
        statusbar_height = ViewUtils.getStatusBarHeight(getResources());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The background image is requested only when the configured URL is an http or https
            // address.
            if (needStatusBarBgImg()) {
                GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img(), this, new GlideUtils.SimpleGlidelistener() {
                    @Override
                    public void success(Drawable res) {

                    }
                });
            }
            // Colours the bar once now, then again on every system UI visibility change, each time
            // setting the colour before the text colour.
            color(contentFrameLayout);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    color(contentFrameLayout);
                }
            });

        }
    }

    /**
     * The view must sit under the decor view; the recursion stops when the parent is the decor
     * view itself, which does not get the flag.
     */
    void setFit(View view) {

        if (view.getParent() != getWindow().getDecorView()) {
            view = (View) view.getParent();
            view.setFitsSystemWindows(getFitSystemWindow());
            setFit(view);
        }
    }

    void color(View contentFrameLayout) {
        refreshStatusBarColor();
        setBarTextColor();
    }

    /**
     * 是否加载状态栏背景图片
     */
    protected boolean needStatusBarBgImg() {
        // URLUtil.isNetworkUrl accepts only http and https URLs, so an empty or local address
        // turns the image off.
        return URLUtil.isNetworkUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_background_img()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public void refreshStatusBarColor() {
        // The no-argument form uses getStatusBarColor, which is transparent by default; the int
        // overload applies the colour it is given.
        StatusBarUtil.setColorNoTranslucent(this, getStatusBarColor());
    }

    @Override
    public void refreshStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    protected View getView() {
        // Subclasses may override this to supply a ready-made root instead of the layout from
        // getLayoutResID.
        return LayoutInflater.from(this).inflate(getLayoutResID(), null);
    }

    /**
     * Final and empty, so subclasses cannot set content a second time during the base onCreate.
     */
    @Override
    final protected void setActivityContentView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the base class field of the same name. isFinish() reads this one, while the base
     * dispatchKeyEvent reads its own; finish sets both.
     */
    protected boolean isFinish = false;

    @Override
    public void finish() {
        // Removal from the registry here matches the addActivity call in onResume.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.removeActivity(this);
        }
        isFinish = true;
        // The keyboard is hidden before super.finish, while the window token is still valid.
        hideKeyBroad();
        super.finish();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBroad() {
        // peekDecorView returns null if the decor has not been created yet, and a null token means
        // the view is not attached; both cases skip the hide.
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null)// 当前页面的键盘
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置根布局背景颜色
     */
    protected void setRootViewBackground() {
        mRootView.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onResume() {
        // Added before super.onResume; resuming again can call addActivity more than once.
        if (JiNanTenant.isJiNanQunCheng(this)) {
            JiNanLiveSDKRefelect.addActivity(this);
        }
        super.onResume();
    }
}
