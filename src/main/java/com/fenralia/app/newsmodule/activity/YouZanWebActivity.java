/*
 * Shows a YouZan shop page by hosting a YouZanWebFragmentStub, passing it the article from "data"
 * and the page URL from "url". The title comes from the server config, the catalog name or the
 * article title, in that order. Back first steps through the web page's history, the more button
 * asks the fragment to share, and finish removes the fragment at once. The stub keeps a reference
 * to this activity so it can copy page titles into the title bar and reveal the close button when
 * the page navigates. It drops that reference in its onDestroy.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.WebBrowser;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.youzan.YouZanWebFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;

public class YouZanWebActivity extends BaseBackActivity {
    /**
     * Static, so all instances share it and each onCreate overwrites it.
     */
    static CatalogItem catalogItem;
    protected ArticleItem articleItem;
    YouZanWebFragmentStub fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalogItem = (CatalogItem) getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");
        // Both items are read first because the title and the fragment arguments depend on them.
        setNewsTitle();
        initFragment();
        initShare();
    }

    protected void initShare() {
        // Makes the more button visible only when the base layout provides its container.
        if (null != mTitlebar_MoreContainer) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        if (fragment != null) {
            try {
                // Errors while sharing are caught and printed rather than escaping the click.
                fragment.showShare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    protected void initFragment() {
        // The activity reference is set before the fragment is added, so its callbacks can reach
        // the title bar.
        fragment = new YouZanWebFragmentStub().setActivity(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        bundle.putString("url", getIntent().getStringExtra("url"));
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.webFragment, fragment);
        transaction.show(fragment);
        // Runs the transaction immediately instead of queueing it, and does not throw if state was
        // already saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.youzan_webactivity;
    }

    protected void setNewsTitle() {
        // When this returns true the title is left as it is.
        if (needLoadTopSecondBgSkin()) {
            return;
        }
        if (!TextUtils.isEmpty(getServerConfigTitle())) {
            setTitle(getServerConfigTitle());
        } else {
            if (isNavigateTitle() && catalogItem != null) {
                setTitle(catalogItem.getCatname());
            } else if (articleItem != null) {
                setTitle(articleItem.getTitle());
            }
        }
    }

    @Override
    protected void backHandle() {
        // Leaves the screen only when the page has no history to go back to.
        if (!canGoBack()) {
            super.backHandle();
        }
    }

    protected boolean canGoBack() {
        if (fragment != null && fragment.youZanBrowser != null &&
                fragment.youZanBrowser.pageCanGoBack()) {
            fragment.youZanBrowser.pageGoBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // A missing article or a link article uses the link-news bar from the server config; other
        // articles get null.
        if (articleItem == null || articleItem.isLinkNews()) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
        } else {
            return null;
        }
    }

    @Override
    public void finish() {
        // Removes the fragment right away rather than waiting for the activity to be destroyed.
        super.finish();
        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public static class YouZanWebFragmentStub extends YouZanWebFragment {
        YouZanWebActivity activity;

        public YouZanWebFragmentStub setActivity(YouZanWebActivity activity) {
            this.activity = activity;
            return this;
        }

        public String getUrl() {
            return youZanBrowser.getUrl();
        }

        public String getTitle() {
            return youZanBrowser.getTitle();
        }

        @Override
        protected void initOther() {
            super.initOther();
            // Every URL load that passes through this client shows the close button, then takes
            // the default handling.
            youZanBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), youZanBrowser) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Chrome events go to the SDK wrapper around the browser, with webChrome set as its
            // delegate.
            ChromeClientWrapper wrapper = new ChromeClientWrapper(youZanBrowser);
            wrapper.setDelegate(webChrome);
            youZanBrowser.setWebChromeClient(wrapper);
        }

        @Override
        protected void setTitle(String title) {
            super.setTitle(title);
            // The activity may already be cleared by onDestroy, so the title is then only applied
            // in the fragment.
            if (activity != null) {
                activity.setTitle(title);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Drops the activity reference so the destroyed fragment no longer holds it.
            this.activity = null;
        }
    }
}
