/*
 * Wraps a RadioButtonX in a vertical LinearLayout so the whole area acts as one checkable
 * navigation tab. Clicks, Checkable calls and the change listener are all forwarded to the inner
 * button. When a top background URL is given, an ImageView is added below the button, sized to it
 * on first draw and filled with the loaded image scaled to the navigation button height. On a
 * group check change, the layout smoothly scrolls its content to the origin when selected,
 * remembering the previous offset, and scrolls back when deselected, driven by a Scroller that
 * computeScroll advances frame by frame.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Scroller;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.RadioButtonX;

public class HomeNavigateLinear extends LinearLayout implements Checkable, IRadioButtonShell {

    private final String TAG = HomeNavigateLinear.class.getSimpleName();

    /**
     * The inner button that every Checkable method delegates to; it is null until addRadioButtonX
     * runs, and the delegating methods check for that.
     */
    protected RadioButtonX mRadioButtonX;
    protected String mTopBackUrl;
    protected ImageView mImageView;
    /**
     * Scroll offset saved when the tab becomes checked, restored when it is unchecked, then reset
     * to 0.
     */
    private int lastY;
    private int lastX;

    public HomeNavigateLinear(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
    }

    @Override
    public void addRadioButtonX(RadioButtonX radioButtonX, String topBackUrl) {
        // Clears earlier children so a second call replaces the button instead of adding another.
        if (getChildCount() > 0) removeAllViews();
        this.mRadioButtonX = radioButtonX;
        // onCheckedChanged matches the group's checked id against this id, so a generated one is
        // assigned when missing.
        if (radioButtonX.getId() == View.NO_ID)
            radioButtonX.setId(View.generateViewId());
        addView(radioButtonX, 0, new LinearLayout.LayoutParams(-1, -1));
        // A click anywhere on the shell clicks the radio button, so the group sees the selection.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonX.performClick();
            }
        });
        this.mTopBackUrl = topBackUrl;
        if (!TextUtils.isEmpty(mTopBackUrl)) {
            mImageView = generateImageView();
            addView(mImageView);
            // One-shot listener: it sizes the background image to the radio button's laid-out
            // width and height, then returns false to skip that frame so it redraws at the new
            // size.
            mRadioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRadioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadioButtonX.getWidth(), radioButtonX.getHeight());
                    mImageView.setLayoutParams(params);
                    return false;
                }
            });
            loadTopBackDrawable();
        }
    }

    protected ImageView generateImageView() {
        ImageView imageView = new ImageView(getContext());
        // CENTER draws the image unscaled; loadTopBackDrawable scales bitmaps beforehand.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    protected void loadTopBackDrawable() {
        GlideUtils.loadUrl(mTopBackUrl, getContext(), false, new GlideUtils.GlideLoadListener() {

            @Override
            public void success() {

            }

            @Override
            public void failed() {

            }

            @Override
            public void success(Drawable drawable) {
                // Bitmaps are scaled to the navigation button height while keeping aspect ratio: a
                // 200x100 image with a target height of 150 becomes 300x150. Other drawable types
                // are shown as they are.
                if (drawable instanceof BitmapDrawable) {
                    float targetHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
                    float targetWidth = (targetHeight / drawable.getIntrinsicHeight()) * drawable.getIntrinsicWidth();
                    Bitmap map = BitmapUtil.zoomBitmap(((BitmapDrawable) drawable).getBitmap(), targetWidth, targetHeight);
                    mImageView.setImageBitmap(map);
                } else mImageView.setImageDrawable(drawable);

            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        if (mRadioButtonX != null) mRadioButtonX.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        if (mRadioButtonX != null) return mRadioButtonX.isChecked();
        return false;
    }

    @Override
    public void toggle() {
        if (mRadioButtonX != null) mRadioButtonX.toggle();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // addRadioButtonX must have run, since mRadioButtonX is read here directly.
        boolean isChecked = checkedId == getId() || this.mRadioButtonX.getId() == checkedId;
        if (isChecked) {
            lastX = getScrollX();// 获取相对滚动x距离
            lastY = getScrollY();
            smoothScrollTo(0, 0);
        } else {
            // Returns to the offset saved at the last check; an uncheck with no earlier check
            // scrolls to 0,0, because the saved values start at and are reset to 0.
            smoothScrollTo(lastX, lastY);
            lastX = 0;
            lastY = 0;
        }
        // Keeps the inner button in step with the group's selection.
        if (mRadioButtonX != null) mRadioButtonX.setChecked(isChecked);
    }

    @Override
    public void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mRadioButtonX != null) mRadioButtonX.setOnCheckedChangeWidgetListener(listener);
    }

    private Scroller mScroller;

    public void smoothScrollTo(int fx, int fy, int dur) {
//设置mScroller的滚动偏移量
        int sx = getScrollX();// 获得当前滑动到的x坐标
        // Scroller works with deltas, so the target becomes a distance: from a current x of 40 to
        // a target of 0 gives a dx of -40.
        int dx = fx - sx;
        int sy = getScrollY();// 获得当前滑动到的y坐标
        int dy = fy - sy;

        // Aborting first lets a new target interrupt a scroll still running, starting from the
        // current position.
        if (!mScroller.isFinished()) {// 如果动画还没执行完毕先停止
            mScroller.abortAnimation();
        }
        mScroller.startScroll(sx, sy, dx, dy, dur);
//这里还是调用View的invalidate方法来实现不断的绘制，从而连贯的形成一次平滑移动
        invalidate();
    }

    // 调用此方法滚动到目标位置
    public void smoothScrollTo(int fx, int fy) {
        // Default duration of 500 ms.
        smoothScrollTo(fx, fy, 500);
    }

    /**
     * 1.computeScroll方法将在绘制子视图的时候在draw方法内部的回调这个方法
     * 2.它的整体逻辑会根据当前时间流逝的百分比算出相应的位置，然后调用scrollTo方法将对应位置换移到指定位置，然后调用postInvalidate方法不断的重复这个过程，从而连贯的形成一次平滑移动
     */
    @Override
    public void computeScroll() {
        //判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {

            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //刷新重绘当前移动的这一帧的视图invalidate方法也会给调用这个方法
            postInvalidate();
        }
    }

    /**
     * Returns the wrapped button, which is null before addRadioButtonX runs.
     */
    public RadioButtonX getRadioButtonX() {
        return mRadioButtonX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
