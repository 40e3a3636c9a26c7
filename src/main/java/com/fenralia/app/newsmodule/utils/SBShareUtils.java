/*
 * Builds the share item grids from server config and the apps installed on the device. The allowed
 * grid holds share targets only. The base grid adds collection and comment at the front and copy
 * link at the end. A target is added only when its server flag is above 0 and its app is
 * installed. Poster items can be appended to the base grid after it is built.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

public class SBShareUtils extends ShareGridDataUtil {

    /**
     * Each string serves as both the title and the identifier of its grid item, so changing it
     * changes how the item is matched.
     */
    public static String Save2Phone = "保存至手机";//保存海报
    public static String SharePoster = "海报分享";//分享海报

    @Override
    public void initAllowedGridData(Context context) {
        // Clears allowedShareGridData, which this method fills, so repeated calls start from an
        // empty list.
        if (allowedShareGridData.size() > 0) {
            allowedShareGridData.clear();
        }
        initFields(context);
        // A null OtherFunctionBean leaves every flag false, so the grid stays empty.
        OtherFunctionBean bean = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction();
        boolean qq = false;
        boolean weibo = false;
        boolean weixin = false;
        if (bean != null) {
            qq = bean.getShare().getQq() > 0;
            weibo = bean.getShare().getWeibo() > 0;
            weixin = bean.getShare().getWechat() > 0;
        }

        // Here WeChat moments is listed before WeChat friends; the base grid uses the opposite
        // order and different icons.
        if (weixin && SocialShareControl.isWeiXinInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
            allowedShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
        }
        if (qq && SocialShareControl.isQQInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(QQ, R.drawable.grid_qq, QQ));
            allowedShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        if (weibo && SocialShareControl.isSinaInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
        }
    }

    @Override
    public void initBaseShareGridData(Context context) {
        // The list is cleared first so repeated calls do not duplicate items.
        if (BaseShareGridData.size() > 0) {
            BaseShareGridData.clear();
        }
        initFields(context);
        // When config is missing, only the collection, comment and copy link items remain.
        OtherFunctionBean bean = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction();
        boolean qq = false;
        boolean weibo = false;
        boolean weixin = false;
        if (bean != null) {
            qq = bean.getShare().getQq() > 0;
            weibo = bean.getShare().getWeibo() > 0;
            weixin = bean.getShare().getWechat() > 0;
        }

        BaseShareGridData.add(new ShareGridItem(Collection, R.drawable.grid_collection, Collection));
        BaseShareGridData.add(new ShareGridItem(Comment, R.drawable.grid_write_comment, Comment));

        if (weixin && SocialShareControl.isWeiXinInstall(context)) {
            BaseShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
            BaseShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle_new, WeiXinCircle));
        }
        if (weibo && SocialShareControl.isSinaInstall(context)) {
            BaseShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina_new, SinaWeiBo));
        }
        if (qq && SocialShareControl.isQQInstall(context)) {
            BaseShareGridData.add(new ShareGridItem(QQ, R.drawable.grid_qq_new, QQ));
            BaseShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        // Copy link is always added last, so poster items appended later come after it.
        BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.grid_copy_link, CopyLink));
    }

    /**
     * Rebuilds the base grid, then appends the poster share item, so calling this again does not
     * duplicate the poster item.
     */
    public void initPostShareGrid(Context context) {
        initBaseShareGridData(context);
        addPosterShareItem();//分享海报
    }

    public void addPosterShareItem() {
        BaseShareGridData.add(new ShareGridItem(SharePoster, R.drawable.share_poster_image, SharePoster));
    }

    /**
     * Appends without clearing, so each call adds another save item unless the grid was rebuilt in
     * between.
     */
    public void addSavePosterImage() {
        BaseShareGridData.add(new ShareGridItem(Save2Phone, R.drawable.save_share_poster, Save2Phone));
    }
}
