/*
 * Extra style 3 row in a topic list, bound as the base extra style with the comment label hidden
 * afterwards, so the base binding cannot show it again.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

public class TopicNewsExtraStyle3HolderTag extends ExtraBaseStyleViewHolderTag {

    public TopicNewsExtraStyle3HolderTag(View itemView) {
        super(itemView);
    }

    @Override
    public void setExtraStyleNewsItemData(ArticleItem newItem, boolean checkAutoLive) {
        super.setExtraStyleNewsItemData(newItem, checkAutoLive);
        newsCommentLabel.setVisibility(View.GONE);
    }
}
