/*
 * Lets the user pick one of four font levels on a seek bar and reports only the user's own moves
 * to the listener. setFontLevel moves the thumb from code without a callback, because
 * onProgressChanged then sees fromUser as false.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A slider of the article font sizes (levels 0 to 3: small, normal, large, extra large); moving
 * it tells the OnFontChangeListener the chosen level.
 */
public class FontResizeView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnFontChangeListener listener;

    public FontResizeView(Context context) {
        super(context);
        init();
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A max of 3 gives the positions 0, 1, 2 and 3.
        setMax(3);
        setOnSeekBarChangeListener(this);
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    public void setFontLevel(int level) {
        setProgress(level);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) listener.onFontChange(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnFontChangeListener {
        void onFontChange(int level);
    }
}
