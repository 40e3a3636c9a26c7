/*
 * Builds a vertical stack of text views from an article and an optional component, and rebuilds
 * the whole stack on every setData call.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

/**
 * The video introduction component of a detail page: the component's title when it has one, the
 * article's title and its summary (left out when empty).
 */
public class PartVideoIntroduction extends LinearLayout {

    public PartVideoIntroduction(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same dimension resource pads all four sides.
        int pad = getResources().getDimensionPixelSize(R.dimen.dime_tendp);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(ArticleItem articleItem, ComponentItem componentItem) {
        // Clears the texts of the previous call so that repeated calls do not stack up.
        removeAllViews();
        if (componentItem != null && !TextUtils.isEmpty(componentItem.getTitle())) {
            addText(componentItem.getTitle(), 14, Color.GRAY);
        }
        // The article title is always added, even when it is empty; a null articleItem throws
        // here.
        addText(articleItem.getTitle(), 17, Color.BLACK);
        if (!TextUtils.isEmpty(articleItem.getSummary())) {
            addText(articleItem.getSummary(), 14, Color.DKGRAY);
        }
    }

    private void addText(CharSequence text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // Sizes are in scaled pixels, so they follow the user's font-size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
