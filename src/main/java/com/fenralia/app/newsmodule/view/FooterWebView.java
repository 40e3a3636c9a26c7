package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.webview.NavigateLinkFragment;

/**
 * List footer that shows a catalog's link page: a container holding a NavigateLinkFragment for the
 * catalog, chosen at once so that it loads. Its height is the hosting list's height, so the page
 * fills the list.
 */
public class FooterWebView extends FrameLayout {
    /** The list this view is a footer of; its height is taken as this view's height. */
    public ExpandableListView mCatalogContentItemListView;
    private NavigateLinkFragment fragment;

    public FooterWebView(Context context) {
        super(context);
        setId(generateViewId());
    }

    public void setCatalogData(CatalogItem catalogItem, FragmentManager fragmentManager) {
        NavigateLinkFragment linkFragment = new NavigateLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", catalogItem);
        linkFragment.setArguments(bundle);
        try {
            fragmentManager.beginTransaction().replace(getId(), linkFragment).commitNowAllowingStateLoss();
            fragment = linkFragment;
            linkFragment.choosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCatalogContentItemListView != null && mCatalogContentItemListView.getHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mCatalogContentItemListView.getHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
