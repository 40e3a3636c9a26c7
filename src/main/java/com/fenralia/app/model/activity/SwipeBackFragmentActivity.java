/*
 * Wraps the page in a SwipeBackLayout right after the base onCreate, so dragging the content
 * closes the page. supportSwipe and transparentBackground are read once, in setSwipeBack, so
 * subclasses must set them before calling super.onCreate, for example in a field initializer;
 * later changes do not reach the layout. finish() disposes the layout after the page finishes.
 */
package com.fenralia.app.model.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.view.SwipeBackLayout;

/**
 * Page that closes when its content is dragged sideways from the screen edge (towards the end of
 * the reading direction). Subclasses switch it off with {@link #supportSwipe}.
 */
public abstract class SwipeBackFragmentActivity extends FragmentActivity4ChangeTheme {

    // 默认支持右滑关闭和透明背景
    protected boolean supportSwipe = true;
    protected boolean transparentBackground = true;
    protected SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBack();
    }

    /**
     * 滑动返回
     */
    protected void setSwipeBack() {
        swipeBackLayout = new SwipeBackLayout(this, null);
        swipeBackLayout.setSupportSwipe(supportSwipe);
        swipeBackLayout.setIsTransparentBackground(transparentBackground);
        swipeBackLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeBackLayout.attachToActivity(this);
        // The drag direction follows the language config: right-to-left when
        // Utility.isBirdLanguageConfig is true, otherwise left-to-right.
        swipeBackLayout.TouchOutMode = Utility.isBirdLanguageConfig(this)
                ? SwipeBackLayout.TOUCH_OUT_RIGHT_TO_LEFT : SwipeBackLayout.TOUCH_OUT_LEFT_TO_RIGHT;
    }

    @Override
    public void finish() {
        super.finish();
        if (swipeBackLayout != null) {
            swipeBackLayout.dispose();
        }
    }
}
