/*
 * Shows one catalog's news list with a banner. onCreate reads the "catalog" extra and builds a
 * NewsListWidthBannerFragment with an item style adaptor and with arguments holding the catalog
 * and its id. It then commits the fragment into the content container and titles the screen with
 * the catalog name.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class NewsListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_newslistactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: its id and name are read below without a null check.
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        NewsListWidthBannerFragment fragment = new  NewsListWidthBannerFragment();
        // The adaptor is set directly on the fragment instance, before the arguments are attached
        // and before the commit.
        fragment.setAdaptor(new NewsListItemStyleAdaptor(this, catalog));
        Bundle bundle1 = new Bundle();
        bundle1.putParcelable("catalog", catalog);
        bundle1.putString("id", catalog.getCatid());
        fragment.setArguments(bundle1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.newsContentFragment, fragment);
        ft.show(fragment);
        // A synchronous commit, allowed even after a state save, so the fragment is attached when
        // onCreate returns.
        ft.commitNowAllowingStateLoss();
        setTitle(catalog.getCatname());
    }
}
