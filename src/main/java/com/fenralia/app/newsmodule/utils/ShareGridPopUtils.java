/*
 * Builds and shows the share grid popup for an article. A grid data holder is filled, Comment and
 * Collection are removed according to the flags, Likes is always removed, and then the adapter
 * data is set and the popup shown at the anchor. Taps go to ShareGridClickUtil with no like
 * presenter. The poster variant ignores taps on the SharePoster item.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;

/**
 * 分享弹窗
 */
public class ShareGridPopUtils {

    /**
     * 公共的分享弹窗
     *
     * @param context
     * @param articleItem
     */
    public static void show(Context context, ArticleItem articleItem, CatalogItem catalogItem, boolean isComment, boolean isCollection, View anchor) {

        // Declared final so the click listener can capture it; the listener resolves positions at
        // tap time, so filling the holder after setting the listener works.
        final SBShareUtils shareGridDataUtil = new SBShareUtils();
        SharePopGridWindow sharePopWindow = new SharePopGridWindow(context);//第一个参数是上下文
        sharePopWindow.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The context is cast to Activity on each tap, so a context that is not an
                // Activity throws a ClassCastException at click time.
                ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, (Activity) context, null);
            }
        });

        shareGridDataUtil.initBaseShareGridData(context);
        // Comment is removed only when isComment is false.
        if (!isComment) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        if (!isCollection) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        }
        // Likes is always removed, since the presenter passed on click is null and shareHandle's
        // like branch needs one.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);

        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(anchor);

    }


    /**
     * 海报分享
     *
     * @param context
     * @param articleItem
     */
    public static void showPosterShare(Context context, ArticleItem articleItem, CatalogItem catalogItem, boolean isComment, boolean isCollection, SBShareUtils shareGridDataUtil, View anchor) {

        SharePopGridWindow sharePopWindow = new SharePopGridWindow(context);//第一个参数是上下文
        sharePopWindow.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //海报分享 不处理点击事件
                if (!SBShareUtils.SharePoster.equals(shareGridDataUtil.BaseShareGridData.get(position).label)) {

                    ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, (Activity) context, null);
                }

            }
        });
        // The caller's holder is changed in place, so removed items are gone from it after this
        // call.
        if (!isComment) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        }
        if (!isCollection) {
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        }
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);

        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(anchor);

    }

    public static void showPosterShare(Context context, ArticleItem articleItem, CatalogItem catalogItem, boolean isComment, boolean isCollection, View anchor) {
        SBShareUtils shareGridDataUtil = new SBShareUtils();
        // The poster grid is initialised here before delegating, so the delegate only removes
        // items.
        shareGridDataUtil.initPostShareGrid(context);

        showPosterShare(context, articleItem, catalogItem, isComment, isCollection, shareGridDataUtil, anchor);
    }


}
