/*
 * Holds the views of one topic list item and the sub-holders that bind them. The constructor finds
 * the default, base, extra and pull-more containers by id and builds the pull-more and CMS field
 * holders. It takes the extra style holder from the extra container's tag, creating and tagging
 * one only when the tag is empty, so a view that already carries a holder keeps it. The default
 * style holder is not built here, and initDefaultStyleHolder must run before defaultStyleHolder is
 * read.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class TopicNewsViewHolder extends BaseCollectionStyleHolder  {
    public View defaultTopicStyle, extraTopicStyle,baseTopicStyleLayout;
    public TopicNewsDefaultStyleHolderTag defaultStyleHolder;
    public TopicNewsExtraStyleHolder extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;
    public TopicHorionalPullMoreHolder topicHorionalPullMoreHolder;

    /**
     * Creates and tags a holder only when baseTopicStyleLayout has no tag, then reads the tag
     * back, so both paths end with the instance cached on the view.
     */
    public void initDefaultStyleHolder() {
        if (baseTopicStyleLayout.getTag() == null) {
            defaultStyleHolder = new TopicNewsDefaultStyleHolderTag(baseTopicStyleLayout);
            baseTopicStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (TopicNewsDefaultStyleHolderTag) (baseTopicStyleLayout.getTag());
    }

    /**
     * defaultTopicStyle must be a ViewGroup or the cast throws; only its direct children are
     * hidden, and the container keeps its own visibility.
     */
    public void hideDefaultStyleAllChildView(){
        for (int i = 0; i < ((ViewGroup)defaultTopicStyle).getChildCount(); i++) {
            ((ViewGroup)defaultTopicStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }


    public void hideExtraStyleAllChildView(){
        for (int i = 0; i < ((ViewGroup)extraTopicStyle).getChildCount(); i++) {
            ((ViewGroup)extraTopicStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public TopicNewsViewHolder(View itemView) {
        super(itemView);

        defaultTopicStyle = itemView.findViewById(R.id.defaultTopicStyle);
        baseTopicStyleLayout = itemView.findViewById(R.id.baseTopicStyleLayout);
        topicHorionalPullMoreHolder = new TopicHorionalPullMoreHolder(itemView.findViewById(R.id.topicPullMoreStyle));
        extraTopicStyle = itemView.findViewById(R.id.extraTopicStyle);
        if (extraTopicStyle.getTag() == null) {
            extraStyleHolder = new TopicNewsExtraStyleHolder(extraTopicStyle);
            extraTopicStyle.setTag(extraStyleHolder);
        }

        extraStyleHolder = (TopicNewsExtraStyleHolder)extraTopicStyle.getTag();



        // Passes null as the second argument, where the live item holder passes its
        // PlayClickListener.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection),null);

    }
}
