/*
 * Hosts the item list of one video or audio album in a fragment built from two catalog parcels in
 * the launching intent. The album's catalog style is saved in type and zeroed on the item handed
 * to the fragment, and type later picks the navigation bar style. The page title follows the
 * server config's base value.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.album.VodAlbumItemDetailFragment;
import com.fenralia.app.newsmodule.utils.Addintegral;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class AlbumItemDetailFragmentActivity extends BaseBackActivity {
    VodAlbumItemDetailFragment fragment;
    CatalogItem catalogItem;
    CatalogItem navigate;
    /**
     * Stays -1 unless both extras are present; otherwise it holds the album's original catalog
     * style.
     */
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("data");
        navigate = getIntent().getParcelableExtra("catalog");


        // Without both parcels no fragment is added, no points are granted and no title is set.
        if (catalogItem != null && navigate != null) {
            type = catalogItem.getCatalogStyle();
            // The parcel is changed in place, so the fragment sees style 0 and the real style
            // survives only in type.
            catalogItem.setCatalogStyle(0);
            fragment = new VodAlbumItemDetailFragment();
            Bundle bundle = new Bundle();
            // The keys are swapped relative to the intent: "catalog" carries the album item and
            // "data" the navigation item.
            bundle.putParcelable("catalog", catalogItem);
            bundle.putParcelable("data", navigate);
            bundle.putString("id", catalogItem.getCatid());
            fragment.setArguments(bundle);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.replace(R.id.topicListContent, fragment);
            beginTransaction.show(fragment);
            beginTransaction.commitNowAllowingStateLoss();
            Addintegral.addintegral(this, 2);
            setNewsTitle();
        }
    }

    protected void setNewsTitle() {
        // base 0 uses the frame-type title, 1 the navigation name, 2 the album name and 3 an empty
        // title; any other value sets no title here.
        int base = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBase();

        if (base == 0) {
            setFrameTypeTitle();
        } else {
            if (base == 1) {
                setTitle(navigate != null ? navigate.getCatname() : "");
            } else if (base == 2) {
                setTitle(catalogItem != null ? catalogItem.getCatname() : "");
            } else if (base == 3) {
                setTitle("");
            }

        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_fragment_topicdetail_detail;
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // catalog styles of video (10010) and audio (10011) albums
        if (10010 == type) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getVideoAlbumNewsBar();
        } else if (10011 == type) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAudioAlbumNewsBar();
        } else {
            // Any other style, including -1 when the extras were missing, gives null.
            return null;
        }
    }
}
