/*
 * Builds a full-width sheet in code: a row of four equal share entries above a cancel entry,
 * placed at the bottom of the activity's window. Each entry holds its own SHARE_MEDIA value. A tap
 * first dismisses the window, then passes that value to the listener if one is set.
 */
package com.fenralia.appcloud.project.gxapp.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom share sheet of the GX screens: one entry per platform; a tap closes it and hands the platform to the
 * listener, which does the sharing.
 */
public class PopupShare extends PopupWindow {
    public interface MyClickListener {
        void share(SHARE_MEDIA shareMedia);
    }

    private final Activity activity;
    private MyClickListener myClickListener;

    public PopupShare(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The order of these calls is the left-to-right order on screen.
        addEntry(row, "微信", SHARE_MEDIA.WEIXIN);
        addEntry(row, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
        addEntry(row, "QQ", SHARE_MEDIA.QQ);
        addEntry(row, "微博", SHARE_MEDIA.SINA);
        root.addView(row);
        // Cancel only dismisses; the listener is not called.
        TextView cancel = label("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together these let back or a touch outside close the sheet. The transparent background
        // leaves the content's white visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView label(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 12 dp of padding on every label, e.g. 36 px at density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private void addEntry(LinearLayout row, String text, final SHARE_MEDIA media) {
        TextView tv = label(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener opens any further UI with the
                // sheet already gone.
                dismiss();
                if (myClickListener != null) myClickListener.share(media);
            }
        });
        row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void showPopupWindow() {
        // The decor view serves only as the anchor for the window. Gravity BOTTOM with zero
        // offsets puts the sheet at the bottom of the screen.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
