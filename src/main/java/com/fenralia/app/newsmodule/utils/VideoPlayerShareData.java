/*
 * Turns the allowed share-grid entries into player ShareItems (icon and label) and maps a tap in
 * the player's panel back to the grid entry at the same position; that entry's label picks the
 * platform in ShareGridClickUtil. Both methods read the list through allowedItems, so positions
 * line up while the allowed set stays the same.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.cloud.ijkplayersdk.obj.ShareItem;
import com.fenralia.app.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Share targets of the player's share panel: the allowed third-party platforms of the share grid,
 * and the click handler that shares the article to the tapped one.
 */
public class VideoPlayerShareData {

    /**
     * Builds a fresh ShareGridDataUtil on every call; nothing is cached between calls.
     */
    private List<ShareGridItem> allowedItems(Context context) {
        ShareGridDataUtil util = new ShareGridDataUtil();
        util.initAllowedGridData(context);
        return util.getAllowedShareGridData();
    }

    public List<ShareItem> getShareItem(Context context) {
        List<ShareItem> list = new ArrayList<>();
        for (ShareGridItem item : allowedItems(context)) {
            list.add(new ShareItem(item.resId, item.label));
        }
        return list;
    }

    public ShareOnItemClick getShareItemClickListener(final ArticleItem articleItem, final Activity activity) {
        // The list is read once here and captured, so later taps use the set as it was when the
        // listener was made.
        final List<ShareGridItem> items = allowedItems(activity);
        return new ShareOnItemClick() {
            @Override
            public void shareonItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the captured list is ignored.
                if (position < 0 || position >= items.size()) {
                    return;
                }
                ShareGridClickUtil.ShareGridClickHandle(items.get(position).label, articleItem, null, activity, null);
            }
        };
    }
}
