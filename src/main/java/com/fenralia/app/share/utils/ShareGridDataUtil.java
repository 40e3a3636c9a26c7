/*
 * Builds the menu entries for the share grid from string resources and on/off flags, and lets
 * callers edit them afterwards. initBaseShareGridData fills the full menu with collection,
 * comment, optional likes, the enabled and installed third-party platforms, and copy link, while
 * initAllowedGridData fills a list of only those platforms. Both first refresh the static display
 * strings through initFields, and the dialog's adapter also reads those strings to find the likes
 * entry. The remove, like, badge color and label methods then search the full list and change the
 * first matching entry in place, so they have effect only after initBaseShareGridData has run.
 */
package com.fenralia.app.share.utils;

import android.content.Context;

import com.fenralia.app.share.R;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.model.ShareGridItem;

import java.util.ArrayList;
import java.util.List;

public class ShareGridDataUtil {

    /**
     * Display strings for the grid entries; the literals are defaults until initFields replaces
     * them with localized resources. They are static, so every instance and SharePopGridWindow's
     * adapter read the same values, and the adapter recognizes the likes entry by comparing an
     * item's label with Likes.
     */
    public static String CancelCollection = "取消收藏";
    public static String Collection = "收藏";
    public static String Comment = "评论";
    public static String CopyLink = "复制链接";
    public static String WeiXinFriend = "微信";
    public static String WeiXinCircle = "朋友圈";
    public static String Likes = "点赞";
    public static String SinaWeiBo = "微博";
    public static String QQ = "QQ";
    public static String QQZone = "QQ空间";
    public static String RenRen = "人人网";


    /**
     * Full menu built by initBaseShareGridData and edited by the methods below; the final list
     * object is reused rather than replaced, so a dialog holding it sees edits once its adapter is
     * notified.
     */
    public final List<ShareGridItem> BaseShareGridData = new ArrayList<ShareGridItem>();
    /**
     * Platform-only list built by initAllowedGridData; getAllowedShareGridData returns this same
     * object.
     */
    public final  List<ShareGridItem> allowedShareGridData = new ArrayList<>();

    /**
     * Both init methods call this before building items, so new items carry the current locale's
     * text rather than the default literals.
     */
    public void initFields(Context context){
        CancelCollection = context.getString(R.string.CancelCollection);
        Collection = context.getString(R.string.Collection);
        Comment = context.getString(R.string.Comment);
        CopyLink = context.getString(R.string.CopyLink);
        WeiXinFriend = context.getString(R.string.WeiXinFriend);
        WeiXinCircle = context.getString(R.string.WeiXinCircle);
        Likes = context.getString(R.string.Likes);
        SinaWeiBo = context.getString(R.string.SinaWeiBo);
        QQ = context.getString(R.string.QQ);
        QQZone = context.getString(R.string.QQZone);
        RenRen = context.getString(R.string.RenRen);

    }

    /**
     * 读取配置生成对应的分享数据集
     */
    public void initBaseShareGridData(Context context) {
        // Clearing first makes repeated calls rebuild the menu instead of appending a second copy
        // of every entry.
        if (BaseShareGridData.size() > 0) { //先清空原来的
            BaseShareGridData.clear();
        }
        initFields(context);

        // 数据加载
        boolean isOpenLikeBtn = "1".equals(context.getResources().getString(R.string.openLikeBtn));
        boolean isOpenQQShare = "1".equals(context.getResources().getString(R.string.openQQShare));
        boolean isOpenSinaShare = "1".equals(context.getResources().getString(R.string.openSinaShare));
        boolean isOpenWeiXinShare = "1".equals(context.getResources().getString(R.string.openWeiXinShare));

        // Collection and Comment are always present, Likes follows them when its flag is on, and
        // CopyLink is always last; third-party entries appear only when both the flag is on and
        // the client app is installed.
        BaseShareGridData.add(new ShareGridItem(Collection, R.drawable.grid_collection, Collection));
        BaseShareGridData.add(new ShareGridItem(Comment, R.drawable.grid_write_comment, Comment));
        if (isOpenLikeBtn) {
            BaseShareGridData.add(new ShareGridItem(Likes, R.drawable.grid_like, Likes));
        }

        if (isOpenWeiXinShare && SocialShareControl.isWeiXinInstall(context)) {
            BaseShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
            BaseShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
        }
        if (isOpenSinaShare && SocialShareControl.isSinaInstall(context)) { //三方分享 需要先确定是否有打开配置
            BaseShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
        }
        if (isOpenQQShare && SocialShareControl.isQQInstall(context)) {
            BaseShareGridData.add(new ShareGridItem(QQ, R.drawable.grid_qq, QQ));
            BaseShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        // Example: with likes, WeChat and QQ on and installed and Sina off, the list is
        // Collection, Comment, Likes, WeiXinFriend, WeiXinCircle, QQ, QQZone, CopyLink, eight
        // entries filling two rows of the four-column grid.
        BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.grid_copy_link, CopyLink));
    }

    public void initAllowedGridData(Context context) {
        if (allowedShareGridData.size() > 0) { //先清空原来的
            allowedShareGridData.clear();
        }
        initFields(context);

        // 数据加载
        boolean isOpenLikeBtn = "1".equals(context.getResources().getString(R.string.openLikeBtn));
        boolean isOpenQQShare = "1".equals(context.getResources().getString(R.string.openQQShare));
        boolean isOpenSinaShare = "1".equals(context.getResources().getString(R.string.openSinaShare));
        boolean isOpenWeiXinShare = "1".equals(context.getResources().getString(R.string.openWeiXinShare));

        // Collection, Comment, Likes and CopyLink are never added here, and the order differs from
        // the base list: circle before friend, QQ before Sina; with all three platforms on and
        // installed the list has five entries.
        if (isOpenWeiXinShare && SocialShareControl.isWeiXinInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
            allowedShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
        }
        if (isOpenQQShare && SocialShareControl.isQQInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(QQ, R.drawable.grid_qq, QQ));
            allowedShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        if (isOpenSinaShare && SocialShareControl.isSinaInstall(context)) { //三方分享 需要先确定是否有打开配置
            allowedShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later rebuilds and any change they make
     * reaches the dialog.
     */
    public List<ShareGridItem> getAllowedShareGridData() {
        return allowedShareGridData;
    }


    public void removeGridItem(ShareGridItem item) {
        // Removes only the first entry equal to item; the break right after remove stops the loop
        // from advancing its iterator over a modified list, which could throw
        // ConcurrentModificationException.
        for (ShareGridItem old : BaseShareGridData) {
            if (item.equals(old)) {
                BaseShareGridData.remove(old);
                break;
            }
        }
    }

    /**
     * Same as above but matches the label, so once setGridItemLable has renamed an entry its old
     * string no longer finds it.
     */
    public void removeGridItem(String type) {
        for (ShareGridItem old : BaseShareGridData) {
            if (type.equals(old.label)) {
                BaseShareGridData.remove(old);
                break;
            }
        }
    }

    /**
     * Stores like state on the first entry whose label equals type; the adapter shows supportCount
     * as a badge and isSupport 0 or 1 as the icon's selected state. Nothing happens if no label
     * matches, for example when the likes flag was off.
     */
    public void initLike(String type, int isSupport, long supportCount) {
        for (ShareGridItem old : BaseShareGridData) {
            if (type.equals(old.label)) {
                old.setIsSupport(isSupport);
                old.setSupportCount(supportCount);
                break;
            }
        }
    }

    /**
     * The adapter uses this color for the likes badge; a value of 0 makes it fall back to its
     * default red.
     */
    public void setGridItemBadgeViewColor(String label, int color) {
        for (ShareGridItem old : BaseShareGridData) {
            if (label.equals(old.label)) {
                old.setBadgeViewColor(color);
                break;
            }
        }
    }

    /**
     * Finds the item by equals and then renames through its type, so the first entry sharing that
     * type is the one changed.
     */
    public void setGridItemLable(ShareGridItem item, String lable) {
        for (ShareGridItem old : BaseShareGridData) {
            if (old.equals(item)) {
                setGridItemLable(item.type, lable);
                break;
            }
        }
    }

    /**
     * Matches on type rather than label, so an entry can be renamed more than once; renaming the
     * likes entry stops the adapter from drawing its badge, because that check compares the label
     * with Likes.
     */
    public void setGridItemLable(String type, String lable) {
        for (ShareGridItem old : BaseShareGridData) {
            if (old.type.equals(type)) {
                old.label = lable;
                break;
            }
        }
    }
}
