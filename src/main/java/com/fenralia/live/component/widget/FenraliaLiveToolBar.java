/*
 * Inflates its own layout into itself and keeps the back view, the title and the right-hand title.
 * The setters only pass values on to these views. The right-hand title starts hidden, so a screen
 * that wants it must call setRightTitleVisible.
 */
package com.fenralia.live.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.live.component.R;

/**
 * Title bar of the live screens: a back button, the title and an optional right-hand action title.
 */
public class FenraliaLiveToolBar extends RelativeLayout {
    View back;
    TextView title;
    TextView rightTitle;

    public FenraliaLiveToolBar(Context context) {
        this(context, null);
    }

    public FenraliaLiveToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar and findViewById
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.live_toolbar, this, true);
        back = findViewById(R.id.fenraliaLiveToolBarBack);
        title = findViewById(R.id.fenraliaLiveToolBarTitle);
        rightTitle = findViewById(R.id.fenraliaLiveToolBarRightTitle);
        // Hidden until a screen asks for it.
        rightTitle.setVisibility(GONE);
    }

    public void setBackClickListener(OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setRightTitle(int resId) {
        rightTitle.setText(resId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightTitleVisible(int visibility) {
        rightTitle.setVisibility(visibility);
    }

    public void setFenraliaLiveToolBarRightTitleClickListener(OnClickListener listener) {
        rightTitle.setOnClickListener(listener);
    }
}
