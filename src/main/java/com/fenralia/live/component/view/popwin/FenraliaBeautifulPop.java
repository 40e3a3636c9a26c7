/*
 * A popup built around a single SeekBar that passes each progress change to an optional listener.
 * show() measures the bar and places the window above or below an anchor. Because the window is
 * focusable and has a background, a touch outside it closes it.
 */
package com.fenralia.live.component.view.popwin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fenralia.live.component.R;

/**
 * Pop-up slider for the beauty level (0-9) of the anchor's camera, shown above or below its button.
 */
public class FenraliaBeautifulPop extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    public enum Direction {
        TOP, BOTTOM
    }

    public interface SeekProgressChanged {
        void onSeekProgressChanged(int progress);
    }

    /**
     * Null until set, and changes are not reported while it is null.
     */
    SeekProgressChanged seekProgressChanged;
    final SeekBar seekBar;

    public FenraliaBeautifulPop(Context context, int value) {
        super(context);
        seekBar = new SeekBar(context);
        // Ten steps, from 0 to 9. A start value outside that range is clamped by the SeekBar.
        seekBar.setMax(9);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dimen10);
        // The horizontal padding is doubled so the thumb at either end stays clear of the window
        // edge.
        seekBar.setPadding(padding * 2, padding, padding * 2, padding);
        setContentView(seekBar);
        // Two thirds of the screen width, for example 720 pixels on a 1080-pixel screen.
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for touches outside the window to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setSeekProgressChanged(SeekProgressChanged seekProgressChanged) {
        this.seekProgressChanged = seekProgressChanged;
    }

    public void show(View anchor, Direction direction) {
        // The content is not laid out yet, so its height is measured here to work out the offset.
        seekBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (direction == Direction.TOP) {
            // Moves the window up by the anchor's height plus its own, so its bottom edge meets
            // the anchor's top. For example, an anchor of 120 and a bar of 80 give a y offset of
            // -200.
            showAsDropDown(anchor, 0, -(anchor.getHeight() + seekBar.getMeasuredHeight()), Gravity.START);
        } else {
            showAsDropDown(anchor, 0, 0, Gravity.START);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for programmatic changes too, not only when the user drags, since fromUser is not
        // checked.
        if (seekProgressChanged != null) {
            seekProgressChanged.onSeekProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
