package com.fenralia.app.nav2.interfaces;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A column page that holds child column pages (second-level tabs); a child page asks it to put a
 * new column (e.g. another LBS city) in place of itself.
 */
public interface ISecondFragment {
    /**
     * Replaces the child page oldFragment by the page of catalogItem.
     *
     * @param sameId whether the new column has the same id as the old one
     */
    void updateChildItemFragment(CatalogItem catalogItem, Fragment oldFragment, boolean sameId);
}
