/*
 * Binds one ad result into a header title plus a row of three image cells. `setItemAdvData` stores
 * the ad and its article and fills each cell with the matching image, or an empty load if there is
 * none. It makes each cell square once the cell has a measured width, either immediately or from a
 * pre-draw listener. `ClickListener` turns an ad into an `ADV_ITEM` article, records a click
 * statistic from the stored article, and opens it.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.afpadv.AfpAdvResult;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AdvRowByRowHolder extends BaseViewHolder {


    TextView titleappfac;

    RowItemHolder item1, item2, item3;


    /**
     * Last ad result passed to `setItemAdvData`.
     */
    IAdResultItem creatives;

    /**
     * Article bound with the ad; its extend field is what the click statistic is reported from.
     */
    ArticleItem item;

    public AdvRowByRowHolder(View rootView) {
        super(rootView);
        titleappfac = rootView.findViewById(R.id.titleappfac);

        item1 = new RowItemHolder(rootView.findViewById(R.id.item1));
        item2 = new RowItemHolder(rootView.findViewById(R.id.item2));
        item3 = new RowItemHolder(rootView.findViewById(R.id.item3));


    }

    /**
     * For a non-null ad it builds a fresh article carrying the ad's title and jump URL, with type
     * `ADV_ITEM`. It then reports the click and opens the article with an empty catalog.
     */
    class ClickListener implements View.OnClickListener {
        int index;
        public IAdResultItem adMedia;

        @Override
        public void onClick(View view) {
            if (adMedia != null) {
                ArticleItem item = new ArticleItem();
                item.setTitle(adMedia.getAdTitle());
                item.setType(NewsType.ADV_ITEM);
                item.setUrl(adMedia.getClickJumpUrl());
                // The cast requires the bound article's extend field to be an `AfpAdvResult`, and
                // `item` must already be set by `setItemAdvData`.
                AfpStaticsUtils.clickStatics((AfpAdvResult) AdvRowByRowHolder.this.item.getExtendField());

                NewsItemClickUtils.OpenItemNewsHandle(getContext(), NewsType.ADV_ITEM, item, new CatalogItem());
            }
        }
    }


    ClickListener[] listeners = new ClickListener[3];

    public void setItemAdvData(IAdResultItem adResultItem, ArticleItem item) {

        this.item = item;
        this.creatives = adResultItem;
        titleappfac.setText(adResultItem.getAdTitle());

        RowItemHolder[] items = new RowItemHolder[]{item1, item2, item3};


        for (int i = 0; i < items.length; i++) {
            final NetImageViewX itemImageViewX = items[i].advImg;

            itemImageViewX.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
            itemImageViewX.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

            // A positive width means the cell was already laid out, e.g. in a reused holder, so it
            // can be resized now.
            int cacheWidth = itemImageViewX.getMeasuredWidth();
            if (cacheWidth > 0) {
                //提前知道imageview的尺寸了
                resizeItemImage(itemImageViewX);

            } else {
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        {
                            // Unlike a one-shot listener, this one stays registered through
                            // pre-draw passes that still report width 0 and removes itself only
                            // after it resizes; returning true never blocks drawing.
                            if (itemImageViewX.getMeasuredWidth() > 0) {
                                itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);

                                resizeItemImage(itemImageViewX);
                            }


                            return true;
                        }

                    }
                });
            }

            // The default background and drawable set just above are shown before each load, so a
            // reused cell does not keep the previous ad's picture.
            itemImageViewX.setDefaultRes();
            // Cell i takes image i. With only two images, for example, the third cell loads an
            // empty string and has its title cleared.
            if (i < adResultItem.getImages().length)
                itemImageViewX.load(adResultItem.getImages()[i]);
            else {
                itemImageViewX.load("");
                items[i].advTitle.setText("");
            }

            // Every cell title is hidden whatever was set above.
            items[i].advTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the cell height to its own measured width, making it square, then requests a layout and
     * a redraw of the root so the new height takes effect.
     */
    protected void resizeItemImage(NetImageViewX imageView) {
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        int horizontalDivider = rootView.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int rightPadding = rootView.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int width = (rootView.getResources().getDisplayMetrics().widthPixels - horizontalDivider * 2 - rightPadding * 2) / 3;
        imageViewLayoutParams.height = imageView.getMeasuredWidth();

        imageView.setLayoutParams(imageViewLayoutParams);

        imageView.requestLayout();
        rootView.postInvalidate();
    }

    /**
     * Wraps one cell view and looks up its image and title views.
     */
    class RowItemHolder extends BaseViewHolder {

        NetImageViewX advImg;
        TextView advTitle;

        public RowItemHolder(View rootView) {
            super(rootView);
            advImg = Utility.findViewById(rootView, R.id.advImg);
            advTitle = Utility.findViewById(rootView, R.id.advTitle);
        }


    }


}
