package com.fenralia.app.newsmodule.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.interfaces.ISecondFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the city chosen in LBSCityListChooseActivity (result extras "catalog" and "sameId") on to the
 * column page that holds the requesting page, or, for a page that is a bottom tab itself, to the
 * registered home screens. hadHandle is the shared flag that the first one replacing the page sets,
 * so the others skip it.
 */
public class LBSChooseListener {

    private static LBSChooseListener instance;

    public boolean hadHandle;

    private final List<LBSCityChoosed> listeners = new ArrayList<>();

    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }

    public static synchronized LBSChooseListener getInstance() {
        if (instance == null) {
            instance = new LBSChooseListener();
        }
        return instance;
    }

    public void addLBSChoosedListener(LBSCityChoosed listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLBSChoosedListener(LBSCityChoosed listener) {
        listeners.remove(listener);
    }

    /**
     * The result of the city list for the page fragment: the nearest enclosing column page
     * (ISecondFragment) replaces it; a page that no column page holds is the home screens' to replace.
     */
    public void onActivityResult(Intent data, Fragment fragment) {
        if (data == null || fragment == null) {
            return;
        }
        CatalogItem catalogItem = data.getParcelableExtra("catalog");
        if (catalogItem == null) {
            return;
        }
        // every page gets the activity's results: only the page whose header asked (extra "tag") takes the city
        if (fragment instanceof com.fenralia.app.model.fragment.BaseFragment && data.hasExtra("tag")
                && !((com.fenralia.app.model.fragment.BaseFragment) fragment).FGTag.TagID.equals(data.getStringExtra("tag"))) {
            return;
        }
        boolean sameId = data.getBooleanExtra("sameId", false);
        // a page's own refresh hands on the located city from its onResume, while its FragmentManager is still
        // resuming the pages: the page is replaced once that is done
        new Handler(Looper.getMainLooper()).post(() -> handOn(catalogItem, fragment, sameId));
    }

    private void handOn(CatalogItem catalogItem, Fragment fragment, boolean sameId) {
        Fragment parent = fragment.getParentFragment();
        while (parent != null && !(parent instanceof ISecondFragment)) {
            parent = parent.getParentFragment();
        }
        if (parent != null) {
            ((ISecondFragment) parent).updateChildItemFragment(catalogItem, fragment, sameId);
            return;
        }
        for (LBSCityChoosed listener : new ArrayList<>(listeners)) {
            listener.lbsCityChoosed(catalogItem, fragment, sameId);
        }
    }
}
