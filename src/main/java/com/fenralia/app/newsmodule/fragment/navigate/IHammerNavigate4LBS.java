package com.fenralia.app.newsmodule.fragment.navigate;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A sub-navigation container that can swap one of its pages for the page of a chosen LBS city.
 */
public interface IHammerNavigate4LBS {
    void replaceLBSFragment(CatalogItem userCatalog, Fragment catalogFragment, Fragment contentFragment);
}
