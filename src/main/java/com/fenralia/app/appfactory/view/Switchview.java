/*
 * Draws a two-state switch and routes taps through an optional listener. On a finger lift while
 * enabled, the view flips isOpened itself when there is no listener. With a listener, it calls
 * toggleToOn or toggleToOff and leaves the state unchanged until the listener calls toggleSwitch.
 * Drawing reads only isOpened, the two colours and the view size, so state changes must go through
 * toggleSwitch to trigger a redraw.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not change the state by
 * itself: it asks the OnStateChangedListener (toggleToOn / toggleToOff), which then sets the state
 * with toggleSwitch(boolean). Without a listener a tap toggles directly.
 */
public class Switchview extends View {

    public interface OnStateChangedListener {
        void toggleToOn(Switchview switchview);

        void toggleToOff(Switchview switchview);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpened;
    private int onColor = Color.parseColor("#4ebb7f");
    private int offColor = Color.parseColor("#e3e3e3");
    private OnStateChangedListener listener;

    public Switchview(Context context) {
        this(context, null);
    }

    public Switchview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void toggleSwitch(boolean open) {
        isOpened = open;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_UP only, so a lift outside the view still counts but a cancelled gesture
        // does not.
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            if (listener == null) {
                toggleSwitch(!isOpened);
            } else if (isOpened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
            // Gives click listeners and accessibility services the tap as well.
            performClick();
        }
        // Consuming every event while enabled keeps the gesture, including its ACTION_UP, coming
        // to this view.
        return isEnabled() || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Half the height turns the track's ends into semicircles.
        float radius = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOpened ? onColor : offColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is the end radius less 8% of the height. For example, h = 40 gives
        // radius 20 and knob radius 16.8, centred at x = 20 when off or w - 20 when on.
        float knobRadius = radius - h * 0.08f;
        float cx = isOpened ? w - radius : radius;
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
