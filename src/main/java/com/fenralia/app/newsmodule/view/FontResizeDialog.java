/*
 * Builds its layout in code: a small and a large "A" on either side of the FontResizeView, which
 * fills the width between them. The starting level is read from AppConfig each time show runs. The
 * listener is handed straight to FontResizeView, so the dialog itself keeps no level.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.FontResizeView;

/**
 * Bottom dialog with the detail page's font size bar (four levels, small to large); it opens on
 * the stored level and reports every change made by the user to the listener.
 */
public class FontResizeDialog extends Dialog {
    private final FontResizeView fontResizeView;

    public FontResizeDialog(Context context, FontResizeView.OnFontChangeListener listener) {
        super(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        TextView small = new TextView(context);
        small.setText("A");
        small.setTextSize(12);
        TextView large = new TextView(context);
        large.setText("A");
        large.setTextSize(20);
        fontResizeView = new FontResizeView(context);
        fontResizeView.setOnFontChangeListener(listener);
        layout.addView(small);
        // Width 0 with weight 1 gives the bar all the space the two letters leave.
        layout.addView(fontResizeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(large);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background removes the default dialog frame so only the white
            // layout shows, pinned to the bottom at full width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        // The level is read on every show, so a level saved while the dialog was closed is the one
        // it opens on.
        fontResizeView.setFontLevel(new AppConfig(getContext()).getDetailFontScaleLevel());
        super.show();
    }
}
