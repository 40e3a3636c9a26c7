/*
 * A footer for the SmartRefreshLayout library that is only a centred gray TextView with a fixed
 * prompt about returning to the home page. Every state, drag and colour callback is empty, so
 * nothing about the view changes once it is built.
 */
package com.fenralia.app.view.twolevel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The footer of the second-floor list: pulling it up past itself closes the second floor.
 */
public class XTwoLevelFooter extends TextView implements RefreshFooter {

    public XTwoLevelFooter(Context context) {
        this(context, null);
    }

    public XTwoLevelFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText("上拉返回首页");
    }

    @NonNull
    @Override
    public View getView() {
        // The footer's own TextView is what the layout shows under the content.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move up with the content during the pull.
        return SpinnerStyle.Translate;
    }

    /**
     * Colours passed by the layout are dropped, keeping the gray text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Zero means no delay before the footer closes after loading ends.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // True tells the layout this footer took care of the no-more-data state, although its text
        // stays as it is.
        return true;
    }

    /**
     * Nothing changes on state changes, so the prompt is fixed.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
