/*
 * Link-news holder that, after the base binding, turns a row into two-line plain text. It hides
 * the image and description, moves the comment row below the text layout, aligns the hit container
 * to the parent's end, and resets the padding.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;

/**
 * 纯文本新闻：固定两行
 */
public class PlainTextHolder extends LinkNewsDefaultStyleHolderTag {

    public PlainTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup parentView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
        super.setBaseNewsItemData(parentView, item, showComment, isLeftImgMode);
        int padding = parentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int paddingTB = parentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        // The BELOW rule is removed and then added again against txtLayout. The height ends as
        // WRAP_CONTENT, the value set just before setLayoutParams.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
        params.removeRule(RelativeLayout.BELOW);
        params.height = parentView.getContext().getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);
        imgLayout.setVisibility(View.GONE);
        newsDescription.setVisibility(View.GONE);
        newsTitile.setMaxLines(2);

        int newinfoPadding = parentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
        params.addRule(RelativeLayout.BELOW, R.id.txtLayout);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        newsTypeCommentNum.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) hitContainer.getLayoutParams();
        // Adding END_OF with 0 clears that rule, so only ALIGN_PARENT_END places the hit
        // container.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.END_OF, 0);
        hitContainer.setLayoutParams(params);

        // Left and right use marginlr, top uses margintb_4newinfo, and bottom uses margintb. The
        // padding is set on every bind, so recycled rows get the same values.
        contentView.setPadding(padding, newinfoPadding, padding, paddingTB);
    }
}
