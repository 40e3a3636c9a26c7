/*
 * Wraps one LiveNewsListItemStyleAdaptor and reuses it for every group: before a child's type or
 * view is asked for, the row adaptor is given that group's children and the current catalogItem,
 * so child positions index into that group only. Group views are inflated fresh on each call,
 * either an empty title or a title with a mark in the app's main color.
 */
package com.fenralia.app.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

/**
 * Live album: groups (video live, audio live) of live items. A group shows a title bar only when
 * groupOpend; the rows are the live list rows of LiveNewsListItemStyleAdaptor.
 */
public class LiveAlbumNewsListAdaptor extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {
    public CatalogItem catalogItem;
    public boolean groupOpend;
    /**
     * Shared by all groups; its list content is swapped on each child call, so it holds only the
     * group asked for last.
     */
    protected LiveNewsListItemStyleAdaptor liveNewsListItemStyleAdaptor;

    public LiveAlbumNewsListAdaptor(Context context) {
        super(context);
        liveNewsListItemStyleAdaptor = new LiveNewsListItemStyleAdaptor(context);
    }

    public LiveAlbumNewsListAdaptor(List<String> groups, Map<String, List<ArticleItem>> childs, Context context) {
        super(groups, childs, context);
        liveNewsListItemStyleAdaptor = new LiveNewsListItemStyleAdaptor(context);
    }

    /**
     * Rows with a play icon hand the tap to this listener (inline playback in the list).
     */
    public void setPlayClickListener(PlayClickListener playClickListener) {
        // The new row adaptor is built with catalogItem as it is now; bindGroup overwrites that
        // with the current value on each child call anyway.
        liveNewsListItemStyleAdaptor = new LiveNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (!groupOpend) {
            // convertView is ignored and a new view is inflated each time; with groupOpend false
            // every group gets the empty title layout.
            return LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_groupemptytitle, null);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.newsrows2_album_group_title, null);
        View mark = view.findViewById(R.id.albumGroupMark);
        mark.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        TextView title = view.findViewById(R.id.albumGroupTitle);
        title.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public int getChildTypeCount() {
        // The count comes from the row adaptor, so the list view's recycling pools match its row
        // layouts.
        return liveNewsListItemStyleAdaptor.getViewTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Both getChildType and getChildView rebind, because the list may ask for children of
        // different groups in any order.
        bindGroup(groupPosition);
        return liveNewsListItemStyleAdaptor.getItemViewType(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        bindGroup(groupPosition);
        return liveNewsListItemStyleAdaptor.getView(childPosition, convertView, parent);
    }

    /**
     * The row adaptor reads items by position, so it is pointed at the group's children first.
     */
    private void bindGroup(int groupPosition) {
        liveNewsListItemStyleAdaptor.catalogItem = catalogItem;
        liveNewsListItemStyleAdaptor.setListContentData(getChildren(groupPosition));
    }
}
