/*
 * Builds its layout in code from an AmbushDetail: an optional picture loaded with Glide, the
 * activity name, and a close label. The detail must be passed through show(manager, detail) before
 * the view is created; without it the dialog dismisses itself at once. Taps on the picture or the
 * name go to the registered observer with the same detail, and the dialog stays open.
 */
package com.fenralia.app.interactsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.fenralia.app.interactsdk.model.AmbushDetail;

/**
 * Shows an interaction (picture and name); a tap on it goes to the observer, "关闭" dismisses.
 */
public class InteractDialog extends DialogFragment {
    public static final String TAG = "InteractDialog";

    public interface InteractClickObserver {
        void triggerAmbush(AmbushDetail ambushDetail);
    }

    /**
     * Kept only in a field, not in the fragment arguments. If the system recreates the fragment,
     * this is null and the dialog closes itself.
     */
    AmbushDetail ambushDetail;
    InteractClickObserver ambushClickListener;

    public void setAmbushClickListener(InteractClickObserver ambushClickListener) {
        this.ambushClickListener = ambushClickListener;
    }

    /**
     * Stores the detail, then shows the dialog under TAG. Calling plain show(manager, tag) leaves
     * ambushDetail unset.
     */
    public void show(FragmentManager manager, AmbushDetail ambushDetail) {
        this.ambushDetail = ambushDetail;
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // With no detail, it dismisses without checking saved state and still returns an empty
        // layout as the view.
        if (ambushDetail == null) {
            dismissAllowingStateLoss();
            return root;
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ambushClickListener != null) {
                    ambushClickListener.triggerAmbush(ambushDetail);
                }
            }
        };
        // The image is added only when act_img is non-empty. An activity without a picture shows
        // just its name and the close label.
        if (!TextUtils.isEmpty(ambushDetail.getAct_img())) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setOnClickListener(open);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(this).load(ambushDetail.getAct_img()).into(image);
        }
        TextView name = new TextView(getContext());
        name.setText(ambushDetail.getAct_name());
        name.setOnClickListener(open);
        root.addView(name);
        // Uses dismissAllowingStateLoss, so a tap after the host has saved its state does not
        // throw.
        TextView close = new TextView(getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(close);
        return root;
    }
}
