/*
 * Splits child rows into two view types by comparing the group title with the
 * R.string.vodalbum_audio text, so the list view hands back only a recycled row of the same kind.
 * getChildView inflates the matching layout and holder once per recycled view, keeps the holder in
 * the view's tag, and fills it with the album at that position.
 */
package com.fenralia.app.newsmodule.adaptor.album.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

/**
 * On-demand album list: a video group and an audio group of albums (CatalogItem). A group shows a
 * title bar only when groupOpend; audio albums (the group titled R.string.vodalbum_audio) use the
 * square-cover row.
 */
public class VodAlbumNewsListItemAdapter extends BaseExpandableListAdapterX<List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {
    public CatalogItem catalogItem;
    public boolean groupOpend;

    public VodAlbumNewsListItemAdapter(Context context) {
        super(context);
    }

    public VodAlbumNewsListItemAdapter(List<String> groups, Map<String, List<CatalogItem>> childs, Context context) {
        super(groups, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new group view is inflated on every call; convertView is not reused.
        if (!groupOpend) {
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
        // Two types: 0 for video rows and 1 for audio rows, as returned by getChildType.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return isAudioGroup(groupPosition) ? 1 : 0;
    }

    protected boolean isAudioGroup(int groupPosition) {
        // A group counts as audio only when its title equals the resource text exactly; any other
        // title, null included, gives the video row.
        return mContext.getResources().getString(R.string.vodalbum_audio).equals(getGroup(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        boolean audio = isAudioGroup(groupPosition);
        VodAlbumVideoNewsListHolder holder;
        if (convertView == null) {
            if (audio) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemliststyle_album_audiostyle_collection, null);
                holder = new VodAlbumAudioNewsListHolder(convertView);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemliststyle_album_videostyle_collection, null);
                holder = new VodAlbumVideoNewsListHolder(convertView);
            }
            convertView.setTag(holder);
        } else {
            // The tag may hold the audio subclass; casting to the video class covers both, as the
            // audio holder extends it.
            holder = (VodAlbumVideoNewsListHolder) convertView.getTag();
        }
        // isLastChild lets the holder hide the divider under the group's last album.
        holder.setViewData(childPosition, isLastChild, getChild(groupPosition, childPosition));
        return convertView;
    }
}
