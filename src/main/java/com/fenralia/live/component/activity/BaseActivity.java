package com.fenralia.live.component.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenralia.live.component.R;
import com.fenralia.live.component.widget.FenraliaLiveToolBar;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Base of the live screens: injects itself (dagger.android) and serves the injector of its fragments,
 * shows getLayoutResId() with the status bar colour and fits-system-windows the screen asks for, and
 * drives the layout's tool bar (fenraliaLiveToolBar, when the layout has one: back, title, right title).
 */
public abstract class BaseActivity extends AppCompatActivity implements HasSupportFragmentInjector, View.OnClickListener {
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    protected FenraliaLiveToolBar toolBar;
    /** Paging state for list screens: pages start at 1. */
    protected int pageIndex = 1;
    private boolean disposed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // An activity the component does not bind is shown without injected fields.
        try {
            AndroidInjection.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getStatusBarColor());
        }
        View content = getRootView();
        if (content != null) {
            content.setFitsSystemWindows(getFitsSystemWindows());
        }
        toolBar = findViewById(R.id.fenraliaLiveToolBar);
        if (toolBar != null) {
            toolBar.setBackClickListener(this);
        }
    }

    public abstract int getLayoutResId();

    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.mediacloudlive_statusbar);
    }

    protected boolean getFitsSystemWindows() {
        return true;
    }

    /** The root view of this screen's layout. */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (toolBar != null) {
            toolBar.setTitle(titleId);
        }
    }

    public void setRightTitle(int titleId) {
        if (toolBar != null) {
            toolBar.setRightTitle(titleId);
        }
    }

    /** Whether this screen is finishing or gone, so late callbacks leave it alone. */
    public boolean isDispose() {
        return disposed || isFinishing();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fenraliaLiveToolBarBack) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        disposed = true;
        super.onDestroy();
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }
}
