// Stand-in for zly's CollapsedTextView (com.zly.widget, jcenter/JitPack only): a TextView that shows at most
// collapsedLines lines (default 4) and toggles to the full text when tapped.
package com.zly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CollapsedTextView extends AppCompatTextView {
    private int mCollapsedLines = 4;
    private boolean mExpanded;

    public CollapsedTextView(Context context) {
        this(context, null);
    }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(mCollapsedLines);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                setMaxLines(mExpanded ? Integer.MAX_VALUE : mCollapsedLines);
            }
        });
    }

    public void setCollapsedLines(int collapsedLines) {
        mCollapsedLines = collapsedLines;
        if (!mExpanded) {
            setMaxLines(collapsedLines);
        }
    }
}
