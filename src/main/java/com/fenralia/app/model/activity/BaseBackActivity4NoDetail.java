package com.fenralia.app.model.activity;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Back page that is not a news detail (settings, account, lists): its title bar and status bar use
 * the app's main colour, not the colour configured for detail pages.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {

    @Override
    protected boolean needSetTopBgColor() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
    }
}
