/*
 * Sets up a search entry TextView with the search prompt, text colour, rounded background and a
 * search icon, but without changing the padding. The icon sits on the left when
 * Utility.isBirdLanguageConfig returns true and on the right otherwise.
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
public class SearchEntranceTextX extends TextView {
    public SearchEntranceTextX(Context context) {
        super(context);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public SearchEntranceTextX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    /**
     * Called at the end of every constructor, so it overrides text, colour and background set from
     * XML attributes. Padding from XML is kept because it is never set here.
     */
    protected void initStyle(Context context) {
        setText(R.string.search_text_prompt);

        setTextColor(getResources().getColor(R.color.search_edtext_bar));
        getResources().getDimensionPixelSize(R.dimen.dime_six);
        setBackground( context.getResources().getDrawable(R.drawable.comment_pinglun_tankuang));
        Drawable leftDrawale = context.getResources().getDrawable(R.drawable.red_search_img);
        int size=context.getResources().getDimensionPixelSize(R.dimen.dime_three);
        leftDrawale.setBounds(size, size, size, size);
        // Only this flag chooses the icon side. The same drawable instance is passed in either
        // branch.
        if (Utility.isBirdLanguageConfig(getContext()))
            setCompoundDrawablesWithIntrinsicBounds(leftDrawale, null, null, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawale, null);
    }
}
