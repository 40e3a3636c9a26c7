/*
 * Extra-style video row that shows the virtual label for type 9 articles; the parent binding hides
 * that label on every bind, so it stays hidden for all other types.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class VirtualNewsExtraStyleHolderTag extends VideoNewsExtraStyleHolderTag {

    public VirtualNewsExtraStyleHolderTag(View itemView) {
        super(itemView);
    }

    public VirtualNewsExtraStyleHolderTag(View view, PlayClickListener playClickListener) {
        super(view, playClickListener);
    }

    @Override
    public void setExtraStyleNewsItemData(ArticleItem item, boolean isLeftImgMode) {
        super.setExtraStyleNewsItemData(item, isLeftImgMode);
        if (item.getType() == 9) {
            virtualLabel.setVisibility(View.VISIBLE);
        }
    }
}
