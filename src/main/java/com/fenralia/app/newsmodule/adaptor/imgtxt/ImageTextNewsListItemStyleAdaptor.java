/*
 * Binds ArticleItem rows for the image-text list style, choosing per item among a CMS custom
 * style, a short-video style and the default style. setNewsTypeViewHolderData gets or creates the
 * ImageTextNewsViewHolder stored in the row tag. setViewHolderData then shows one of the holder's
 * layouts, hides the others, and inflates ViewStubs on first use. getLayoutResID(ArticleItem)
 * sends two item types to the superclass layout and every other type to the collection layout.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 图片文字列表adaptor
 */
public class ImageTextNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {


    public ImageTextNewsListItemStyleAdaptor() {
        super();
    }

    public ImageTextNewsListItemStyleAdaptor(Context context) {
        super(context);

    }

    public ImageTextNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);

    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup newsListItemView, ArticleItem item, int position) {
        // The holder is created on the first bind of a row view and is read from the tag after
        // that.
        ImageTextNewsViewHolder holderBase = (ImageTextNewsViewHolder) newsListItemView.getTag();
        if (holderBase == null) {
            holderBase = new ImageTextNewsViewHolder(newsListItemView);
            newsListItemView.setTag(holderBase);
        }

        setViewHolderData(newsListItemView, holderBase, item);
    }

    public void setViewHolderData(View examView, ImageTextNewsViewHolder holderBase, ArticleItem news) {
        // The CMS holder is hidden first so a recycled row does not keep an earlier CMS style. The
        // CMS path is used only for a custom style whose type is not 0, and only when
        // setCMSFieldStyle returns true. When it returns false, binding falls through to the
        // normal styles.
        holderBase.cmsFieldStyleHolder.hide();
        if (news.getCmsCustomStyle() != null && news.getCmsCustomStyle().getType() != 0) {
            if (holderBase.cmsFieldStyleHolder.setCMSFieldStyle(news)) {
                holderBase.extraImgTxtStyle.setVisibility(View.GONE);
                holderBase.defaultImgTxtStyle.setVisibility(View.GONE);
                holderBase.shanShiPinStyle.setVisibility(View.GONE);
                return;
            }
        }

        // The extra layout stays hidden on every non-CMS path.
        holderBase.extraImgTxtStyle.setVisibility(View.GONE);

        // Only the server config value "3" selects the short-video style. Any other value, null
        // included, takes the default branch.
        if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_img_text())) {//闪视频样式
            holderBase.defaultImgTxtStyle.setVisibility(View.GONE);
            holderBase.initShanShiPinStyle();
            holderBase.shanShiPinStyle.setVisibility(View.VISIBLE);
            // An item without mShowSwitch shows comments; otherwise allowShowComment decides. The
            // showComment field is overwritten on each bind through this branch.
            if (news.mShowSwitch == null) {
                showComment = true;
            } else {
                showComment = news.mShowSwitch.allowShowComment;
            }
            holderBase.shanShiPinBaseStyle.setBaseNewsItemData(news, showComment, isLeftImgMode);


        } else {  //普通图标摘要
            holderBase.shanShiPinStyle.setVisibility(View.GONE);
            holderBase.defaultImgTxtStyle.setVisibility(View.VISIBLE);
            // Every child of the default layout is hidden first, so only the views that the base
            // binding turns back on stay visible.
            holderBase.hideDefaultStyleAllChildView();

            // On the first bind the stub is inflated, its reference is replaced, and the
            // default-style holder is built. Later binds see the inflated view and skip this step.
            if (holderBase.baseImgTxtLayout instanceof ViewStub) {
                holderBase.baseImgTxtLayout = ((ViewStub) holderBase.baseImgTxtLayout).inflate();
                holderBase.initBaseStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) holderBase.baseImgTxtLayout, holderBase.defaultStyleHolder, news);


        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_imgtxtcollection;
    }

    @Override
    public int getLayoutResID(ArticleItem news) {
        // Types 10086 and 1001011 use the superclass layout. Any other type, for example 5, uses
        // the collection layout.
        switch (news.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(news);
            default:
                return getLayoutResID();
        }
    }
}
