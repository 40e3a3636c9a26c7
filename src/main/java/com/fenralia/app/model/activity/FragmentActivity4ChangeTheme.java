package com.fenralia.app.model.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Page base that follows the theme colours: the status bar text is dark on a light bar and light
 * on a dark one. Pages bound in the app's dagger component get their fragment injector here;
 * other pages run without one.
 */
public abstract class FragmentActivity4ChangeTheme extends FragmentActivityCustomSystemBar implements HasSupportFragmentInjector {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the activities the app component binds can be injected; for the others (and when
        // the application has no injector) the page simply has no fragment injector.
        try {
            AndroidInjection.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }

    /**
     * Dark status bar text when the bar colour (seen over the white page) is light, light text
     * otherwise; pages whose bar text stays the system default skip this.
     */
    @Override
    void setBarTextColor() {
        if (getBarTextColorIsDefault()) {
            return;
        }
        int shown = ColorUtils.compositeColors(getStatusBarColor(), Color.WHITE);
        if (ColorUtils.calculateLuminance(shown) > 0.5) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
    }
}
