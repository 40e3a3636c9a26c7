/*
 * A FrameLayout with a single centred square ImageView 64 dp wide. Callers swap its background
 * through setIconBackgroundResource, as CnSentActivity does on press and release.
 */
package com.brinolix.cn_eval.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinolix.cn_eval.R;

/** Round button of the evaluation screens (record / replay); its background shows the pressed state. */
public class BtnView extends FrameLayout {

    private final ImageView mIcon;

    public BtnView(Context context) {
        this(context, null);
    }

    public BtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        mIcon.setBackgroundResource(R.drawable.circle_button_normal);
        // Converts dp to pixels: at density 3.0, 64 becomes 192.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(mIcon, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setIconBackgroundResource(int resId) {
        mIcon.setBackgroundResource(resId);
    }
}
