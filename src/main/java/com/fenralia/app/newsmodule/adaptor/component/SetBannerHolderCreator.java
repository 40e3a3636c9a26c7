/*
 * Gives the carousel library the page layout resource and wraps each inflated page view in a new
 * BannerHolder.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.fenralia.app.newsmodule.R;

/**
 * Makes the article pages (BannerHolder) of the carousel component.
 */
public class SetBannerHolderCreator implements CBViewHolderCreator {
    @Override
    public Holder createHolder(View itemView) {
        return new BannerHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.newsrows_banner_page;
    }
}
