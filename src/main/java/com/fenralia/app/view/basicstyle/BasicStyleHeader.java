/*
 * A refresh header for the SmartRefreshLayout library made of one centred gray TextView whose text
 * follows the layout's state changes and the finish result. The layout drives it through
 * onStateChanged and onFinish; the drag and animation callbacks are empty, so it draws no
 * progress.
 */
package com.fenralia.app.view.basicstyle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The plain pull-to-refresh header: one line of text telling the state (pull, release, refreshing,
 * done).
 */
public class BasicStyleHeader extends LinearLayout implements RefreshHeader {
    protected final TextView titleText;

    public BasicStyleHeader(Context context) {
        this(context, null);
    }

    public BasicStyleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextColor(Color.GRAY);
        titleText.setText("下拉刷新");
        addView(titleText);
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the layout places above the content.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content while pulling.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // The first colour becomes the background and the second the text colour; with none given
        // both stay as they were.
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) titleText.setTextColor(colors[1]);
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
        // The result text shown while the header closes; returning 300 asks the layout to keep it
        // for 300 ms first.
        titleText.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed, such as the finish state, fall to default and keep the current text,
        // so the text set by onFinish stays visible while the header closes.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleText.setText("释放立即刷新");
                break;
            // Shown once the pull goes far enough to open the second floor in a two-level layout.
            case ReleaseToTwoLevel:
                titleText.setText("释放进入二楼");
                break;
            case Refreshing:
            case RefreshReleased:
                titleText.setText("正在刷新...");
                break;
            default:
                break;
        }
    }
}
