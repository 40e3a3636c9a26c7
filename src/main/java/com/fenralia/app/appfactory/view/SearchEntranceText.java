/*
 * Configures a TextView as a search entry: prompt text, text colour, rounded background, equal
 * padding on all sides, and a search icon. When Utility.isBirdLanguageConfig returns true the icon
 * is placed on the left, otherwise on the right.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;

/**
 * 顶部搜索框
 */
public class SearchEntranceText extends TextView {
    public SearchEntranceText(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    /**
     * Runs from every constructor, after the superclass has applied any XML attributes, so these
     * values replace text, colour, background and padding given in a layout.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);
        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        setBackground(context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.searh_text_padding);
        setPadding(padding, padding, padding, padding);
        Drawable leftDrawale = context.getResources().getDrawable(R.drawable.search_text_leftdrawable);
        // The icon is shown at its intrinsic size. Only this flag decides which side it occupies.
        if (Utility.isBirdLanguageConfig(getContext()))
            setCompoundDrawablesWithIntrinsicBounds(leftDrawale, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawale, null);

    }
}
