/*
 * Picks which of six sub-holders renders an article, according to its custom style type; each
 * sub-holder is bound to its own child view of this row. The constructor stores this holder as the
 * item view's tag and keeps the play listener for the big-image style. setCMSFieldStyle inflates
 * while needInflate is true, calls hideOther and passes the item to the chosen handle. It returns
 * whether any style handled the item. getView builds the sub-holders and swaps in other layouts
 * for one tenant id.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullMoreHolder;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsHorizonalStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class CMSFieldStyleHolder extends BaseCMSStyleTag {
    /**
     * Public flag: while it is true, each setCMSFieldStyle call runs inflate() before dispatching.
     */
    public boolean needInflate = true;
    private PlayClickListener playerListener;

    public CMSFieldStyleHolder(View itemView, PlayClickListener playerListener) {
        super(itemView);
        // Storing this holder as the tag lets code that has only the item view get it back.
        itemView.setTag(this);
        this.playerListener = playerListener;
    }


    public boolean setCMSFieldStyle(ArticleItem item) {
        // Returns false for a null item, a missing custom style, type 0 or any type not in the
        // switch; for example, type 8 leaves handle null and falls through to false.
        if (item != null && item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {
            CMSStyleItemHandle handle = null;

            if (needInflate ) {
                inflate();
            }

            // hideOther runs before the chosen handle binds, on every call that gets this far.
            hideOther();
            switch (item.getCmsCustomStyle().getType()) {
                case 3:
                    handle = cmsFieldOnlyTitleTag;
                    break;
                case 4:
                    handle = cmsFieldOnlyImgTag;
                    break;
                case 2:
                    handle = cmsFieldMultipleStyleTag;
                    break;
                case 1:
                    handle = cmsFieldBigImgTag;
                    break;
                case 5:
                    handle = topicHorionalPullMoreHolder;
                    break;
                case 6:
                    handle = smallSpecialTopicHolder;
                    break;
                case 7:
                // Types 7 and 11 reuse the big-image tag, the same as type 1.
                case 11:
                    handle = cmsFieldBigImgTag;
                    break;
            }
            if (handle != null) {
                handle.setCMSStyleItemData(item);
                return true;
            }
        }
        return false;
    }

    /**
     * One sub-holder per style, all created in getView.
     */
    CMSFieldOnlyTitleTag cmsFieldOnlyTitleTag;
    CMSFieldOnlyImgTag cmsFieldOnlyImgTag;
    CMSFieldBigImgTag cmsFieldBigImgTag;
    CMSFieldMultipleStyleTag cmsFieldMultipleStyleTag;
    TopicHorionalPullMoreHolder topicHorionalPullMoreHolder;
    TopicNewsHorizonalStyleHolder smallSpecialTopicHolder;

    public void hide() {
        view.setVisibility(View.GONE);
    }

    @Override
    public void getView() {
        // When the tenantid resource equals tenant_keqiao, the title, multi-image and big-image
        // styles bind to the _keqiao layouts. The image-only and both topic styles use the same
        // layouts for every tenant.
        if (getContext().getResources().getString(R.string.tenantid).equals(getContext().getResources().getString(R.string.tenant_keqiao))) {
            cmsFieldOnlyTitleTag = new CMSFieldOnlyTitleTag(view.findViewById(R.id.onlyTitleStyle_keqiao));
            cmsFieldMultipleStyleTag = new CMSFieldMultipleStyleTag(view.findViewById(R.id.multipleImgStyle_keqiao));
            cmsFieldBigImgTag = new CMSFieldBigImgTag(view.findViewById(R.id.bigImgStyle_keqiao), playerListener);
        } else {
            cmsFieldOnlyTitleTag = new CMSFieldOnlyTitleTag(view.findViewById(R.id.onlyTitleStyle));
            cmsFieldMultipleStyleTag = new CMSFieldMultipleStyleTag(view.findViewById(R.id.multipleImgStyle));
            cmsFieldBigImgTag = new CMSFieldBigImgTag(view.findViewById(R.id.bigImgStyle), playerListener);
        }
        cmsFieldOnlyImgTag = new CMSFieldOnlyImgTag(view.findViewById(R.id.onlyImageStyle));
        topicHorionalPullMoreHolder = new TopicHorionalPullMoreHolder(view.findViewById(R.id.topicPullMoreStyle));
        smallSpecialTopicHolder = new TopicNewsHorizonalStyleHolder(view.findViewById(R.id.horizonalTopicStyle));
    }
}
