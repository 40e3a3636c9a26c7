/*
 * Keeps the bound ArticleItem and, when its extend field is an ad result, reads title, images and
 * ad type from that result instead of the item. setItemAdvData hides all three style blocks and
 * then shows one; the root click listener later opens either the item itself or a new item built
 * from the ad's title and jump URL, in both cases typed NewsType.ADV_ITEM.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Ad row of a news list (item type 1001011). The row layout holds one block per ad style; the one
 * that fits the ad is shown: a row of three images (AFP small-image-row ads), a small image with
 * its title, or (default) the title over a big image.
 */
public class AdvStyleCollectionHolder extends BaseCollectionStyleHolder implements View.OnClickListener {
    View advBigImgStyle;
    View advSmallImgStyle;
    View advRowStyle;
    /**
     * Made on the first small-image-row ad bound to this row and reused for later ones.
     */
    AdvRowByRowHolder rowByRowHolder;
    ArticleItem item;

    public AdvStyleCollectionHolder(View rootView) {
        super(rootView);
        advBigImgStyle = Utility.findViewById(rootView, R.id.advBigImgStyle);
        advSmallImgStyle = Utility.findViewById(rootView, R.id.advSmallImgStyle);
        advRowStyle = Utility.findViewById(rootView, R.id.advRowStyle);
        rootView.setOnClickListener(this);
    }

    public void setItemAdvData(ArticleItem item) {
        this.item = item;
        Object extendField = item.getExtendField();
        IAdResultItem adResult = extendField instanceof IAdResultItem ? (IAdResultItem) extendField : null;
        // All blocks are hidden first, as a recycled row may still show the block of the ad it
        // held before.
        advBigImgStyle.setVisibility(View.GONE);
        advSmallImgStyle.setVisibility(View.GONE);
        advRowStyle.setVisibility(View.GONE);
        if (adResult != null && adResult.getAdType() == AfpAdvResult.LIST_ADTYPE_SMALLIMG_ROW) {
            advRowStyle.setVisibility(View.VISIBLE);
            if (rowByRowHolder == null) {
                rowByRowHolder = new AdvRowByRowHolder(advRowStyle);
            }
            rowByRowHolder.setItemAdvData(adResult, item);
            return;
        }
        // Plain items use their own title and logo; an ad result's first image replaces the logo
        // only when its image array is non-null and non-empty.
        String title = adResult != null ? adResult.getAdTitle() : item.getTitle();
        String image = item.getLogo();
        if (adResult != null && adResult.getImages() != null && adResult.getImages().length > 0) {
            image = adResult.getImages()[0];
        }
        // Only the small-image-description ad type picks the small block; every other case, plain
        // items included, uses the big block.
        View block = adResult != null && adResult.getAdType() == AfpAdvResult.LIST_ADTYPE_SMALLIMG_DES
                ? advSmallImgStyle : advBigImgStyle;
        block.setVisibility(View.VISIBLE);
        TextView advTitle = Utility.findViewById(block, R.id.advTitle);
        advTitle.setText(title);
        NetImageViewX advImg = Utility.findViewById(block, R.id.advImg);
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();
        advImg.load(image);
    }

    @Override
    public void onClick(View v) {
        // A tap before any data was bound does nothing.
        if (item == null) {
            return;
        }
        ArticleItem open = item;
        if (item.getExtendField() instanceof IAdResultItem) {
            IAdResultItem adResult = (IAdResultItem) item.getExtendField();
            // A fresh item carries only the ad's title and jump URL, so setType below leaves the
            // bound list item untouched; only AfpAdvResult instances also record a click
            // statistic.
            open = new ArticleItem();
            open.setTitle(adResult.getAdTitle());
            open.setUrl(adResult.getClickJumpUrl());
            if (adResult instanceof AfpAdvResult) {
                AfpStaticsUtils.clickStatics((AfpAdvResult) adResult);
            }
        }
        open.setType(NewsType.ADV_ITEM);
        // Opens with an empty CatalogItem rather than any list column.
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), NewsType.ADV_ITEM, open, new CatalogItem());
    }
}
