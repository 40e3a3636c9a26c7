// Stand-in for jfeinstein10's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, a fork
// with showMask/hideMask and a fractional setBehindOffset), which no registry serves. A small
// working left/right sliding menu: the activity's content slides aside to show the menu behind
// it, a dim mask covers the content while a menu is open, a tap on the content or back closes it,
// and a drag from the screen edge opens it (TOUCHMODE_MARGIN). Only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    private final FrameLayout behind;
    private final FrameLayout secondaryBehind;
    private final FrameLayout above;
    private final View mask;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private float behindOffsetFraction = -1f;
    private float fadeDegree = 0f;
    private boolean fadeEnabled = true;
    private int showing = SHOWING_CONTENT;

    private OnOpenListener openListener;
    private OnOpenListener secondaryOpenListener;
    private OnOpenedListener openedListener;
    private OnCloseListener closeListener;
    private OnClosedListener closedListener;

    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private boolean edgeDown;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondaryBehind = new FrameLayout(context);
        above = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> showContent());
        behind.setVisibility(INVISIBLE);
        secondaryBehind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the activity's content into this menu's above view and puts the menu in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup contentParent;
        if (slideStyle == SLIDING_WINDOW) {
            contentParent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            contentParent = activity.findViewById(android.R.id.content);
        }
        if (getParent() != null) return;
        View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
        if (content != null) {
            contentParent.removeView(content);
            setContent(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return above.getChildCount() > 0 ? above.getChildAt(0) : null;
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, behind, false));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, secondaryBehind, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryBehind.removeAllViews();
        secondaryBehind.addView(view);
    }

    public View getSecondaryMenu() {
        return secondaryBehind.getChildCount() > 0 ? secondaryBehind.getChildAt(0) : null;
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int i) {
        touchModeAbove = i;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** The width of content that stays visible when a menu is open, in pixels. */
    public void setBehindOffset(int i) {
        behindOffset = i;
        behindOffsetFraction = -1f;
    }

    /** The fork's overload: the visible part of the content as a fraction of this view's width. */
    public void setBehindOffset(float fraction) {
        behindOffsetFraction = fraction;
    }

    public void setBehindOffsetRes(int resID) {
        setBehindOffset(getContext().getResources().getDimensionPixelSize(resID));
    }

    public int getBehindOffset() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return behindOffsetFraction >= 0 ? (int) (width * behindOffsetFraction) : behindOffset;
    }

    public void setFadeDegree(float f) {
        fadeDegree = f;
    }

    public void setFadeEnabled(boolean b) {
        fadeEnabled = b;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void showMask() {
        mask.setVisibility(VISIBLE);
        mask.bringToFront();
    }

    public void hideMask() {
        mask.setVisibility(GONE);
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        if (mode == RIGHT) {
            showSecondaryMenu(animate);
            return;
        }
        if (showing == SHOWING_MENU) return;
        if (openListener != null) openListener.onOpen();
        secondaryBehind.setVisibility(INVISIBLE);
        behind.setVisibility(VISIBLE);
        showing = SHOWING_MENU;
        slideTo(menuWidth(), animate);
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT) return;
        if (showing == SHOWING_SECONDARY) return;
        OnOpenListener l = secondaryOpenListener != null ? secondaryOpenListener : openListener;
        if (l != null) l.onOpen();
        behind.setVisibility(INVISIBLE);
        secondaryBehind.setVisibility(VISIBLE);
        showing = SHOWING_SECONDARY;
        slideTo(-menuWidth(), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        if (showing == SHOWING_CONTENT) return;
        if (closeListener != null) closeListener.onClose();
        showing = SHOWING_CONTENT;
        slideTo(0, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /** True while either menu is open (as in the library). */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == SHOWING_SECONDARY;
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - getBehindOffset());
    }

    private void slideTo(int x, boolean animate) {
        above.animate().cancel();
        if (animate && isAttachedToWindow()) {
            above.animate().translationX(x).setDuration(250).withEndAction(this::onSlideEnd).start();
        } else {
            above.setTranslationX(x);
            onSlideEnd();
        }
    }

    private void onSlideEnd() {
        if (showing == SHOWING_CONTENT) {
            behind.setVisibility(INVISIBLE);
            secondaryBehind.setVisibility(INVISIBLE);
            if (closedListener != null) closedListener.onClosed();
        } else {
            if (openedListener != null) openedListener.onOpened();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isMenuShowing()) {
            // a touch on the visible part of the content closes the menu
            float x = ev.getX();
            float left = above.getTranslationX();
            boolean onContent = showing == SHOWING_MENU ? x >= left : x <= getWidth() + left;
            if (onContent && ev.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
        if (touchModeAbove == TOUCHMODE_NONE) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                edgeDown = touchModeAbove == TOUCHMODE_FULLSCREEN
                        || downX <= marginWidth || downX >= getWidth() - marginWidth;
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeDown && Math.abs(ev.getX() - downX) > touchSlop) {
                    return true;
                }
                break;
            default:
                edgeDown = false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMenuShowing()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                showContent();
            }
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && edgeDown) {
            float dx = ev.getX() - downX;
            edgeDown = false;
            if (dx > 0 && mode != RIGHT) {
                showMenu(true);
            } else if (dx < 0 && mode != LEFT) {
                showSecondaryMenu(true);
            }
            return true;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && edgeDown;
    }
}
