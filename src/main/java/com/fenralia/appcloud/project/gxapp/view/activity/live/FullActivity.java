/*
 * Screen that shows the activity_full layout with its title bar hidden; its own code loads no
 * data.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.live;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;

public class FullActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_full;
    }

    @Override
    public void initView() {
        hideTitleBar();
    }

    @Override
    public void initData() {

    }
}
