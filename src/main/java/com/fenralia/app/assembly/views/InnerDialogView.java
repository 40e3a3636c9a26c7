/*
 * Builds an in-page dialog entirely in code: a dimmed full-size overlay holding a centred white
 * rounded box with a title, a message and a cancel/OK row. attachView adds the overlay full-size
 * on top of a container, first taking it off any old parent, and dismiss removes it. The buttons
 * only call dialogListener and do not close the dialog, so the listener must call dismiss. The
 * text setters work whether or not the dialog is attached.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog drawn inside a page instead of a window: attachView puts it (with a dimmed
 * background) over the given container; its OK and cancel buttons go to the dialogListener;
 * dismiss takes it off again.
 */
public class InnerDialogView extends FrameLayout {
    public InnerDialogListener dialogListener;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView okayButton;
    private final TextView cancelButton;

    public InnerDialogView(Context context) {
        super(context);
        // 0x66 alpha gives a translucent black dim; being clickable makes the overlay take taps,
        // so views beneath get none and a tap outside the box does nothing.
        setBackgroundColor(0x66000000);
        setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(dp(20), dp(16), dp(20), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);

        titleView = text(context, 17, Color.BLACK);
        contentView = text(context, 14, Color.DKGRAY);
        contentView.setPadding(0, dp(10), 0, dp(10));
        box.addView(titleView);
        box.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        // END gravity pushes the row right; cancel is added first so OK ends up rightmost.
        buttons.setGravity(Gravity.END);
        cancelButton = text(context, 15, Color.GRAY);
        okayButton = text(context, 15, Color.parseColor("#FFE53935"));
        cancelButton.setText(android.R.string.cancel);
        okayButton.setText(android.R.string.ok);
        cancelButton.setPadding(dp(12), dp(8), dp(12), dp(8));
        okayButton.setPadding(dp(12), dp(8), dp(12), dp(8));
        buttons.addView(cancelButton);
        buttons.addView(okayButton);
        box.addView(buttons);

        // Neither button removes the dialog; without a listener a tap has no effect.
        okayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) dialogListener.innerDialogOkAction();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) dialogListener.innerDialogCancelAction();
            }
        });

        // The box fills the width less 36dp on each side and is centred vertically by the
        // FrameLayout gravity.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.leftMargin = dp(36);
        params.rightMargin = dp(36);
        addView(box, params);
    }

    /** Shows the dialog over container (a ViewGroup, or the parent of a view). */
    public void attachView(View container) {
        // A container that is not a ViewGroup is replaced by its parent; if that parent is null
        // the method returns without showing anything.
        ViewGroup group = container instanceof ViewGroup ? (ViewGroup) container : (ViewGroup) container.getParent();
        if (group == null) return;
        // A view can have only one parent and adding it while attached elsewhere throws, so it is
        // removed first; this also lets attachView move the dialog to another container.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Visibility is reset in case a caller hid it; bringToFront keeps it drawn above views
        // added to the group later.
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void dismiss() {
        // When the dialog is not attached this does nothing, so dismiss may be called repeatedly.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDialogContent(String content) {
        contentView.setText(content);
    }

    public void setDialogContent(int resId) {
        contentView.setText(resId);
    }

    public void setOkayLabel(int resId) {
        okayButton.setText(resId);
    }

    public void setOkayLabel(String label) {
        okayButton.setText(label);
    }

    public void setCancelLabel(int resId) {
        cancelButton.setText(resId);
    }

    public void setCancelLabel(String label) {
        cancelButton.setText(label);
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        // Sizes are in sp, so they follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. dp(12) at density 2.625 is 31.5 + 0.5 = 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface InnerDialogListener {
        void innerDialogOkAction();

        void innerDialogCancelAction();
    }
}
