/*
 * Base activity that sets up each screen. Before creation it copies the display's metrics into the
 * resources. It blocks screen capture when configured, sets the content from the subclass's layout
 * ID and wraps the context in the configured language. Screens open with direction-aware slide
 * animations and close with a slide-out. Key events are swallowed while the screen is finishing,
 * and D-pad keys are swallowed always. The activity registers with EventBus in onStart and
 * unregisters in finish and onDestroy; its subscribers refresh views through the inflate factory.
 * Activity and permission results are also passed down the whole fragment tree, nested children
 * included.
 */
package com.fenralia.app.model.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.google.android.factory2.app.Factory2Activity;
import com.google.android.factory2.view.layoutInflate.InflateFactory2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenralia.app.assembly.util.AndroidDisplayScaleUtils;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.util.JiNanTenant;
import com.fenralia.app.reslib.util.infalte.AppByMarkView;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;
import com.fenralia.app.reslib.util.infalte.InflateFactory2Impl;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类功能描述：Fragment活动的基类，供{@link FragmentActivityCustomSystemBar}等继承
 * <p>
 */
public abstract class FragmentActivityBase extends Factory2Activity {
    /**
     * Uses the runtime subclass's fully qualified name, so each subclass logs under its own tag.
     */
    public final String TAG = getClass().getName();
    /**
     * Read by both startActivityForResult overloads. Only startActivity(intent, boolean) sets it,
     * and only the three-argument startActivityForResult sets it back to true.
     */
    boolean showStartAnimation = true;
    /**
     * Set through setOnKeyCodeListener; when it is non-null, onKeyDown consults it before the
     * default handling.
     */
    private OnKeyListener mKeyListener;
    public boolean isHigh =false;
    /**
     * 按键监听器
     */
    public interface OnKeyListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    /**
     * 是否正在关闭活动，避免多次关闭
     */
    boolean isFinish = false;
    long downTime;

    /**
     * The metrics are copied before super.onCreate so the resources already hold the display's
     * metrics when the layout is inflated below; any failure is logged and creation carries on.
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Log.i(getClass().getCanonicalName().toString(), "onCreate fmg");
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager lp = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            lp.getDefaultDisplay().getMetrics(dm);
            Resources res = getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();

            // Overwrites the DisplayMetrics object owned by the resources in place, rather than a
            // copy.
            metrics.setTo(dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        appfac_mokey_interval = getResources().getInteger(R.integer.appfac_mokey_interval);

        // Only the exact value "0" turns on FLAG_SECURE, which keeps the window out of screenshots
        // and screen recordings; any other value leaves capture allowed.
        if ("0".equals(getResources().getString(R.string.can_screen_shot))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Runs after super.onCreate and the window flags; subclasses can override this hook, and
        // FragmentActivityCustomSystemBar turns it into a no-op and sets content itself.
        setActivityContentView();

        if (whenOfflineFinishPage()) {
            // The observer is tied to this activity's lifecycle, so a LoginOut event finishes the
            // page only while the activity is alive.
            LiveEventBus.get(LoginEvent.LoginOut, LoginEvent.class).observe(this, new Observer<LoginEvent>() {
                @Override
                public void onChanged(LoginEvent loginEvent) {
                    finish();
                }
            });
        }
        // Labels the decor view with the simple class name; FragmentActivityCustomSystemBar later
        // overwrites this label with "DecorView".
        getWindow().getDecorView().setContentDescription(getClass().getSimpleName());
    }

    /**
     * 页面是否离线后关闭,默认return false
     */

    protected boolean whenOfflineFinishPage() {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {

        // 如果正在关闭，则所有事件都不传递给子View
        if (isFinish) {
            // finish sets isFinish, so from then on every key event is consumed here and none
            // reaches the views.
            return true;
        }
        // Nine codes are consumed here: the four diagonals 268 to 271, the four directions 19 to
        // 22 and centre 23. These keys never reach any view, onKeyDown or the key listener.
        if (event.getKeyCode() == 268//KEYCODE_DPAD_UP_LEFT
                || event.getKeyCode() == 269//KEYCODE_DPAD_DOWN_LEFT
                || event.getKeyCode() == 270//KEYCODE_DPAD_UP_RIGHT
                || event.getKeyCode() == 271//KEYCODE_DPAD_DOWN_RIGHT
                || event.getKeyCode() == 19 //KEYCODE_DPAD_UP
                || event.getKeyCode() == 20 //KEYCODE_DPAD_DOWN
                || event.getKeyCode() == 21 //KEYCODE_DPAD_LEFT
                || event.getKeyCode() == 22 //KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == 23 //KEYCODE_DPAD_CENTER
        ) {
            return true;
        }
        // All other keys go through normal dispatch, which can end in onKeyDown below.
        return super.dispatchKeyEvent(event);
    }

    protected void onStart() {
        super.onStart();
        // The registration check stops a second register call when onStart runs again after
        // onStop, because unregistering happens only in finish and onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }


    /**
     * 抽象方法，获取内容布局文件
     */
    public abstract int getLayoutResID();

    protected void setActivityContentView() {
        setContentView(getLayoutResID());
    }


    /**
     * For example, startActivity(intent, false) stores false, starts the activity and calls
     * overridePendingTransition(0, 0), so no animation plays. The stored false stays until a
     * three-argument startActivityForResult resets it.
     */
    public void startActivity(Intent intent, boolean showStartAnimation) {
        this.showStartAnimation = showStartAnimation;
        super.startActivity(intent);
        doOverridePendingTransition(showStartAnimation);
    }

    @Override
    public void startActivity(Intent intent) {
        // This overload always uses the slide pair and ignores showStartAnimation.
        super.startActivity(intent);
        overridePendingTransition(getActivityInResId(), getActivityOutResId());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Uses the stored flag but does not reset it.
        doOverridePendingTransition(showStartAnimation);
    }

    /**
     * Chooses either the direction-aware slide pair or (0, 0), which means no animation.
     */
    private void doOverridePendingTransition(boolean showStartAnimation) {
        if (showStartAnimation) {
            overridePendingTransition(getActivityInResId(), getActivityOutResId());
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        doOverridePendingTransition(showStartAnimation);
        // The flag is reset after the transition, so a request for no animation lasts only until
        // this overload runs.
        showStartAnimation = true;
    }

    @Override
    public void finish() {
        // Sets RESULT_OK only when the launching intent carries ISPUSH_TAG set to true; otherwise
        // any result set earlier is left as it was.
        if(getIntent().getBooleanExtra("ISPUSH_TAG",false)){
            setResult(Activity.RESULT_OK);
        }

        // Set before super.finish so dispatchKeyEvent swallows keys during the exit animation.
        isFinish = true;

        View view = getWindow().getDecorView().findFocus();
        if (null != view && view.hasFocus()) {
            view.clearFocus();
        }
        super.finish();
        // Uses no enter animation for the screen underneath and the same direction-aware slide-out
        // as onBackPressed.
        overridePendingTransition(0, getActivityOutResId());
        // onDestroy also unregisters; the isRegistered check means that whichever of the two runs
        // second does nothing.
        if (EventBus.getDefault().isRegistered(this))//解注册
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, getActivityOutResId());
    }

    protected int getActivityOutResId() {
        // When Utility.isBirdLanguageConfig is true, the left-hand slide animations are used;
        // otherwise the right-hand ones are used. getActivityInResId follows the same rule.
        if (Utility.isBirdLanguageConfig(this)) {
            return R.anim.base_slide_left_out;
        }
        return R.anim.base_slide_right_out;
    }

    protected int getActivityInResId() {
        if (Utility.isBirdLanguageConfig(this)) {
            return R.anim.base_slide_left_in;
        }
        return R.anim.base_slide_right_in;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Besides the normal dispatch in super, the result goes to every top-level fragment and
        // then recursively to their children through handleResult.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = this.getSupportFragmentManager();
        List<Fragment> fragments = null;
        try {
            fragments = manager.getFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragments == null) {
            // When the fragment list cannot be read, the method returns early and the tenant SDK
            // step below is skipped as well.
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                handleResult(fragment, requestCode, resultCode, data);
            }
        }
        // For the party tenant, the SDK class is loaded by name and its static
        // onActivityResult(Context, int, int, Intent) is called by reflection; if the class or
        // method is missing, the error is logged.
        if (JiNanTenant.isParty(this))
            try {
                @SuppressLint("PrivateApi") Class<?> JiNanLightTowerSDK = getClassLoader().loadClass("com.fenralia.app.project.jinanaar.JiNanLightTowerSDK");
                Utility.invokeStaticMethod(JiNanLightTowerSDK, "onActivityResult", new Object[]{this, requestCode, resultCode, data},
                        new Class[]{Context.class, int.class, int.class, Intent.class});
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (fragment.getActivity() != null) {
            // Only attached fragments receive the result. Masking with 0xffff keeps the low 16
            // bits, so 0x10005 becomes 5.
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }

        List<Fragment> list = null;
        try {
            // Children are walked even when this fragment itself is detached, but each child is
            // visited only if it is attached; a failure to read the list is logged.
            list = fragment.getChildFragmentManager().getFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (Fragment f : list) {
                if (f != null && f.getActivity() != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both monitoring agents get matching onResume and onPause calls, one pair per visible
        // period.
        LorvatecMonitorAgent.getInstance().onResume(this);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LorvatecMonitorAgent.getInstance().onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no EventBus event reaches an activity that is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // As in onActivityResult, super is called first, then the result is also forwarded to
        // fragments through this manual walk.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager manager = this.getSupportFragmentManager();
        List<Fragment> fragments = null;
        try {
            fragments = manager.getFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                handlePermissonsResult(fragment, requestCode, permissions, grantResults);
            }
        }
    }

    private void handlePermissonsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Unlike handleResult, the top-level fragment receives the result without an attachment
        // check and with the request code unmasked; children still need getActivity() to be
        // non-null.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> list = null;
        try {
            // Any exception while reading the child list is swallowed silently, and that subtree
            // is skipped.
            list = fragment.getChildFragmentManager().getFragments();
        } catch (Exception e) {
        }
        if (list != null) {
            for (Fragment f : list) {
                if (f != null && f.getActivity() != null) {
                    handlePermissonsResult(f, requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // current_language must hold an underscore-separated pair, e.g. "en_US" is split into "en"
        // and "US"; a value with no underscore throws ArrayIndexOutOfBoundsException.
        String locale = newBase.getResources().getString(R.string.current_language);
        super.attachBaseContext(ContextWrapperX.wrap(newBase, locale.split("_")[0], locale.split("_")[1], true));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Takes the layout direction from the system locale of the new configuration, then applies
        // the configured language to this activity again.
        newConfig.setLayoutDirection(ContextWrapperX.getSystemLocale(newConfig));
        String locale = getResources().getString(R.string.current_language);
        ContextWrapperX.wrap(this, locale.split("_")[0], locale.split("_")[1], true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAppFontSize(ImgTxtNewsFontControl.TYPE type) {
        // Any font-size TYPE event makes the inflate factory update its views, and only when a
        // factory exists.
        if (getFactory2() != null) {
            getFactory2().updateView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateappfacBuyMarkView(AppByMarkView.AppByMarkViewUpdate appByMarkViewUpdate) {

        // Only the activity that hosts the event's context updates, and only when its factory is
        // an InflateFactory2Impl, which getFactory2Impl supplies.
        if (ViewUtils.searchTintContextHostActivity(appByMarkViewUpdate.context) == this)//if search Top Activity is this ,then execute update
            if (getFactory2() != null && getFactory2() instanceof InflateFactory2Impl) {
                InflateFactory2Impl factory2 = (InflateFactory2Impl) getFactory2();
                factory2.updateappfacBuyMark(appByMarkViewUpdate.enable);
            }
    }


    /**
     * Gives the base class an InflateFactory2Impl bound to this activity; the buy-mark subscriber
     * casts back to this type.
     */
    @Override
    protected InflateFactory2 getFactory2Impl() {
        return new InflateFactory2Impl(this);
    }

    //当前页面按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //先交给监听器处理
        if (mKeyListener != null) {
            //如果返回true 拦截事件父类不会执行
            if (!mKeyListener.onKey(keyCode, event))
                return super.onKeyDown(keyCode, event);
            return true;
        }
        // With no listener set, every key goes to the default handling; D-pad keys never get this
        // far.
        return super.onKeyDown(keyCode, event);
    }

    long appfac_mokey_interval;
    public void setOnKeyCodeListener(OnKeyListener onKeyCodeListener,boolean isHigh) {
        // Replaces any earlier listener, and passing null removes it.
        this.mKeyListener = onKeyCodeListener;
        this.isHigh = isHigh;
    }
    @Override
    public void onLowMemory() {
        // Writes true under the key "user" in the private "user" preferences with commit, which
        // writes synchronously, before calling super.
        getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("user", true).commit();
        super.onLowMemory();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Every resource lookup, including the ones in onCreate, goes through
        // disabledDisplayDpiChange.
        return AndroidDisplayScaleUtils.disabledDisplayDpiChange(resources);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void onVideoPause() {
    }
}
