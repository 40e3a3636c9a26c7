package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;

/**
 * Holds the layout of topic rows in catalog styles 1 and 2.
 */
public class TopicNewsExtraStyle1and2Holder {
    public View itemView;

    public TopicNewsExtraStyle1and2Holder(View itemView) {
        this.itemView = itemView;
    }
}
