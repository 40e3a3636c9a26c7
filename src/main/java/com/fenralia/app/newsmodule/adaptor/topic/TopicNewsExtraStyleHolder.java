/*
 * Collects the extra-style sub-views of a topic row and creates holders for them, some lazily.
 * extraTopicStyleLayout3 and horizonalTopicStyle may still be ViewStubs, and each is replaced by
 * its inflated view on first use. initExtraTopicStyle3Holder must be called only after layout 3 is
 * inflated, and extraTopicStyle3Holder stays null until then.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewStub;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

public class TopicNewsExtraStyleHolder {


    public View extraTopicStyleLayout1and2;
    public View extraTopicStyleLayout3;
    public TopicNewsExtraStyle1and2Holder extraTopicStyle1and2Holder;
    public ExtraBaseStyleViewHolderTag extraTopicStyle3Holder;
    public View extraTopicStyle4GuangXiCode;

    public View horizonalTopicStyle;
    public TopicNewsHorizonalStyleHolder topicNewsHorizonalStyleHolder;

    public TopicNewsExtraStyleHolder(View itemView) {
        extraTopicStyleLayout1and2 = itemView.findViewById(R.id.extraTopicStyleLayout1and2);
        extraTopicStyle1and2Holder = new TopicNewsExtraStyle1and2Holder(extraTopicStyleLayout1and2);
        extraTopicStyleLayout3 = itemView.findViewById(R.id.extraTopicStyleLayout3);
        extraTopicStyle4GuangXiCode = itemView.findViewById(R.id.extraTopicStyle4GuangXiCode);
        horizonalTopicStyle = itemView.findViewById(R.id.horizonalTopicStyle);

    }

    public void initExtraTopicStyle3Holder() {
        extraTopicStyle3Holder = new TopicNewsExtraStyle3HolderTag(extraTopicStyleLayout3);
    }

    public void initHorzionalStyle() {
        // After the first inflate the field holds the real view, so later calls skip this block
        // and keep the existing holder. horizonalTopicStyle must exist in the layout, since the
        // setVisibility call below has no null check.
        if (null != horizonalTopicStyle && horizonalTopicStyle instanceof ViewStub) {
            horizonalTopicStyle = ((ViewStub) horizonalTopicStyle).inflate();
            topicNewsHorizonalStyleHolder = new TopicNewsHorizonalStyleHolder(horizonalTopicStyle);
        }
        horizonalTopicStyle.setVisibility(View.VISIBLE);
    }
}
