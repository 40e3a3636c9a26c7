package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * Extra (catalog style) layouts of a video row: style 1 (extraVideoStyleLayout1, a ViewStub until
 * first used) and style 2, the big-image row with author, like and share (spysholder).
 */
public class VideoNewsExtraStyleHolder {
    public View extraVideoStyleLayout1;
    public VideoNewsExtraStyleHolderTag extraVideoStyle1Holder;
    public View spBigImgStyle;
    public Shipindatuyangshi spysholder;

    public VideoNewsExtraStyleHolder(View itemView) {
        extraVideoStyleLayout1 = itemView.findViewById(R.id.extraVideoStyleLayout1);
        spBigImgStyle = itemView.findViewById(R.id.spBigImgStyle);
    }

    public void initExtraVideoStyle1Holder() {
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1);
    }

    public void initExtraVideoStyle1Holder(PlayClickListener playClickListener) {
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1, playClickListener);
    }

    /** Shows the big-image style (inflated on first use) and hides the other extra layouts. */
    public void setSpBigImgstyle(PlayClickListener playClickListener) {
        if (spBigImgStyle instanceof ViewStub) {
            spBigImgStyle = ((ViewStub) spBigImgStyle).inflate();
        }
        if (spysholder == null) {
            spysholder = new Shipindatuyangshi(spBigImgStyle, playClickListener);
        }
        ViewGroup parent = (ViewGroup) spBigImgStyle.getParent();
        for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setVisibility(child == spBigImgStyle ? View.VISIBLE : View.GONE);
        }
    }
}
