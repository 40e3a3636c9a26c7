/*
 * Shows SubscribeMoreFragment inside a back-navigable screen. The layout supplies the fragment
 * container, and onCreate sets the title and adds the fragment once.
 */
package com.lanmelor.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;

/**
 * All self-media accounts by category, with search and follow (SubscribeMoreFragment).
 */
public class SubscribeMoreActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_fragment_host_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller may pass a "title" extra. When it is null or empty, the default subscribe
        // title string is shown instead.
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.subscribe_more_title) : title);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lanmelorFragmentContainer, new SubscribeMoreFragment())
                    .commitAllowingStateLoss();
        }
    }
}
