/*
 * Shows a dismissible ad image, for example on a detail page. The root may start as a `ViewStub`,
 * which `setAdData` inflates and swaps in before wiring the views. Tapping the ad opens it as an
 * ad item, and tapping the close button detaches the ad view from its parent.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.NewsType;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class DetailAdvBaseHolder extends BaseViewHolder implements View.OnClickListener {

    NetImageViewX advImg;
    View adCloseBtn;

    public DetailAdvBaseHolder(View rootView) {
        super(rootView);
    }

    public void setAdData(final ArticleItem adData) {

        // Swapping `rootView` for the inflated layout lets the lookups below and `dispose` act on
        // the real ad view. On a later call the root is no longer a stub, so it is not inflated
        // again.
        if (rootView instanceof ViewStub) {
            ViewStub viewStub = (ViewStub) rootView;
            View inflate = viewStub.inflate();
            rootView = inflate;

        }
        adCloseBtn = Utility.findViewById(rootView, R.id.adCloseBtn);
        adCloseBtn.setOnClickListener(this);

        advImg = Utility.findViewById(rootView, R.id.advImg);
        // The placeholder is assigned and shown before the logo load starts, so the slot is not
        // blank while loading.
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();
        advImg.load(adData.getLogo());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // The passed article itself is retyped as `ADV_ITEM` before it is opened.
                    adData.setType(NewsType.ADV_ITEM);
                    NewsItemClickUtils.OpenItemNewsHandle(getContext(), NewsType.ADV_ITEM, adData, new CatalogItem());
                }
            }
        });
    }

    /**
     * Removes the ad view from its parent when it is attached and does nothing otherwise, so
     * repeated calls are harmless.
     */
    public void dispose() {
        if (rootView != null && rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Reached from the close button, whose listener is this holder.
     */
    @Override
    public void onClick(View v) {
        dispose();
    }
}
