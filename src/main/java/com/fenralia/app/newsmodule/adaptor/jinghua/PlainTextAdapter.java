/*
 * Link-news list adaptor that renders every item as plain text with the base default layout.
 * setNewsTypeViewHolderData reuses or creates a LinkNewsDefaultStyleHolderTagX in the row tag and
 * binds it with isLeftImgMode false. The inner holder hides the description and image after the
 * base binding and reports list style "3".
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;

/**
 * 纯文本固定样式效果
 */
public class PlainTextAdapter extends LinkNewsListItemStyleAdaptor {

    public PlainTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup examView, ArticleItem item, int position) {
        LinkNewsDefaultStyleHolderTagX holderBase = (LinkNewsDefaultStyleHolderTagX) examView.getTag();
        if (holderBase == null) {
            holderBase = new LinkNewsDefaultStyleHolderTagX(examView);
            examView.setTag(holderBase);
        }
        // Comments show only when mShowSwitch exists and allows them; a null mShowSwitch hides
        // them.
        boolean showComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment;
        holderBase.setBaseNewsItemData(examView, item, showComment, false);

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    /**
     * Holder that runs the base binding and then strips the row down to text.
     */
    class LinkNewsDefaultStyleHolderTagX extends LinkNewsDefaultStyleHolderTag {

        public LinkNewsDefaultStyleHolderTagX(View itemView) {
            super(itemView);
        }


        @Override
        public void setBaseNewsItemData(ViewGroup parentView, ArticleItem item,
                                        boolean showComment, boolean isLeftImgMode) {
            super.setBaseNewsItemData(parentView, item, showComment, isLeftImgMode);

            newsDescription.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
            // With the image gone, the text layout is set to wrap content and relaid out, so the
            // row shrinks to fit the text.
            txtLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtLayout.requestLayout();


        }

        @Override
        public String getNewsTypeListStyle(Context context) {
            // Returns "3" for every context and never reads the server config.
            return "3";
        }
    }
}
