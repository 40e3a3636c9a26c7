/*
 * A popup with a transparent background that holds one progress bar. CnSentActivity shows it
 * centred while the record button is held and feeds it levels through setLevel.
 */
package com.brinolix.cn_eval.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.brinolix.cn_eval.R;

/** Popup shown while recording; its bar follows the sound level (0..100 dB). */
public class AudioRecoderDialog extends PopupWindow {

    private final ProgressBar mLevel;

    public AudioRecoderDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.cn_eval_dialog_recorder, null);
        mLevel = (ProgressBar) view.findViewById(R.id.cn_eval_record_level);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take input focus from the activity while it is
        // shown.
        setFocusable(false);
        // The transparent drawable leaves only the inflated view visible around its wrap-content
        // bounds.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Alpha of the popup's content. */
    public void setShowAlpha(float alpha) {
        getContentView().setAlpha(alpha);
    }

    public void setLevel(int level) {
        // Clamps the level, so 120 shows as 100 and -5 as 0.
        mLevel.setProgress(Math.max(0, Math.min(100, level)));
    }
}
