/*
 * Lays out a link-type news row on top of the shared binding in its base class, picking one of
 * three looks from the server-configured link list style. Style "2" hides the description and
 * allows two title lines, style "1" shows the description with one title line, and any other value
 * collapses the image area, moves the comment row below the text and may show the publish date.
 * Padding and the comment row's BELOW rule and height are reset on every bind, so a recycled row
 * does not keep the previous item's placement.
 */
package com.fenralia.app.newsmodule.adaptor.link;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {

    public LinkNewsDefaultStyleHolderTag(View itemView) {

        super(itemView);

    }

    @Override
    public void setBaseNewsItemData(ViewGroup baseView, ArticleItem item, boolean showCommentCount, boolean leftImg) {

        // The base class fills the common fields first; everything after this only adjusts layout
        // and visibility on top of that.
        super.setBaseNewsItemData(baseView, item, showCommentCount, leftImg);

        Resources resources = baseView.getResources();

        int valueleftright = resources.getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);

        int valuetopbottom = resources.getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);

        // Top padding matches the bottom padding unless the image-less branch replaces it with the
        // smaller-news-info value.
        int valuetop = valuetopbottom;

        // set only for the image-less style, which skips the style label
        boolean hideimglayoutFlag = false;

        RelativeLayout.LayoutParams poiIconlp = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();

        // The BELOW rule and height are cleared first because the holder is reused; only the
        // image-less branch adds them back.
        poiIconlp.removeRule(RelativeLayout.BELOW);

        poiIconlp.height = baseView.getContext().getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);

        // The style string is read from server config for each comparison; null or any value other
        // than "1" or "2" falls through to the image-less branch.
        if("2".equals(this.getNewsTypeListStyle(contentView.getContext())) ){

            newsDescription.setVisibility(View.GONE);

            newsTitile.setMaxLines(2);

        }else if ("1".equals(this.getNewsTypeListStyle(contentView.getContext()))) {

            newsDescription.setVisibility(View.VISIBLE);

            newsTitile.setMaxLines(1);

        } else {

            hideimglayoutFlag = true;

            // INVISIBLE keeps the image area in the layout; the next lines shrink it to 1 px wide
            // but 78 dp tall, so it still holds that height while taking almost no width.
            imgLayout.setVisibility(View.INVISIBLE);

            ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
            layoutParams.width = 1;
            layoutParams.height = (int)ScreenUtils.dpToPx(getContext(),78 );
            imgLayout.setLayoutParams(layoutParams);
            newsDescription.setVisibility(View.GONE);

            newsTitile.setMaxLines(2);

            valuetop = resources.getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);


            // With no image to align to, the comment row sits under the text block and wraps its
            // content instead of matching the image height.
            poiIconlp.addRule(RelativeLayout.BELOW, R.id.txtLayout);

            poiIconlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;


            // The date shows only when the config reports isRound and the item has a show switch
            // that allows the date; a null switch hides it.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(appfacStylePublishDate.getContext()).isRound() && item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate){
                appfacStylePublishDate.setVisibility(View.VISIBLE);
            }else{
                appfacStylePublishDate.setVisibility(View.GONE);
            }

            appfacStylePublishDate.setText(item.getPublishdate_format());
        }

        // The params object was edited in place, so it is set back to make the view lay out again.
        newsTypeCommentNum.setLayoutParams(poiIconlp);

        contentView.setPadding(valueleftright, valuetop, valueleftright, valuetopbottom);

        // The style label is applied only in styles "1" and "2".
        if(!hideimglayoutFlag){
            setappfacStyleLabel(item);
        }
    }

    @Override
    public String getNewsTypeListStyle(Context mContext) {

        // The list style comes from server config on each call, so the same holder changes look
        // when that config value changes.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_link();


    }
}
