package com.fenralia.live.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The replay player view of an anchor's room; setVisible shows or hides what it renders (its children).
 */
public class TXVideoView extends TXCloudVideoView {
    public TXVideoView(Context context) {
        super(context);
    }

    public TXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }
}
