/*
 * Shows a web-view detail page whose share grid never offers the comment entry, and offers no
 * social share targets when the article disallows sharing. Its navigation bar style comes from the
 * server config's activity-news setting.
 */
package com.fenralia.app.newsmodule.activity;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.utils.ShareGridDataUtil;

public class ActivityDetailPage extends WebViewPageActivity {
    @Override
    protected void initShare() {
        super.initShare();
        if (shareGridDataUtil != null) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        // An is_share of 0 removes the five social targets and keeps whatever other entries the
        // base grid held.
        if(articleItem.getIs_share()==0){
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.QQ);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.QQZone);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.WeiXinCircle);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.WeiXinFriend);
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.SinaWeiBo);

        }
    }
    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getActivityNewsBar();
    }

}
