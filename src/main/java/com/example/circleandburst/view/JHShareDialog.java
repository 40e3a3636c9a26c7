/*
 * Builds a dialog with a grid of share targets from the given adapter and a cancel button, placed
 * at the bottom edge of the screen. A tapped cell's item is cast to JHShareGridBean and handed to
 * the listener. Only the cancel button dismisses it here.
 */
package com.example.circleandburst.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHShareGridAdapter;
import com.example.circleandburst.bean.JHShareGridBean;

/**
 * Bottom sheet with the share targets of JHShareGridAdapter; a tapped target goes to onSelectShare
 * (the dialog stays open until the share ends or cancel is tapped).
 */
public class JHShareDialog extends Dialog {

    public interface onSelectShare {
        void onSelect(JHShareGridBean jhShareGridBean);
    }

    public JHShareDialog(Activity activity, final JHShareGridAdapter adapter, final onSelectShare listener) {
        super(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jh_dialog_share);
        GridView gridView = findViewById(R.id.gv_share);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The adapter's getItem must return a JHShareGridBean for every position, or
                    // this cast throws ClassCastException; with a null listener, taps do nothing.
                    listener.onSelect((JHShareGridBean) adapter.getItem(position));
                }
            }
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getWindow can return null, so it is checked. Gravity BOTTOM with MATCH_PARENT width and
        // WRAP_CONTENT height pins the sheet to the screen's bottom edge at full width.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
