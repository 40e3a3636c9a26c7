/*
 * Shows the statement page inside the web-view page screen. It installs a DeclareFragment that is
 * given the article and the catalog, titles the page with the server-configured statement name or
 * a default string, and closes directly on back.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.setting.DeclareFragment;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.fragment.webview.WebViewFragment;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class DeclareActivity extends WebViewPageActivity {

    protected void initPage() {
        WebViewFragment webViewFragment = new DeclareFragment();
        Bundle params = new Bundle();
        // articleItem is inherited from WebViewPageActivity, while "catalog" is forwarded
        // unchanged from the intent that started this screen.
        params.putParcelable("data", articleItem);
        params.putParcelable("catalog", getIntent().getParcelableExtra("catalog"));
        webViewFragment.setArguments(params);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.webFragment,webViewFragment);
        transaction.show(webViewFragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void setNewsTitle() {
        String statement_name= AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name;
         // A null or empty configured statement name falls back to the declare string resource.
         setTitle(TextUtils.isEmpty(statement_name)? getResources().getString(R.string.declare):statement_name);
    }

    @Override
    protected void backHandle() {
        // Back simply finishes this activity instead of running the parent's back handling.
        finish();
    }

    @Override
    protected void addIntegral() {

    }
}
